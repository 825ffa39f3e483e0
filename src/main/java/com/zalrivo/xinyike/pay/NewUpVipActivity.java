package com.zalrivo.xinyike.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardListActivity;
import com.zalrivo.xinyike.utils.HLog;
import com.zalrivo.xinyike.utils.IPUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUpVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held as a field so that anonymous callbacks and listeners can use the activity as a Context
     * without writing NewUpVipActivity.this.
     */
    private final Context context = this;

    private TextView tvUp, tvVip;
    private TextView tvVipOne;
    private TextView tvVipTwo;
    private TextView tvVipThree;
    private ImageView ivVipOne;
    private ImageView ivVipTwo;
    private ImageView ivVipThree;
    private ImageView ivVip;
    private RadioButton rbtWecaht;
    private RadioButton rbtAlipay;
    private RadioButton rbtAlipayThird;
    private RadioButton rbtUnionPay ;
    private ImageView tv_check;

    /**
     * Order string from the server; the pay_diff callback sets it and payRunnable then passes it
     * to the Alipay SDK, and the third-party Alipay path formats it into payUrl.
     */
    private String orderInfo;
    /**
     * Level reported by the server in getData; it is only forwarded to NewUpVipTwoActivity when
     * tv_change is tapped.
     */
    private int vipLevel;
    /**
     * Package id read by zf; getData sets it from the recharge history and changeTab resets it on
     * each tier tap.
     */
    private int set_id;
    /**
     * Total recharged so far (server field rechargeHistory, 0 if absent); the 1000, 2988 and 4988
     * thresholds are measured against it, and button labels show the difference from it.
     */
    private int deposit_history;
    /**
     * Sent as serviceType only on the bank card path; it is set next to set_id in getData and
     * changeTab.
     */
    private int yuyue_jine;
    /**
     * Tier the user means to reach (1 to 3); zf sends it as both setId and level on the non-card
     * paths.
     */
    private int willVipLevel;

    /**
     * Order matters here: initView must run before either request, because both callbacks write to
     * views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_vip_new);

        initView();
        getData();
        show_ali_wx();
    }

    /**
     * Binds the views and wires tier, back, change and upgrade clicks to this activity's onClick;
     * the agreement checkbox gets its own toggle listener.
     */
    private void initView() {
        rbtWecaht = findViewById(R.id.rbt_pay_wechat);
        rbtAlipay = findViewById(R.id.rbt_pay_alipay);
        rbtAlipayThird = findViewById(R.id.rbt_pay_alipay_third);
        rbtUnionPay = findViewById(R.id.rbt_pay_union);
        tv_check = findViewById(R.id.tv_check);
        // The tag holds the agreement state as a Boolean and starts false; zf casts it back, so it
        // must be set before any upgrade tap.
        tv_check.setTag(false);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored Boolean first, then picks the icon from the new value: true
                // shows login_check_box and false shows login_check.
                v.setTag(!(Boolean) v.getTag());
                if ((Boolean) v.getTag()){
                    tv_check.setImageResource(R.drawable.login_check_box);
                }else{
                    tv_check.setImageResource(R.drawable.login_check);
                }
            }
        });
        tvUp = findViewById(R.id.tv_up);
        ImageView ivBack = findViewById(R.id.iv_back);
        tvVip = findViewById(R.id.tv_vip);
        ivVipOne = findViewById(R.id.iv_vip_one);
        ivVipOne.setOnClickListener(this);
        tvVipOne = findViewById(R.id.tv_vip_one);
        tvVipOne.setOnClickListener(this);
        ivVipTwo = findViewById(R.id.iv_vip_two);
        ivVipTwo.setOnClickListener(this);
        tvVipTwo = findViewById(R.id.tv_vip_two);
        tvVipTwo.setOnClickListener(this);
        ivVipThree = findViewById(R.id.iv_vip_three);
        ivVipThree.setOnClickListener(this);
        tvVipThree = findViewById(R.id.tv_vip_three);
        tvVipThree.setOnClickListener(this);
        ivVip = findViewById(R.id.iv_vip);
        TextView tvChange = findViewById(R.id.tv_change);
        tvChange.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvUp.setOnClickListener(this);
    }

    @Override
    public void back(View view) {

    }

    /**
     * Fetches the user's recharge history and sets each tier's clickable state, highlight, label
     * and default package from it.
     */
    public void getData() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from the app's user bean, so a user must be loaded before this
        // activity opens.
        params.put("userId", getMyApp().getUserBean().getUserId() );
        MyHttp.post(new Requests(500, params),
                new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            JSONObject object = new JSONObject(body);
                            int code = object.getInt("code");
                            // Only code 0 updates the screen; any other code, or a parse error
                            // caught below, leaves the views as the layout set them.
                            if (0 == code) {
                                JSONObject result = object.getJSONObject("result");
                                // getInt throws if vipLevel is missing, which ends the update here
                                // through the catch below.
                                vipLevel = result.getInt("vipLevel");
                                deposit_history = result.optInt("rechargeHistory", 0);
                                // Every tier is first reset to its unselected icon and gray text,
                                // and each branch below then highlights at most one tier.
                                ivVipOne.setImageResource(R.mipmap.icon_vip_one_f);
                                ivVipTwo.setImageResource(R.mipmap.icon_vip_two_f);
                                ivVipThree.setImageResource(R.mipmap.icon_vip_three_f);

                                tvVipOne.setTextColor(ContextCompat.getColor(context, R.color.gray));
                                tvVipTwo.setTextColor(ContextCompat.getColor(context, R.color.gray));
                                tvVipThree.setTextColor(ContextCompat.getColor(context, R.color.gray));
                                // Four bands by total recharged: 4988 or more is the top tier,
                                // 2988 to 4987 diamond, 1000 to 2987 gold, and anything lower,
                                // including 0, bronze.
                                if (deposit_history >= 4988) {//已经是最大等级
                                    ivVipOne.setEnabled(false);
                                    tvVipOne.setEnabled(false);
                                    ivVipTwo.setEnabled(false);
                                    tvVipTwo.setEnabled(false);
                                    ivVipThree.setEnabled(false);
                                    tvVipThree.setEnabled(false);

                                    tvUp.setEnabled(false);
                                    tvUp.setText("您当前已是最大等级");

                                    tvVipTwo.setText("黄金会员");
                                    tvVipThree.setText("钻石会员");
                                } else {
                                    // The first part of this test always holds here, because the
                                    // else already excludes 4988 and above.
                                    if (deposit_history >= 2988 && deposit_history < 4988) {//钻石
                                        //一二不可点击
                                        ivVipOne.setEnabled(false);
                                        tvVipOne.setEnabled(false);
                                        ivVipTwo.setEnabled(false);
                                        tvVipTwo.setEnabled(false);

                                        ivVipThree.setEnabled(true);
                                        tvVipThree.setEnabled(true);
                                        ivVipThree.setImageResource(R.mipmap.icon_vip_three_t);
                                        tvVipThree.setTextColor(ContextCompat.getColor(context, R.color.black_deep));
                                        // Defaults for the diamond band; a tier tap later replaces
                                        // them through changeTab.
                                        set_id = 2;
                                        yuyue_jine = 2;
                                        willVipLevel = 3;
                                        tvUp.setEnabled(true);
                                        // The label shows what is still to pay, e.g. a history of
                                        // 3000 gives "1988元/立即升级".
                                        tvUp.setText((4988 - deposit_history) + "元/立即升级");

                                        tvVipTwo.setText("黄金会员");
                                        tvVipThree.setText(String.format("钻石会员\n\n续费%s元\n尊享超值权益", 4988 - deposit_history));
                                    } else if (deposit_history >= 1000 && deposit_history < 2988) {//黄金
                                        //一不可点击
                                        ivVipOne.setEnabled(false);
                                        tvVipOne.setEnabled(false);

                                        ivVipTwo.setEnabled(true);
                                        tvVipTwo.setEnabled(true);
                                        ivVipTwo.setImageResource(R.mipmap.icon_vip_two_t);
                                        tvVipTwo.setTextColor(ContextCompat.getColor(context, R.color.black_deep));

                                        ivVipThree.setEnabled(true);
                                        tvVipThree.setEnabled(true);
                                        // Gold band: e.g. a history of 1500 gives set_id 1 and
                                        // willVipLevel 2, a button label of 1488 and a diamond
                                        // label of 3488.
                                        set_id = 1;
                                        yuyue_jine = 2;
                                        willVipLevel = 2;

                                        tvUp.setEnabled(true);
                                        tvUp.setText((2988 - deposit_history) + "元/立即升级");

                                        tvVipTwo.setText(String.format("黄金会员\n\n续费%s元\n立享更多优惠", 2988 - deposit_history));
                                        tvVipThree.setText(String.format("钻石会员\n\n续费%s元\n尊享超值权益", 4988 - deposit_history));
                                    } else{//青铜
                                        ivVipOne.setEnabled(true);
                                        tvVipOne.setEnabled(true);
                                        ivVipOne.setImageResource(R.mipmap.icon_vip_one_t);
                                        tvVipOne.setTextColor(ContextCompat.getColor(context, R.color.black_deep));

                                        ivVipTwo.setEnabled(true);
                                        tvVipTwo.setEnabled(true);
                                        ivVipThree.setEnabled(true);
                                        tvVipThree.setEnabled(true);
                                        // These defaults hold until the user taps a tier.
                                        set_id = 1;
                                        yuyue_jine = 4;
                                        willVipLevel = 1;

                                        tvUp.setEnabled(true);
                                        tvUp.setText((1000 - deposit_history) + "元/立即升级");

                                        tvVipTwo.setText(String.format("黄金会员\n\n续费%s元\n立享更多优惠", 2988 - deposit_history));
                                        tvVipThree.setText(String.format("钻石会员\n\n续费%s元\n尊享超值权益", 4988 - deposit_history));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    /**
     * Shows the payment radio buttons that the server reports as open; buttons the server does not
     * list keep their layout visibility.
     */
    private void show_ali_wx() {
        MyHttp.post(new Requests(1088), new MyHttp.MyStringCallback(this) {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    JSONObject body2 = new JSONObject(body);
                    // A missing result array throws here and shows the toast below.
                    JSONArray array = body2.getJSONArray("result");
                    for(int i=0; i<array.length(); i++){
                        JSONObject object = array.getJSONObject(i);
                        String payName = object.optString("payName", "");
                        // A missing status counts as 1, so an entry without it is treated as open.
                        int isOpen = object.optInt("status", 1);
                        if("支付宝".equals(payName) && isOpen ==1){
                            int method = object.optInt("method",0);
                            // The method value picks which Alipay button to show: 0 for the SDK
                            // button, 1 for the third-party button, and any other value shows
                            // neither.
                            switch(method){
                                case 0:
                                    rbtAlipay.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    rbtAlipayThird.setVisibility(View.VISIBLE) ;
                                    break;
                            }
                        }
                        // Matching is by the exact Chinese display name; an entry with any other
                        // name changes nothing.
                        if("微信".equals(payName) && isOpen ==1){
                            rbtWecaht.setVisibility(View.VISIBLE) ;
                        }
                        if("银行卡".equals(payName) && isOpen ==1){
                            rbtUnionPay.setVisibility(View.VISIBLE) ;
                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "服务器开小差了", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each tier has an icon and a text view, and both go to the same case, so a tap on either one
     * selects the tier.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // willVipLevel is written before changeTab, which sets only set_id, yuyue_jine and the
            // labels.
            case R.id.iv_vip_one:
            case R.id.tv_vip_one:
                willVipLevel = 1;
                changeTab(0);
                break;
            case R.id.iv_vip_two:
            case R.id.tv_vip_two:
                willVipLevel = 2;
                changeTab(1);
                break;
            case R.id.iv_vip_three:
            case R.id.tv_vip_three:
                willVipLevel = 3;
                changeTab(2);
                break;
            case R.id.tv_change:
                // Opens the second upgrade screen with type_int 1 and the level the server
                // reported.
                Intent intent = new Intent(context, NewUpVipTwoActivity.class);
                intent.putExtra("type_int", 1);
                intent.putExtra("vipLevel", vipLevel);
                startActivity(intent);
                break;
            case R.id.tv_up:
                zf();
                break;
        }
    }

    /**
     * Highlights the tier at position (0, 1 or 2), grays the others, and sets the package values
     * zf will use.
     */
    private void changeTab(int position) {
        tvVipOne.setTextColor(0 == position ? ContextCompat.getColor(context, R.color.black_deep) : ContextCompat.getColor(context, R.color.gray));
        ivVipOne.setImageResource(0 == position ? R.mipmap.icon_vip_one_t : R.mipmap.icon_vip_one_f);
        tvVipTwo.setTextColor(1 == position ? ContextCompat.getColor(context, R.color.black_deep) : ContextCompat.getColor(context, R.color.gray));
        ivVipTwo.setImageResource(1 == position ? R.mipmap.icon_vip_two_t : R.mipmap.icon_vip_two_f);
        tvVipThree.setTextColor(2 == position ? ContextCompat.getColor(context, R.color.black_deep) : ContextCompat.getColor(context, R.color.gray));
        ivVipThree.setImageResource(2 == position ? R.mipmap.icon_vip_three_t : R.mipmap.icon_vip_three_f);

        // Position to values: 0 gives set_id 4 and yuyue_jine 1, 1 gives 2 and 2, and 2 gives 1
        // and 2. For example, position 1 sets set_id 2, which zf maps to amount 2988 on the Alipay
        // third-party and rbtWecaht paths.
        switch (position){
            case 0:
                tvUp.setText((1000 - deposit_history) + "元/立即升级");
                set_id = 4;
                yuyue_jine = 1;
                break;
            case 1:
                tvUp.setText((2988 - deposit_history) + "元/立即升级");
                set_id = 2;
                yuyue_jine = 2;
                break;
            case 2:
                tvUp.setText((4988 - deposit_history) + "元/立即升级");
                set_id = 1;
                yuyue_jine = 2;
                break;
        }

        // These labels are rewritten on every tap and always show the gap from the current
        // history, e.g. 2988 - 1500 = 1488.
        tvVipTwo.setText(String.format("黄金会员\n\n续费%s元\n立享更多优惠", 2988 - deposit_history));

        tvVipThree.setText(String.format("钻石会员\n\n续费%s元\n尊享超值权益", 4988 - deposit_history));

    }

    /**
     * Opens the recharge explanation page in WebActivity; the View parameter lets it serve as a
     * click handler.
     */
    public void pay_shuoming(View view) {
        Intent in = new Intent(this, WebActivity.class);
        in.putExtra("TITLE","充值说明");
        in.putExtra("serviceUrl", Urls.pay_shuoming());
        startActivity(in);
    }
    /**
     * Opens the recharge agreement page that the tv_check box refers to.
     */
    public void item0(View view) {
        Intent in = new Intent(this, WebActivity.class);
        in.putExtra("TITLE","金豆充值协议");
        in.putExtra("serviceUrl", Urls.pay_xieyi());
        startActivity(in);
    }
    private static final String payUrl = "alipays://platformapi/startapp?saId=10000007&" +
            "clientVersion=3.7.0.0718&qrcode=%s";
    /**
     * Checks the payment choice and agreement, then sends the order on the path chosen by payType.
     */
    private void zf() {
        Map<String, String> params = new HashMap<>();

        // Buttons are tested in this order, so if more than one is checked the earlier one wins.
        int payType = 0;//1:微信；2：阿里；3：支付宝第三方；4：银行卡
        if (rbtWecaht.isChecked()) {
            payType = 1;
        } else if (rbtAlipay.isChecked()) {
            payType = 2;
        } else if (rbtAlipayThird.isChecked()) {
            payType = 3;
        } else if (rbtUnionPay.isChecked()) {
            payType = 4;//如果是银联充值，支付方式由下层页面进行处理
        }
        if (0 == payType) {
            toast("请选择支付方式");
            return;
        }
        // Agreement comes second, so with no method chosen the user sees only the method prompt.
        if (!(Boolean) tv_check.getTag()){
            toast("请阅读并同意条款");
            return;
        }
        // The card path hands off before params are built, and passes yuyue_jine and set_id with
        // status 0 and an empty itemId list.
        if(4 == payType){//银行卡支付
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType", yuyue_jine);
            bundle.putInt("setId", set_id);
            bundle.putInt("status", 0);
            bundle.putIntegerArrayList("itemId", new ArrayList<Integer>());
            Intent intent7 = new Intent(context, UnionPayCardListActivity.class);
            intent7.putExtras(bundle);
            context.startActivity(intent7);
            return;
        }
        // Base parameters for paths 1 to 3; paths 1 and 3 later drop serviceType, payType and
        // clientIp and add their own keys.
        params.put("userId", getMyApp().getUserBean().getUserId() );
        params.put("payType", payType + "");//支付类型
        params.put("serviceType", "2");
        // An empty or missing IP is sent as an empty string.
        params.put("clientIp", TextUtils.isEmpty(IPUtils.getIPAddress(context))?"":IPUtils.getIPAddress(context));
        // setId and level both carry willVipLevel here, not set_id.
        params.put("setId", willVipLevel + "");
        params.put("level", willVipLevel + "");
        HLog.e("支付请求参数：" + new Gson().toJson(params));
        // Each branch below that uses amount overwrites this starting value.
        int amount = 1000;
        switch (payType) {
            case 2:
                // Alipay SDK path: the server either confirms the upgrade at once or returns an
                // order string to pay.
                MyHttp.post(Urls.pay_diff(), new Requests(1000, params),
                        new MyHttp.MyStringCallback(this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String json = response.body();
                                    JSONObject object = new JSONObject(json);
                                    // -1 stands for a missing or non-integer message, so only an
                                    // explicit 0 counts as success.
                                    int message = -1;
                                    try {
                                        message = object.getInt("message");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (0 == message) {
                                        toast("升级成功");
                                    } else {
                                        // The test looks for the text "result" anywhere in the
                                        // serialized object, not just as a key, and getString then
                                        // throws if the key is absent.
                                        if (object.toString().contains("result")) {
                                            orderInfo = object.getString("result");
                                            // payV2 waits until the payment ends before it returns
                                            // its result map, so payRunnable runs on its own new
                                            // thread after orderInfo is set.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Thread payThread = new Thread(payRunnable);
                                                    payThread.start();
                                                }
                                            });
                                        }
                                    }

                                } catch (Exception e) {
                                    toast("支付失败");
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case 3://支付宝第三方
                // set_id maps to package name and amount: 1 to 1000, 2 to 2988, 3 to 4988, 4 to
                // 698, and any other value to amount 0 with an empty name.
                String packageName = "";
                switch (set_id){
                    case 1:
                        amount = 1000;
                        packageName = "充值套餐1";
                        break;
                    case 2:
                        amount = 2988;
                        packageName = "充值套餐2";
                        break;
                    case 3:
                        amount = 4988;
                        packageName = "充值套餐3";
                        break;
                    case 4:
                        amount = 698;
                        packageName = "充值套餐4";
                        break;
                    default:
                        amount = 0;
                        break;
                }
                // After these removals the request keeps userId, setId and level.
                params.remove("serviceType");
                params.remove("payType");
                params.remove("status");
                params.remove("clientIp");

                // The JSON body uses clientIP, not the clientIp key used by the other paths.
                params.put("name", packageName);
                params.put("amount", amount + "");
                params.put("activityStatus", "0");
                params.put("clientIP", !TextUtils.isEmpty(IPUtils.getIPAddress(context)) ?
                        IPUtils.getIPAddress(context) : "");
                HLog.d("请求第三方支付参数：" + MyHttp.gson.toJson(params));
                // Sent as a JSON body through OkGo rather than MyHttp.post.
                OkGo.<String>post(Urls.thirdAliPay())
                        .upJson(MyHttp.gson.toJson(params))
                        .execute(new MyHttp.MyStringCallback(this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String json = response.body();
                                    JSONObject object = new JSONObject(json);
                                    if (object.toString().contains("result")) {
                                        orderInfo = object.getString("result");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri uri = Uri.parse(String.format(payUrl, orderInfo));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    toast("支付失败");
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            // Same set_id to amount table as the Alipay third-party path, plus an orderName built
            // from the amount, e.g. "2988元充值套餐".
            case 1:
                String orderName = "";
                String pack = "";
                switch (set_id){
                    case 1:
                        amount = 1000;
                        pack = "充值套餐1";
                        orderName = amount + "元充值套餐";
                        break;
                    case 2:
                        amount = 2988;
                        pack = "充值套餐2";
                        orderName = amount + "元充值套餐";
                        break;
                    case 3:
                        amount = 4988;
                        pack = "充值套餐3";
                        orderName = amount + "元充值套餐";
                        break;
                    case 4:
                        amount = 698;
                        pack = "充值套餐4";
                        orderName = amount + "元充值套餐";
                        break;
                    default:
                        amount = 0;
                        break;
                }
                params.remove("serviceType");
                params.remove("payType");
                params.remove("status");
                params.remove("clientIp");

                // Like the Alipay third-party path but with orderName added, and posted to
                // thirdWXPay.
                params.put("orderName", orderName);
                params.put("name", pack);
                params.put("amount", amount + "");
                params.put("activityStatus", "0");
                params.put("clientIP", !TextUtils.isEmpty(IPUtils.getIPAddress(context)) ?
                        IPUtils.getIPAddress(context) : "");
                HLog.d("请求第三方微信支付参数：" + MyHttp.gson.toJson(params));
                OkGo.<String>post(Urls.thirdWXPay())
                        .upJson(MyHttp.gson.toJson(params))
                        .execute(new MyHttp.MyStringCallback(this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String json = response.body();
                                    HLog.d("第三微信支付请求：" + json);
                                    try{
                                        JSONObject object = new JSONObject(json);
                                        // optInt gives 0 when code is missing, so a reply without
                                        // a code is handled as success.
                                        int code = object.optInt("code");
                                        if(code == 0){
                                            // On success the message field holds the page URL,
                                            // passed as x_url to WechatThirdH5PayActivity.
                                            String jsonInfo = object.optString("message","");
                                            Intent intent = new Intent(context, WechatThirdH5PayActivity.class);
                                            intent.putExtra("TITLE","支付");
                                            intent.putExtra("x_url",jsonInfo);
                                            startActivity(intent);
                                        }
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    toast("支付失败");
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Runs on a worker thread started from the pay_diff callback, and reads the orderInfo that
     * callback stored.
     */
    private final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // The second argument to payV2 asks the SDK to show its loading view during payment.
            try {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(NewUpVipActivity.this);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result is handled on the UI thread because it shows toasts and updates the
                // app's membership state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("msp", result.toString());
                        PayResult payResult = new PayResult(result);
                        payResult.getResult();

                        // Only resultStatus 9000 counts as success; any other status, including a
                        // missing one, shows the failure toast.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // The app refreshes the user's membership only after a payment
                            // succeeds.
                            getMyApp().updataVip();
                            toast("支付成功");
                        } else {
                            toast("支付失败");
                        }
                    }
                });
            } catch (Exception e) {
                toast("支付失败");
            }
        }
    };
}
