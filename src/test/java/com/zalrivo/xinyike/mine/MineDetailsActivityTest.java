package com.zalrivo.xinyike.mine;

import static com.zalrivo.xinyike.Screens.*;
import static com.zalrivo.xinyike.CustomerFragmentTest.awaitRows;
import static com.zalrivo.xinyike.CustomerFragmentTest.click;
import static com.zalrivo.xinyike.CustomerFragmentTest.open;
import static com.zalrivo.xinyike.CustomerFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineDetailsActivityTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** 详情页打开并取到号码（未解锁时只显示前 7 位） */
    private static <T extends MineDetailsActivity> T details(Class<T> screen, Intent intent, String phone) {
        T d = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.await(() -> phone.equals(text(d, R.id.call)));
        return d;
    }

    /** 等弹窗出现这段提示，点确定 */
    private static void affirm(Activity d, String msg) {
        TestServer.await(() -> text(d, R.id.msg) != null && text(d, R.id.msg).startsWith(msg));
        d.getWindow().getDecorView().findViewById(R.id.affirm).performClick();
    }

    private static void awaitDial(Activity d, String phone) {
        TestServer.await(() -> {
            Intent dial = shadowOf(d).getNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) && ("tel:" + phone).equals(dial.getDataString());
        });
    }

    @Test
    public void callUnlockAndRefundAndTheListAgrees() {
        MainActivity a = open("10001").get();
        awaitRows(a, "陈先生", "赵女士");
        Intent intent = click(a, "陈先生");
        MineDetailsActivity d = details(MineDetailsActivity.class, intent, "139-1234-****（点击解锁）");

        // 未联系过客户不能退单：提示后经平台号码拨打
        d.findViewById(R.id.zhihuan).performClick();
        affirm(d, "您确定要进行退单操作吗");
        affirm(d, "（系统检测）您未联系客户");
        awaitDial(d, "17007550003");

        d.findViewById(R.id.call).performClick();
        affirm(d, "为您解锁真实号码");
        awaitToast("解锁成功");
        TestServer.await(() -> "13912340003".equals(text(d, R.id.call)));
        d.findViewById(R.id.qiangdan).performClick();
        awaitDial(d, "13912340003");

        d.findViewById(R.id.zhihuan).performClick();
        affirm(d, "您确定要进行退单操作吗");
        awaitToast("退单申请已提交，请等待审核");
        assertTrue(d.isFinishing());
        assertEquals(6000, shadowOf(d).getResultCode());

        // 6000 让列表重新加载：解锁与退单状态和详情一致
        shadowOf(a).receiveResult(intent, 6000, null);
        TestServer.await(() -> click(a, "陈先生").getIntExtra("lockStatus", 0) == 1);
        tab(a, R.id.tv3);
        awaitRows(a, "陈先生", "赵女士", "孙女士");
        intent = click(a, "陈先生");
        MineDetailsActivity audit = details(MineDetailsActivity.class, intent, "13912340003");
        assertEquals("审核中", text(audit, R.id.zhihuan));
        audit.findViewById(R.id.zhihuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退单审核中，请耐心等待", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPushIsPaidFromTheBalanceBeforeTheCall() {
        MainActivity poor = open("10002").get();
        tab(poor, R.id.tv2);
        awaitRows(poor, "周先生");
        MineDetailsActivity unpaid = details(MinePushDetailsActivity.class, click(poor, "周先生"), "139-1234-****（点击解锁）");
        unpaid.findViewById(R.id.qiangdan).performClick();
        affirm(unpaid, "拨打电话，将会扣除78.0金豆");
        TestServer.await(() -> "您的余额不足是否立即充值".equals(text(unpaid, R.id.msg)));

        MainActivity a = open("10001").get();
        tab(a, R.id.tv2);
        awaitRows(a, "郑先生", "王先生", "刘先生");
        Intent intent = click(a, "王先生");
        MineDetailsActivity d = details(MinePushDetailsActivity.class, intent, "139-1234-****（点击解锁）");
        d.findViewById(R.id.qiangdan).performClick();
        affirm(d, "拨打电话，将会扣除38.0金豆");
        awaitToast("支付成功");
        affirm(d, "友情提示");
        awaitDial(d, "17007550010");
        assertEquals("退单", text(d, R.id.zhihuan));
        assertEquals(6000, shadowOf(d).getResultCode());

        shadowOf(a).receiveResult(intent, 6000, null);
        TestServer.await(() -> MineDetailsActivity.class.getName().equals(click(a, "王先生").getComponent().getClassName()));
    }
}
