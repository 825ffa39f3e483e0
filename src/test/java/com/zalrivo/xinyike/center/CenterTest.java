package com.zalrivo.xinyike.center;

import static com.zalrivo.xinyike.MineFragmentTest.click;
import static com.zalrivo.xinyike.MineFragmentTest.count;
import static com.zalrivo.xinyike.MineFragmentTest.mine;
import static com.zalrivo.xinyike.MineFragmentTest.next;
import static com.zalrivo.xinyike.MineFragmentTest.v;
import static com.zalrivo.xinyike.MineFragmentTest.open;
import static com.zalrivo.xinyike.MineFragmentTest.row;
import static com.zalrivo.xinyike.MineFragmentTest.text;
import static com.zalrivo.xinyike.MineFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.xinyike.CustomerFragment;
import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    @Before
    public void server() {
        TestServer.start();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theVoiceNoticeIsPaidFromTheBalanceWhichListsIt() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.voice).performClick();
        VoiceActivity voice = open(next(main, VoiceActivity.class));
        TestServer.await(() -> "未开通语音定制功能".equals(text(voice, R.id.time)));
        assertTrue(text(voice, R.id.open_msg).contains("10金豆"));
        voice.findViewById(R.id.voice_bt).performClick();
        click(voice, "确定开通");
        toast("开通成功");
        TestServer.await(() -> text(voice, R.id.time).startsWith("语音定制已开通"));

        v(main, R.id.balance).performClick();
        BalanceActivity balance = open(next(main, BalanceActivity.class));
        TestServer.await(() -> count(balance, R.id.rv) == 3 && "370 金豆".equals(text(balance, R.id.num)));
        assertEquals("VIP1", text(balance, R.id.vip));
        assertEquals("120 金豆", text(balance, R.id.num_));
        assertEquals("50 金豆", text(balance, R.id.num_give));
        assertEquals("语音定制", rowText(row(balance, R.id.rv, 0), R.id.tv0));
        assertEquals("-10", rowText(row(balance, R.id.rv, 0), R.id.tv2));
        assertEquals("推送套餐", text(balance, R.id.type_name));
        assertEquals("推送套餐（月度）", text(balance, R.id.child_tv0));

        voice.findViewById(R.id.voice_bt).performClick();
        click(voice, "确定");
        toast("取消成功");
        TestServer.await(() -> "未开通语音定制功能".equals(text(voice, R.id.time)));

        // 余额不足：不开通
        TestServer.login("10002");
        VoiceActivity poor = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        TestServer.await(() -> "未开通语音定制功能".equals(text(poor, R.id.time)));
        poor.findViewById(R.id.voice_bt).performClick();
        click(poor, "确定开通");
        toast("金豆余额不足，请先充值");
    }

    @Test
    public void readingTheMessagesClearsTheDotAndAPushItemIsRouted() throws Exception {
        MainActivity main = mine("10001");
        TestServer.await(() -> v(main, R.id.red_c).getVisibility() == View.VISIBLE);
        v(main, R.id.myMsg).performClick();
        assertEquals(View.GONE, v(main, R.id.red_c).getVisibility());
        MyMsgActivity msg = open(next(main, MyMsgActivity.class));
        TestServer.await(() -> count(msg, R.id.rv) == 3);
        assertEquals(3, msg.getSharedPreferences("MSG_TAG", Context.MODE_PRIVATE).getInt("MSG_TAG", 0));
        View push = row(msg, R.id.rv, 0);
        assertEquals("新客户推送", rowText(push, R.id.title));
        push.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomerFragment && f.isVisible()));

    }

    @Test
    public void favouritesListOpenAndSwipeDelete() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.mySave).performClick();
        MySaveActivity save = open(next(main, MySaveActivity.class));
        TestServer.await(() -> count(save, R.id.rv) == 2);
        row(save, R.id.rv, 0).performClick();
        assertEquals("A1007", next(save, DetailsActivity.class).getStringExtra("applyId"));
        View taken = row(save, R.id.rv, 1);
        assertEquals("陈先生", rowText(taken, R.id.name));
        taken.performClick();
        assertNull(shadowOf(save).getNextStartedActivity());

        ViewGroup menu = (ViewGroup) ((ViewGroup) taken).getChildAt(2);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        toast("删除成功");
        assertEquals(1, count(save, R.id.rv));
        MySaveActivity again = Robolectric.buildActivity(MySaveActivity.class).setup().get();
        TestServer.await(() -> count(again, R.id.rv) == 1);
    }

    @Test
    public void memberCentreLinksAndServiceContactsByVip() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.leaguer).performClick();
        LeaguerActivity leaguer = open(next(main, LeaguerActivity.class));
        click(leaguer, "等级介绍");
        assertEquals(Urls.dengji(), next(leaguer, WebActivity.class).getStringExtra("serviceUrl"));
        click(leaguer, "信易客信贷经理公约");
        WebActivity page = open(next(leaguer, WebActivity.class));
        assertEquals("file:///android_asset/信易客信贷经理公约.html", shadowOf(((android.webkit.WebView) page.findViewById(R.id.webView))).getLastLoadedUrl());
        click(leaguer, "专属客服");
        ServiceActivity service = open(next(leaguer, ServiceActivity.class));
        TestServer.await(() -> "4008002001".equals(text(service, R.id.phone)));
        assertEquals("xyk_vip01", text(service, R.id.wx));
        service.findViewById(R.id.complainPhone).performClick();
        Intent dial = next(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008002002", dial.getDataString());

        TestServer.login("10002");
        ServiceActivity plain = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        TestServer.await(() -> "4008001001".equals(text(plain, R.id.phone)));
    }

    @Test
    public void couponKingRanksTodayAndPastDays() {
        TestServer.login("10002");
        // 10002 今天领了新人礼券（赠送金豆）
        boolean[] claimed = {false};
        MyHttp.post(new Requests("1047", Collections.singletonMap("userId", "10002")), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                claimed[0] = true;
            }
        });
        TestServer.await(() -> claimed[0]);
        CouponKingActivity king = Robolectric.buildActivity(CouponKingActivity.class).setup().get();
        TestServer.await(() -> count(king, R.id.rv) == 1);
        View today = row(king, R.id.rv, 0);
        assertEquals("138****0002", rowText(today, R.id.title));
        assertEquals("20", rowText(today, R.id.dou));
        king.findViewById(R.id.right).performClick();
        TestServer.await(() -> count(king, R.id.rv) == 2);
        assertEquals("2025-03-03", rowText(row(king, R.id.rv, 0), R.id.time));
        assertEquals("30", rowText(row(king, R.id.rv, 1), R.id.dou));
    }
}
