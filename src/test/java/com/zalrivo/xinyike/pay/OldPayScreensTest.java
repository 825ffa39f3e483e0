package com.zalrivo.xinyike.pay;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Pay;

/** 旧的升级路径、第三方微信支付页，以及没有入口的旧页面（按它们读的 extras 打开） */
@RunWith(RobolectricTestRunner.class)
public class OldPayScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theOldUpgradeFromTheDetails() {
        TestServer.login("10001");
        Intent intent = intent(DetailsActivity.class).putExtra("applyId", "A1001").putExtra("levelStatus", -2);
        DetailsActivity details = open(DetailsActivity.class, intent);
        details.vip(null);
        View root = details.getWindow().getDecorView();
        TestServer.await(() -> root.findViewById(R.id.vip_quanxian) != null && root.findViewById(R.id.vip_quanxian).isShown());
        root.findViewById(R.id.affirm).performClick();

        ActivityController<DiffBeforeActivity> controller = Robolectric.buildActivity(DiffBeforeActivity.class, started(details)).setup();
        DiffBeforeActivity diff = controller.get();
        TestServer.await(() -> "1000".equals(text(diff, R.id.amount)));
        assertEquals("您目前是VIP1，是否提升VIP等级享受更多特权", text(diff, R.id.msg));
        click(diff, R.id.quanxian);
        assertEquals(Urls.viprights(), page(diff));
        click(diff, R.id.bt);

        // 升 VIP2 需 1000 元，已付清：服务端答 0，不经支付宝即升级
        UpVipActivity up = follow(diff, UpVipActivity.class);
        assertEquals("0", text(up, R.id.tv));
        awaitShown(up, R.id.root_ali);
        TestServer.await(() -> up.findViewById(R.id.tv_message) != null);
        assertEquals("支付宝单笔限额5000元，超出请分次支付或改用微信支付", text(up, R.id.tv_message));
        up.tuisong(null);
        assertEquals(Urls.tuisongfuwu(), page(up));
        up.pay(null);
        assertEquals("请阅读并同意条款", ShadowToast.getTextOfLatestToast());
        click(up, R.id.tv_check);
        up.pay(null);
        awaitToast("升级成功");
        assertTrue(up.isFinishing());
        controller.pause().resume();
        TestServer.await(() -> "您目前是VIP2，是否提升VIP等级享受更多特权".equals(text(diff, R.id.msg)));
    }

    @Test
    public void theWechatPayPageItsLinksAndItsBridge() {
        TestServer.login("10002");
        String url = Urls.server + "unionPay/h5Pay?orderNo=XYK000003";
        Intent intent = intent(WechatThirdH5PayActivity.class).putExtra("TITLE", "支付").putExtra("x_url", url);
        WechatThirdH5PayActivity pay = open(WechatThirdH5PayActivity.class, intent);
        WebView web = pay.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(Urls.thirdH5PayReferer, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx01"));
        assertEquals("weixin://wap/pay?prepayid=wx01", started(pay).getDataString());

        WechatThirdH5PayActivity.MyJavaScriptInterface bridge = (WechatThirdH5PayActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("myAndroid");
        bridge.myKf();
        started(pay, ServiceActivity.class);
        bridge.vipUpgrage();
        awaitToast("您还没有认证信息，不能执行此操作");
        TestServer.login("10001");
        bridge.vipUpgrage();
        started(pay, NewUpVipActivity.class);
    }

    @Test
    public void theOldPushPackageAndTheRechargeNotes() {
        TestServer.login("10003");
        Intent intent = intent(PayActivity.class).putExtra("obj", "{\"userId\":\"10003\"}").putExtra("setId", "2");
        PayActivity pay = open(PayActivity.class, intent);
        assertEquals("3000元", text(pay, R.id.tv));
        awaitShown(pay, R.id.root_ali);
        click(pay, R.id.tv_check);
        pay.pay(null);
        awaitToast("支付失败");
        assertTrue(Pay.paid("10003"));

        PayShuomingActivity notes = open(PayShuomingActivity.class);
        TestServer.await(() -> text(notes, R.id.content).startsWith("1.金豆用于抢单，1元=1金豆\n\n2."));
    }
}
