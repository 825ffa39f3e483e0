package com.zalrivo.xinyike.main.dial;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseDialog;

/**
 * 大转盘的提示框：标题、提示文字与“我知道了”
 */
public class MsgDialog extends BaseDialog {
    protected String title = "- 大转盘 -";
    protected String msg = "您的转盘进度还未到达100%，\n请继续努力~";
    private TextView msgView;

    public MsgDialog(Context context) {
        super(context);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (msgView != null)
            msgView.setText(msg);
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_dial_msg;
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(title);
        msgView = findViewById(R.id.msg);
        msgView.setText(msg);
        findViewById(R.id.bt).setOnClickListener(v -> dismiss());
    }
}
