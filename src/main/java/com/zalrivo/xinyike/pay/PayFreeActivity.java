/*
 * Shows one recharge package, picked by the "pay_type" intent extra, lists only the payment
 * methods the server enables, and starts a payment through one of four routes. initViews turns the
 * extra into setId and serviceType, plus a status and an item-id list for the 1000/2988/4988
 * packages, and pay() later sends these values. show_ali_wx fetches the server's method list and
 * makes the matching radio buttons visible. pay() needs a checked method and a ticked agreement
 * box. It then either opens UnionPayCardListActivity, or posts a request whose response opens an
 * H5 page, an external alipays URI or the Alipay SDK PayTask run by payRunnable on a worker
 * thread. orderInfo is shared between those response callbacks and payRunnable.
 */
package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalrivo.xinyike.views.SquareLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFreeActivity extends BaseActivity {

    /**
     * Format string whose %s receives the "result" string of the third-party Alipay response; the
     * finished text is parsed as a URI and opened with a VIEW intent.
     */
    private static final String payUrl = "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=%s";

    /**
     * Payment buttons whose visibility show_ali_wx sets from the server list; pay() tests them in
     * the order written here, so if several were checked the first one wins.
     */
    private RadioButton rbtWecaht, rbtAlipay, rbtAlipayThird,rbtUnionPay;

    //充值套餐类型
    private int setId;
    /**
     * setId (1 to 4) and serviceType (1 for the default 698 package, 2 for the others) are set
     * only in initViews and sent by every route of pay(); the third-party routes remove
     * serviceType again.
     */
    private int serviceType;
    //0是初始值
    private int selectState;
    /**
     * The tag of this view holds the Boolean agreement state; both the click listener and pay()
     * cast it, so it must be set before either can run.
     */
    private ImageView tv_check;

    /**
     * Item ids parsed from the "itemId" JSON extra; it stays null when the extra is missing or
     * empty, and pay() treats null and an empty list alike.
     */
    private ArrayList<Integer> selectDataId;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_free);
        // initViews must run first, because the response callback of show_ali_wx uses the radio
        // button fields that it assigns.
        initViews();
        show_ali_wx();
    }

    public void initViews() {
        rbtWecaht = findViewById(R.id.rbt_pay_wechat);
        rbtAlipay = findViewById(R.id.rbt_pay_alipay);
        rbtAlipayThird = findViewById(R.id.rbt_pay_alipay_third);
        rbtUnionPay = findViewById(R.id.rbt_pay_union);

        LinearLayout meal698Layout = findViewById(R.id.set_meal_698);
        LinearLayout mealOtherLayout = findViewById(R.id.set_meal_other_);
        SquareLayout iv1000Layout = findViewById(R.id.iv_1000);
        SquareLayout iv2988Layout = findViewById(R.id.iv_2988);
        SquareLayout iv4988Layout = findViewById(R.id.iv_4988);
        TextView tvAmount = findViewById(R.id.tv);

        tv_check = findViewById(R.id.tv_check);
        // Starts unticked; storing a Boolean here keeps the later (boolean) casts from failing.
        tv_check.setTag(false);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, then picks the icon from the new value: false becomes
                // true and shows login_check_box.
                v.setTag(!((boolean) v.getTag()));
                if ((boolean) v.getTag()) {
                    tv_check.setImageResource(R.drawable.login_check_box);
                } else {
                    tv_check.setImageResource(R.drawable.login_check);
                }
            }
        });


        // A missing extra defaults to 698, and any value other than 1000, 2988 or 4988 also falls
        // into the default branch, giving setId 4 and serviceType 1; for example pay_type 2988
        // gives setId 2 and serviceType 2.
        int payType = getIntent().getIntExtra("pay_type", 698);
        switch (payType) {
            default:
                meal698Layout.setVisibility(View.VISIBLE);
                mealOtherLayout.setVisibility(View.GONE);
                tvAmount.setText(String.format("%s元", 698));
                setId = 4;
                serviceType = 1;
                break;
            case 1000:
                meal698Layout.setVisibility(View.GONE);
                mealOtherLayout.setVisibility(View.VISIBLE);

                iv4988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                iv2988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                // The chosen package tile gets the boon-bordered background and the other two get
                // the gray one; each case below repeats this with a different tile.
                iv1000Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_boon_1px);
                tvAmount.setText(String.format("%s元", 1000));
                setId = 1;
                serviceType = 2;
                // status is read only for these three packages; for the default package
                // selectState keeps its initial 0.
                selectState = getIntent().getIntExtra("status", 0);

                String json = getIntent().getStringExtra("itemId");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // Gson turns a JSON array such as "[3,7]" into an ArrayList<Integer> holding 3
                    // and 7.
                    selectDataId = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                }
                break;
            case 2988:
                meal698Layout.setVisibility(View.GONE);
                mealOtherLayout.setVisibility(View.VISIBLE);

                iv4988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                iv2988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_boon_1px);
                iv1000Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                tvAmount.setText(String.format("%s元", 2988));
                setId = 2;
                serviceType = 2;
                selectState = getIntent().getIntExtra("status", 0);

                String json2 = getIntent().getStringExtra("itemId");
                if (!TextUtils.isEmpty(json2)) {
                    Gson gson = new Gson();
                    selectDataId = gson.fromJson(json2, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                }
                break;
            case 4988:
                meal698Layout.setVisibility(View.GONE);
                mealOtherLayout.setVisibility(View.VISIBLE);

                iv4988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_boon_1px);
                iv2988Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                iv1000Layout.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
                tvAmount.setText(String.format("%s元", 4988));
                setId = 3;
                serviceType = 2;
                selectState = getIntent().getIntExtra("status", 0);

                String json3 = getIntent().getStringExtra("itemId");
                if (!TextUtils.isEmpty(json3)) {
                    Gson gson = new Gson();
                    selectDataId = gson.fromJson(json3, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                }
                break;
        }
    }

    private void show_ali_wx() {
        // Asks the server for the list of payment methods; a button stays in its layout visibility
        // until an entry that matches it arrives.
        Requests r = new Requests(1088);
        MyHttp.post(r, new MyHttp.MyStringCallback(PayFreeActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    // The body must be an object with a "result" array; any parse failure falls
                    // through to the catch block below.
                    JSONArray r = new JSONObject(body).getJSONArray("result");

                    for (int i = 0; i < r.length(); i++) {
                        JSONObject o = r.getJSONObject(i);

                        String str = o.optString("payName", "");
                        // A missing "status" counts as 1 (shown); only entries with status exactly
                        // 1 reveal a button.
                        int isShow = o.optInt("status", 1);

                        if ("支付宝".equals(str) && isShow == 1) {
                            // "method" 0, or a missing method, reveals the direct Alipay button
                            // and 1 reveals the third-party one; other values reveal nothing.
                            int paymentType = o.optInt("method", 0);
                            if (paymentType == 0) {
                                rbtAlipay.setVisibility(View.VISIBLE);
                            } else if (paymentType == 1) {
                                rbtAlipayThird.setVisibility(View.VISIBLE);
                            }
                        }
                        if ("微信".equals(str) && isShow == 1) {
                            rbtWecaht.setVisibility(View.VISIBLE);
                        }
                        if ("银行卡".equals(str) && isShow == 1) {
                            rbtUnionPay.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Buttons revealed by entries before the failing one stay visible.
                    toast("服务器开小差了");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens WebActivity titled 充值说明 at the URL from Urls.pay_shuoming(); item0 below does the same
     * for the agreement page.
     */
    public void pay_shuoming(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "充值说明");
        intent.putExtra("serviceUrl", Urls.pay_shuoming());
        startActivity(intent);
    }

    public void item0(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "金豆充值协议");
        intent.putExtra("serviceUrl", Urls.pay_xieyi());
        startActivity(intent);
    }

    public void pay(View v) {
        // Codes 1 to 4 choose the route below and, for route 2, are also sent as "payType"; 0
        // means nothing is checked.
        int payType = 0;
        if (rbtWecaht.isChecked()) payType = 1;
        else if (rbtAlipay.isChecked()) payType = 2;
        else if (rbtAlipayThird.isChecked()) payType = 3;
        else if (rbtUnionPay.isChecked()) payType = 4;
        if (payType == 0) {
            toast("请选择支付方式");
            return;
        }

        // This check runs after the method check, so with no method checked the user sees the
        // 请选择支付方式 message first.
        if (!(boolean) tv_check.getTag()) {
            toast("请阅读并同意条款");
            return;
        }

        //银行卡跳转
        if (payType == 4) {
            // The bank-card route makes no request here: it passes serviceType and setId, and adds
            // status and itemId only when the id list is non-empty.
            Bundle args = new Bundle();
            args.putInt("serviceType", serviceType);
            args.putInt("setId", setId);
            if (selectDataId != null && !selectDataId.isEmpty()) {
                args.putInt("status", selectState);
                args.putIntegerArrayList("itemId", selectDataId);
            }
            Intent i = new Intent(context, UnionPayCardListActivity.class);
            i.putExtras(args);
            startActivity(i);
            return;
        }

        // Parameters shared by the three server routes; routes 1 and 3 rework them below.
        Map<String, Object> m = new HashMap<>();
        m.put("userId", getMyApp().getUserBean().getUserId());
        m.put("serviceType", serviceType);
        // IPUtils is called up to twice; an empty or null address is sent as "".
        m.put("clientIp", TextUtils.isEmpty(IPUtils.getIPAddress(context)) ? "" : IPUtils.getIPAddress(context));
        // setId goes out as a string, e.g. "4", while serviceType and payType stay numbers.
        m.put("setId", "" + setId);
        m.put("payType", payType);
        m.put("status", selectState);
        // itemId is always present, as an empty list when there are no ids, so the JSON always
        // carries the key.
        if (selectDataId != null && !selectDataId.isEmpty())
            m.put("itemId", selectDataId);
        else
            m.put("itemId", new ArrayList<>());

        // Only 1, 2 or 3 can reach here, because route 4 has already returned.
        switch (payType) {
            case 1:
                //第三方微信
                int amount = 0;
                String orderName2 = "";
                String name2 = "";
                // Maps setId back to a price and names, e.g. setId 2 gives amount 2988, orderName
                // "2988元充值套餐" and name "充值套餐2"; initViews sets only 1 to 4, so every value here
                // has a case. The amount variable declared in this case is in scope for the whole
                // switch block, and case 3 reuses it.
                switch (setId) {
                    case 1:
                        orderName2 = "1000元充值套餐";
                        name2 = "充值套餐1";
                        amount = 1000;
                        break;
                    case 2:
                        orderName2 = "2988元充值套餐";
                        name2 = "充值套餐2";
                        amount = 2988;
                        break;
                    case 3:
                        orderName2 = "4988元充值套餐";
                        name2 = "充值套餐3";
                        amount = 4988;
                        break;
                    case 4:
                        orderName2 = "698元充值套餐";
                        name2 = "充值套餐4";
                        amount = 698;
                        break;
                }
                // The third-party body drops serviceType, payType, status and clientIp, then adds
                // status again as the string "activityStatus" and the IP under the key "clientIP";
                // userId, setId and itemId pass through unchanged.
                m.remove("serviceType");
                m.remove("payType");
                m.remove("status");
                m.remove("clientIp");
                m.put("orderName", orderName2);
                m.put("name", name2);
                m.put("amount", amount);
                m.put("activityStatus", "" + selectState);
                m.put("clientIP", !TextUtils.isEmpty(IPUtils.getIPAddress(context)) ? IPUtils.getIPAddress(context) : "");

                HLog.d("请求第三方微信支付参数：" + MyHttp.gson.toJson(m));
                // Sends m as a raw JSON body through OkGo instead of wrapping it in a Requests
                // object as route 2 does.
                OkGo.<String>post(Urls.thirdWXPay()).upJson(MyHttp.gson.toJson(m)).execute(new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String json = response.body();
                            HLog.d("第三微信支付请求："+json);

                            try {
                                JSONObject obj = new JSONObject(json);
                                // On code 0 the "message" field holds the page URL, which is
                                // passed to WechatThirdH5PayActivity as "x_url"; any other code
                                // does nothing visible.
                                if (obj.optInt("code") == 0) {
                                    String url = obj.optString("message", "");

                                    Intent intent = new Intent(context, WechatThirdH5PayActivity.class);
                                    intent.putExtra("TITLE", "支付");
                                    intent.putExtra("x_url", url);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            toast("支付失败");
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 2:
                // Wraps m in a Requests with code 1000; a successful response carries the order
                // string in "result".
                MyHttp.post(Urls.pay(), new Requests(1000, m), new MyHttp.MyStringCallback(PayFreeActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String json = response.body();
                            JSONObject obj = new JSONObject(json);
                            // Searches the whole serialized text for "result"; if the word appears
                            // only as a value, getString throws and the catch shows 支付失败.
                            if (obj.toString().contains("result")) {
                                orderInfo = obj.getString("result");
                                // payV2 blocks until the payment ends, so the UI-thread hop only
                                // starts a separate worker thread that runs payRunnable; orderInfo
                                // is assigned before that thread starts.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            toast("支付失败");
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 3:
                //第三方支付宝
                amount = 0;
                String name = "";
                // Same setId-to-price mapping as route 1, without orderName; amount is the
                // variable declared in case 1.
                switch (setId) {
                    case 1:
                        name = "充值套餐1";
                        amount = 1000;
                        break;

                    case 2:
                        name = "充值套餐2";
                        amount = 2988;
                        break;

                    case 3:
                        name = "充值套餐3";
                        amount = 4988;
                        break;

                    case 4:
                        name = "充值套餐4";
                        amount = 698;
                        break;
                }

                m.remove("serviceType");
                m.remove("payType");
                m.remove("status");
                m.remove("clientIp");
                m.put("name", name);
                m.put("amount", amount);
                m.put("activityStatus", "" + selectState);
                m.put("clientIP", !TextUtils.isEmpty(IPUtils.getIPAddress(context)) ? IPUtils.getIPAddress(context) : "");
                HLog.d("请求第三方支付参数：" + MyHttp.gson.toJson(m));
                OkGo.<String>post(Urls.thirdAliPay()).upJson(MyHttp.gson.toJson(m)).execute(new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String alipayInfo = response.body();
                            JSONObject obj = new JSONObject(alipayInfo);
                            if (obj.toString().contains("result")) {
                                // Assigned here and put straight into payUrl, so payRunnable never
                                // reads this value.
                                orderInfo = obj.getString("result");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                //将url转URI
                                Uri uri = Uri.parse(String.format(payUrl, orderInfo));
                                // NEW_TASK lets the VIEW intent start the activity that handles
                                // the alipays scheme in its own task.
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
        }
    }

    /**
     * Runs on the worker thread started in route 2 and reads the orderInfo stored just before that
     * start; the result is handled back on the UI thread.
     */
    private final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayFreeActivity.this);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HLog.i("HLOG - msp", result.toString());
                        // Only result status "9000", as parsed by PayResult, counts as success; it
                        // refreshes the VIP state through the app object before the toast, and any
                        // other status shows 支付失败.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            getMyApp().updataVip();
                            Toast.makeText(PayFreeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else Toast.makeText(PayFreeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Reached when PayTask creation or payV2 throws.
                Toast.makeText(PayFreeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Written by the route 2 and route 3 response callbacks; only the route 2 value reaches
     * payRunnable.
     */
    private String orderInfo;
}
