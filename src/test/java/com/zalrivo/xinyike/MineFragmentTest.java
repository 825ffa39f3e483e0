package com.zalrivo.xinyike;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrivo.xinyike.center.CouponListActivity;
import com.zalrivo.xinyike.center.CouponMsgActivity;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.center.YouShiActivity;
import com.zalrivo.xinyike.complain.ComplainActivity;
import com.zalrivo.xinyike.pay.NewUpVipActivity;
import com.zalrivo.xinyike.pay.NewUpVipTwoActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.share.ShareActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** 登录后打开主页面并切到“我的” */
    public static MainActivity mine(String userId) {
        TestServer.login(userId);
        MainActivity activity = open(MainActivity.class);
        activity.findViewById(R.id.center).performClick();
        idle();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /** “我的”页上的视图（别的页也有同名 id） */
    public static View v(MainActivity a, int id) {
        return a.mineFragment.getView().findViewById(id);
    }

    public static String text(MainActivity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /** 在 a 里点“拍照”，由相机交回一张图（相册替身把它存成文件交给回调） */
    public static void shoot(Activity a) throws Exception {
        a.findViewById(R.id.camera).performClick();
        Activity album = open(started(a));
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theHeaderShowsPhoneVipCertificationAndUnreadDot() {
        MainActivity a = mine("10001");
        TestServer.await(() -> "已认证".equals(text(a, R.id.perfect_tv)) && v(a, R.id.vip_iv).getVisibility() == View.VISIBLE
                && v(a, R.id.red_c).getVisibility() == View.VISIBLE);
        assertEquals("13800000001", text(a, R.id.name));
        assertEquals("已开通会员", text(a, R.id.vip));
    }

    @Test
    public void aTappedCouponSwitchesToTheLoanTab() throws Exception {
        MainActivity a = mine("10001");
        v(a, R.id.coupon).performClick();
        Intent intent = started(a, CouponListActivity.class);
        CouponListActivity list = open(intent);
        TestServer.await(() -> count(list, R.id.rv) == 2);
        list.findViewById(R.id.coupon_msg).performClick();
        started(list, CouponMsgActivity.class);
        row(list.findViewById(R.id.rv), 0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(intent, shadowOf(list).getResultCode(), null);
        idle();
        assertTrue(a.loanFragment.isVisible());
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() {
        MainActivity a = mine("10001");
        v(a, R.id.youshi).performClick();
        started(a, YouShiActivity.class);
        v(a, R.id.pingjia).performClick();
        assertEquals(Urls.pingjia(), started(a).getStringExtra("serviceUrl"));
        v(a, R.id.boon).performClick();
        assertEquals(Urls.push_rule(), started(a).getStringExtra("serviceUrl"));
        v(a, R.id.kefu).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        v(a, R.id.share).performClick();
        assertEquals(Urls.share() + "?userId=10001", started(a, ShareActivity.class).getStringExtra("serviceUrl"));
        v(a, R.id.complain).performClick();
        started(a, ComplainActivity.class);

        v(a, R.id.off_push).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("正在清除个人信息", ShadowToast.getTextOfLatestToast());
        idleFor(3);
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());

        // 已认证、已充值、推送会员：各入口都通过
        v(a, R.id.taocan_upgrade).performClick();
        started(a, NewUpVipActivity.class);
        v(a, R.id.change_push).performClick();
        assertEquals(2, started(a, NewUpVipTwoActivity.class).getIntExtra("type_int", 0));
        v(a, R.id.tv_pay).performClick();
        started(a, PayBeforeActivity.class);
    }

    @Test
    public void theGatesStopUncertifiedUnderReviewRefusedUnpaidAndGrabMembers() {
        MainActivity a = mine("10002");
        v(a, R.id.sign).performClick();
        TestServer.await(() -> a.findViewById(R.id.affirm) != null && a.findViewById(R.id.affirm).isShown());
        v(a, R.id.change_push).performClick();
        toast("未认证，暂不可修改");

        Mine.approve("10002");
        v(a, R.id.up_vip).performClick();
        toast("您还未做任何充值...不能执行此操作");
        v(a, R.id.change_push).performClick();
        toast("未充值，暂不可修改");

        TestServer.login("10003");
        v(a, R.id.taocan_upgrade).performClick();
        toast("您的认证信息正在审核中...不能执行此操作");
        Mine.approve("10003");
        v(a, R.id.change_push).performClick();
        toast("抢单会员，暂不可修改");
        v(a, R.id.up_vip).performClick();
        started(a, NewUpVipActivity.class);

        TestServer.login("10001");
        Mine.refuse("10001", 1);
        v(a, R.id.sign).performClick();
        toast("您的认证信息未通过...不能执行此操作");
        v(a, R.id.perfect).performClick();
        started(a, PerfectActivity.class);
    }
}
