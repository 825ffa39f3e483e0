/*
 * First step of changing the account phone number: the user proves they own the current number
 * with an SMS code. The current number is read from the user bean in onCreate and shown in tv1.
 * Tapping getsms sends request 1083 to have a code sent to that number. Tapping next checks that a
 * code was typed and then calls check(), which posts request 1081. A result.status of 1 opens
 * Change2 and closes this screen; any other status shows the server's message.
 */
package com.zalrivo.xinyike.center.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.GetCodeListener;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Change1 extends BaseActivity {
    EditText sms;
    TextView next, getsms, tv1, back;
    /**
     * The logged-in user's current number, fixed in onCreate and used as "phone" by both the
     * send-code request and the verify request.
     */
    String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change1);
        sms = findViewById(R.id.et_sms);
        next = findViewById(R.id.tv_next);
        getsms = findViewById(R.id.tv_getsms);
        tv1 = findViewById(R.id.tv1);
        back = findViewById(R.id.tv_back);
        num = getMyApp().getUserBean().getTel();
        tv1.setText("更换手机号需要先验证您的手机号" + num);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. Whether the code is correct is left to the
                // server in check().
                if (TextUtils.isEmpty(sms.getText().toString())) {
                    Toast.makeText(Change1.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    check();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Attached to getsms. Its click(View) sends request 1083 for num. The outcome is only
        // reported by a toast, and nothing else on this screen changes.
        GetCodeListener getCodeListener = new GetCodeListener() {
            @Override
            public boolean getTag() {
                return true;
            }

            @Override
            public void click(View textView) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", num);
                MyHttp.post(new Requests(1083, params), new MyHttp.MyStringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A "code" of "0" means the code was sent, and any other value gives
                            // the failure toast. A body that cannot be parsed is only logged, with
                            // no toast.
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (response != null && response.body() != null) {
                                if ("0".equals(jsonObject.getString("code"))) {
                                    handlerToast("验证码发送成功");
                                } else {
                                    handlerToast("验证码发送失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        getsms.setOnClickListener(getCodeListener);
    }

    /**
     * Sends the current number together with the typed code. The server's reply decides whether
     * the flow moves on to Change2.
     */
    private void check() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", num);
        params.put("smsCode", sms.getText().toString());
        MyHttp.post(new Requests(1081, params), new MyHttp.MyStringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Log.v("bbbbb", body);
                    JSONObject jsonObject = new JSONObject(body);
                    // "message" is optional, so it is read only when present, because getString
                    // throws on a missing key.
                    String message = null;
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    // A status of 1 means the code was verified. A missing "result" or "status"
                    // throws, which ends in the generic failure toast.
                    if (jsonObject.getJSONObject("result").getInt("status") == 1) {
                        startActivity(new Intent(Change1.this, Change2.class));
                        // Finishing removes this step from the back stack, so leaving Change2 does
                        // not return to the verification screen.
                        finish();
                    } else {
                        Toast.makeText(Change1.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerToast("验证失败");
                }
            }
        });
    }


    /**
     * Does nothing. Leaving the screen is handled by the tv_back listener set in onCreate.
     */
    @Override
    public void back(View view) {

    }
}
