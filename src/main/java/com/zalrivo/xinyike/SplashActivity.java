/*
 * Splash screen that decides where the user goes at start-up. With no stored first-run flag, a
 * consent overlay with links to the privacy policy and service agreement is laid over the window.
 * Accepting it calls launch(true), which stores the flag and opens FirstActivity after
 * DELAY_MILLIS; declining closes the screen. Runs that already have the flag call launch(false): a
 * saved user JSON is restored into MyApp and MainActivity opens after the same delay, otherwise
 * Login_Activity opens at once. The delayed jumps run on BaseActivity's handler and set the intent
 * field that start() consumes.
 */
package com.zalrivo.xinyike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.login.Login_Activity;
import com.zalrivo.xinyike.values.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private Intent intent;
    /**
     * Serves as the preferences file name, the key and the stored value; only whether a value
     * exists is checked.
     */
    private static final String FIRST = "FIRST";

    /**
     * Applies only to the FirstActivity and MainActivity jumps; the login path does not wait.
     */
    private static final long DELAY_MILLIS = 3000;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.activity_splash, null));
        // A missing or empty flag means consent was never given, so the dialog is shown instead of
        // launching.
        String first = getSharedPreferences(FIRST, Context.MODE_PRIVATE).getString(FIRST, null);
        if (TextUtils.isEmpty(first)) {
            initLoginDialog();
        } else {
            launch(false);
        }


    }

    /**
     * 初始化登录选择
     */
    public void initLoginDialog() {
        View dialog = View.inflate(this, R.layout.details_dialog_login, null);
        View dialog_0 = dialog.findViewById(R.id.dialog_0);
        View dialog_1 = dialog.findViewById(R.id.dialog_1);
        View cancel = dialog.findViewById(R.id.cancel);
        View affirm = dialog.findViewById(R.id.affirm);
        final ViewGroup vp = (ViewGroup) getWindow().getDecorView();
        // Added to the decor view so the overlay sits above the splash layout.
        vp.addView(dialog);
        // 拦截弹窗背景的点击
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", "星河平台隐私政策");
                intent.putExtra("serviceUrl", Urls.login_item3());
                startActivity(intent);
            }
        });
        dialog_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("TITLE", "星河平台服务协议");
                intent.putExtra("serviceUrl", Urls.login_item0());
                startActivity(intent);
            }
        });
        // Leaving without accepting stores nothing, so the dialog appears again on the next start.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before launching so it does not stay on screen during the
                // delay.
                vp.removeView(dialog);
                launch(true);

            }
        });
    }

    @Override
    protected void onDestroy() {
        //按返回离开后，等待中的跳转不再执行
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the intent field set by launch(). Finishing keeps the splash out of the back stack,
     * and the transition override after finish gives the switch its custom animation.
     */
    public void start() {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
    }

    /**
     * Expects a JSON body with an integer code. A code of 0 carries the user in result, which is
     * stored in MyApp before MainActivity opens; any other code shows the server's message.
     * Malformed JSON is only printed, and the user stays on this screen.
     */
    public void loginSuccess(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(jsonObject.getString("result"), UserBean.class);
                getMyApp().setUserBean(userBean);
                toast("登录成功");
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                toast(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void launch(final boolean isturn) {
        // SDK setup happens only here, so it runs after consent or on a start that already has the
        // flag.
        getMyApp().initSdk();
        String first = getSharedPreferences(FIRST, Context.MODE_PRIVATE).getString(FIRST, null);
        if (first == null) {
            // Because the flag is written here, later starts take the else branch and do not reach
            // FirstActivity again.
            getSharedPreferences(FIRST, MODE_PRIVATE).edit().putString(FIRST, FIRST).apply();
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    intent = new Intent(context, FirstActivity.class).putExtra("isturn", isturn);
                    start();
                }
            }, DELAY_MILLIS);
        } else {
            MyApp application = (MyApp) getApplication();
            String userJson = application.getUserJson();
            // A non-empty stored user JSON counts as a session: it is parsed into a UserBean and
            // set on the app before MainActivity opens.
            if (userJson != null && !userJson.isEmpty()) {

                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(userJson, UserBean.class);

                application.setUserBean(userBean);

                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        intent = new Intent(context, MainActivity.class);
                        start();
                    }
                }, DELAY_MILLIS);


            } else {
                intent = new Intent(context, Login_Activity.class);
                start();
            }
        }
    }
}
