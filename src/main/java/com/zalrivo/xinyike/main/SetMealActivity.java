/*
 * Lets the user pick one of seven service packages and a set of numbered options for it, then
 * submits the choice and opens payment. Tapping a package row stores its index in the shared Req,
 * shows that package's text from alMsgs and resets the option picks to option 0. Option taps edit
 * Req.itemId under per-package rules, and initCheck redraws all ten option buttons from that list.
 * Confirming first asks the server (request "1028") for the user's verification status, then
 * makeSure() checks the option count, fills in price and period, and posts the choice as request
 * "1032". When that post succeeds, PayActivity opens.
 */
package com.zalrivo.xinyike.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.pay.PayActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMealActivity extends BaseActivity {

    /**
     * Confirmation dialog used when the server reports verification status 0; its affirm index
     * picks the next screen.
     */
    private DetailsDialog detailsDialog;
    /**
     * Package rows: each row's tag (0 to 6) is the package index, which is also the index into
     * alMsgs and the value stored as tcId.
     */
    private LinearLayout ll_click0, ll_click1, ll_click2, ll_click3, ll_click4, ll_click5, ll_click6;
    private TextView tv_click7, tv_check0, tv_check1, tv_check2, tv_check3, tv_check4, tv_check5, tv_check6, tv_check7, tv_check8, tv_check9, tv_msg0, tv_msg1, set_meal, tv_title;
    private View root_msg, root_check;
    /**
     * Handles a tap on a package row: selects that package, shows its description and switches
     * from the service-standard panel to the option panel.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_title.setText("客户推送情况");
            set_meal.setVisibility(View.VISIBLE);
            // The tag was set from an int in initView, so it unboxes back to the package index.
            int i = (int) v.getTag();

            // initData has to have filled alMsgs before any row is tapped; onCreate runs it before
            // initView wires these listeners.
            set_meal.setText(alMsgs.get(i));
            req.setTcId(i);

            root_check.setVisibility(View.VISIBLE);
            root_msg.setVisibility(View.GONE);
            // The cast relies on the row layout: child 0 is the selection marker and child 1 is
            // the label TextView.
            LinearLayout ll = (LinearLayout) v;
            // Clears the highlight from every row and resets the option list to just option 0
            // before this row is marked. Switching packages therefore always drops earlier option
            // picks.
            initClick();
            ll.getChildAt(0).setVisibility(View.VISIBLE);
            TextView tv = (TextView) ll.getChildAt(1);
            tv.setTextColor(getResources().getColor(R.color.mainColor));
        }
    };
    /**
     * Toggles an option button (tags 0 to 9) in req.itemId according to the current package's
     * selection rule, then redraws.
     */
    private View.OnClickListener check = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (int) v.getTag();
            if (req.itemId.contains(i)) {
                // Deselecting is ignored when it would leave the list empty, so at least one
                // option always stays selected.
                if (req.itemId.size() > 1) {
                    // The Integer cast makes remove drop the value i rather than the element at
                    // index i. For example, with [0, 3] and i = 3, the cast removes 3, while
                    // remove(int) would throw because index 3 does not exist.
                    req.itemId.remove((Integer) i);
                }
            } else {
                // Packages 0 to 4 allow one option, so the new pick replaces the old one. Packages
                // 5 and 6 add to the list, and makeSure() checks their minimum counts later.
                if (req.getTcId() <= 4) {
                    req.itemId.clear();
                    req.itemId.add(i);
                } else if (req.getTcId() == 5) {
                    req.itemId.add(i);
                } else {
                    req.itemId.add(i);
                }
            }
            initCheck();
        }
    };

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * When true, makeSure(View) skips the verification request and goes straight to submission.
     */
    boolean tag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meal);

        // req has to exist before initView installs listeners that read it. It starts with tcId 0
        // and option 0 selected.
        req = new Req();
        req.itemId.add(0);

        initData();
        initView();
    }

    /**
     * Package descriptions indexed by package number 0 to 6; the price and period in each text
     * match the values makeSure() sets.
     */
    private ArrayList<String> alMsgs = new ArrayList<>();

    public void initView() {
        // The affirm index decides where to go: 0 opens PayBeforeActivity, 1 opens
        // PerfectActivity, and any other value does nothing.
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int i) {
                switch (i) {
                    case 0:
                        startActivity(new Intent(getBaseContext(), PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getBaseContext(), PerfectActivity.class));
                        break;
                }
            }
        });
        ll_click0 = findViewById(R.id.ll_click0);
        ll_click1 = findViewById(R.id.ll_click1);
        ll_click2 = findViewById(R.id.ll_click2);
        ll_click3 = findViewById(R.id.ll_click3);
        ll_click4 = findViewById(R.id.ll_click4);
        ll_click5 = findViewById(R.id.ll_click5);
        ll_click6 = findViewById(R.id.ll_click6);
        ll_click0.setOnClickListener(click);
        ll_click1.setOnClickListener(click);
        ll_click2.setOnClickListener(click);
        ll_click3.setOnClickListener(click);
        ll_click4.setOnClickListener(click);
        ll_click5.setOnClickListener(click);
        ll_click6.setOnClickListener(click);
        ll_click0.setTag(0);
        ll_click1.setTag(1);
        ll_click2.setTag(2);
        ll_click3.setTag(3);
        ll_click4.setTag(4);
        ll_click5.setTag(5);
        ll_click6.setTag(6);
        tv_click7 = findViewById(R.id.tv_click7);
        // The extra "service standard" entry: it clears the package selection highlight and shows
        // the message panel instead of the option panel. It leaves req.tcId unchanged.
        tv_click7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initClick();
                set_meal.setVisibility(View.GONE);
                root_check.setVisibility(View.GONE);
                root_msg.setVisibility(View.VISIBLE);
                tv_title.setText("自选项服务标准");
                tv_click7.setTextColor(getResources().getColor(R.color.mainColor));
            }
        });

        tv_check0 = findViewById(R.id.tv_check0);
        tv_check1 = findViewById(R.id.tv_check1);
        tv_check2 = findViewById(R.id.tv_check2);
        tv_check3 = findViewById(R.id.tv_check3);
        tv_check4 = findViewById(R.id.tv_check4);
        tv_check5 = findViewById(R.id.tv_check5);
        tv_check6 = findViewById(R.id.tv_check6);
        tv_check7 = findViewById(R.id.tv_check7);
        tv_check8 = findViewById(R.id.tv_check8);
        tv_check9 = findViewById(R.id.tv_check9);
        tv_check0.setOnClickListener(check);
        tv_check1.setOnClickListener(check);
        tv_check2.setOnClickListener(check);
        tv_check3.setOnClickListener(check);
        tv_check4.setOnClickListener(check);
        tv_check5.setOnClickListener(check);
        tv_check6.setOnClickListener(check);
        tv_check7.setOnClickListener(check);
        tv_check8.setOnClickListener(check);
        tv_check9.setOnClickListener(check);
        tv_check0.setTag(0);
        tv_check1.setTag(1);
        tv_check2.setTag(2);
        tv_check3.setTag(3);
        tv_check4.setTag(4);
        tv_check5.setTag(5);
        tv_check6.setTag(6);
        tv_check7.setTag(7);
        tv_check8.setTag(8);
        tv_check9.setTag(9);
        root_msg = findViewById(R.id.root_msg);
        root_check = findViewById(R.id.root_check);

        tv_msg0 = findViewById(R.id.tv_msg0);
        tv_msg1 = findViewById(R.id.tv_msg1);
        set_meal = findViewById(R.id.set_meal);
        tv_title = findViewById(R.id.tv_title);
    }

    /**
     * Redraws all ten option buttons to match req.itemId. Every button is reset to the unselected
     * drawable with black text, then each listed id gets the selected drawable and the write
     * color. An id outside 0 to 9 matches no case and is skipped.
     */
    public void initCheck() {
        tv_check0.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check0.setTextColor(getResources().getColor(R.color.black));
        tv_check1.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check1.setTextColor(getResources().getColor(R.color.black));
        tv_check2.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check2.setTextColor(getResources().getColor(R.color.black));
        tv_check3.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check3.setTextColor(getResources().getColor(R.color.black));
        tv_check4.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check4.setTextColor(getResources().getColor(R.color.black));
        tv_check5.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check5.setTextColor(getResources().getColor(R.color.black));
        tv_check6.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check6.setTextColor(getResources().getColor(R.color.black));
        tv_check7.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check7.setTextColor(getResources().getColor(R.color.black));
        tv_check8.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check8.setTextColor(getResources().getColor(R.color.black));
        tv_check9.setBackgroundResource(R.drawable.round_set_meal_button);
        tv_check9.setTextColor(getResources().getColor(R.color.black));


        for (int i = 0; i < req.itemId.size(); i++) {
            switch (req.itemId.get(i)) {
                case 0:
                    tv_check0.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check0.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 1:
                    tv_check1.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check1.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 2:
                    tv_check2.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check2.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 3:
                    tv_check3.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check3.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 4:
                    tv_check4.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check4.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 5:
                    tv_check5.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check5.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 6:
                    tv_check6.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check6.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 7:
                    tv_check7.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check7.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 8:
                    tv_check8.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check8.setTextColor(getResources().getColor(R.color.write));
                    break;
                case 9:
                    tv_check9.setBackgroundResource(R.drawable.round_set_meal_button_);
                    tv_check9.setTextColor(getResources().getColor(R.color.write));
                    break;
            }
        }
    }

    /**
     * Puts the screen back to its default selection: options reduced to [0] and redrawn, each
     * package row's marker hidden and its label turned black, and the service-standard entry
     * turned black.
     */
    public void initClick() {
        req.itemId.clear();
        req.itemId.add(0);
        initCheck();

        ll_click0.getChildAt(0).setVisibility(View.GONE);
        TextView tv0 = (TextView) ll_click0.getChildAt(1);
        tv0.setTextColor(getResources().getColor(R.color.black));
        ll_click1.getChildAt(0).setVisibility(View.GONE);
        TextView tv1 = (TextView) ll_click1.getChildAt(1);
        tv1.setTextColor(getResources().getColor(R.color.black));
        ll_click2.getChildAt(0).setVisibility(View.GONE);
        TextView tv2 = (TextView) ll_click2.getChildAt(1);
        tv2.setTextColor(getResources().getColor(R.color.black));
        ll_click3.getChildAt(0).setVisibility(View.GONE);
        TextView tv3 = (TextView) ll_click3.getChildAt(1);
        tv3.setTextColor(getResources().getColor(R.color.black));
        ll_click4.getChildAt(0).setVisibility(View.GONE);
        TextView tv4 = (TextView) ll_click4.getChildAt(1);
        tv4.setTextColor(getResources().getColor(R.color.black));
        ll_click5.getChildAt(0).setVisibility(View.GONE);
        TextView tv5 = (TextView) ll_click5.getChildAt(1);
        tv5.setTextColor(getResources().getColor(R.color.black));
        ll_click6.getChildAt(0).setVisibility(View.GONE);
        TextView tv6 = (TextView) ll_click6.getChildAt(1);
        tv6.setTextColor(getResources().getColor(R.color.black));
        tv_click7.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The package and options being edited on screen. Its ids are 0-based and are converted to
     * 1-based copies before they are sent.
     */
    private Req req;

    /**
     * Click entry for confirming. Unless tag is set, it asks the server for the user's
     * verification status and only calls makeSure() when the status is none of 0, 1 or 3.
     */
    public void makeSure(View view) {
        if (!tag) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
            MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jo = new JSONObject(response.body());
                        // A non-zero code, or a missing field that makes getInt throw, ends the
                        // flow silently; the exception is only printed.
                        if (jo.getInt("code") == 0) {
                            int isCheck = jo.getJSONObject("result").getInt("isCheck");
                            // Status 0 shows the dialog with argument 1, status 1 and 3 show
                            // blocking toasts, and any other status goes on to submission.
                            if (isCheck == 0) {
                                detailsDialog.show(1);
                            } else if (isCheck == 1) {
                                SetMealActivity.this.toast("您的认证信息正在审核中...不能执行此操作");
                            } else if (isCheck == 3) {
                                SetMealActivity.this.toast("您的认证信息未通过...不能执行此操作");
                            } else {
                                makeSure();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            makeSure();
        }
    }

    /**
     * Validates the option count for the current package, derives recharge, service period and
     * setId from tcId, and posts a 1-based copy of the choice.
     */
    public void makeSure() {
        // Required number of options: 1 for sets 0-4, 4 for set 5, 2 otherwise
        if (req != null && (req.getTcId() <= 4 ? req.itemId.size() < 1
                : req.getTcId() == 5 ? req.itemId.size() < 4 : req.itemId.size() < 2)) {
            toast("请继续选择套餐选项");
        } else {
            String setId = "0";
            // Ranges by tcId: 0-2 give 1000 for 3, 3-4 give 1000 for 6, 5 gives 3000 for 6, and 6
            // gives 5000 for 12. For example, tcId 3 becomes recharge 1000, period 6, setId "1".
            if (req.getTcId() <= 2) {
                req.setRecharge(1000);
                req.setServicePeriod(3);
            } else if (req.getTcId() <= 4) {
                req.setRecharge(1000);
                req.setServicePeriod(6);
            } else if (req.getTcId() == 5) {
                req.setRecharge(3000);
                req.setServicePeriod(6);
            } else {
                req.setRecharge(5000);
                req.setServicePeriod(12);
            }

            // setId groups packages for PayActivity: every single-option package (0 to 4) shares
            // "1", package 5 is "2" and package 6 is "3".
            if (req.getTcId() <= 4) {
                setId = "1";
            } else if (req.getTcId() == 5) {
                setId = "2";
            } else {
                setId = "3";
            }
            // A separate Req is built so the on-screen req keeps its 0-based ids if the user goes
            // back and changes the selection.
            Req r = new Req();
            // Package and option numbers are shifted to 1-based for the request. For example, tcId
            // 5 with items [0, 2, 4, 7] is sent as tcId 6 with items [1, 3, 5, 8].
            r.setTcId(req.getTcId() + 1);
            r.setServicePeriod(req.getServicePeriod());
            r.setRecharge(req.getRecharge());
            r.setUserId(getMyApp().getUserBean().getUserId());
            for (int i = 0; i < req.itemId.size(); i++) {
                r.itemId.add(req.itemId.get(i) + 1);
            }
            // Copied into a final local so the anonymous callback can read it.
            final String finalSetId = setId;
            MyHttp.post(new Requests("1032", r), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jo = new JSONObject(response.body());
                        // PayActivity opens only when the server returns code 0; any other code or
                        // a parse error leaves the user on this screen.
                        if (jo.getInt("code") == 0) {
                            final Intent intent = new Intent(SetMealActivity.this.getActivity(), PayActivity.class);
                            intent.putExtra("setId", finalSetId);
                            // startActivity is posted to the UI thread through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(intent);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holds one package choice: package index, selected option ids, recharge amount, service
     * period and user id. SetMealActivity uses one instance for on-screen state and builds a new
     * 1-based instance as the "1032" request payload.
     */
    class Req {
        /**
         * Selected option ids in the order they were picked. The check listener only adds ids that
         * are not already present.
         */
        ArrayList<Integer> itemId = new ArrayList<>();
        int recharge;
        int servicePeriod;
        int tcId;
        String userId;

        public int getTcId() {
            return tcId;
        }

        public void setTcId(int tcId) {
            this.tcId = tcId;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public int getServicePeriod() {
            return servicePeriod;
        }

        public void setServicePeriod(int servicePeriod) {
            this.servicePeriod = servicePeriod;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }

    /**
     * Fills the seven package descriptions in row order. Their positions have to line up with the
     * row tags 0 to 6, which the row listener uses as indexes.
     */
    public void initData() {
        alMsgs.add("服务周期：3个月\n预充值：1000\n①工资2000以上\n②连续6个月社保\n③零用贷客户\n④自选一项");
        alMsgs.add("服务周期：3个月\n预充值：1000\n①一年以上商业保险\n②连续6个月公积金\n③零用贷客户\n④自选一项");
        alMsgs.add("服务周期：3个月\n预充值：1000\n①连续6个月社保\n②有微粒贷客户\n③零用贷客户\n④自选一项");
        alMsgs.add("服务周期：6个月\n预充值：1000\n①车产抵押客户\n②车产不抵押客户\n③现金流水4000以上\n④自选一项");
        alMsgs.add("服务周期：6个月\n预充值：1000\n①房产抵押客户\n②房产不抵押客户\n③现金流水4000以上\n④自选一项");
        alMsgs.add("服务周期：6个月\n预充值：3000\n①自选四项");
        alMsgs.add("服务周期：12个月\n预充值：5000\n①自选二项");
    }


}
