/*
 * Shows the paid voice-notification option and lets the user turn it on or off. getOrderPrice runs
 * first: it writes the fetched price into the explanatory texts and then calls getData, which
 * checks whether the user already has the option and wires the main button to match. open and
 * close place or cancel the order on the server. On success they hide both confirmation panels and
 * call getData again, so the screen always redraws from server state.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceActivity extends BaseActivity {
    /**
     * -1 means no positive price has been received yet.
     */
    int orderPrice = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        tv = findViewById(R.id.tv);
        time = findViewById(R.id.time);
        msg = findViewById(R.id.msg);
        open_root = findViewById(R.id.open_root);
        voice_bt = findViewById(R.id.voice_bt);
        open_msg = findViewById(R.id.open_msg);
        close_root = findViewById(R.id.close_root);
        // These empty listeners make both overlay panels clickable, so taps on them do not reach
        // the views underneath.
        open_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        close_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        getOrderPrice();
    }

    TextView tv, time, msg, open_msg;
    View open_root, close_root;
    ImageView voice_bt;

    /**
     * The "obj" string "false" means the option is not active, and def_view sets up the open path.
     * Any other value makes the button open the cancel panel and puts the server's "msg" into the
     * time field.
     */
    public void getData() {
        OkGo.get(Urls.isOrder(getMyApp().getUserBean().getUserId())).execute(new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                JSONObject root = null;
                try {
                    root = new JSONObject(str);
                    if ("false".equals(root.getString("obj"))) {//判断该用户是否开通
                        def_view();
                    } else {
                        voice_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close_root.setVisibility(View.VISIBLE);
                            }
                        });
                        time.setText(root.getString("msg"));
                        voice_bt.setImageResource(R.mipmap.voice_bt1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    public void getOrderPrice() {
        OkGo.post(Urls.orderPrice()).execute(new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                JSONObject root;
                try {
                    root = new JSONObject(str);
                    int price = root.getJSONObject("obj").getInt("orderPrice");
                    // A price of 0 or below, or a missing field, leaves the texts unset and skips
                    // getData, so the button is never wired.
                    if (price > 0) {
                        orderPrice = price;
                        // Every "10" in the template is replaced with the fetched price. With a
                        // price of 15, "10元/月" becomes "15元/月" and "10金豆" becomes "15金豆".
                        tv.setText(Html.fromHtml("尊敬的信易客用户，您好！为了完善部分iOS用户与 Android用户收不到推送消息与短信消息的情况，" +
                                "<font color='#333333'><b>平台即日起实行语音定制功能，此功能为收费项10元/月，</b></font>您可自行开通，开通后即可生效；您也可自行取消“语音定制”功能，" +
                                "取消后已扣除的10元平台将不进行返还，下个月起不再进行扣费。不取消“语音定制”功能，自开通起的每个月将按照10元/月为单位进行扣费。<br /><br />注意:<br />收费项10元/月中的10元扣取的为您账户里面的10金豆" +
                                "同意后即可开通成功也表示您已阅读完成并不存在异议"
                                .replace("10", orderPrice + "")));
                        open_msg.setText(Html.fromHtml(("语音定制功能收费项为10元/月，确定开通将扣除您 <font color='#fcb800'><b>10金豆</b></font>，开通后即可生效").replace("10", orderPrice + "")));
                        // Status is loaded only after the price is known, so the texts are set
                        // before the button gets its handler.
                        getData();
                    }
                } catch (JSONException e) {
                    Toast.makeText(VoiceActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Inactive state: the extra message is hidden and the button opens the confirmation panel
     * whose handler is open.
     */
    public void def_view() {
        time.setText("未开通语音定制功能");
        msg.setVisibility(View.GONE);
        voice_bt.setImageResource(R.mipmap.voice_bt0);
        voice_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_root.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Dismisses whichever confirmation panel is showing, with no request sent.
     */
    public void cancel(View v) {
        open_root.setVisibility(View.GONE);
        close_root.setVisibility(View.GONE);
    }

    /**
     * Places the order with the user id and phone number. A false "success" shows the server's
     * "msg" and leaves the panels visible.
     */
    public void open(View v) {
        OkGo.post(Urls.placeOder(getMyApp().getUserBean().getUserId(), getMyApp().getUserBean().getTel())).execute(new MyHttp.MyStringCallback(VoiceActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                JSONObject root;
                try {
                    root = new JSONObject(str);
                    if (root.getBoolean("success")) {
                        open_root.setVisibility(View.GONE);
                        close_root.setVisibility(View.GONE);
                        getData();
                        Toast.makeText(VoiceActivity.this, "开通成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VoiceActivity.this, root.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the order for the user. Success and failure are handled the same way as in open.
     */
    public void close(View v) {
        OkGo.post(Urls.cancelOrder(getMyApp().getUserBean().getUserId())).execute(new MyHttp.MyStringCallback(VoiceActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                JSONObject root;
                try {
                    root = new JSONObject(str);
                    if (root.getBoolean("success")) {
                        open_root.setVisibility(View.GONE);
                        close_root.setVisibility(View.GONE);
                        getData();
                        Toast.makeText(VoiceActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VoiceActivity.this, root.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void back(View v) {

        finish();
    }
}
