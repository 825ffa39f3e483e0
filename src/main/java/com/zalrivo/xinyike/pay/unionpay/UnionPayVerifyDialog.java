package com.zalrivo.xinyike.pay.unionpay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseDialog;

/**
 * 银联短信验证码输入框
 */
public class UnionPayVerifyDialog extends BaseDialog {
    private final int minutes;
    private final HandleVerifyCodeCallback callback;
    private TextView tvTip;
    private Button btnConfirm;

    private final Runnable expire = new Runnable() {
        @Override
        public void run() {
            tvTip.setText("验证码已失效，请关闭后重新操作");
            btnConfirm.setEnabled(false);
        }
    };

    /**
     * @param minutes 验证码有效时间（分钟）
     */
    public UnionPayVerifyDialog(Context context, int minutes, HandleVerifyCodeCallback callback) {
        super(context);
        this.minutes = minutes;
        this.callback = callback;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_union_pay_verify;
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        tvTip = findViewById(R.id.tv_tip);
        btnConfirm = findViewById(R.id.btn_confirm);
        final EditText edCode = findViewById(R.id.ed_code);
        tvTip.setText("验证码已发送至银行预留手机号，" + minutes + "分钟内有效");
        tvTip.postDelayed(expire, minutes * 60 * 1000L);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(getContext(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                callback.onVerifyCode(code);
            }
        });
    }

    @Override
    public void dismiss() {
        if (tvTip != null) tvTip.removeCallbacks(expire);
        super.dismiss();
    }
}
