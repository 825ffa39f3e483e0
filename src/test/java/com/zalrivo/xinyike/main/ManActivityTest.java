package com.zalrivo.xinyike.main;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static MainActivity tapMan(String userId) {
        MainActivity main = main(userId);
        ((View) main.findViewById(R.id.man).getParent()).performClick();
        return main;
    }

    @Test
    public void theManTileChecksCertification() {
        MainActivity uncertified = tapMan("10002");
        TestServer.await(() -> uncertified.findViewById(R.id.affirm) != null);
        uncertified.findViewById(R.id.affirm).performClick();
        started(uncertified, PerfectActivity.class);

        tapMan("10003");
        awaitToast("您的认证信息正在审核中...不能执行此操作");

        MainActivity main = tapMan("10001");
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, ManActivity.class);
    }

    @Test
    public void theHubLeadsToItsPages() {
        ManActivity man = open("10001", ManActivity.class, new Intent());
        View root = man.getWindow().getDecorView();
        assertTrue(man.findViewById(R.id.jian).isShown());
        click(root, "推送套餐");
        started(man, PayBeforeActivity.class);
        assertTrue(!open("10001", ManActivity.class, new Intent()).findViewById(R.id.jian).isShown());

        click(root, "评价");
        assertEquals(Urls.pingjia(), started(man, WebActivity.class).getStringExtra("serviceUrl"));
        click(root, "规则介绍");
        assertEquals(Urls.guizejieshao(), started(man, WebActivity.class).getStringExtra("serviceUrl"));
        click(root, "会员服务");
        started(man, ServiceActivity.class);

        click(root, "投诉建议");
        started(man, SuggesActivity.class);
    }
}
