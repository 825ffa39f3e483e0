/*
 * Lets a user move up to a higher membership tier by paying the price difference. onCreate reads
 * the current tier index and the amount already paid, then preselects the next tier. It also fills
 * a shared request map, which choose() and pay() keep overwriting. Payment-method rows are
 * revealed from a server list, and a notice card fetched from the server covers the screen while
 * its title flag is "1". pay() requires the terms checkbox and sends the map; for Alipay it runs
 * the returned order string through the SDK on a worker thread and posts the outcome to mHandler
 * on the main thread.
 */
package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.utils.IPUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpVipActivity extends BaseActivity {
    View ali;
    View wx;
    private View cardView;
    private LinearLayout bg;
    private TextView message;
    private ViewGroup vp;

    private View ll_698;
    private View ll_1000;
    private View ll_3000;
    private View ll_5000;
    /**
     * Amount already paid, from the "amount" extra, or -1 when the extra is absent; choose()
     * subtracts it from each tier price.
     */
    int amount;
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv;
    ImageView tv_check;
    /**
     * Order string taken from the server's "result" field; it is written on the main thread before
     * the worker thread that reads it is started.
     */
    String orderInfo;
    private ImageView wx_iv;
    private ImageView zfb_iv;
    /**
     * Current tier index from the "setId" extra, or -1 when absent; tiers numbered at or below it
     * cannot be chosen.
     */
    int setId = -1;
    /**
     * Request body for the upgrade call: onCreate seeds it, choose() overwrites level and setId,
     * and pay() overwrites payType just before sending.
     */
    Map<String, String> map = new HashMap<>();
    private String content;
    /**
     * Notice flag from getMessage's callback; "1" means the notice card should be shown, and
     * pay_zfb reads it again on each Alipay selection.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_vip);
        initView();
        setId = getIntent().getIntExtra("setId", -1);
        amount = getIntent().getIntExtra("amount", -1);
        // Selects the tier just above the current one. For example, setId 1 selects tier 2, and
        // later taps on tier 1 are ignored. With no extra, setId -1 gives choose(0), which matches
        // no case and only clears the backgrounds.
        choose(setId + 1);
        map.put("userId", getMyApp().getUserBean().getUserId());
        // Alipay is the default, matching the initial value of pay_tag.
        map.put("payType", "2");
        map.put("serviceType", "1");
        map.put("clientIp", IPUtils.getIPAddress(this));
        // These overwrite what choose() stored. With the default setId -1, choose(0) stores
        // nothing, so level and setId stay "0".
        map.put("setId", (setId + 1) + "");
        map.put("level", (setId + 1) + "");
        show_ali_wx();
    }

    public void show_ali_wx() {
        ali = findViewById(R.id.root_ali);
        wx = findViewById(R.id.root_wx);

        // Request 1088 lists payment methods. The row for 支付宝 or 微信 becomes visible only when its
        // entry has status 1, and rows are never hidden here. A parsing failure shows a toast.
        MyHttp.post(new Requests(1088), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String res = response.body();
                    JSONArray result = new JSONObject(res).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        if ("支付宝".equals(obj.getString("payName")) && obj.getInt("status") == 1) {
                            ali.setVisibility(View.VISIBLE);
                        }
                        if ("微信".equals(obj.getString("payName")) && obj.getInt("status") == 1) {
                            wx.setVisibility(View.VISIBLE);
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
     * Opens the package terms page in WebActivity, passing the title and URL through the TITLE and
     * serviceUrl extras.
     */
    public void tuisong(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "信易客套餐服务条款");
        intent.putExtra("serviceUrl", Urls.tuisongfuwu());
        startActivity(intent);
    }

    public void initView() {
        vp = getDecorView();
        wx_iv = findViewById(R.id.wx_iv);
        zfb_iv = findViewById(R.id.zfb_iv);
        ll_698 = findViewById(R.id.ll_698);
        ll_1000 = findViewById(R.id.ll_1000);
        ll_3000 = findViewById(R.id.ll_3000);
        ll_5000 = findViewById(R.id.ll_5000);
        tv = findViewById(R.id.tv);
        ll_698.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        ll_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(2);
            }
        });
        ll_3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(3);
            }
        });
        ll_5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(4);
            }
        });
        tv_check = findViewById(R.id.tv_check);
        // The tag holds the checkbox state as a Boolean. The click handler and pay() cast it, so
        // it must be set before either can run.
        tv_check.setTag(false);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state first, then picks the checked or unchecked image from the
                // new value.
                v.setTag(!(boolean) v.getTag());
                if ((boolean) v.getTag()) {
                    tv_check.setImageResource(R.drawable.login_check_box);
                } else {
                    tv_check.setImageResource(R.drawable.login_check);
                }
            }
        });
        // The notice card is inflated without a parent. showMessage attaches it to the decor view,
        // a tap on its bg detaches it, and getMessage fills in its text asynchronously.
        cardView = LayoutInflater.from(this).inflate(R.layout.message, null);
        message = cardView.findViewById(R.id.tv_message);
        bg = cardView.findViewById(R.id.bg);
        getMessage();
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMessage();
            }
        });
    }

    /**
     * Highlights one of the four tiers, records its number as level and setId in map, and shows
     * the remaining price clamped at zero. For example, with amount 300, index 2 shows 1000 - 300
     * = 700; with amount 1200 it shows 0. An index at or below setId returns before anything
     * changes.
     */
    public void choose(int index) {
        if (index <= setId) return;
        // All four rows are reset first so that only the chosen one stays highlighted.
        ll_698.setBackgroundColor(Color.parseColor("#fafafa"));
        ll_1000.setBackgroundColor(Color.parseColor("#fafafa"));
        ll_3000.setBackgroundColor(Color.parseColor("#fafafa"));
        ll_5000.setBackgroundColor(Color.parseColor("#fafafa"));
        switch (index) {
            case 1:
                map.put("level", 1 + "");
                map.put("setId", 1 + "");
                ll_698.setBackgroundResource(R.mipmap.up_vip_bt_bg);
                tv.setText(698 - amount >= 0 ? (698 - amount) + "" : 0 + "");
                break;
            case 2:
                map.put("level", 2 + "");
                map.put("setId", 2 + "");
                ll_1000.setBackgroundResource(R.mipmap.up_vip_bt_bg);
                tv.setText(1000 - amount >= 0 ? (1000 - amount) + "" : 0 + "");
                break;
            case 3:
                map.put("level", 3 + "");
                map.put("setId", 3 + "");
                ll_3000.setBackgroundResource(R.mipmap.up_vip_bt_bg);
                tv.setText(3000 - amount >= 0 ? (3000 - amount) + "" : 0 + "");
                break;
            case 4:
                map.put("level", 4 + "");
                map.put("setId", 4 + "");
                ll_5000.setBackgroundResource(R.mipmap.up_vip_bt_bg);
                tv.setText(5000 - amount >= 0 ? (5000 - amount) + "" : 0 + "");
                break;
        }
    }

    /**
     * Payment method code that pay() sends as payType.
     */
    private int pay_tag = 2; // 2 支付宝 1 微信

    /**
     * Choosing WeChat always hides the notice card.
     */
    public void pay_wx(View view) {
        pay_tag = 1;
        wx_iv.setVisibility(View.VISIBLE);
        zfb_iv.setVisibility(View.GONE);
        hideMessage();
    }

    public void pay_zfb(View view) {
        pay_tag = 2;
        wx_iv.setVisibility(View.GONE);
        zfb_iv.setVisibility(View.VISIBLE);
        // The notice returns only when Alipay is chosen and the flag is "1".
        if ("1".equals(title)){
            showMessage();
        }else {
            hideMessage();
        }
    }

    public void pay_shuoming(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "充值说明");
        intent.putExtra("serviceUrl", Urls.pay_shuoming());
        startActivity(intent);
    }

    public void item0(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "金豆充值协议");
        intent.putExtra("serviceUrl", Urls.pay_xieyi());
        startActivity(intent);
    }

    public void pay(View view) {
        // Nothing is sent until the terms checkbox tag is true.
        if (!(boolean) tv_check.getTag()) {
            toast("请阅读并同意条款");
            return;
        }
        map.put("payType", "" + pay_tag);
        if (pay_tag == 2) {
            MyHttp.post(Urls.pay_diff(), new Requests(1000, map), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        String s = response.body();
                        JSONObject jsonObject = new JSONObject(s);
                        // Stays -1 when "message" is missing or is not an int, so the response
                        // falls through to the payment branch.
                        int message = -1;
                        try {
                            message = jsonObject.getInt("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A message of 0 means the server finished the upgrade without a payment
                        // step, so the screen closes.
                        if (message == 0) {
                            Toast.makeText(UpVipActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        } else {
                            // The check runs on the serialized text rather than the key set. If
                            // the key itself is missing, getString throws and the outer catch
                            // shows the failure toast.
                            if (jsonObject.toString().contains("result")) {
                                orderInfo = jsonObject.getString("result");
                                final Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(UpVipActivity.this);
                                        // payV2 blocks until the user leaves the Alipay flow; true
                                        // asks the SDK to show its loading indicator.
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());

                                        // The result map goes to mHandler so the toast and
                                        // updataVip run on the main thread.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                new Thread(payRunnable).start();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(UpVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            });
        } else {
            MyHttp.post(Urls.wx_pay_diff(), new Requests(1000, map), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {

                }
            });
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Created with the no-arg constructor during construction, so it is bound to the main thread;
     * it acts only on SDK_PAY_FLAG.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, app-level membership data is refreshed before the toast.
                        getMyApp().updataVip();
                        Toast.makeText(UpVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(UpVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void showMessage() {
        // A view that already has a parent cannot be added again, so the card is detached first.
        if (cardView.getParent() != null)
            vp.removeView(cardView);
        vp.addView(cardView);
    }

    private void hideMessage() {
        vp.removeView(cardView);
    }

    /**
     * Requests notice type 30 through request 1049. The title serves as the show flag and the
     * content as the card text, and the card is shown as soon as the flag is "1".
     */
    private void getMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 30);
        MyHttp.post(new Requests("1049", map),
                new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String backInfo = response.body();
                        Log.v("aaaaa", backInfo);
                        try {
                            JSONObject object = new JSONObject(backInfo);
                            JSONObject result = object.getJSONObject("result");
                            if (result != null){
                                title = result.getString("title");
                                content = result.getString("content");
                                if (content != null){
                                    message.setText(content);
                                }
                                if (title.equals("1")){
                                    showMessage();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
