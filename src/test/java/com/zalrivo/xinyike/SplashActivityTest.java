package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.login.Login_Activity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** 协议链接打开 WebActivity，页面带标题并加载地址 */
    private static void opensPage(SplashActivity splash, int link, String title, String url) {
        splash.getWindow().getDecorView().findViewById(link).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = open(WebActivity.class, intent);
        assertEquals(title, text(web, R.id.title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void firstStartAsksForConsentThenShowsTheIntroAndLogin() {
        SplashActivity splash = open(SplashActivity.class);
        opensPage(splash, R.id.dialog_0, "星河平台隐私政策", Urls.login_item3());
        opensPage(splash, R.id.dialog_1, "星河平台服务协议", Urls.login_item0());

        splash.getWindow().getDecorView().findViewById(R.id.affirm).performClick();
        idleFor(3);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // 引导页第二张图点击后进入登录，连点也只进一次
        FirstActivity first = open(FirstActivity.class, intent);
        ((ViewGroup) first.findViewById(R.id.vp)).getChildAt(1).performClick();
        ((ViewGroup) first.findViewById(R.id.vp)).getChildAt(1).performClick();
        idleFor(2);
        assertEquals(Login_Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FIRST", Context.MODE_PRIVATE).edit().putString("FIRST", "FIRST").apply();
        UserBean user = new UserBean();
        user.setUserId("10001");
        user.setTel("13800000001");
        app.setUserBean(user);

        // 在启动页按返回，之后不再打开主页面
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        idleFor(3);
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        SplashActivity splash = open(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        idleFor(3);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
