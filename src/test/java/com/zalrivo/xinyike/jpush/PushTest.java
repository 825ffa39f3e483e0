package com.zalrivo.xinyike.jpush;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrivo.xinyike.CustomerFragment;
import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.MainFragment;
import com.zalrivo.xinyike.MineFragment;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.center.MyMsgActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.main.dial.MyDialActivity;
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        TestServer.login("10001");
    }

    /** 推送替身按极光 SDK 的方式投递通知，返回应用因此启动的界面 */
    private Intent push(String action, String extras) {
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "通知");
        intent.putExtra(JPushMessageReceiver.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** 用户点开通知：交给正在运行的首页，等 PushEvent 发出后返回启动的界面 */
    private Intent open(ActivityController<MainActivity> main, String extras) {
        Intent intent = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, extras);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(extras, intent.getStringExtra("jpush"));
        main.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** 首页上最后加上的弹层的标题；读完点取消关掉它 */
    private static String dialog(MainActivity activity) {
        ViewGroup decor = activity.getDecorView();
        View dialog = decor.getChildAt(decor.getChildCount() - 1);
        String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(-1, decor.indexOfChild(dialog));
        return title;
    }

    private static void started(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anArrivedNotificationIsOnlyLogged() {
        ShadowLog.clear();
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_RECEIVED, "{\"type\":10001}"));
        assertEquals(" title : 通知", ShadowLog.getLogsForTag(MyReceiver.TAG).get(0).msg);
        assertEquals("extras : {\"type\":10001}", ShadowLog.getLogsForTag(MyReceiver.TAG).get(1).msg);
    }

    @Test
    public void anOpenedNotificationStartsTheHomeScreenOnItsScreen() {
        Intent intent = push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"type\":10001}");
        started(MainActivity.class, intent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        started(MyMsgActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachTypeOpensItsScreenOrTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        Intent web = open(controller, "{\"type\":\"1\",\"url\":\"http://127.0.0.1/a.html\"}");
        started(WebActivity.class, web);
        assertEquals("http://127.0.0.1/a.html", web.getStringExtra("serviceUrl"));

        assertNull(open(controller, "{\"type\":11}"));
        assertTrue(shown(main) instanceof MineFragment);
        started(PerfectActivity.class, open(controller, "{\"type\":12}"));
        assertTrue(shown(main) instanceof MineFragment);

        int[] subTabs = {21, R.id.iv3, 31, R.id.iv2, 22, R.id.iv3, 41, R.id.iv1};
        for (int i = 0; i < subTabs.length; i += 2) {
            controller.get().findViewById(R.id.main).performClick();
            open(controller, "{\"type\":" + subTabs[i] + "}");
            Fragment customer = shown(main);
            assertTrue(customer instanceof CustomerFragment);
            assertEquals(View.VISIBLE, customer.getView().findViewById(subTabs[i + 1]).getVisibility());
        }

        assertNull(open(controller, "{\"type\":51}"));
        assertEquals("- 插队 -", dialog(main));
        assertNull(open(controller, "{\"type\":54}"));
        assertEquals("- 大转盘 -", dialog(main));

        Intent queue = open(controller, "{\"type\":52}");
        started(DialAndJumpListActivity.class, queue);
        assertEquals("插队客户列表", queue.getStringExtra("title"));
        Intent list = open(controller, "{\"type\":55}");
        started(DialAndJumpListActivity.class, list);
        assertNull(list.getStringExtra("title"));
        started(MyDialActivity.class, open(controller, "{\"type\":53}"));
        started(MyMsgActivity.class, open(controller, "{\"type\":10001}"));
    }

    @Test
    public void aPayloadWithoutTypeIsIgnored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(open(controller, "{\"title\":\"通知\",\"url\":\"http://127.0.0.1/a.html\"}"));
        assertTrue(shown(controller.get()) instanceof MainFragment);
    }
}
