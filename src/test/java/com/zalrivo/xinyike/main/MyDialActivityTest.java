package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.main.dial.MyDialActivity;
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Zone;

@RunWith(RobolectricTestRunner.class)
public class MyDialActivityTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** 进度满后随机数取 roll，抽一次，等转盘停下 */
    private static void spin(MyDialActivity activity, int roll) {
        awaitText(activity, R.id.pro_num, "100%");
        Zone.rig(roll);
        activity.findViewById(R.id.start).performClick();
        TestServer.await(() -> activity.findViewById(R.id.dv).getAnimation() != null);
        idleFor(5);
    }

    private static MyDialActivity dial() {
        return open("10001", MyDialActivity.class, new Intent());
    }

    @Test
    public void theHomeToolSpinsTheWheelToAnOrder() {
        MainActivity main = main("10001");
        TestServer.await(() -> main.findViewById(R.id.gongju_layout).isShown());
        main.findViewById(R.id.gongju0).performClick();
        MyDialActivity activity = follow(main, MyDialActivity.class);
        spin(activity, 0);
        awaitDialog(R.id.msg, "恭喜您抽中优质订单，24小时内将会把客户派送到您的帐号，请留意您的转盘客户列表");
        dialog().findViewById(R.id.bt).performClick();

        activity.findViewById(R.id.list).performClick();
        DialAndJumpListActivity list = follow(activity, DialAndJumpListActivity.class);
        TestServer.await(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.msg).performClick();
        assertEquals("大转盘说明", started(activity, WebActivity.class).getStringExtra("TITLE"));
    }

    @Test
    public void moneyAndNothingAndOncePerDay() {
        spin(dial(), 10);
        awaitDialog(R.id.msg, "恭喜您获得5元红包");
        MyDialActivity again = dial();
        TestServer.await(() -> again.findViewById(R.id.start).hasOnClickListeners());
        again.findViewById(R.id.start).performClick();
        awaitDialog(R.id.msg, "您今天已经抽过奖了，请明天再来~");

        TestServer.start();
        spin(dial(), 50);
        awaitDialog(R.id.title, "- 很遗憾 -");

        open("10002", MyDialActivity.class, new Intent());
        awaitDialog(R.id.msg, "您还未认证，请先去认证再来吧~");
    }
}
