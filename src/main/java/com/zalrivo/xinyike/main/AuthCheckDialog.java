/*
 * Shows a centered dialog, 90% of the screen wide, that tells the user why an action is blocked,
 * with text and icon chosen by the code passed to the constructor. The close view always dismisses
 * it. The action view runs the listener from setClickListener, which must be set before the dialog
 * is first shown, because onCreate attaches it only then. Only code 2 makes the action view
 * visible.
 */
package com.zalrivo.xinyike.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.xinyike.R;

/**
 * 权限去支付的弹框
 */
public class AuthCheckDialog extends Dialog {

    /**
     * Any value other than 0, 1 or 2 leaves the layout's own text, icon and button visibility,
     * because showMessage has no default branch.
     */
    private final int code;//0未认证 1未充值 2抢单会员
    private ImageView iv;
    private TextView tv;
    private TextView tvUp;
    private View.OnClickListener clickListener;

    public AuthCheckDialog(Context context, int code) {
        super(context, R.style.CustomDialog);
        this.code = code;
    }

    /**
     * The field is read only in onCreate, so a listener set after the first show() is never
     * attached.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth_check);
        // Must run before showMessage, which uses iv, tv and tvUp; these stay null until init
        // looks them up.
        init();
        if (clickListener != null) {
            tvUp.setOnClickListener(clickListener);
        }
        findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showMessage();
    }

    private void init() {
        iv = findViewById(R.id.type_iv);
        tv = findViewById(R.id.type_message);
        tvUp = findViewById(R.id.tv_dis);
        Window win = this.getWindow();
        // Without a window the sizing is skipped, but the view lookups above have already
        // happened.
        if (win == null)
            return;
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // Width is 90% of the display width, truncated; a 1080 px display gives 972 px.
        p.width = (int) (display.getWidth() * 0.9);
        win.setAttributes(p);
    }

    /**
     * Codes 0 and 1 hide the action view, so only the close view remains; code 2 shows it.
     */
    private void showMessage() {
        switch (code) {
            case 0:
                tv.setText("未认证、暂不可查看");
                iv.setImageResource(R.drawable.icon_unauth);
                tvUp.setVisibility(View.GONE);
                break;
            case 1:
                tv.setText("未充值、暂不可查看");
                iv.setImageResource(R.drawable.icon_unpayment);
                tvUp.setVisibility(View.GONE);
                break;
            case 2:
                tv.setText("暂不支持抢单会员参与此活动");
                iv.setImageResource(R.drawable.icon_unrobe);
                tvUp.setVisibility(View.VISIBLE);
                break;
        }
    }
}
