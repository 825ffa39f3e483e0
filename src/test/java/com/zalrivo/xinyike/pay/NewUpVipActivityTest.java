package com.zalrivo.xinyike.pay;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardListActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Pay;

@RunWith(RobolectricTestRunner.class)
public class NewUpVipActivityTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** userId 打开升级页，等 500 给出升级按钮上的文字 */
    private static NewUpVipActivity upgrade(String userId, String up) {
        TestServer.login(userId);
        NewUpVipActivity activity = open(NewUpVipActivity.class);
        awaitShown(activity, R.id.rbt_pay_alipay);
        TestServer.await(() -> up.equals(text(activity, R.id.tv_up)));
        click(activity, R.id.tv_check);
        return activity;
    }

    private static void payWith(NewUpVipActivity activity, int method) {
        click(activity, method);
        click(activity, R.id.tv_up);
    }

    private static NewUpVipTwoActivity qualifications(String userId, String vip) {
        TestServer.login(userId);
        Intent intent = intent(NewUpVipTwoActivity.class).putExtra("type_int", 2);
        NewUpVipTwoActivity two = open(NewUpVipTwoActivity.class, intent);
        TestServer.await(() -> vip.equals(text(two, R.id.tv_vip)));
        return two;
    }

    /** 点资质格子里名为 names 的各项 */
    private static void check(NewUpVipTwoActivity two, String... names) {
        RecyclerView rv = two.findViewById(R.id.rv);
        NewUpVipAdapter adapter = (NewUpVipAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            for (String name : names)
                if (name.equals(adapter.getBeanData().get(i).getName())) {
                    NewUpVipAdapter.NewUpVipViewHolder holder = adapter.createViewHolder(rv, 0);
                    adapter.bindViewHolder(holder, i);
                    holder.checkBox.performClick();
                }
    }

    @Test
    public void upgradeWithAlipayAndTheOtherRoutes() {
        // 累计充值 1000：普通会员不可选，补 1988 元升黄金；支付宝未付时等级不变
        NewUpVipActivity up = upgrade("10001", "1988元/立即升级");
        assertFalse(up.findViewById(R.id.iv_vip_one).isEnabled());
        payWith(up, R.id.rbt_pay_alipay);
        awaitToast("支付失败");

        payWith(up, R.id.rbt_pay_alipay_third);
        assertTrue(started(up).getDataString().startsWith("alipays://platformapi/startapp?"));
        payWith(up, R.id.rbt_pay_union);
        assertEquals(1, started(up, UnionPayCardListActivity.class).getIntExtra("setId", 0));

        // 支付服务通知到账后差价为 0：再点即升级，不再付款；黄金会员只能再升钻石
        assertTrue(Pay.paid("10001"));
        payWith(up, R.id.rbt_pay_alipay);
        awaitToast("升级成功");
        up = upgrade("10001", "2000元/立即升级");
        assertFalse(up.findViewById(R.id.iv_vip_two).isEnabled());
    }

    @Test
    public void tiersFollowTheRechargeHistory() {
        NewUpVipActivity up = upgrade("10002", "1000元/立即升级");
        assertEquals("黄金会员\n\n续费2988元\n立享更多优惠", text(up, R.id.tv_vip_two));
        // 累计 3000：只可升钻石；补足 4988 后已是最高
        up = upgrade("10003", "1988元/立即升级");
        assertFalse(up.findViewById(R.id.iv_vip_two).isEnabled());
        payWith(up, R.id.rbt_pay_alipay);
        awaitToast("支付失败");
        assertTrue(Pay.paid("10003"));
        assertFalse(upgrade("10003", "您当前已是最大等级").findViewById(R.id.tv_up).isEnabled());
    }

    @Test
    public void changeTheQualificationsFromTheUpgrade() {
        NewUpVipActivity up = upgrade("10001", "1988元/立即升级");
        click(up, R.id.tv_change);
        NewUpVipTwoActivity two = follow(up, NewUpVipTwoActivity.class);
        TestServer.await(() -> "普通会员".equals(text(two, R.id.tv_vip)));
        assertEquals("套餐升级", text(two, R.id.tv_title));
        assertEquals("除默认选项外，只能选择两项其他资质", toastOf(two, R.id.tv_change));
        check(two, "打卡工资4000以上", "芝麻分600以上", "车抵贷（质押）");
        click(two, R.id.tv_change);
        awaitToast("修改成功");
        assertEquals("[1,3,4,10,16]", Pay.items("10001"));
    }

    @Test
    public void theQualificationTabsWaitForTheVipLevel() {
        TestServer.login("10001");
        String root = Urls.serviceRoot;
        Urls.serviceRoot = "http://127.0.0.1:1/service";
        try {
            NewUpVipTwoActivity two = open(NewUpVipTwoActivity.class);
            settle();
            click(two, R.id.rl_right);
            assertEquals(View.GONE, two.findViewById(R.id.iv_right).getVisibility());
        } finally {
            Urls.serviceRoot = root;
        }
    }

    @Test
    public void qualificationRulesByVipLevel() {
        // 未充值：不可修改
        assertEquals("当前VIP等级不支持更改套餐", toastOf(qualifications("10002", "普通用户"), R.id.tv_change));

        // 普通会员的经营类：默认商业保险与营业执照，至少再选一项
        NewUpVipTwoActivity two = qualifications("10001", "普通会员");
        click(two, R.id.rl_right);
        assertEquals("除默认选项外，至少选择一项其他资质", toastOf(two, R.id.tv_change));
        check(two, "信用卡");
        click(two, R.id.tv_change);
        awaitToast("修改成功");
        assertEquals("[6,14,15,17]", Pay.items("10001"));

        // 钻石会员（1093）：全部资质，至少两项，不分贷款类型
        two = qualifications("10003", "钻石会员");
        assertEquals(View.GONE, two.findViewById(R.id.rl_left).getVisibility());
        check(two, "房信贷");
        assertEquals("至少选择两项资质", toastOf(two, R.id.tv_change));
        check(two, "营业执照");
        click(two, R.id.tv_change);
        awaitToast("修改成功");
        assertEquals("[9,14]", Pay.items("10003"));
    }
}
