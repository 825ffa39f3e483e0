package com.zalrivo.xinyike.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.common.WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 测试用：打开页面、跟着 app 的跳转打开下一个页面、等提示 */
class Screens {

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? intent(cls) : intent).setup().get();
    }

    /** 等 from 打开下一个页面 */
    static Intent started(Activity from) {
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 等 from 打开网页，返回它的地址 */
    static String page(Activity from) {
        return started(from, WebActivity.class).getStringExtra("serviceUrl");
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** 点 id，返回随后的提示 */
    static String toastOf(Activity activity, int id) {
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void awaitShown(Activity activity, int id) {
        TestServer.await(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
