package com.zalrivo.xinyike.loan;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void server() {
        TestServer.start();
        TestServer.login("10001");
    }

    private static int star(Activity a) {
        return shadowOf(((TextView) a.findViewById(R.id.iv_save)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void detailsFillTheScreenAndSayWhatIsBought() {
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1001");
        awaitText(a, R.id.name, "王先生");
        assertEquals("5万元", text(a, R.id.amount));
        assertEquals("12期", text(a, R.id.deadline));
        assertEquals("139-1234-****", text(a, R.id.call));
        assertEquals("申请时间: 2025-03-06 09:12", text(a, R.id.time));
        assertNull(a.findViewById(R.id.blur).getBackground());
        assertNull(a.findViewById(R.id.msg));

        a = open(DetailsActivity.class, "applyId", "A1003");//已抢过
        awaitText(a, R.id.name, "陈先生");
        assertEquals("您已抢过该订单，再次购买将不会进行退单，您确定要购买吗？", text(a, R.id.msg));
    }

    @Test
    @Config(qualifiers = "w280dp")//详情部分的绘图缓存不能大于 Robolectric 的上限
    public void uncertifiedUserSeesItBlurredAndIsAskedToCertify() {
        TestServer.login("10002");
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1007");
        awaitText(a, R.id.name, "周先生");
        a.getData();//替身答得比首次布局还快，布局好以后再取一次
        TestServer.await(() -> a.findViewById(R.id.blur).getBackground() instanceof BitmapDrawable);
        assertEquals("您还没有认证信息，是否前往认证", text(a, R.id.msg));
        a.findViewById(R.id.affirm).performClick();
        started(a, PerfectActivity.class);
    }

    @Test
    public void favouriteAddsAndRemovesInBothScreens() {
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1001");
        awaitText(a, R.id.name, "王先生");
        assertEquals(R.mipmap.new_details_save, star(a));
        a.findViewById(R.id.iv_save).performClick();
        awaitToast("收藏成功");
        assertEquals(R.mipmap.new_details_save_, star(a));
        assertTrue(post("1009", "userId", "10001").toString().contains("\"A1001\""));//我的收藏里有它

        DetailsOnlyShowActivity b = open(DetailsOnlyShowActivity.class, "applyId", "A1001");
        awaitText(b, R.id.name, "王先生");
        assertEquals(R.mipmap.new_details_save_, star(b));
        b.findViewById(R.id.iv_save).performClick();
        awaitToast("取消收藏成功");
        assertEquals(R.mipmap.new_details_save, star(b));

        a = open(DetailsActivity.class, "applyId", "A1001");
        awaitText(a, R.id.name, "王先生");
        assertEquals(R.mipmap.new_details_save, star(a));
    }

    @Test
    public void aRefusedFavouriteLeavesTheStarWorkingInBothScreens() {
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1001");
        DetailsOnlyShowActivity b = open(DetailsOnlyShowActivity.class, "applyId", "A1002");
        awaitText(a, R.id.name, "王先生");
        awaitText(b, R.id.name, "李女士");
        UserBean user = ((MyApp) a.getApplication()).getUserBean();
        user.setUserId("-1");//登录失效：服务端拒绝
        a.findViewById(R.id.iv_save).performClick();
        b.findViewById(R.id.iv_save).performClick();
        settle();
        user.setUserId("10001");
        a.findViewById(R.id.iv_save).performClick();
        b.findViewById(R.id.iv_save).performClick();
        TestServer.await(() -> star(a) == R.mipmap.new_details_save_ && star(b) == R.mipmap.new_details_save_);
    }

    @Test
    public void substituteAsksAndSubmits() throws Exception {
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1001");
        awaitText(a, R.id.name, "王先生");
        a.findViewById(R.id.zhihuan).performClick();
        awaitText(a, R.id.msg, "你确定置换该客户吗?");
        a.findViewById(R.id.affirm).performClick();
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        DisplaceActivity d = open(DisplaceActivity.class, started(a, DisplaceActivity.class));
        ListView lv = d.findViewById(R.id.lv);
        TestServer.await(() -> lv.getAdapter().getCount() == 2);//我抢的 A1003、A1004
        lv.setItemChecked(0, true);
        ((EditText) d.findViewById(R.id.reason)).setText("客户电话打不通");
        d.submit(null);
        awaitToast("提交成功，请等待审核");
        assertEquals("A1001", post("1041", "userId", "10001").getJSONObject("result").getJSONArray("applyList").getJSONObject(0).getString("x_applyId"));
    }

    @Test
    public void creditChecksRevealTheRowsAndSellTheMultiLoanCheck() {
        DetailsActivity a = open(DetailsActivity.class, "applyId", "A1001");
        LinearLayout query = a.findViewById(R.id.query);
        TestServer.await(() -> query.getVisibility() == View.VISIBLE && query.getChildAt(2).getVisibility() == View.VISIBLE);
        query.getChildAt(1).performClick();
        assertEquals(Urls.details_qurey("shebao", "A1001"), started(a, WebActivity.class).getStringExtra("serviceUrl"));
        query.getChildAt(2).performClick();
        assertEquals("公积金", started(a, WebActivity.class).getStringExtra("TITLE"));

        query.getChildAt(0).performClick();
        awaitText(a, R.id.msg, "查询多头借贷信息将扣除5金豆，立即查看。");
        a.findViewById(R.id.affirm).performClick();
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = started(a, WebActivity.class);
        assertEquals(Urls.details_qurey("pingtaizuce", "A1001"), web.getStringExtra("serviceUrl"));
        query.getChildAt(0).performClick();//已买：直接打开
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, WebActivity.class);
    }

    @Test
    public void readOnlyDetailsAndTheExclusiveZoneDialsTheFullNumber() {
        DetailsOnlyShowActivity a = open(DetailsOnlyShowActivity.class, "applyId", "A1002");
        awaitText(a, R.id.name, "李女士");
        assertEquals(View.GONE, a.findViewById(R.id.bottom_button_root).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.my_btn_call).getVisibility());

        Intent intent = new Intent().putExtra("applyId", "A1001").putExtra("isBinary", true);
        DetailsOnlyShowActivity b = open(DetailsOnlyShowActivity.class, intent);
        awaitText(b, R.id.name, "王先生");
        b.findViewById(R.id.my_btn_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("13912340001", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340001", call.getDataString());
    }
}
