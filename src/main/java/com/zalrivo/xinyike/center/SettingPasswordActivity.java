/*
 * Resets a password through a phone verification code. The get-code button checks the phone length
 * and then posts the entered phone as request "1005". The confirm button checks that all four
 * fields are filled and that both passwords match, then posts request "1003" with a ParamsBean
 * holding the phone, the code and the new password. The server's message is toasted on any code,
 * and the screen closes only on code 0.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.GetCodeListener;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPasswordActivity extends BaseActivity {
    private TextView getCode, make_sure;
    private EditText phone, code, passWord_, passWord;

    @Override
    public void back(View v) {
        finish();
    }

    boolean tag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        getCode = findViewById(R.id.getCode);
        code = findViewById(R.id.code);
        phone = findViewById(R.id.phone);
        passWord_ = findViewById(R.id.passWord_);
        passWord = findViewById(R.id.passWord);
        make_sure = findViewById(R.id.make_sure);
        // GetCodeListener splits the action into a validation step, getTag, and the request
        // itself, click.
        getCode.setOnClickListener(new GetCodeListener() {
            @Override
            public void click(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", SettingPasswordActivity.this.phone.getText().toString());
                MyHttp.post(new Requests("1005", params), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body that is not JSON leaves res null, and the success toast is then
                        // skipped with no message shown.
                        JSONObject res = null;
                        try {
                            res = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (response != null && response.body() != null && res != null) {
                            try {
                                if (res.getString("code").equals("0")) {
                                    handlerToast("验证码发送成功");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }

            @Override
            public boolean getTag() {
                String userName = phone.getText().toString();
                // Exactly 11 characters is the only accepted length, and no digit check is made; a
                // false result also shows the hint toast.
                if (userName.isEmpty() || userName.length() != 11) {
                    toast("请输入正确手机号");
                    return false;
                }
                return true;
            }
        });

        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = phone.getText().toString();
                String pwdCode = code.getText().toString();
                String password = passWord.getText().toString();
                String repassword = passWord_.getText().toString();

                // Checks run in order, empty fields first and then the password mismatch; the
                // request is sent only when both pass.
                if (userName.isEmpty() || pwdCode.isEmpty() || password.isEmpty() || repassword.isEmpty()) {
                    toast("请完整输入信息");
                } else if (!password.equals(repassword)) {
                    toast("两次密码不一致");
                } else {
                    // This request is built with the code-only constructor, and its parameters are
                    // given as a ParamsBean through setParams instead of a map.
                    Requests requests = new Requests("1003");
                    ParamsBean paramsBean = new ParamsBean();
                    paramsBean.setCode(pwdCode);
                    paramsBean.setPassword(password);
                    paramsBean.setUserName(userName);
                    requests.setParams(paramsBean);

                    MyHttp.post(requests, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject res = new JSONObject(response.body());
                                String message = res.getString("message");
                                // The message is read before the code, so a missing message key
                                // throws and nothing is shown; otherwise it is toasted for any
                                // code, and only code 0 also closes the screen.
                                if (res.getInt("code") == 0) {
                                    toast(message);
                                    finish();
                                } else {
                                    toast(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    public void codeError(String result) {

    }

    public void sure(View v) {
    }


    /**
     * Holds the phone number (as userName), the verification code and the new password for request
     * "1003".
     */
    class ParamsBean {

        private String userName;
        private String password;
        private String code;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
