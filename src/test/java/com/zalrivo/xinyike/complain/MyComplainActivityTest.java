package com.zalrivo.xinyike.complain;

import static com.zalrivo.xinyike.complain.ComplainActivityTest.idle;
import static com.zalrivo.xinyike.complain.ComplainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Complaints;

@RunWith(RobolectricTestRunner.class)
public class MyComplainActivityTest {

    /** 每个测试都从 data.json 的吐槽开始 */
    @Before
    public void user() {
        TestServer.start();
        TestServer.login("10001");
    }

    /** 我的页 → 吐槽 → 悬浮按钮 → 我的吐槽，等第一页到达 */
    private static MyComplainActivity list(ComplainActivity a) {
        a.findViewById(R.id.float_bt).performClick();
        MyComplainActivity m = Robolectric.buildActivity(MyComplainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestServer.await(() -> m.alData != null);
        idle();
        return m;
    }

    private static View row(MyComplainActivity m, int i) {
        return ((RecyclerView) m.findViewById(R.id.rv)).getChildAt(i);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** 在列表顶部下拉后松手 */
    private static void pull(MyComplainActivity m) {
        View layout = m.findViewById(R.id.refreshLayout);
        touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 150);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 500);
        touch(layout, MotionEvent.ACTION_UP, 100, 500);
    }

    @Test
    public void listPagesByDayLoadsMoreAndRefreshes() {
        ComplainActivity a = ComplainActivityTest.open().get();
        MyComplainActivity m = list(a);
        assertEquals(10, m.alData.size());
        assertEquals("[语音]5″", text(row(m, 0).findViewById(R.id.content)));
        assertEquals("07", text(row(m, 0).findViewById(R.id.day)));
        assertEquals("3月", text(row(m, 0).findViewById(R.id.month)));
        // 同一天只有第一条显示日期
        assertEquals(View.INVISIBLE, row(m, 1).findViewById(R.id.time_root).getVisibility());
        assertEquals(View.VISIBLE, row(m, 2).findViewById(R.id.time_root).getVisibility());
        assertEquals("订单详情字段太少", text(row(m, 2).findViewById(R.id.content)));

        ((RecyclerView) m.findViewById(R.id.rv)).scrollBy(0, 100000);
        TestServer.await(() -> m.alData.size() == 13);
        assertEquals("抢单页面加载太慢了", m.alData.get(12).getContent());

        ComplainActivityTest.send(a, "新的吐槽");
        TestServer.await(() -> "吐槽成功".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) m.findViewById(R.id.rv)).scrollToPosition(0);
        idle();
        pull(m);
        TestServer.await(() -> m.alData.size() == 10 && "新的吐槽".equals(m.alData.get(0).getContent()));
    }

    @Test
    public void loadMoreAfterTheFirstPageFailedShowsTheFirstPage() {
        ComplainActivity a = ComplainActivityTest.open().get();
        String root = Urls.serviceRoot;
        Urls.serviceRoot = "http://127.0.0.1:1/service";
        MyComplainActivity m;
        try {
            a.findViewById(R.id.float_bt).performClick();
            m = Robolectric.buildActivity(MyComplainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            TestServer.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Urls.serviceRoot = root;
        }
        // 网络恢复后在空列表上拉加载更多
        View layout = m.findViewById(R.id.refreshLayout);
        touch(layout, MotionEvent.ACTION_DOWN, 100, 400);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 350);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 0);
        touch(layout, MotionEvent.ACTION_UP, 100, 0);
        TestServer.await(() -> m.alData != null);
        assertEquals(10, m.alData.size());
        assertEquals("[语音]5″", m.alData.get(0).getShowText());
    }

    @Test
    public void deleteModeRemovesTheSelected() {
        MyComplainActivity m = list(ComplainActivityTest.open().get());
        m.findViewById(R.id.delete_tv).performClick();
        idle();
        assertEquals(View.VISIBLE, m.findViewById(R.id.bt_root).getVisibility());
        m.findViewById(R.id.real_delete).performClick();
        assertEquals("请选择要删除的吐槽~", ShadowToast.getTextOfLatestToast());

        m.findViewById(R.id.check_all).performClick();
        idle();
        assertEquals("取消全选", text(m.findViewById(R.id.check_all)));
        assertTrue(((CheckBox) row(m, 3).findViewById(R.id.check)).isChecked());
        m.findViewById(R.id.check_all).performClick();
        idle();
        row(m, 0).performClick();
        row(m, 2).performClick();
        m.findViewById(R.id.real_delete).performClick();
        TestServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, m.alData.size());
        assertEquals(View.GONE, m.findViewById(R.id.bt_root).getVisibility());

        pull(m);
        TestServer.await(() -> m.alData.size() == 10 && "[图片]1张".equals(m.alData.get(0).getShowText()));
        assertEquals("转盘总是抽不中", m.alData.get(1).getContent());
    }

    @Test
    public void detailsShowVoicePhotosTextAndTheReply() {
        Complaints.reply("11", "已转给技术部门处理");
        MyComplainActivity m = list(ComplainActivityTest.open().get());
        Activity[] shown = new Activity[3];
        for (int i = 0; i < 3; i++) {
            row(m, i).performClick();
            shown[i] = Robolectric.buildActivity(ComplainDetailsActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        }
        TestServer.await(() -> shown[0].findViewById(R.id.voice).getVisibility() == View.VISIBLE
                && ((ViewGroup) shown[1].findViewById(R.id.images)).getChildCount() == 1 && text(shown[2].findViewById(R.id.content)).length() > 0);
        assertEquals("点击播放  5″", text(shown[0].findViewById(R.id.voice)));
        assertEquals("订单详情字段太少", text(shown[2].findViewById(R.id.content)));
        assertEquals("客服回复：已转给技术部门处理", text(shown[2].findViewById(R.id.reply)));
        assertEquals(View.GONE, shown[1].findViewById(R.id.reply).getVisibility());
    }

    @Test
    public void setComplainGoesBack() {
        SetComplainActivity a = Robolectric.buildActivity(SetComplainActivity.class).setup().get();
        ArrayList<View> back = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(a.isFinishing());
    }
}
