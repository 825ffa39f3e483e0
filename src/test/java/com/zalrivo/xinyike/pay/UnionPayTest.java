package com.zalrivo.xinyike.pay;

import static com.zalrivo.xinyike.Screens.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;
import com.zalrivo.xinyike.pay.unionpay.UnionPayActionMessageDialog;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardBindActivity;
import com.zalrivo.xinyike.pay.unionpay.UnionPayCardListActivity;
import com.zalrivo.xinyike.pay.unionpay.UnionPayVerifyDialog;
import com.zalrivo.xinyike.pay.unionpay.adapter.UnionPayCardAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static UnionPayCardAdapter cards(UnionPayCardListActivity list) {
        return (UnionPayCardAdapter) ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter();
    }

    /** 填卡号后离开输入框：查询发卡行 */
    private static void cardNumber(UnionPayCardBindActivity bind, String number, String bank) {
        EditText edit = bind.findViewById(R.id.ed_card_number);
        edit.setText(number);
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
        TestServer.await(() -> bank.equals(text(bind, R.id.card_type)));
    }

    /** 填发到 phone 的短信验证码，返回随后的提示框 */
    private static UnionPayActionMessageDialog verify(String phone) {
        UnionPayVerifyDialog verify = dialog(UnionPayVerifyDialog.class);
        ((EditText) verify.findViewById(R.id.ed_code)).setText(Backend.lastCode(phone));
        verify.findViewById(R.id.btn_confirm).performClick();
        return dialog(UnionPayActionMessageDialog.class);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void addACardThenPayWithItUnpaid() {
        TestServer.login("10001");
        Intent intent = intent(UnionPayCardListActivity.class).putExtra("setId", 1).putExtra("serviceType", 2);
        ActivityController<UnionPayCardListActivity> controller = Robolectric.buildActivity(UnionPayCardListActivity.class, intent).setup();
        UnionPayCardListActivity list = controller.get();
        TestServer.await(() -> cards(list).getData().size() == 1);
        assertTrue(cards(list).getData().get(0).isChecked());

        click(list, R.id.layout_add_card);
        UnionPayCardBindActivity bind = follow(list, UnionPayCardBindActivity.class);
        type(bind, R.id.ed_name, "张三");
        type(bind, R.id.ed_ID_card, "11010519491231002X");
        cardNumber(bind, "6217001234567890", "建设银行");
        type(bind, R.id.pre_phone, "13900000009");
        click(bind, R.id.btn_next);
        UnionPayActionMessageDialog bound = verify("13900000009");
        assertEquals("绑卡成功", message(bound));
        bound.findViewById(R.id.btn_confirm).performClick();
        assertTrue(bind.isFinishing());

        controller.pause().resume();
        TestServer.await(() -> cards(list).getData().size() == 2);
        cards(list).getOnItemClickListener().onItemClick(cards(list), list.findViewById(R.id.recycler), 1);
        assertEquals("6217001234567890", cards(list).getCheckedData().getBankCardNumber());

        click(list, R.id.btn_pay);
        dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("银行未确认扣款，订单未支付", message(verify("13900000009")));
    }

    @Test
    public void theCardFormRefusals() {
        TestServer.login("10001");
        UnionPayCardBindActivity bind = open(UnionPayCardBindActivity.class);
        assertEquals("请填写卡持有人姓名", toastOf(bind, R.id.btn_next));
        type(bind, R.id.ed_name, "张三");
        assertEquals("请填写身份证号", toastOf(bind, R.id.btn_next));
        type(bind, R.id.ed_ID_card, "110105194912310021");
        assertEquals("请正确填写身份证号", toastOf(bind, R.id.btn_next));
        type(bind, R.id.ed_ID_card, "11010519491231002X");
        assertEquals("请填写银行卡号", toastOf(bind, R.id.btn_next));
        type(bind, R.id.ed_card_number, "6217001234567890");
        assertEquals("请正确填写卡号", toastOf(bind, R.id.btn_next));
        cardNumber(bind, "6230621234567890", "Unknown");
        assertEquals("目前暂未支持该卡类型，请重新填写", toastOf(bind, R.id.btn_next));
        cardNumber(bind, "6225881234567890", "招商银行");
        assertEquals("请填写银行预留的手机号码", toastOf(bind, R.id.btn_next));
        type(bind, R.id.pre_phone, "12900000000");
        assertEquals("请正确填写手机号码", toastOf(bind, R.id.btn_next));
    }
}
