package com.zalrivo.xinyike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.utils.MyHttp;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试用：打开页面、跟着 app 的跳转打开下一个页面、按文字点击、读文字与列表、拖动刷新、等提示与弹框、直接问服务端
 */
public class Screens {

    public static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    public static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(c, intent);
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 按 intent 里的页面打开它 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** 以该用户登录，打开页面 */
    public static <T extends Activity> T open(String userId, Class<T> c, Intent intent) {
        TestServer.login(userId);
        T activity = open(c, intent);
        idle();
        return activity;
    }

    /** 以该用户登录，打开主页面，等请求都回来 */
    public static MainActivity main(String userId) {
        TestServer.login(userId);
        MainActivity a = open(MainActivity.class, (Intent) null);
        settle();
        return a;
    }

    /** 等所有请求都回来、回调都执行完 */
    public static void settle() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        TestServer.await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让动画与延时任务走完 */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static View home(MainActivity a) {
        return tab(a, MainFragment.class);
    }

    public static View tab(MainActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f))
                return f.getView();
        return null;
    }

    /** 主页面上正显示的那一页（只能有一页） */
    public static Fragment shown(MainActivity activity) {
        idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.vessel && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        return shown;
    }

    /** 等 from 打开下一个页面，返回它的 intent */
    public static Intent started(Activity from) {
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** 下一个被启动的页面须是 c，返回它的 intent */
    public static Intent started(Activity from, Class<?> c) {
        Intent intent = started(from);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 整个 app 下一个被启动的页面须是 screen */
    public static Intent started(Class<? extends Activity> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** 点 home 上的 id，须打开 screen */
    public static Intent click(View home, int id, Class<? extends Activity> screen) {
        home.findViewById(id).performClick();
        return started(screen);
    }

    /** 按下一个启动的页面的 Intent 打开它 */
    public static <T extends Activity> T follow(Activity from, Class<T> c) {
        T activity = open(c, started(from, c));
        idle();
        return activity;
    }

    /** 等 from 打开网页，返回它的地址 */
    public static String page(Activity from) {
        return started(from, WebActivity.class).getStringExtra("serviceUrl");
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** 点 id，返回随后的提示 */
    public static String toastOf(Activity activity, int id) {
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** 页面上该 id 的文字，没有这个视图时为 null */
    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static void awaitText(Activity a, int id, String text) {
        TestServer.await(() -> text.equals(text(a, id)));
    }

    public static void awaitShown(Activity activity, int id) {
        TestServer.await(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** v 里文字为 text 的视图 */
    public static View withText(View v, String text) {
        return find(v, text, false);
    }

    private static View find(View v, String text, boolean shown) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (!shown || v.isShown()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, shown);
            if (found != null)
                return found;
        }
        return null;
    }

    /** 点击显示着文字 text 的视图（或能点击的上层） */
    public static void click(View root, String text) {
        View v = find(root, text, true);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        assertTrue(text, v.performClick());
        idle();
    }

    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    public static int count(Activity a, int rv) {
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    public static void awaitRows(RecyclerView rv, int n) {
        TestServer.await(() -> rv.getAdapter().getItemCount() == n);
    }

    /** 把列表排成足够高，使每一行都在，返回该行 */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** 刷新布局的头（1）或脚（2）上的提示 */
    public static String tip(View refreshLayout, int child) {
        return ((TextView) ((ViewGroup) refreshLayout).getChildAt(child)).getText().toString();
    }

    /** 在刷新布局上竖直拖动：dy > 0 下拉刷新，dy < 0 上拉加载更多 */
    public static void drag(View refreshLayout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 1000;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++)
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 等最近的弹框是 c 且在显示，返回它 */
    public static <T extends Dialog> T dialog(Class<T> c) {
        TestServer.await(() -> c.isInstance(dialog()) && dialog().isShowing());
        return c.cast(dialog());
    }

    /** 等最近的弹框里 id 的文字成为 text */
    public static void awaitDialog(int id, String text) {
        TestServer.await(() -> dialog() != null && dialog().isShowing()
                && text.equals(((TextView) dialog().findViewById(id)).getText().toString()));
    }

    public static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 等到这条提示，再清掉提示 */
    public static void toast(String text) {
        awaitToast(text);
        ShadowToast.reset();
    }

    /** 直接请求服务端，返回整个回答 */
    public static JSONObject post(String func, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        JSONObject[] answer = new JSONObject[1];
        MyHttp.post(new Requests(func, map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    answer[0] = new JSONObject(response.body());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        TestServer.await(() -> answer[0] != null);
        return answer[0];
    }
}
