package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.mine.MineDetailsActivity;
import com.zalrivo.xinyike.mine.MinePushDetailsActivity;
import com.zalrivo.xinyike.mine.SelectTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Customers;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    /** 每个测试都从 data.json 的起始数据开始 */
    @Before
    public void server() {
        TestServer.start();
    }

    /** 登录后从底部的“客户”打开客户页 */
    public static ActivityController<MainActivity> open(String userId) {
        TestServer.login(userId);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.my).performClick();
        return c;
    }

    private static RecyclerView list(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
        return rv;
    }

    private static List<String> rows(MainActivity a) {
        RecyclerView rv = list(a);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    public static void awaitRows(MainActivity a, String... names) {
        TestServer.await(() -> Arrays.asList(names).equals(rows(a)));
    }

    private static View row(MainActivity a, String name) {
        return list(a).getChildAt(rows(a).indexOf(name));
    }

    /** 点一行，返回它打开的页面 */
    public static Intent click(MainActivity a, String name) {
        row(a, name).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    public static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** 在列表上下拉（dy > 0，刷新）或上拉（dy < 0，加载更多） */
    private static void pull(MainActivity a, float dy) {
        View layout = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {300, 300 + dy / 4, 300 + dy, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
    }

    private static String tip(MainActivity a, int index) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.refreshLayout)).getChildAt(index)).getText().toString();
    }

    /** 点选择时间，在滚轮上选年月日（序号；year 为 -1 时点“清除”），确定后把结果交回 */
    private static void pickDate(MainActivity a, int year, int month, int day) {
        ((ViewGroup) a.findViewById(R.id.select_top)).getChildAt(2).performClick();
        Intent intent = started(a, SelectTimeActivity.class);
        SelectTimeActivity s = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) s.findViewById(R.id.root)).getChildAt(0);
        int[] values = {year, month, day};
        for (int i = 0; i < 3 && year >= 0; i++)
            ReflectionHelpers.callInstanceMethod(wheels.getChildAt(i * 2), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        if (year < 0)
            s.delete(null);
        s.select(null);
        shadowOf(a).receiveResult(intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static String label(MainActivity a, int index) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.select_top)).getChildAt(index)).getText().toString();
    }

    @Test
    public void theSubTabsListMyOrdersPullToRefreshAndLoadMore() {
        MainActivity a = open("10001").get();
        awaitRows(a, "陈先生", "赵女士");
        tab(a, R.id.tv0);
        awaitRows(a, "李女士", "孙女士");
        // 替换订单的行复用后，已抢订单的资产标签照常显示
        tab(a, R.id.tv1);
        awaitRows(a, "陈先生", "赵女士");
        TextView jijin = row(a, "陈先生").findViewById(R.id.jijin);
        assertEquals(View.VISIBLE, jijin.getVisibility());
        assertEquals("有公积金", jijin.getText().toString());
        tab(a, R.id.tv3);
        awaitRows(a, "赵女士", "孙女士");
        tab(a, R.id.tv2);
        awaitRows(a, "郑先生", "王先生", "刘先生");

        Customers.push("10001", "A1008");
        pull(a, 400);
        awaitRows(a, "郑先生", "王先生", "吴女士", "刘先生");
        assertEquals("刷新完成", tip(a, 1));
        pull(a, -400);
        TestServer.await(() -> "加载失败".equals(tip(a, 2)));
        assertEquals(Arrays.asList("郑先生", "王先生", "吴女士", "刘先生"), rows(a));
    }

    @Test
    public void theFiltersAndTheDateReachTheServer() {
        MainActivity a = open("10001").get();
        awaitRows(a, "陈先生", "赵女士");
        a.findViewById(R.id.select_top).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.select).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.select2).getVisibility());
        a.findViewById(R.id.select1).performClick();
        awaitRows(a, "赵女士");
        assertEquals("未联系", label(a, 0));

        pickDate(a, 9, 2, 4);
        awaitRows(a);
        assertEquals("2019-03-05", label(a, 2));
        pickDate(a, -1, 0, 0);
        awaitRows(a, "赵女士");
        assertEquals("选择时间", label(a, 2));

        // 推送订单有全部筛选项；它的筛选不带到退单审核
        tab(a, R.id.tv2);
        awaitRows(a, "郑先生", "王先生", "刘先生");
        a.findViewById(R.id.select_top).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.select4).getVisibility());
        a.findViewById(R.id.select2).performClick();
        awaitRows(a, "郑先生");
        tab(a, R.id.tv3);
        awaitRows(a, "赵女士", "孙女士");
    }

    @Test
    public void aReplyAfterTheTabChangedStaysWithItsTab() {
        MainActivity a = open("10001").get();
        awaitRows(a, "陈先生", "赵女士");
        // tv0 的请求还没回来就切回已有数据的 tv1，回复仍归 tv0
        tab(a, R.id.tv0);
        tab(a, R.id.tv1);
        Screens.settle();
        assertEquals(Arrays.asList("陈先生", "赵女士"), rows(a));
        tab(a, R.id.tv0);
        awaitRows(a, "李女士", "孙女士");
    }

    private static Intent target(MainActivity a, String name, Class<?> screen) {
        Intent intent = click(a, name);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachRowOpensTheScreenForItsTypeAndState() {
        MainActivity a = open("10001").get();
        awaitRows(a, "陈先生", "赵女士");
        Intent i = target(a, "陈先生", MineDetailsActivity.class);
        assertEquals("O1", i.getStringExtra("id"));
        assertEquals("", i.getStringExtra("bt_msg"));

        tab(a, R.id.tv2);
        awaitRows(a, "郑先生", "王先生", "刘先生");
        target(a, "郑先生", MineDetailsActivity.class);
        target(a, "王先生", MinePushDetailsActivity.class);
        target(a, "刘先生", DetailsOnlyShowActivity.class);
        assertEquals(View.VISIBLE, row(a, "刘先生").findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, row(a, "郑先生").findViewById(R.id.iv).getVisibility());

        tab(a, R.id.tv3);
        awaitRows(a, "赵女士", "孙女士");
        i = target(a, "赵女士", MineDetailsActivity.class);
        assertEquals("审核被拒", i.getStringExtra("bt_msg"));
        assertEquals("客户电话可正常接通，退单被拒", i.getStringExtra("msg"));
        assertEquals("审核中", target(a, "孙女士", MineDetailsActivity.class).getStringExtra("bt_msg"));

        tab(a, R.id.tv0);
        awaitRows(a, "李女士", "孙女士");
        i = target(a, "李女士", MineDetailsActivity.class);
        assertEquals("审核中", i.getStringExtra("bt_msg"));
        assertEquals(1, i.getIntExtra("lockStatus", 0));
        assertEquals("审核通过", target(a, "孙女士", MineDetailsActivity.class).getStringExtra("bt_msg"));
    }

    private static void push(ActivityController<MainActivity> c, String type) {
        c.newIntent(new Intent().putExtra("jpush", "{\"type\":\"" + type + "\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aPushSwitchesToItsSubTabAndReloads() {
        ActivityController<MainActivity> c = open("10001");
        MainActivity a = c.get();
        awaitRows(a, "陈先生", "赵女士");
        tab(a, R.id.main);
        Customers.push("10001", "A1008");
        push(c, "31");
        awaitRows(a, "郑先生", "王先生", "吴女士", "刘先生");
        assertTrue(a.findViewById(R.id.rv).isShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv2).getVisibility());
        push(c, "21");
        awaitRows(a, "赵女士", "孙女士");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv3).getVisibility());
        push(c, "41");
        awaitRows(a, "陈先生", "赵女士");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv1).getVisibility());

        // 视图重建（实例还在）后照常收推送
        FragmentManager fm = a.getSupportFragmentManager();
        for (Fragment f : fm.getFragments())
            if (f instanceof CustomerFragment) {
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
                push(c, "21");
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.iv3).getVisibility());
            }
    }
}
