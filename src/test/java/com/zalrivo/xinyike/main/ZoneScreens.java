package com.zalrivo.xinyike.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 测试用：以某用户打开页面，按文字点击，读弹框、提示与启动的页面
 */
public class ZoneScreens {

    /** 以该用户登录，打开页面 */
    public static <T extends Activity> T open(String userId, Class<T> c, Intent intent) {
        TestServer.login(userId);
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static MainActivity main(String userId) {
        return open(userId, MainActivity.class, null);
    }

    /** 断言下一个启动的页面并返回它的 Intent */
    public static Intent started(Activity activity, Class<?> c) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 按下一个启动的页面的 Intent 打开它 */
    public static <T extends Activity> T follow(Activity from, Class<T> c) {
        T activity = Robolectric.buildActivity(c, started(from, c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 点击文字为 text 的视图（或能点击的上层） */
    public static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** 排好列表，返回第 i 行 */
    public static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 等最近的弹框里 id 的文字成为 text */
    public static void awaitDialog(int id, String text) {
        TestServer.await(() -> dialog() != null && dialog().isShowing()
                && text.equals(((TextView) dialog().findViewById(id)).getText().toString()));
    }

    public static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void awaitText(Activity activity, int id, String text) {
        TestServer.await(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    /** 让动画与延时任务走完 */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
