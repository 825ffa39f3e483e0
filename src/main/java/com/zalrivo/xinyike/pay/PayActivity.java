/*
 * Lets the user pick one of three recharge tiers, agree to the terms and pay through the Alipay
 * SDK, with a second branch that posts the same order to a WeChat endpoint. onCreate builds the
 * Req order body from the "obj" and "setId" intent extras. It then asks the server which payment
 * channels to show and which tier images to load. pay posts Req and, on the Alipay branch, stores
 * the returned order string in orderInfo and starts payRunnable on a new thread. The blocking SDK
 * result comes back to mHandler on the main thread, where status "9000" counts as success.
 */
package com.zalrivo.xinyike.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.utils.IPUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    /**
     * Order string returned by the Alipay branch of pay. It is written on the main thread just
     * before the worker thread starts, so Thread.start makes the value visible to payRunnable.
     */
    String orderInfo;
    View ali;
    View wx;
    /**
     * Runs on its own thread because payV2 blocks until the SDK payment flow finishes. Its only
     * way back to the UI is the Message posted to mHandler.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Log.i("msp", result.toString());

            // The raw result map travels in msg.obj, and mHandler rebuilds a PayResult from it.
            // msg.what is set, but the handler does not check it.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Maps the image ids 64, 65 and 66 to the URLs received in getData. choose reads from it, so a
     * tier whose id has not arrived yet gets a null lookup.
     */
    HashMap<Integer, String> urls = new HashMap<>();

    /**
     * These are final and initialized with literals, which makes them compile-time constants. That
     * is required for their use as case labels in getData.
     */
    final int img1000Id = 64;
    final int img3000Id = 65;
    final int img5000Id = 66;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        String str = getIntent().getStringExtra("obj");
        // Req is rebuilt from the JSON passed in the "obj" extra. The fields below then overwrite
        // whatever that JSON held for payType, serviceType, clientIp and setId.
        req = new Gson().fromJson(str, Req.class);
        req.setPayType("2");
        req.setServiceType("2");
        req.setClientIp(IPUtils.getIPAddress(this));
        String str2 = getIntent().getStringExtra("setId");
        req.setSetId(str2);
        // choose needs both initView (for the image views and tv) and req to be set first, so this
        // call must stay after them. A "setId" that is null or not numeric makes Integer.valueOf
        // throw, and any number other than 1 to 3 changes nothing.
        choose(Integer.valueOf(str2));
        getData();
        show_ali_wx();
    }


    /**
     * Both channel rows are only ever made visible here, never hidden. Whatever the layout starts
     * with stays unless the 1088 response lists the channel with status 1. A parse failure shows a
     * toast instead.
     */
    public void show_ali_wx(){
        ali = findViewById(R.id.root_ali);
        wx = findViewById(R.id.root_wx);
        MyHttp.post(new Requests(1088), new MyHttp.MyStringCallback(this){
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Matching is on the exact display name plus status 1. For example, an
                        // entry {payName:"支付宝", status:0} leaves the Alipay row as it was.
                        if("支付宝".equals(obj.getString("payName"))&&obj.getInt("status")==1){
                            ali.setVisibility(View.VISIBLE);
                        }
                        if("微信".equals(obj.getString("payName"))&&obj.getInt("status")==1){
                            wx.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(getBaseContext(),"服务器开小差了",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

    }

    public void item0(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE","金豆充值协议");
        intent.putExtra("serviceUrl",Urls.pay_xieyi());
        startActivity(intent);
    }

    /**
     * Requests the type "4" images with request 1034 and keeps the URLs whose id matches one of
     * the three tier constants. Entries with any other id are ignored.
     */
    public void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("imgType", "4");
        MyHttp.post(new Requests("1034", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject res = new JSONObject(response.body());
                    JSONObject result = res.getJSONObject("result");
                    JSONArray array = result.getJSONArray("imgs");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        switch (json.getInt("id")) {
                            case img1000Id:
                                String img1 = json.getString("imgUrl");
                                Glide.with(getActivity()).load(img1);
                                urls.put(img1000Id, img1);
                                break;
                            case img3000Id:
                                String img2 = json.getString("imgUrl");
                                Glide.with(getActivity()).load(img2);
                                urls.put(img3000Id, img2);
                                break;
                            case img5000Id:
                                String img3 = json.getString("imgUrl");
                                Glide.with(getActivity()).load(img3);
                                urls.put(img5000Id, img3);
                                break;
                        }
                        // choose is re-run after every array entry, not once at the end. Each pass
                        // redraws the tiers with the URLs stored so far, so all three are drawn
                        // with their final URLs only after the last entry.
                        choose(Integer.valueOf(getIntent().getStringExtra("setId")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.print("-----APP_GET_NEWS_LIST-------  " + response.body());
            }
        });

    }

    public void pay_shuoming(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "充值说明");
        intent.putExtra("serviceUrl", Urls.pay_shuoming());
        startActivity(intent);
    }

    private TextView tv;


    private ImageView iv_1000;
    private ImageView iv_3000;
    private ImageView iv_5000;
    ImageView tv_check;

    /**
     * The three tier image listeners have empty bodies. The tier shown is set only by choose,
     * which runs from onCreate and getData.
     */
    public void initView() {
        wx_iv = findViewById(R.id.wx_iv);
        zfb_iv = findViewById(R.id.zfb_iv);

        iv_1000 = findViewById(R.id.iv_1000);
        iv_3000 = findViewById(R.id.iv_3000);
        iv_5000 = findViewById(R.id.iv_5000);
        tv = findViewById(R.id.tv);
        tv_check = findViewById(R.id.tv_check);
        // The tag holds the agreement state as a Boolean, and pay reads it. It must be set before
        // any click, because the toggle below unboxes it.
        tv_check.setTag(false);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state, then picks the icon from the new value. From the initial
                // false, the first click stores true and shows login_check_box.
                v.setTag(!(boolean) v.getTag());
                if ((Boolean) v.getTag()) {
                    tv_check.setImageResource(R.drawable.login_check_box);
                } else {
                    tv_check.setImageResource(R.drawable.login_check);
                }
            }
        });
        iv_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Marks tier x as selected: sets req's setId, gives that tier its local full image and writes
     * its amount into tv. The two other tiers load their server URL through Glide, with the local
     * underscore image as placeholder. For example, choose(2) sets setId "2", shows pay_3000 on
     * iv_3000 and displays "3000元". Values outside 1 to 3 fall through with no change.
     */
    public void choose(int x) {
        switch (x) {
            case 1:
                req.setSetId("1");
                iv_1000.setImageResource(R.mipmap.pay_1000);

                Glide.with(this).load(urls.get(img3000Id)).placeholder(R.mipmap.pay_3000_).into(iv_3000);
                Glide.with(this).load(urls.get(img5000Id)).placeholder(R.mipmap.pay_5000_).into(iv_5000);
                tv.setText("1000元");

                break;
            case 2:
                req.setSetId("2");

                Glide.with(this).load(urls.get(img1000Id)).placeholder(R.mipmap.pay_1000_).into(iv_1000);
                iv_3000.setImageResource(R.mipmap.pay_3000);
                Glide.with(this).load(urls.get(img5000Id)).placeholder(R.mipmap.pay_5000_).into(iv_5000);
                tv.setText("3000元");

                break;
            case 3:
                req.setSetId("3");
                Glide.with(this).load(urls.get(img1000Id)).placeholder(R.mipmap.pay_1000_).into(iv_1000);
                Glide.with(this).load(urls.get(img3000Id)).placeholder(R.mipmap.pay_3000_).into(iv_3000);
                iv_5000.setImageResource(R.mipmap.pay_5000);
                tv.setText("5000元");

                break;
        }

    }

    private ImageView wx_iv;
    private ImageView zfb_iv;

    public void tuisong(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "信易客套餐服务条款");
        intent.putExtra("serviceUrl", Urls.tuisongfuwu());
        startActivity(intent);
    }

    /**
     * pay_tag 1 routes pay to Urls.wx_pay(). The two tick icons are toggled so that only the
     * chosen channel shows one.
     */
    public void pay_wx(View v) {
        pay_tag = 1;
        wx_iv.setVisibility(View.VISIBLE);
        zfb_iv.setVisibility(View.GONE);
    }

    public void pay_zfb(View v) {
        pay_tag = 2;
        wx_iv.setVisibility(View.GONE);
        zfb_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Channel selector read by pay: 2 for the Alipay branch, 1 for the WeChat branch. It starts at
     * 2, so paying without tapping a channel takes the Alipay branch.
     */
    private int pay_tag = 2;


    /**
     * Nothing is posted until the agreement checkbox tag is true. Otherwise the user only gets a
     * toast.
     */
    public void pay(View v) {
        if (!(Boolean) tv_check.getTag()) {
            toast("请阅读并同意条款");
        } else {
            // payType was set to "2" in onCreate and is overwritten here with the current channel.
            // For example, after pay_wx the request carries "1".
            req.setPayType("" + pay_tag);
            if(pay_tag==2) {
                MyHttp.post(Urls.pay_tuisong(), new Requests(1000,req), new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject res = new JSONObject(result);
                                // The "result" field is taken as the complete order string for
                                // payV2. A missing field throws into the catch, which shows the
                                // failure toast, and no thread is started.
                                orderInfo = res.getString("result"); // 订单信息
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                        }catch (Exception e){
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                MyHttp.post(Urls.wx_pay(), new Requests(1000,req), new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
            }
        }
    }

    Req req;

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts after the worker
     * thread's blocking payV2 call. Every message is treated as a payment result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */

            String resultInfo = payResult.getResult();// 同步返回需要验证的信息

            // Only the exact status "9000" counts as success and triggers the app's VIP refresh.
            // Every other status, including an empty one, shows the failure toast.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                PayActivity.this.getMyApp().updataVip();
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }

    };

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Order body that Gson fills from the "obj" extra and that pay sends as the payload of
     * Requests(1000, req). serviceType, payType, clientIp and setId are set in this activity; the
     * other fields keep whatever the incoming JSON carried.
     */
    public class Req {
        String serviceType;
        ArrayList<Integer> itemId = new ArrayList<>();
        String clientIp;
        int tcId;
        int recharge;
        int servicePeriod;
        String setId;
        String payType;
        String userId;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public String getSetId() {
            return setId;
        }

        public void setSetId(String setId) {
            this.setId = setId;
        }

        public ArrayList<Integer> getItemId() {
            return itemId;
        }

        public void setItemId(ArrayList<Integer> itemId) {
            this.itemId = itemId;
        }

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


}
