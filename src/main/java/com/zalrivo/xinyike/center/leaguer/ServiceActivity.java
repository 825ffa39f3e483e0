/*
 * Looks up the signed-in user's membership level on the server, then uses it to fetch and show the
 * service phone, the complaint phone and the WeChat contact. onCreate binds the three text views
 * and starts getVip. getVip chains two requests: the second is sent only from inside the first
 * one's success callback, after the shared parameter map has gained a type entry. Tapping a number
 * view opens the dialer with that view's text.
 */
package com.zalrivo.xinyike.center.leaguer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends BaseActivity {
    private TextView phone;
    private TextView wx;
    private TextView complainPhone;

    @Override
    public void back(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        phone = findViewById(R.id.phone);
        wx = findViewById(R.id.wx);
        complainPhone = findViewById(R.id.complainPhone);

        getVip();
    }

    /**
     * Reads the number from the tapped view itself, so the layout must attach this handler only to
     * TextViews. ACTION_DIAL only pre-fills the dialer and does not place the call.
     */
    public void call(View view){
        Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+((TextView)view).getText()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Sends request 1028 with the user's id. When the reply's code is 0, result.vip decides the
     * type sent on to request 1049_1: any non-zero vip gives "2" and zero gives "1". Any other
     * code, or a parse failure, ends the chain and leaves the three views with whatever the layout
     * set.
     */
    public void getVip(){
        Map<String, String> map = new HashMap<>();
        map.put("userId",getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(){

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if(json.getInt("code") == 0 ){
                        if(json.getJSONObject("result").getInt("vip") != 0){
                            map.put("type","2");
                        }else{
                            map.put("type","1");
                        }

                        // The same map object is reused, so this request carries both userId and
                        // the type just added.
                        MyHttp.post(new Requests("1049_1", map), new MyHttp.MyStringCallback(ServiceActivity.this){

                            @Override
                            public void onSuccess(Response<String> response) {
                                System.out.println("-----1049_1------   "+response.body());
                                try {
                                    // The reply's result object must hold phone, complainPhone and
                                    // wechat. If any key is absent, the JSONException skips the
                                    // remaining setText calls, so views set before the missing key
                                    // keep their new text.
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    jsonObject = jsonObject.getJSONObject("result");
                                    phone.setText(jsonObject.getString("phone"));
                                    complainPhone.setText(jsonObject.getString("complainPhone"));
                                    wx.setText(jsonObject.getString("wechat"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts request 1049 with the caller's map and puts result.content into the WeChat view.
     */
    public void getWx(Map<String, String> map) {
        MyHttp.post(new Requests("1049", map), new MyHttp.MyStringCallback(this) {

            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("-----------   " + response.body());
                try {
                    JSONObject json = new JSONObject(response.body());
                    String content = json.getJSONObject("result").getString("content");
                    wx.setText(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
