package com.zalrivo.xinyike.center;

import static com.zalrivo.xinyike.MineFragmentTest.click;
import static com.zalrivo.xinyike.MineFragmentTest.mine;
import static com.zalrivo.xinyike.MineFragmentTest.next;
import static com.zalrivo.xinyike.MineFragmentTest.v;
import static com.zalrivo.xinyike.MineFragmentTest.open;
import static com.zalrivo.xinyike.MineFragmentTest.shoot;
import static com.zalrivo.xinyike.MineFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.bumptech.glide.request.Request;
import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.SplashActivity;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.center.change.Change1;
import com.zalrivo.xinyike.center.change.Change2;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.login.Login_Activity;
import com.zalrivo.xinyike.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void server() {
        TestServer.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static SettingActivity setting(MainActivity main, Intent[] intent) throws Exception {
        v(main, R.id.setting).performClick();
        intent[0] = next(main, SettingActivity.class);
        return open(intent[0]);
    }

    private static void loggedOut(Activity a) {
        Intent splash = next(a, SplashActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertNull(((MyApp) a.getApplication()).getUserJson());
    }

    private static void passwordLogin(String phone, String password, String message) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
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
        Intent crop = next(a);
        Activity durban = open(crop);
        shadowOf(a).receiveResult(crop, shadowOf(durban).getResultCode(), shadowOf(durban).getResultIntent());
        toast("上传头像成功");
        String head = a.getSharedPreferences("10001", Context.MODE_PRIVATE).getString("TOUXIANG", "");
        assertTrue(head, head.endsWith(".jpg"));
        shadowOf(main).receiveResult(intent[0], shadowOf(a).getResultCode(), null);
        TestServer.await(() -> ((Request) v(main, R.id.touxiang).getTag(R.id.glide_tag)).isComplete());

        click(a, "隐私政策");
        assertEquals(Urls.login_item3(), next(a, WebActivity.class).getStringExtra("serviceUrl"));
        click(a, "退出登录");
        loggedOut(a);
    }

    @Test
    public void passwordIsSetWithTheSmsCode() throws Exception {
        SettingActivity setting = setting(mine("10002"), new Intent[1]);
        click(setting, "修改密码");
        SettingPasswordActivity a = open(next(setting, SettingPasswordActivity.class));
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
        passwordLogin("13800000002", "abc123", "手机号或密码错误");
        passwordLogin("13800000002", "xyz789", "登录成功");
    }

    @Test
    public void phoneIsChangedWithCodesToBothPhones() throws Exception {
        SettingActivity setting = setting(mine("10001"), new Intent[1]);
        setting.findViewById(R.id.rl).performClick();
        Change1 one = open(next(setting, Change1.class));
        one.findViewById(R.id.tv_getsms).performClick();
        toast("验证码发送成功");
        String code = Backend.lastCode("13800000001");
        type(one, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
        one.findViewById(R.id.tv_next).performClick();
        toast("验证码错误");
        type(one, R.id.et_sms, code);
        one.findViewById(R.id.tv_next).performClick();
        Change2 two = open(next(one, Change2.class));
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
