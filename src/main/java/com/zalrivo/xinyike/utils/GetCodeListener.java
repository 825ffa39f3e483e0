package com.zalrivo.xinyike.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码按钮：getTag() 通过才发送（click），之后 60 秒倒计时，期间不能再点
 */
public abstract class GetCodeListener implements View.OnClickListener {
    private static final int TIME = 60;
    private int count = 0;

    /**
     * 能否发送（如手机号是否正确），不能时自行提示
     */
    public abstract boolean getTag();

    /**
     * 发送验证码
     */
    public abstract void click(View v);

    @Override
    public void onClick(final View v) {
        if (count > 0 || !getTag()) return;
        click(v);
        count = TIME;
        v.setEnabled(false);
        final TextView tv = v instanceof TextView ? (TextView) v : null;
        final CharSequence text = tv == null ? null : tv.getText();
        HandlerUtils.handler.post(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    if (tv != null) tv.setText(count + "秒后重发");
                    count--;
                    HandlerUtils.handler.postDelayed(this, 1000);
                } else {
                    if (tv != null) tv.setText(text);
                    v.setEnabled(true);
                }
            }
        });
    }
}
