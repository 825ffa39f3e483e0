package com.zalrivo.xinyike.login;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.base.MyApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class Login_ActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void loggedIn(Login_Activity activity, String tel) {
        awaitToast("登录成功");
        started(activity, MainActivity.class);
        assertEquals(tel, ((MyApp) activity.getApplication()).getUserBean().getTel());
    }

    @Test
    public void logInWithTheSmsCode() {
        Login_Activity activity = open(Login_Activity.class);
        type(activity, R.id.phone, "1390000000");
        activity.findViewById(R.id.getCode).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.phone, "13900000005");
        activity.findViewById(R.id.getCode).performClick();
        awaitToast("验证码发送成功");
        String code = Backend.lastCode("13900000005");

        type(activity, R.id.code, code.equals("000000") ? "111111" : "000000");
        activity.login(null);
        awaitToast("验证码错误");
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.code, code);
        activity.login(null);
        loggedIn(activity, "13900000005");
    }

    @Test
    public void logInWithThePassword() {
        Login_Activity activity = open(Login_Activity.class);
        activity.change(null);
        type(activity, R.id.phone, "13800000002");
        activity.login(null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.password, "abc123");
        activity.login(null);
        loggedIn(activity, "13800000002");
    }
}
