/*
 * Centered confirmation dialog, 80% of the screen wide, showing a title and body text stored
 * through setTitle and setContext. Cancel dismisses it. Confirm calls OnClick without dismissing,
 * so the caller decides when to close, for example only after a successful request. All values
 * must be set before the first show, because onCreate reads them once.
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
import android.widget.TextView;

import com.zalrivo.xinyike.R;

/**
 * 独享活动开关的弹框
 */
public class BinarySwitchDialog extends Dialog {

    /**
     * setTitle(String) overloads Dialog.setTitle(CharSequence); a String argument is stored here
     * and shown in tv_title rather than set as the window title.
     */
    private String title;
    private String context;
    private OnClick onClick;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public BinarySwitchDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binary_swicth);
        init();
        TextView tvCancel = ((TextView) findViewById(R.id.tv_gb));
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        TextView tvContext = ((TextView) findViewById(R.id.tv_context));
        tvTitle.setText(title);
        // Both fields are null unless set, and the views then show empty text.
        tvContext.setText(context);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvConfirm = ((TextView) findViewById(R.id.tv_dis));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnClick must be called before the confirm view can be
                // tapped.
                onClick.onClick();
            }
        });
    }

    private void init() {
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // For example, a 1080 px display gives a width of 864 px.
        p.width = (int) (display.getWidth() * 0.8);
        win.setAttributes(p);
    }

    public interface OnClick {
        void onClick();
    }
}
