package com.zalrivo.xinyike.center;

import static com.zalrivo.xinyike.Screens.*;
import static com.zalrivo.xinyike.MineFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.lzy.okgo.model.Response;
import com.zalrivo.xinyike.CustomerFragment;
import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.SplashActivity;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.change.Change1;
import com.zalrivo.xinyike.center.change.Change2;
import com.zalrivo.xinyike.center.leaguer.ServiceActivity;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.login.Login_Activity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    @Before
    public void server() {
        TestServer.start();
    }

    /** 网络不通时请求发往的地址 */
    private static final String NO_NETWORK = "http://127.0.0.1:1/service";

    /** 请求改发到 root（不通的端口，或服务端没有的路径：回非 0 的 code），做完 r 再复原 */
    private static void via(String root, Runnable r) {
        String old = Urls.serviceRoot;
        Urls.serviceRoot = root;
        try {
            r.run();
        } finally {
            Urls.serviceRoot = old;
        }
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theVoiceNoticeIsPaidFromTheBalanceWhichListsIt() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.voice).performClick();
        VoiceActivity voice = open(started(main, VoiceActivity.class));
        TestServer.await(() -> "未开通语音定制功能".equals(text(voice, R.id.time)));
        assertTrue(text(voice, R.id.open_msg).contains("10金豆"));
        voice.findViewById(R.id.voice_bt).performClick();
        click(voice, "确定开通");
        toast("开通成功");
        TestServer.await(() -> text(voice, R.id.time).startsWith("语音定制已开通"));

        v(main, R.id.balance).performClick();
        BalanceActivity balance = open(started(main, BalanceActivity.class));
        TestServer.await(() -> count(balance, R.id.rv) == 3 && "370 金豆".equals(text(balance, R.id.num)));
        assertEquals("VIP1", text(balance, R.id.vip));
        assertEquals("语音定制", rowText(row(balance.findViewById(R.id.rv), 0), R.id.tv0));
        assertEquals("-10", rowText(row(balance.findViewById(R.id.rv), 0), R.id.tv2));
        assertEquals("推送套餐", text(balance, R.id.type_name));
        assertEquals("1000元充值套餐", text(balance, R.id.child_tv0));
        assertEquals("打卡工资4000以上\n连续6个月社保\n连续6个月公积金", text(balance, R.id.child_tv1));

        voice.findViewById(R.id.voice_bt).performClick();
        click(voice, "确定");
        toast("取消成功");
        TestServer.await(() -> "未开通语音定制功能".equals(text(voice, R.id.time)));

        // 余额不足：不开通
        TestServer.login("10002");
        VoiceActivity poor = open(VoiceActivity.class);
        TestServer.await(() -> "未开通语音定制功能".equals(text(poor, R.id.time)));
        poor.findViewById(R.id.voice_bt).performClick();
        click(poor, "确定开通");
        toast("金豆余额不足，请先充值");
    }

    @Test
    public void aFailedLoadMoreOfTheBalanceAsksForTheSamePageAgain() {
        TestServer.login("10001");
        BalanceActivity balance = open(BalanceActivity.class);
        View refresh = balance.findViewById(R.id.refreshLayout);
        TestServer.await(() -> count(balance, R.id.rv) == 2);
        row(balance.findViewById(R.id.rv), 0);
        via(NO_NETWORK, () -> {
            drag(refresh, -600);
            TestServer.await(() -> "加载失败".equals(tip(refresh, 2)));
        });
        drag(refresh, -600);
        assertEquals("2", balance.dataMap.get("pageIndex"));
    }

    @Test
    public void couponListAfterAFailedLoadMoreAndAServerError() {
        TestServer.login("10001");
        CouponListActivity list = open(CouponListActivity.class);
        View refresh = list.findViewById(R.id.refreshLayout);
        TestServer.await(() -> count(list, R.id.rv) == 2);
        row(list.findViewById(R.id.rv), 0);
        via(NO_NETWORK, () -> {
            drag(refresh, -600);
            toast("网络异常，请稍后重试");
        });
        // 下拉刷新换掉列表，不接在后面
        drag(refresh, 600);
        TestServer.await(() -> "刷新完成".equals(tip(refresh, 1)));
        assertEquals(2, count(list, R.id.rv));
        via(Urls.server + "none", () -> {
            drag(refresh, 600);
            assertEquals("刷新中…", tip(refresh, 1));
            TestServer.await(() -> "刷新完成".equals(tip(refresh, 1)));
        });
    }

    @Test
    public void readingTheMessagesClearsTheDotAndAPushItemIsRouted() throws Exception {
        MainActivity main = mine("10001");
        TestServer.await(() -> v(main, R.id.red_c).getVisibility() == View.VISIBLE);
        v(main, R.id.myMsg).performClick();
        assertEquals(View.GONE, v(main, R.id.red_c).getVisibility());
        MyMsgActivity msg = open(started(main, MyMsgActivity.class));
        TestServer.await(() -> count(msg, R.id.rv) == 3);
        assertEquals(3, msg.getSharedPreferences("MSG_TAG", Context.MODE_PRIVATE).getInt("MSG_TAG", 0));
        row(msg.findViewById(R.id.rv), 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomerFragment && f.isVisible()));
        // 推送那行（0）的视图复用给普通消息（1）：不再带推送的点击
        RecyclerView rv = msg.findViewById(R.id.rv);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertFalse(holder.itemView.hasOnClickListeners());
    }

    @Test
    public void favouritesListOpenAndSwipeDelete() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.mySave).performClick();
        MySaveActivity save = open(started(main, MySaveActivity.class));
        TestServer.await(() -> count(save, R.id.rv) == 2);
        row(save.findViewById(R.id.rv), 0).performClick();
        assertEquals("A1007", started(save, DetailsActivity.class).getStringExtra("applyId"));
        row(save.findViewById(R.id.rv), 1).performClick();
        assertNull(shadowOf(save).getNextStartedActivity());

        click(save, "删除");
        toast("删除成功");
        assertEquals(1, count(save, R.id.rv));
        MySaveActivity again = open(MySaveActivity.class);
        TestServer.await(() -> count(again, R.id.rv) == 1);
    }

    @Test
    public void memberCentreLinksAndServiceContactsByVip() throws Exception {
        MainActivity main = mine("10001");
        v(main, R.id.leaguer).performClick();
        LeaguerActivity leaguer = open(started(main, LeaguerActivity.class));
        click(leaguer, "等级介绍");
        assertEquals(Urls.dengji(), started(leaguer, WebActivity.class).getStringExtra("serviceUrl"));
        click(leaguer, "信易客信贷经理公约");
        assertEquals("file:///android_asset/信易客信贷经理公约.html", started(leaguer, WebActivity.class).getStringExtra("serviceUrl"));
        click(leaguer, "专属客服");
        ServiceActivity service = open(started(leaguer, ServiceActivity.class));
        TestServer.await(() -> "4008002001".equals(text(service, R.id.phone)));
        assertEquals("xyk_vip01", text(service, R.id.wx));
        service.findViewById(R.id.complainPhone).performClick();
        Intent dial = started(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008002002", dial.getDataString());

        TestServer.login("10002");
        ServiceActivity plain = open(ServiceActivity.class);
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
        CouponKingActivity king = open(CouponKingActivity.class);
        TestServer.await(() -> count(king, R.id.rv) == 1);
        View today = row(king.findViewById(R.id.rv), 0);
        assertEquals("138****0002", rowText(today, R.id.title));
        assertEquals("20", rowText(today, R.id.dou));
        king.findViewById(R.id.right).performClick();
        TestServer.await(() -> count(king, R.id.rv) == 2);
        assertEquals("2025-03-03", rowText(row(king.findViewById(R.id.rv), 0), R.id.time));
        // 服务端回非 0 的 code：下拉刷新也收起
        View refresh = king.findViewById(R.id.refreshLayout);
        via(Urls.server + "none", () -> {
            drag(refresh, 600);
            assertEquals("刷新中…", tip(refresh, 1));
            TestServer.await(() -> "刷新完成".equals(tip(refresh, 1)));
        });
    }

    @Test
    public void signingGrowsTheStreakOncePerDayAndShowsTheRules() throws Exception {
        Mine.signedYesterday("10001", 3);
        MainActivity main = mine("10001");
        v(main, R.id.sign).performClick();
        SignActivity a = open(started(main, SignActivity.class));
        TestServer.await(() -> "签到".equals(text(a, R.id.sign)));
        assertEquals("已连续3天签到", text(a, R.id.text));
        a.findViewById(R.id.sign).performClick();
        toast("签到成功");
        assertEquals("已连续4天签到", text(a, R.id.text));
        a.findViewById(R.id.sign).performClick();
        toast("今天不能签到..");

        // 再进来：服务端记着今天已签，连续 4 天
        SignActivity again = open(SignActivity.class);
        TestServer.await(() -> "已连续4天签到".equals(text(again, R.id.text)));
        assertEquals("已签到", text(again, R.id.sign));

        click(again, "签到规则");
        SingRuleActivity rule = open(started(again, SingRuleActivity.class));
        TestServer.await(() -> text(rule, R.id.content).startsWith("1.每天可签到一次"));
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 点 clicked 打开拍照页，拍一张，结果交回 parent */
    private static void photo(Activity parent, View clicked) throws Exception {
        clicked.performClick();
        Intent intent = started(parent);
        Activity child = open(intent);
        child.findViewById(R.id.showCamera).performClick();
        shoot(child);
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 上传都完成后“确定”才交回结果 */
    private static void ok(Activity parent, Intent intent, Activity child) {
        TestServer.await(() -> {
            child.findViewById(R.id.ok).performClick();
            return child.isFinishing();
        });
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void certificationIsSubmittedReviewedAndShown() throws Exception {
        MainActivity main = mine("10002");
        v(main, R.id.perfect).performClick();
        TestServer.await(() -> main.findViewById(R.id.affirm) != null && main.findViewById(R.id.affirm).isShown());
        main.findViewById(R.id.affirm).performClick();
        PerfectActivity a = open(started(main, PerfectActivity.class));

        a.findViewById(R.id.click0).performClick();
        shoot(a);
        TestServer.await(() -> shown(a, R.id.click0_green));
        type(a, R.id.edit_name, "李四");
        type(a, R.id.edit_id, "110105198511201235");
        type(a, R.id.edit_type, "小贷公司");
        type(a, R.id.edit_c_name, "信和小贷");
        a.findViewById(R.id.perfect).performClick();
        toast("请正确填写身份证号");
        type(a, R.id.edit_id, "110105198511201234");
        a.findViewById(R.id.city).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ((View) a.findViewById(R.id.click1_green).getParent()).performClick();
        Intent idIntent = started(a);
        Activity ids = open(idIntent);
        for (int id : new int[]{R.id.id0, R.id.id1, R.id.id2}) photo(ids, ids.findViewById(id));
        ok(a, idIntent, ids);
        ((View) a.findViewById(R.id.click2_green).getParent()).performClick();
        Intent zzIntent = started(a);
        Activity zz = open(zzIntent);
        photo(zz, zz.findViewById(R.id.zizhi0));
        ok(a, zzIntent, zz);

        a.findViewById(R.id.perfect).performClick();
        toast("申请成功，请等待审核");
        v(main, R.id.perfect).performClick();
        toast("您的认证信息正在审核中...不能执行此操作");

        // 审核通过：1069 的资料只读显示，没有提交键
        Mine.approve("10002");
        PerfectActivity done = open(PerfectActivity.class);
        // 草稿里也有姓名：等 1069 的回答
        TestServer.await(() -> done.findViewById(R.id.perfect).getVisibility() == View.GONE);
        assertEquals("李四", text(done, R.id.edit_name));
        assertEquals("北京市", text(done, R.id.city));

        // 被拒：被拒的项清空并提示
        Mine.refuse("10002", 1, 6);
        PerfectActivity refused = open(PerfectActivity.class);
        TestServer.await(() -> shown(refused, R.id.msg));
        assertEquals("您的资料并不符合相关规定，请重新上传:姓名、免冠照片", text(refused, R.id.msg));
        assertEquals("", text(refused, R.id.edit_name));
    }

    @Test
    public void theCertificationDraftIsShownAgainOnReopening() throws Exception {
        TestServer.login("10002");
        PerfectActivity a = open(PerfectActivity.class);
        a.findViewById(R.id.click0).performClick();
        shoot(a);
        TestServer.await(() -> shown(a, R.id.click0_green));
        ((View) a.findViewById(R.id.click1_green).getParent()).performClick();
        Intent idIntent = started(a);
        Activity ids = open(idIntent);
        for (int id : new int[]{R.id.id0, R.id.id1, R.id.id2}) photo(ids, ids.findViewById(id));
        ok(a, idIntent, ids);
        a.back(null);

        // 免冠照与身份证照片已上传，资质证明还没有
        PerfectActivity again = open(PerfectActivity.class);
        assertTrue(shown(again, R.id.click0_green) && shown(again, R.id.click1_green));
        assertFalse(shown(again, R.id.click2_green));
    }

    private static SettingActivity setting(MainActivity main, Intent[] intent) throws Exception {
        v(main, R.id.setting).performClick();
        intent[0] = started(main, SettingActivity.class);
        return open(intent[0]);
    }

    private static void loggedOut(Activity a) {
        Intent splash = started(a, SplashActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertNull(((MyApp) a.getApplication()).getUserJson());
    }

    private static void passwordLogin(String phone, String password, String message) {
        Login_Activity login = open(Login_Activity.class);
        login.change(null);
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        login.login(null);
        toast(message);
    }

    @Test
    public void avatarIsCroppedUploadedAndShownThenExitLogsOut() throws Exception {
        MainActivity main = mine("10001");
        Intent[] intent = new Intent[1];
        SettingActivity a = setting(main, intent);
        click(a, "头像");
        shoot(a);
        Intent crop = started(a);
        Activity durban = open(crop);
        shadowOf(a).receiveResult(crop, shadowOf(durban).getResultCode(), shadowOf(durban).getResultIntent());
        toast("上传头像成功");
        shadowOf(main).receiveResult(intent[0], shadowOf(a).getResultCode(), null);
        TestServer.await(() -> ((Request) v(main, R.id.touxiang).getTag(R.id.glide_tag)).isComplete());

        click(a, "隐私政策");
        assertEquals(Urls.login_item3(), started(a, WebActivity.class).getStringExtra("serviceUrl"));
        click(a, "退出登录");
        loggedOut(a);
    }

    @Test
    public void passwordIsSetWithTheSmsCode() throws Exception {
        SettingActivity setting = setting(mine("10002"), new Intent[1]);
        click(setting, "修改密码");
        SettingPasswordActivity a = open(started(setting, SettingPasswordActivity.class));
        type(a, R.id.phone, "13800000002");
        a.findViewById(R.id.getCode).performClick();
        toast("验证码发送成功");
        String code = Backend.lastCode("13800000002");
        type(a, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.passWord, "xyz789");
        type(a, R.id.passWord_, "xyz789");
        a.findViewById(R.id.make_sure).performClick();
        toast("验证码错误");
        type(a, R.id.code, code);
        a.findViewById(R.id.make_sure).performClick();
        toast("密码设置成功");
        assertTrue(a.isFinishing());
        passwordLogin("13800000002", "xyz789", "登录成功");
    }

    @Test
    public void phoneIsChangedWithCodesToBothPhones() throws Exception {
        SettingActivity setting = setting(mine("10001"), new Intent[1]);
        setting.findViewById(R.id.rl).performClick();
        Change1 one = open(started(setting, Change1.class));
        one.findViewById(R.id.tv_getsms).performClick();
        toast("验证码发送成功");
        type(one, R.id.et_sms, Backend.lastCode("13800000001"));
        one.findViewById(R.id.tv_next).performClick();
        Change2 two = open(started(one, Change2.class));
        type(two, R.id.et_new, "13900000011");
        two.findViewById(R.id.tv_getsms).performClick();
        toast("验证码发送成功");
        type(two, R.id.et_sms, Backend.lastCode("13900000011"));
        two.findViewById(R.id.tv_commit).performClick();
        toast("更换成功");
        loggedOut(two);
        passwordLogin("13800000001", "123456", "该手机号未设置密码，请用验证码登录");
        passwordLogin("13900000011", "123456", "登录成功");
    }
}
