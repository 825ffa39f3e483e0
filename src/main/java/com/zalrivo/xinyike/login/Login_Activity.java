package com.zalrivo.xinyike.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.utils.GetCodeListener;
import com.zalrivo.xinyike.utils.MobileUtil;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 短信验证码，或手机号 + 密码
 */
public class Login_Activity extends BaseActivity {
    private EditText phone, code, password;
    private View codeLayout;
    private TextView change;
    private boolean isCode = true;//验证码登录

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        codeLayout = findViewById(R.id.codeLayout);
        change = findViewById(R.id.change);
        findViewById(R.id.getCode).setOnClickListener(new GetCodeListener() {
            @Override
            public boolean getTag() {
                if (!MobileUtil.isMobileNO(phone.getText().toString().trim())) {
                    toast("请输入正确手机号");
                    return false;
                }
                return true;
            }

            @Override
            public void click(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone.getText().toString().trim());
                MyHttp.post(new Requests(Urls.APP_SEND_SMS_CODE, params), new MyHttp.MyStringCallback(Login_Activity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject res = new JSONObject(response.body());
                            toast(res.getInt("code") == 0 ? "验证码发送成功" : res.getString("message"));
                        } catch (JSONException e) {
                            onError(response);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 切换验证码登录 / 密码登录
     */
    public void change(View v) {
        isCode = !isCode;
        codeLayout.setVisibility(isCode ? View.VISIBLE : View.GONE);
        password.setVisibility(isCode ? View.GONE : View.VISIBLE);
        change.setText(isCode ? "密码登录" : "验证码登录");
    }

    public void login(View v) {
        String tel = phone.getText().toString().trim();
        String pwd = (isCode ? code : password).getText().toString().trim();
        if (tel.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        if (pwd.isEmpty()) {
            toast(isCode ? "请输入验证码" : "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", tel);
        params.put(isCode ? "code" : "password", pwd);
        MyHttp.post(new Requests(isCode ? Urls.APP_YZM_LOGIN : Urls.APP_PW_LOGIN, params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                loginSuccess(response);
            }
        });
    }

    public void loginSuccess(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if (jsonObject.getInt("code") == 0) {
                UserBean userBean = new Gson().fromJson(jsonObject.getString("result"), UserBean.class);
                getMyApp().setUserBean(userBean);
                toast("登录成功");
                startActivity(new Intent(context, MainActivity.class));
                finish();
            } else {
                toast(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            toast("网络异常，请稍后重试");
            e.printStackTrace();
        }
    }
}
