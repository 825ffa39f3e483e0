package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.main.jump.DialAndJumpListActivity;
import com.zalrivo.xinyike.main.jump.JumpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Zone;

@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** 成功率 60% 时随机数取 roll，插一次队 */
    private static void jump(JumpActivity activity, int roll) {
        awaitText(activity, R.id.pro_num, "60%");
        Zone.rig(roll);
        activity.findViewById(R.id.bt).performClick();
    }

    @Test
    public void thePushDialogLeadsToAJumpThatGetsAnOrder() {
        MainActivity main = main("10001");
        main.jpushClick(51);
        click(main, "立即前往");
        JumpActivity activity = follow(main, JumpActivity.class);
        jump(activity, 0);
        awaitDialog(R.id.title, "- 插队成功 -");
        awaitText(activity, R.id.pro_num, "0%");
        dialog().findViewById(R.id.bt).performClick();
        activity.findViewById(R.id.bt).performClick();
        awaitDialog(R.id.msg, "插队功能6小时只能用一次哦~");

        activity.findViewById(R.id.list).performClick();
        assertEquals("插队客户列表", started(activity, DialAndJumpListActivity.class).getStringExtra("title"));
        activity.findViewById(R.id.msg).performClick();
        assertEquals("插队说明", started(activity, WebActivity.class).getStringExtra("TITLE"));
    }

    @Test
    public void aMissRaisesTheBarAndGatesStop() {
        JumpActivity activity = open("10001", JumpActivity.class, new Intent());
        jump(activity, 99);
        awaitDialog(R.id.msg, "您未成功申请插队，\n请于6小时后重新申请");
        awaitText(activity, R.id.pro_num, "80%");
        open("10001", JumpActivity.class, new Intent());
        awaitDialog(R.id.msg, "插队功能6小时只能用一次哦~");

        open("10002", JumpActivity.class, new Intent());
        awaitDialog(R.id.msg, "您还未认证，请先去认证再来吧~");
    }
}
