package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;
import com.zalrivo.xinyike.mine.MineDetailsActivity;
import com.zalrivo.xinyike.mine.MinePushDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Zone;

@RunWith(RobolectricTestRunner.class)
public class DialAndJumpListActivityTest {

    @Before
    public void server() {//抽奖会多出一行，每个测试都从 data.json 开始
        TestServer.start();
    }

    private static RecyclerView rows(DialAndJumpListActivity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        awaitRows(rv, count);
        return rv;
    }

    /** 在列表上往上拉，加载下一页 */
    private static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 90}, {MotionEvent.ACTION_UP, 90}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
    }

    @Test
    public void rowsOpenTheirPagesAndATabSwitchAfterLoadMoreStartsAtPageOne() {
        DialAndJumpListActivity wheel = open("10001", DialAndJumpListActivity.class, new Intent());
        row(rows(wheel, 1), 0).performClick();
        assertEquals("A1010", started(wheel, DetailsOnlyShowActivity.class).getStringExtra("applyId"));

        View refresh = wheel.findViewById(R.id.refreshLayout);
        pullUp(refresh);
        TestServer.await(() -> "加载失败".contentEquals(((TextView) ((ViewGroup) refresh).getChildAt(2)).getText()));
        wheel.findViewById(R.id.bt1).performClick();
        row(rows(wheel, 1), 0).performClick();
        Intent refund = started(wheel, MineDetailsActivity.class);
        assertEquals("A1011", refund.getStringExtra("applyId"));
        assertEquals(4, refund.getIntExtra("type", 0));

        DialAndJumpListActivity queue = open("10001", DialAndJumpListActivity.class, new Intent().putExtra("title", "插队客户列表"));
        row(rows(queue, 1), 0).performClick();
        assertEquals("4", started(queue, MinePushDetailsActivity.class).getStringExtra("grabType"));
    }

    @Test
    public void comingBackAfterLoadMoreKeepsTheRowsAndATabSwitchDropsTheOldOnes() {
        TestServer.login("10001");
        Zone.rig(0);
        post("1070", "userId", "10001");//又抽中一单：转盘客户两行
        ActivityController<DialAndJumpListActivity> c = Robolectric.buildActivity(DialAndJumpListActivity.class, new Intent()).setup();
        RecyclerView rv = rows(c.get(), 2);
        View refresh = c.get().findViewById(R.id.refreshLayout);
        pullUp(refresh);
        TestServer.await(() -> "加载失败".equals(tip(refresh, 2)));
        c.pause().resume();//看过详情回来
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());

        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 40);//只排得下第一行
        c.get().findViewById(R.id.bt1).performClick();
        rv.scrollBy(0, 300);//退单列表还没到就滚动
        rows(c.get(), 1);
    }
}
