package com.zalrivo.xinyike.center;

import static com.zalrivo.xinyike.MineFragmentTest.click;
import static com.zalrivo.xinyike.MineFragmentTest.mine;
import static com.zalrivo.xinyike.MineFragmentTest.next;
import static com.zalrivo.xinyike.MineFragmentTest.v;
import static com.zalrivo.xinyike.MineFragmentTest.open;
import static com.zalrivo.xinyike.MineFragmentTest.text;
import static com.zalrivo.xinyike.MineFragmentTest.toast;
import static org.junit.Assert.assertEquals;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signingGrowsTheStreakOncePerDayAndShowsTheRules() throws Exception {
        Mine.signedYesterday("10001", 3);
        MainActivity main = mine("10001");
        v(main, R.id.sign).performClick();
        SignActivity a = open(next(main, SignActivity.class));
        TestServer.await(() -> "签到".equals(text(a, R.id.sign)));
        assertEquals("已连续3天签到", text(a, R.id.text));
        a.findViewById(R.id.sign).performClick();
        toast("签到成功");
        assertEquals("已连续4天签到", text(a, R.id.text));
        assertEquals("+4天", text(a, R.id.day3));
        a.findViewById(R.id.sign).performClick();
        toast("今天不能签到..");

        // 再进来：服务端记着今天已签，连续 4 天
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        TestServer.await(() -> "已连续4天签到".equals(text(again, R.id.text)));
        assertEquals("已签到", text(again, R.id.sign));

        click(again, "签到规则");
        SingRuleActivity rule = open(next(again, SingRuleActivity.class));
        TestServer.await(() -> text(rule, R.id.content).startsWith("1.每天可签到一次"));
    }
}
