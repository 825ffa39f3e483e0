package com.zalrivo.xinyike.loan;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.center.CouponListActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.pay.DiffBeforeActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class GrabTest {

    @Before
    public void server() {
        TestServer.start();
    }

    private static DetailsActivity details(String userId, String applyId, int levelStatus) {
        TestServer.login(userId);
        DetailsActivity a = open(DetailsActivity.class, new Intent().putExtra("applyId", applyId).putExtra("levelStatus", levelStatus));
        TestServer.await(() -> !text(a, R.id.name).isEmpty());
        return a;
    }

    /** 点抢单，出价格对话框后确认 */
    private static void grab(DetailsActivity a) {
        a.findViewById(R.id.qiangdan).performClick();
        TestServer.await(() -> String.valueOf(text(a, R.id.msg)).startsWith("将从您的余额扣除"));
        a.findViewById(R.id.affirm).performClick();
    }

    @Test
    public void grabWithACouponPaysSpendsItAndListsTheOrder() throws Exception {
        DetailsActivity a = details("10001", "A1001", -1);
        a.findViewById(R.id.qiangdan).performClick();
        awaitText(a, R.id.msg, "将从您的余额扣除38.0金豆");
        a.findViewById(R.id.coupon).performClick();
        Intent select = started(a, CouponListActivity.class);
        CouponListActivity list = open(CouponListActivity.class, select);
        RecyclerView rv = list.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).performClick();
        shadowOf(a).receiveResult(select, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("5代豆券", ((TextView) ((ViewGroup) a.findViewById(R.id.coupon)).getChildAt(1)).getText().toString());
        assertEquals("将从您的余额扣除33.0金豆", text(a, R.id.msg));

        a.findViewById(R.id.affirm).performClick();
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent succ = started(a, PaySuccActivity.class);
        assertEquals(2002, shadowOf(a).getResultCode());
        shadowOf(a).receiveResult(succ, 1041, null);
        assertEquals(1041, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        assertEquals(17, post("1035", "userId", "10001").getJSONObject("result").getInt("giveBalance"));
        assertFalse(post("1066", "userId", "10001", "type", "2").toString().contains("\"C1\""));
        assertEquals("A1001", post("1027", "userId", "10001", "type", "1").getJSONObject("result").getJSONArray("applyList").getJSONObject(0).getString("applyId"));
    }

    @Test
    public void lostLowBalanceMultiLoanFeeAndNoVipEachGetTheirAnswer() {
        DetailsActivity first = details("10001", "A1008", -1), second = details("10001", "A1008", -1);
        grab(first);
        started(first, PaySuccActivity.class);
        grab(second);
        awaitToast("该客户已走丢...");

        DetailsActivity poor = details("10004", "A1009", -1);//余额 80，价格 98
        assertEquals("您的余额不足是否立即充值", text(poor, R.id.msg));
        grab(poor);
        awaitText(poor, R.id.msg, "您的余额不足是否立即充值");
        poor.findViewById(R.id.affirm).performClick();
        started(poor, PayBeforeActivity.class);

        DetailsActivity fee = details("10004", "A1007", -1);//价格 78，加多头借贷 5
        grab(fee);
        awaitText(fee, R.id.msg, "您的余额不足是否立即充值");
        fee.findViewById(R.id.affirm).performClick();
        started(fee, PayBeforeActivity.class);

        Mine.approve("10002");
        grab(details("10002", "A1007", -1));
        awaitToast("开通VIP会员后才能抢单");
    }

    @Test
    public void certificationAndVipLevelGateTheGrab() {
        DetailsActivity a = details("10002", "A1007", -1);
        a.findViewById(R.id.qiangdan).performClick();
        awaitText(a, R.id.msg, "您还没有认证信息，是否前往认证");
        a.findViewById(R.id.affirm).performClick();
        started(a, PerfectActivity.class);

        details("10003", "A1009", -1).findViewById(R.id.qiangdan).performClick();
        awaitToast("您的认证信息正在审核中...不能执行此操作");
        Mine.refuse("10003");
        details("10003", "A1009", -1).findViewById(R.id.qiangdan).performClick();
        awaitToast("您的认证信息未通过...不能执行此操作");

        DetailsActivity low = details("10001", "A1001", -2);
        low.findViewById(R.id.qiangdan).performClick();
        awaitText(low, R.id.msg, "您的vip等级不足，是否立即升级vip？");
        low.findViewById(R.id.affirm).performClick();
        started(low, DiffBeforeActivity.class);
    }
}
