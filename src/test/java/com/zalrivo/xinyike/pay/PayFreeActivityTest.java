package com.zalrivo.xinyike.pay;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardListActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Pay;

@RunWith(RobolectricTestRunner.class)
public class PayFreeActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void unpaid() {
        PayTask.setTestResult(null);
    }

    /** 资质格子：点 names 里的各项，返回选中的各项 */
    private static List<String> select(PayMemberActivationActivity member, String... names) {
        GridView grid = member.findViewById(R.id.gv_select_loan);
        SelectItemAdapter adapter = (SelectItemAdapter) grid.getAdapter();
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SelectItemBean bean = adapter.getData().get(i);
            for (String name : names)
                if (name.equals(bean.getItemText())) adapter.getView(i, null, grid).performClick();
            if (bean.getItemCheckState()) checked.add(bean.getItemText());
        }
        return checked;
    }

    private static Intent payWith(PayMemberActivationActivity member, int button) {
        click(member, button);
        return started(member);
    }

    @Test
    public void buyAPushPackageFromTheIntroduction() {
        TestServer.login("10002");
        PayBeforeActivity before = open(PayBeforeActivity.class);
        click(before, R.id.btn_open);
        PayPackageIntroductionActivity intro = follow(before, PayPackageIntroductionActivity.class);
        ((LinearLayout) intro.findViewById(R.id.ly_root_view)).getChildAt(1).performClick();

        PayMemberActivationActivity member = follow(intro, PayMemberActivationActivity.class);
        assertEquals("黄金会员", text(member, R.id.tv_switch_text));
        assertEquals("至少需要两条其他资质哦～", toastOf(member, R.id.btn_1998_set_meal));
        select(member, "芝麻分600以上", "连续6个月公积金");
        click(member, R.id.iv_switch_open_off);
        Intent pay = payWith(member, R.id.btn_1998_set_meal);
        assertEquals(2988, pay.getIntExtra("pay_type", 0));
        assertEquals(1, pay.getIntExtra("status", 0));
        assertEquals("[1,3,4,5,16]", pay.getStringExtra("itemId"));
        PayFreeActivity free = open(PayFreeActivity.class, pay);
        assertEquals("2988元", text(free, R.id.tv));
    }

    @Test
    public void qualificationRulesOfTheLoanTypes() {
        TestServer.login("10002");
        // 普通会员：工薪贷默认（锁定）打卡工资与社保，另外恰好选两项
        Intent intent = intent(PayMemberActivationActivity.class).putExtra("vipState", 3);
        PayMemberActivationActivity member = open(PayMemberActivationActivity.class, intent);
        assertEquals(List.of("打卡工资4000以上", "连续6个月社保"), select(member, "打卡工资4000以上"));
        select(member, "芝麻分600以上", "连续6个月公积金", "车抵贷（质押）");
        assertEquals("除默认选项外，只能选择两条其他资质", toastOf(member, R.id.btn_1998_set_meal));
        select(member, "车抵贷（质押）");
        Intent pay = payWith(member, R.id.btn_1998_set_meal);
        assertEquals(1000, pay.getIntExtra("pay_type", 0));
        assertEquals("[1,3,4,5,16]", pay.getStringExtra("itemId"));

        // 企业贷：默认商业保险与营业执照，资质换成经营类
        click(member, R.id.tv_qi_ye_dai);
        assertEquals("优先为您推送企业贷客户", text(member, R.id.tv_first_prompt));
        assertEquals(List.of("一年以上商业保险", "营业执照", "信用卡"), select(member, "一年以上商业保险", "信用卡"));
        select(member, "房抵贷");
        assertEquals("[6,8,14,15,17]", payWith(member, R.id.btn_1998_set_meal).getStringExtra("itemId"));
    }

    @Test
    public void buyTheGrabMembershipAtTheCashier() {
        TestServer.login("10002");
        PayBeforeActivity before = open(PayBeforeActivity.class);
        click(before, R.id.general_vip_title);
        click(before, R.id.btn_open);
        PayFreeActivity free = follow(before, PayFreeActivity.class);
        assertEquals("698元", text(free, R.id.tv));
        awaitShown(free, R.id.rbt_pay_alipay);

        free.pay(null);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(free, R.id.rbt_pay_alipay);
        free.pay(null);
        assertEquals("请阅读并同意条款", ShadowToast.getTextOfLatestToast());
        click(free, R.id.tv_check);
        free.pay(null);
        awaitToast("支付失败");

        // 支付服务通知到账，支付宝也回答已支付：等级随 1035 更新
        assertTrue(Pay.paid("10002"));
        PayTask.setTestResult("9000");
        free.pay(null);
        awaitToast("支付成功");
        MyApp app = (MyApp) free.getApplication();
        TestServer.await(() -> "1".equals(app.getUserBean().getVip()));
    }

    @Test
    public void thirdPartyCardAndLinks() {
        TestServer.login("10001");
        Intent intent = intent(PayFreeActivity.class)
                .putExtra("pay_type", 1000).putExtra("status", 1).putExtra("itemId", "[1,3,4,5,16]");
        PayFreeActivity free = open(PayFreeActivity.class, intent);
        awaitShown(free, R.id.rbt_pay_union);
        click(free, R.id.tv_check);

        click(free, R.id.rbt_pay_alipay_third);
        free.pay(null);
        assertTrue(started(free).getDataString().matches("alipays://platformapi/startapp\\?.*&qrcode=XYK\\d+"));

        click(free, R.id.rbt_pay_wechat);
        free.pay(null);
        assertTrue(started(free, WechatThirdH5PayActivity.class).getStringExtra("x_url").startsWith(Urls.server + "unionPay/h5Pay?orderNo=XYK"));

        click(free, R.id.rbt_pay_union);
        free.pay(null);
        Intent card = started(free, UnionPayCardListActivity.class);
        assertEquals(1, card.getIntExtra("setId", 0));
        assertEquals(List.of(1, 3, 4, 5, 16), card.getIntegerArrayListExtra("itemId"));

        free.pay_shuoming(null);
        assertEquals(Urls.pay_shuoming(), page(free));
        free.item0(null);
        assertEquals(Urls.pay_xieyi(), page(free));
    }
}
