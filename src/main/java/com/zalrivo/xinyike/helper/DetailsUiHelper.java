/*
 * Binds one applicant's details onto an Android view tree that is already inflated.
 * setUiHelperData first calls initView to look up each widget from the given root. It then walks
 * the DetailsBean one field at a time, turning nulls, zero codes and numeric codes into display
 * text, with the string "无" as the shared fallback. A later block overwrites many of those texts
 * when classifyType is 5010 or 5020. The last step reads three texts back from their widgets to
 * decide which optional rows stay visible, so the blocks must run in this order. DetailsBean is a
 * plain holder whose boxed Integer fields use null to mark a missing value.
 */
package com.zalrivo.xinyike.helper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.utils.KeyValue;

import com.zalrivo.xinyike.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds widget references only between initView and the end of setUiHelperData; nothing here
 * survives across calls except whatever the last initView looked up.
 */
public class DetailsUiHelper {
    private TextView deadline;
    private TextView name;
    private TextView zone;
    private TextView sourceTypeName;

    private TextView age;
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private ImageView iv4;
    private LinearLayout additional_layout;
    private RelativeLayout sesame_seed;
    private TextView tv5;
    private RelativeLayout micro_loan;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv8_;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private RelativeLayout tv4_0;
    private RelativeLayout tv4_1;
    private TextView salary;
    private TextView iv_save;
    private TextView amount;
    private TextView amount_;
    private TextView tv12;
    private TextView tv13;
    private RelativeLayout credit_card;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;

    private View talk_root;
    private View talk;
    private TextView businessLicence;

    /**
     * All three fallback strings hold the same text "无", so whichever one a branch uses, the
     * visibility check at the end sees the same value.
     */
    String weitianxie = "无";
    String weishouquan = "无";
    String wu = "无";
    private TextView time;

    /**
     * Fills every detail widget under wrap from data. The widgets must come from a layout that has
     * all the ids used in initView, because findViewById returns null for a missing id and the
     * first setText on it would throw. Calling this again with another root or bean rebinds
     * everything, although some widgets are only changed on certain branches.
     */
    public void setUiHelperData(View wrap, final DetailsBean data) {
        initView(wrap);
        // Hidden first so that a root reused from an earlier binding does not keep the voice row
        // visible when this bean has no soundUrl.
        talk_root.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.soundUrl)) {
            talk_root.setVisibility(View.VISIBLE);
            talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        //职业
        if (data.getOccupation() == null) {
            tv0.setText(weitianxie);
        } else {
            tv0.setText(data.getOccupationName());
        }
        //还款方式
        if (data.getPayMethods() == null) {
            tv1.setText(weitianxie);
        } else {
            tv1.setText(data.getPayMethodsName());
        }
        if (data.getUInsurance() == null) {
            tv2.setText(weishouquan);
        } else {
            tv2.setText(data.getUInsuranceName());
        }
        // A null age shows the literal "无"; any other value is shown as its decimal text, e.g. 35
        // becomes "35".
        if (data.getAge() == null) {
            age.setText("无");
        } else {
            age.setText(String.valueOf(data.getAge()));
        }
        //公积金
        if (data.getHouseFund() == null) {
            tv3.setText(weishouquan);
        } else {
            tv3.setText(data.getHouseFundName());
        }


        // businessLicence is a boxed Integer, so null means no value and is handled before the
        // numeric comparisons unbox it.
        if (data.businessLicence == null) {
            businessLicence.setText(weishouquan);
        } else {
            // Only 0 and 1 are mapped; any other value leaves businessLicence with whatever text
            // it already had from the layout or an earlier binding.
            if (data.businessLicence == 0) {
                businessLicence.setText(wu);
            } else if (data.businessLicence == 1) {
                businessLicence.setText("有");
            }
        }

        //社会保险
        if (data.getCInsurance() == null) {
            tv17.setText(weishouquan);
        } else {
            tv17.setText(data.getCInsuranceName());
        }

        //是否购买车险
        if (data.cInsuranceType == null) {
            tv4.setText(weitianxie);
        } else {
            tv4.setText(data.cInsuranceTypeName);
        }
        //保险方案
        if (data.cInsuranceType != null && data.cInsuranceType != 0 && (data.cInsuranceModel != null && data.cInsuranceModel.size() > 0)) {
            // Reached only when the car insurance type is non-null and non-zero and the model list
            // has at least one entry, so get(0) inside the listener cannot go past the end of the
            // list.
            iv4.setVisibility(View.VISIBLE);
            ((View)iv4.getParent()).setOnClickListener(new View.OnClickListener() {
                // Expand/collapse state lives in this listener instance and starts false, so the
                // first click always expands; each call to setUiHelperData installs a fresh
                // listener that starts collapsed again.
                boolean tag = false;

                @Override
                public void onClick(View v) {
                    if (!tag) {
                        // Each row is a RelativeLayout whose first child shows the key and whose
                        // second child shows the value as text; both children must be TextViews or
                        // the cast fails.
                        tv4_0.setVisibility(View.VISIBLE);
                        ((TextView)tv4_0.getChildAt(0)).setText(data.cInsuranceModel.get(0).getKey());
                        ((TextView)tv4_0.getChildAt(1)).setText(String.valueOf(data.cInsuranceModel.get(0).getValue()));
                        // A second row is filled only when there are two or more entries; entries
                        // past index 1 are never shown.
                        if (data.cInsuranceModel.size() > 1) {
                            tv4_1.setVisibility(View.VISIBLE);
                            ((TextView)tv4_1.getChildAt(0)).setText(data.cInsuranceModel.get(1).getKey());
                            ((TextView)tv4_1.getChildAt(1)).setText(String.valueOf(data.cInsuranceModel.get(1).getValue()));
                        }
                        // Rotating the arrow by 180 degrees marks the expanded state, and
                        // collapsing sets it back to 0.
                        iv4.setRotation(180);
                    } else {
                        tv4_0.setVisibility(View.GONE);
                        tv4_1.setVisibility(View.GONE);
                        iv4.setRotation(0);
                    }
                    tag = !tag;
                }
            });
        }
        //芝麻信用
        if (data.getSesamePoint() == null) {
            // Each branch ends with the last setText, so null and 0 both display "无"; 1 and 2 map
            // to the "600以下" and "600以上" bands, and any other code leaves the earlier text in
            // place.
            tv5.setText(weishouquan);
            tv5.setText("无");
        } else if (data.getSesamePoint() == 0) {
            tv5.setText(wu);
            tv5.setText("无");
        } else if (data.getSesamePoint() == 1) {
            tv5.setText("600以下");
        } else if (data.getSesamePoint() == 2) {
            tv5.setText("600以上");
        }
        //网络贷款
        if (data.getWld() == null || data.getWld() == 0) {
            // Null and 0 are merged into "无"; in the else branch 1 shows "有" and any other
            // non-zero code also falls back to "无".
            tv6.setText(weishouquan);
            tv6.setText("无");
        } else {
            tv6.setText(data.getWld() == 1 ? "有" : wu);
            tv6.setText(data.getWld() == 1 ? "有" : "无");
        }

        //淘宝信用
        if (data.getTaobao4() == null || data.getTaobao4() == 0) {
            tv7.setText(weitianxie);
            tv7.setText("无");
        } else {
            tv7.setText(data.getTaobao4() == 1 ? "有" : wu);
            tv7.setText(data.getTaobao4() == 1 ? "有" : "无");
        }
        //上班地点信息
        if (TextUtils.isEmpty(data.getWorkPlace())) {
            // An empty workPlace, or the placeholder "未知", is shown as the fallback "无"; any other
            // value is shown unchanged.
            tv11.setText(weitianxie);
        } else {
            tv11.setText(data.getWorkPlace().equals("未知")? weitianxie : data.getWorkPlace());
        }
        //房产
        if (data.getHaveHouse() == null) {
            tv10.setText(wu);
        } else {
            // The name check uses "无".equals so a null name is not matched and goes on to the
            // combined text.
            if ("无".equals(data.getHaveHouseName())) {
                tv10.setText(wu);
            } else {
                // houseMortgage is a primitive int, so it defaults to 0 and the suffix is always
                // one of the two texts, e.g. a house name "有" with houseMortgage 1 shows "有/可抵押".
                tv10.setText(data.getHaveHouseName() + "/" + (data.getHouseMortgage() == 1? "可抵押" : "不可抵押"));
            }
        }
        //车辆抵押
        if (data.getHaveCar() == null) {
            tv9.setText(wu);
        } else {
            if ("无".equals(data.getHaveCarName())) {
                tv9.setText(wu);
            } else {
                // Built the same way as the property text: carMortgage 1 adds "/可抵押" and any other
                // value, including the default 0, adds "/不可抵押".
                tv9.setText(data.getHaveCarName() + "/" + (data.getCarMortgage() == 1? "可抵押" : "不可抵押"));
            }
        }
        //发薪方式
        if("打卡".equals(data.getPayMethodsName())){
            // The literal comes first in equals, so a null payMethodsName safely falls into the
            // else branch and shows "现金流水".
            tv8_.setText("打卡工资");
        }else{
            tv8_.setText("现金流水");
        }
        //月薪
        //1:3000以下,2:3000~6000,3:6000~20000,4:2万~10万,5:10万以上
        switch (data.getSalary()){
            // Salary codes 1 to 5 each map to one band label, written to both tv8 and the separate
            // salary widget; the "%s%s" format with an empty first argument just yields the band
            // text.
            case 1: //3000以下
                tv8.setText(String.format("%s%s","","3000以下"));
                salary.setText("3000以下");
                break;

            case 2: //3000~6000
                tv8.setText(String.format("%s%s","","3000-6000"));
                salary.setText("3000-6000");
                break;

            case 3: //6000~20000
                tv8.setText(String.format("%s%s","","6000-20000"));
                salary.setText("6000-20000");
                break;

            case 4://2万~10万
                tv8.setText(String.format("%s%s","","20000-100000"));
                salary.setText("20000-100000");
                break;

            case 5://10万以上
                tv8.setText(String.format("%s%s","","100000以上"));
                salary.setText("100000以上");
                break;

            // Covers the primitive default 0 and any unmapped code, showing the fallback on both
            // salary widgets.
            default:
                tv8.setText(String.format("%s%s","",weitianxie));
                salary.setText(weitianxie);
                break;

        }

        // Name, zone and source type are copied directly without a fallback, so a null value
        // reaches setText as-is.
        name.setText(data.getName());

        zone.setText(data.getZone());
        sourceTypeName.setText(data.getSourceTypeName());

        // TextUtils.isEmpty covers both null and "" before the apply time is put into the "申请时间:
        // %s" label.
        if (TextUtils.isEmpty(data.getApplyTime())) {
            time.setText(String.format("申请时间: %s", wu));
        } else {
            time.setText(String.format("申请时间: %s", data.getApplyTime()));
        }

        String amount0;
        // amountStatus picks the source: 0 uses the int amount, anything else parses amountStr,
        // which throws NumberFormatException if amountStr is null or not an integer. The same
        // converted value then goes to both amount widgets with the "万元" suffix.
        if (data.amountStatus == 0) {
            amount0 = AmountUtils.wan(data.getAmount());
        } else {
            amount0 = AmountUtils.wan(Integer.parseInt(data.amountStr));
        }
        amount.setText(String.format("%s万元", amount0));
        amount_.setText(String.format("%s万元", amount0));
        // The deadline string is formatted with the "期" suffix; String.format writes a null
        // deadline as the text "null".
        deadline.setText(String.format("%s期", data.getDeadline()));

        //收藏
        Drawable drawable;
        // isFravorite 0 picks the plain save icon; any other value picks the alternate icon.
        if (data.getIsFravorite() == 0) {
            drawable = wrap.getResources().getDrawable(R.mipmap.new_details_save);
        } else {
            drawable = wrap.getResources().getDrawable(R.mipmap.new_details_save_);
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without bounds the drawable would have an empty area and not be drawn.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // Only the top slot is set, so the icon appears above the save label's text.
        iv_save.setCompoundDrawables(null, drawable, null, null);

        //学历
        if (data.education == null) {
            tv12.setText(weishouquan);
        } else {
            tv12.setText(data.educationName);
        }
        //意向
        //1:教育深造，2：购房购车，3：住房装修，4：经营贷，5：旅游
        if (!TextUtils.isEmpty(data.propertyName)) {
            // A non-empty propertyName takes priority over the numeric property code; its
            // placeholder "未知" is shown as "其他".
            tv13.setText(data.propertyName.equals("未知")? "其他" : data.propertyName);
        } else {
            // A null property is mapped to 0 before the switch, since switching on a null Integer
            // would throw; 0 and any code outside 1 to 5 show "其他".
            switch (data.property == null ? 0 : data.property){
                case 1:
                    tv13.setText("教育深造");
                    break;
                case 2:
                    tv13.setText("购房购车");
                    break;
                case 3:
                    tv13.setText("住房装修");
                    break;
                case 4:
                    tv13.setText("经营贷");
                    break;
                case 5:
                    tv13.setText("旅游");
                    break;
                case 0://未知
                default:
                    tv13.setText("其他");
                    break;
            }
        }
        //信用卡
        if (data.creditCard == null) {
            // Credit card and high-interest texts use the same null-to-fallback rule; tv14's final
            // text also controls the credit card row's visibility below.
            tv14.setText(weitianxie);
        } else {
            tv14.setText(data.creditCardName);
        }
        //高息网贷
        if (data.highInterest == null) {
            tv15.setText(weitianxie);
        } else {
            tv15.setText(data.highInterestName);
        }
        //本地
        if(TextUtils.isEmpty(data.localProvince) || TextUtils.isEmpty(data.localCity) || TextUtils.isEmpty(data.localDistrict)){
            // The address is shown only when province, city and district are all non-empty; if any
            // one is missing, the whole field falls back to "无".
            tv16.setText(weitianxie);
        }
        else if("未填写".equals(data.localProvince)){
            // A province equal to "未填写" is also treated as missing, even when city and district
            // are present.
            tv16.setText(weitianxie);
        }
        else{
            // The outer condition already ensures all three parts are non-empty, so each add runs
            // and the list always holds three entries here.
            ArrayList<String> arrayList = new ArrayList<>();
            if(!TextUtils.isEmpty(data.localProvince))
                arrayList.add(data.localProvince);
            if(!TextUtils.isEmpty(data.localCity))
                arrayList.add(data.localCity);
            if(!TextUtils.isEmpty(data.localDistrict))
                arrayList.add(data.localDistrict);
            StringBuilder sb = new StringBuilder();
            for(String str : arrayList){
                sb.append(str);
                sb.append(" ");
            }
            // Parts are joined with spaces, trimmed, and then every space becomes "-", e.g. "广东",
            // "深圳", "南山" gives "广东-深圳-南山"; a space inside any part also turns into "-".
            tv16.setText(sb.toString().trim().replace(" ","-"));
        }

        // For these two classify types, most fields filled above are overwritten with fallback
        // texts. Intention, age, amounts, salary band and apply time keep their values.
        if (data.classifyType == 5010 || data.classifyType == 5020) {
            tv12.setText(weishouquan);
            businessLicence.setText(weishouquan);
            tv2.setText(weishouquan);
            tv3.setText(weishouquan);
            tv5.setText(weishouquan);
            tv6.setText(weishouquan);
            tv0.setText(weitianxie);
            tv1.setText(weitianxie);
            tv4.setText(weitianxie);
            tv17.setText(weitianxie);
            tv14.setText(weitianxie);
            tv7.setText(weitianxie);
            tv8.setText(weitianxie);
            tv11.setText(weitianxie);
            tv16.setText(weitianxie);
            tv15.setText(weitianxie);
            tv9.setText(wu);
            tv10.setText(wu);
            // Only type 5020 also replaces the applicant name.
            if (data.classifyType == 5020) {
                name.setText(weitianxie);
            }
        }

        // These reads must come after the classify override, because the texts it writes decide
        // visibility; for 5010 and 5020 all three are "无", so the additional section is hidden.
        String creditcard = tv14.getText().toString();
        String zhima = tv5.getText().toString();
        String mincixinyong = tv6.getText().toString();
        //控制显示隐藏
        if (creditcard.equals("无") && zhima.equals("无") && mincixinyong.equals("无") ) {
            // When all three texts are "无", the whole section is hidden and the individual rows
            // are left as they are.
            additional_layout.setVisibility(View.GONE);
        }
        else {
            // Otherwise each row is shown only if its text differs from "无", e.g. a credit card
            // value with both others at "无" shows just the credit card row.
            credit_card.setVisibility(creditcard.equals("无") ? View.GONE:View.VISIBLE);
            sesame_seed.setVisibility(zhima.equals("无")? View.GONE:View.VISIBLE);
            micro_loan.setVisibility(mincixinyong.equals("无") ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Looks up every widget the binder writes to; it must run before any field is used, and
     * running it again points the fields at the new root.
     */
    private void initView(View view) {
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        zone = view.findViewById(R.id.zone);
        salary = view.findViewById(R.id.salary);
        iv_save = view.findViewById(R.id.iv_save);
        amount = view.findViewById(R.id.amount);
        amount_ = view.findViewById(R.id.amount_);
        deadline = view.findViewById(R.id.deadline);
        sourceTypeName = view.findViewById(R.id.sourceTypeName);

        tv0 = view.findViewById(R.id.tv0);
        age = view.findViewById(R.id.age);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        iv4 = view.findViewById(R.id.iv4);
        additional_layout = view.findViewById(R.id.additional_layout);
        sesame_seed = view.findViewById(R.id.sesame_seed);
        tv5 = view.findViewById(R.id.tv5);
        micro_loan = view.findViewById(R.id.micro_loan);
        tv6 = view.findViewById(R.id.tv6);
        tv7 = view.findViewById(R.id.tv7);
        tv8 = view.findViewById(R.id.tv8);
        tv8_ = view.findViewById(R.id.tv8_);
        tv9 = view.findViewById(R.id.tv9);
        tv10 = view.findViewById(R.id.tv10);
        tv11 = view.findViewById(R.id.tv11);
        tv4_0 = view.findViewById(R.id.tv4_0);
        tv4_1 = view.findViewById(R.id.tv4_1);
        tv12 = view.findViewById(R.id.tv12);
        tv13 = view.findViewById(R.id.tv13);
        credit_card = view.findViewById(R.id.credit_card);
        tv14 = view.findViewById(R.id.tv14);
        tv15 = view.findViewById(R.id.tv15);
        tv16 = view.findViewById(R.id.tv16);
        tv17 = view.findViewById(R.id.tv17);
        talk_root = view.findViewById(R.id.talk_root);
        talk = view.findViewById(R.id.talk);
        businessLicence = view.findViewById(R.id.businessLicence);

    }

    /**
     * Holder for one applicant record. Boxed Integer fields can be null, which setUiHelperData
     * treats as no value, while primitive int and float fields default to 0 when never set.
     */
    public static class DetailsBean {
        private int amount;
        public String applyId;
        private String applyTime;
        private String deadline;
        private float disPrice;
        private int discount;
        private float discountRate;
        public int iHave;
        private float price;
        private float thisPrice;
        public int status;
        private int salary;
        private int sex;
        private int sourceType;

        /**
         * Each Integer code here is paired with a name string; setUiHelperData checks the code for
         * null and then shows the name, so a non-null code with a null name passes null to
         * setText.
         */
        private Integer age;
        private Integer businessLicence;
        private Integer cInsurance;// 社会保险id
        /**
         * Key/value pairs for the car insurance plan; the toggle in setUiHelperData shows at most
         * the first two and converts each value with String.valueOf.
         */
        private List<KeyValue> cInsuranceModel;
        private String cInsuranceName;
        private Integer cInsurancePrice;
        private String cInsuranceTypeName;
        private Integer cInsuranceType;// 是否购买车险
        private Integer cInsuranceYear;
        /**
         * Being a primitive int, this can never be null, so the car text always gets one of the
         * two mortgage suffixes.
         */
        private int carMortgage;// 是否可以抵押
        private String city;    //市
        private Integer creditCard;// 信用卡授权id
        private String creditCardName;
        private Integer education;
        private String educationName;
        private String fullAddress;
        private Integer haveCar; // 是否有车辆
        private String haveCarName;
        private Integer haveHouse; // 是否有房产
        private String haveHouseName;
        private Integer highInterest; // 是否是高息网贷用户
        private String highInterestName;
        private Integer houseFund; // 是否有公积金
        private String houseFundName;
        private int houseMortgage; // 是否抵押
        private int isFravorite; // 是否收藏
        private Integer localCityCode;
        private String localCity;
        private Integer localDistrictCode;
        private String localDistrict;
        private Integer localProvinceCode;
        private String localProvince;
        private String name;
        private Integer occupation; // 职业-征信
        private String occupationName;
        private Integer payMethods; // 还款方式
        private String payMethodsName;
        private String phone;
        private Integer property;
        private String propertyName;
        private String province;
        private Integer sesamePoint; // 芝麻分
        private String sexName;
        private String sourceTypeName;
        private String statusName;
        private Integer taobao4;
        private Integer uInsurance;
        private String uInsuranceName;
        private Integer wld; //  网络贷款
        private String workPlace; // 工作地点
        private String zone;    //区
        private int haveVouchers;    // 是否显示代金券标签
        public int amountStatus;    // 借款额度来源：0-使用amount，其他-使用amountStr
        public String amountStr;    // 修改的借款额度
        public int creditOrderPriceShow; // 是否显示享受点(1-展示，0-不展示)
        public int creditSwitchStatus; // 享受点显示状态
        public int creditPrice; // 创建订单所需享受点
        /**
         * Compared only against 5010 and 5020 in setUiHelperData to select the field override.
         */
        public int classifyType;
        public int alert_status;
        public int revisePriceStatus; // 是否允许降价: 0-否, 1-是
        /**
         * A non-empty value makes setUiHelperData show the voice row.
         */
        public String soundUrl;
        public int hide_status;
        public String reason; // 无效原因

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public int getCreditSwitchStatus() {
            return creditSwitchStatus;
        }

        public void setCreditSwitchStatus(int creditSwitchStatus) {
            this.creditSwitchStatus = creditSwitchStatus;
        }

        public int getCreditOrderPriceShow() {
            return creditOrderPriceShow;
        }

        public void setCreditOrderPriceShow(int creditOrderPriceShow) {
            this.creditOrderPriceShow = creditOrderPriceShow;
        }

        public int getCreditPrice() {
            return creditPrice;
        }

        public void setCreditPrice(int creditPrice) {
            this.creditPrice = creditPrice;
        }

        public String getWorkPlace() {
            return workPlace;
        }

        public void setWorkPlace(String workPlace) {
            this.workPlace = workPlace;
        }

        public int getHaveVouchers() {
            return haveVouchers;
        }

        public void setHaveVouchers(int haveVouchers) {
            this.haveVouchers = haveVouchers;
        }

        public Integer getTaobao4() {
            return taobao4;
        }

        public void setTaobao4(Integer taobao4) {
            this.taobao4 = taobao4;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public float getDisPrice() {
            return disPrice;
        }

        public void setDisPrice(float disPrice) {
            this.disPrice = disPrice;
        }

        public float getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(float discountRate) {
            this.discountRate = discountRate;
        }

        public Integer getWld() {
            return wld;
        }

        public void setWld(Integer wld) {
            this.wld = wld;
        }

        public int getiHave() {
            return iHave;
        }

        public void setiHave(int iHave) {
            this.iHave = iHave;
        }

        public float getThisPrice() {
            return thisPrice;
        }

        /**
         * Takes an int but stores it in the float field, so the value widens exactly for
         * magnitudes up to 2^24, e.g. 150 is read back as 150.0.
         */
        public void setThisPrice(int thisPrice) {
            this.thisPrice = thisPrice;
        }

        public int getSalary() {
            return salary;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public Integer getCInsurance() {
            return cInsurance;
        }

        public void setCInsurance(Integer cInsurance) {
            this.cInsurance = cInsurance;
        }

        public String getCInsuranceName() {
            return cInsuranceName;
        }

        public void setCInsuranceName(String cInsuranceName) {
            this.cInsuranceName = cInsuranceName;
        }

        public int getCarMortgage() {
            return carMortgage;
        }

        public void setCarMortgage(int carMortgage) {
            this.carMortgage = carMortgage;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public Integer getHaveCar() {
            return haveCar;
        }

        public void setHaveCar(Integer haveCar) {
            this.haveCar = haveCar;
        }

        public String getHaveCarName() {
            return haveCarName;
        }

        public void setHaveCarName(String haveCarName) {
            this.haveCarName = haveCarName;
        }

        public Integer getHaveHouse() {
            return haveHouse;
        }

        public void setHaveHouse(Integer haveHouse) {
            this.haveHouse = haveHouse;
        }

        public String getHaveHouseName() {
            return haveHouseName;
        }

        public void setHaveHouseName(String haveHouseName) {
            this.haveHouseName = haveHouseName;
        }

        public Integer getHouseFund() {
            return houseFund;
        }

        public void setHouseFund(Integer houseFund) {
            this.houseFund = houseFund;
        }

        public String getHouseFundName() {
            return houseFundName;
        }

        public void setHouseFundName(String houseFundName) {
            this.houseFundName = houseFundName;
        }

        public int getHouseMortgage() {
            return houseMortgage;
        }

        public void setHouseMortgage(int houseMortgage) {
            this.houseMortgage = houseMortgage;
        }

        /**
         * setUiHelperData only tests this for 0 versus non-zero when choosing the save icon.
         */
        public int getIsFravorite() {
            return isFravorite;
        }

        public void setIsFravorite(int isFravorite) {
            this.isFravorite = isFravorite;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getOccupation() {
            return occupation;
        }

        public void setOccupation(Integer occupation) {
            this.occupation = occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }

        public Integer getPayMethods() {
            return payMethods;
        }

        public void setPayMethods(Integer payMethods) {
            this.payMethods = payMethods;
        }

        public String getPayMethodsName() {
            return payMethodsName;
        }

        public void setPayMethodsName(String payMethodsName) {
            this.payMethodsName = payMethodsName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public float getPrice() {
            return price;
        }

        /**
         * Like setThisPrice, the int argument is widened to the float that getPrice returns.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Read as null, 0, 1 or 2 by setUiHelperData, which maps 1 and 2 to score bands and null
         * or 0 to "无".
         */
        public Integer getSesamePoint() {
            return sesamePoint;
        }

        public void setSesamePoint(Integer sesamePoint) {
            this.sesamePoint = sesamePoint;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getSourceTypeName() {
            return sourceTypeName;
        }

        public void setSourceTypeName(String sourceTypeName) {
            this.sourceTypeName = sourceTypeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public Integer getUInsurance() {
            return uInsurance;
        }

        public void setUInsurance(Integer uInsurance) {
            this.uInsurance = uInsurance;
        }

        public String getUInsuranceName() {
            return uInsuranceName;
        }

        public void setUInsuranceName(String uInsuranceName) {
            this.uInsuranceName = uInsuranceName;
        }

        /**
         * The zone text is written directly to its widget, with no fallback for null.
         */
        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }

}
