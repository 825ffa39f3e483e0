package com.zalrivo.xinyike.center;

import static com.zalrivo.xinyike.MineFragmentTest.mine;
import static com.zalrivo.xinyike.MineFragmentTest.next;
import static com.zalrivo.xinyike.MineFragmentTest.v;
import static com.zalrivo.xinyike.MineFragmentTest.open;
import static com.zalrivo.xinyike.MineFragmentTest.shoot;
import static com.zalrivo.xinyike.MineFragmentTest.text;
import static com.zalrivo.xinyike.MineFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Mine;

@RunWith(RobolectricTestRunner.class)
public class PerfectActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 点 clicked 打开子页面，在子页面里点 button 打开下一层，直到某层交回结果 */
    private static void photo(Activity parent, View clicked) throws Exception {
        clicked.performClick();
        Intent intent = next(parent);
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
        PerfectActivity a = open(next(main, PerfectActivity.class));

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
        a.findViewById(R.id.perfect).performClick();
        toast("请选择城市");
        a.findViewById(R.id.city).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.perfect).performClick();
        toast("请完善3张身份证信息");

        ((View) a.findViewById(R.id.click1_green).getParent()).performClick();
        Intent idIntent = next(a);
        Activity ids = open(idIntent);
        for (int id : new int[]{R.id.id0, R.id.id1, R.id.id2}) photo(ids, ids.findViewById(id));
        ok(a, idIntent, ids);
        ((View) a.findViewById(R.id.click2_green).getParent()).performClick();
        Intent zzIntent = next(a);
        Activity zz = open(zzIntent);
        photo(zz, zz.findViewById(R.id.zizhi0));
        ok(a, zzIntent, zz);
        assertEquals(true, shown(a, R.id.click1_green) && shown(a, R.id.click2_green));

        a.findViewById(R.id.perfect).performClick();
        toast("申请成功，请等待审核");
        v(main, R.id.perfect).performClick();
        toast("您的认证信息正在审核中...不能执行此操作");

        // 审核通过：1069 的资料只读显示，没有提交键
        Mine.approve("10002");
        PerfectActivity done = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        TestServer.await(() -> "李四".equals(text(done, R.id.edit_name)));
        assertEquals(View.GONE, done.findViewById(R.id.perfect).getVisibility());
        assertEquals("北京市", text(done, R.id.city));

        // 被拒：被拒的项清空并提示
        Mine.refuse("10002", 1, 6);
        PerfectActivity refused = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        TestServer.await(() -> shown(refused, R.id.msg));
        assertEquals("您的资料并不符合相关规定，请重新上传:姓名、免冠照片", text(refused, R.id.msg));
        assertEquals("", text(refused, R.id.edit_name));
        assertEquals(View.GONE, refused.findViewById(R.id.click0_green).getVisibility());
    }
}
