/*
 * Second step of changing the phone number: the user enters the new number, requests a code for it
 * and submits the change. getsms sends request 1083 to whatever number is typed in the phone
 * field. commit posts request 1082 with the old number, the new number and the code. A status of 1
 * shows a success toast and calls exit(), which restarts the app at SplashActivity in a fresh
 * task. Statuses 2 and 3 show the server's message, and any other status shows nothing.
 */
package com.zalrivo.xinyike.center.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.SplashActivity;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.GetCodeListener;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Change2 extends BaseActivity {
    EditText smsCode,phone;
    TextView getsms,commit,back;
/**
 * The old number from the user bean. It is sent as "phone" in the change request, while the typed
 * new number goes in "newsPhone".
 */
String num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change2);
        smsCode = findViewById(R.id.et_sms);
        phone = findViewById(R.id.et_new);
        getsms = findViewById(R.id.tv_getsms);
        commit = findViewById(R.id.tv_commit);
        back = findViewById(R.id.tv_back);
        num = getMyApp().getUserBean().getTel();

        GetCodeListener getCodeListener=new GetCodeListener() {
            @Override
            public boolean getTag() {
                return true;
            }

            @Override
            public void click(View textView) {
                Map<String, String> params = new HashMap<>();
                // The code goes to the new number as typed at the moment of the click, not to num.
                // No local check is made on it, so an empty field is sent as is.
                params.put("phone", phone.getText().toString());
                MyHttp.post(new Requests(1083, params), new MyHttp.MyStringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A "code" of "0" means the code was sent, and any other value gives
                            // the failure toast. A parse failure is only logged.
                            JSONObject jsonObject=new JSONObject(response.body());
                            if (response != null && response.body() != null) {
                                if ("0".equals(jsonObject.getString("code"))) {
                                    handlerToast("验证码发送成功");
                                } else {
                                    handlerToast("验证码发送失败");
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        getsms.setOnClickListener(getCodeListener);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                // All three values are read when the button is clicked. Neither field is checked
                // locally before sending, so the server decides whether they are valid.
                params.put("phone", num);
                params.put("newsPhone",phone.getText().toString());
                params.put("smsCode",smsCode.getText().toString());
                MyHttp.post(new Requests(1082, params), new MyHttp.MyStringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            JSONObject jsonObject=new JSONObject(body);
                            // status is read before message. A missing "result" or "status" throws
                            // into the catch, which shows the generic failure toast.
                            int status=jsonObject.getJSONObject("result").getInt("status");
                            String message=null;
                            if(jsonObject.has("message")){
                                message=jsonObject.getString("message");
                            }
                            // Only case 1 leaves the screen. Cases 2 and 3 show the server's
                            // message, which is null if the reply had none, and other values fall
                            // through with no feedback.
                            switch (status){
                                case 1:
                                    Toast.makeText(Change2.this,"更换成功",Toast.LENGTH_SHORT).show();
                                    exit();
                                    break;
                                case 2:
                                    Toast.makeText(Change2.this,message,Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    Toast.makeText(Change2.this,message,Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handlerToast("更换失败");
                        }
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Calls the app's exit(), sets result code 1001 and then launches SplashActivity as the root
     * of a cleared task, so the app starts again from the splash screen after the number change.
     */
    public void exit() {
        getMyApp().exit();
        setResult(1001);// 设置返回值
        Intent backIntent = new Intent(this.getBaseContext(),
                SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        // Together they remove every activity already in the task, including this one, before
        // SplashActivity starts.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
    }

    /**
     * Does nothing. Going back is handled by the tv_back listener, which calls finish().
     */
    @Override
    public void back(View view) {

    }
}
