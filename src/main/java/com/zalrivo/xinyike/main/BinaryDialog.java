/*
 * Centered dialog, 90% of the screen wide, whose two views forward to OnClick: tv_gb to
 * onCancelClick and tv_dis to onConfirmClick. Neither closes the dialog, so callers must dismiss
 * it. The constructor's type sets the layout: 0 keeps the cancel view, 1 hides it and relabels
 * confirm as "关闭", and other values keep the layout defaults.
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
 * 独享活动专区的弹框
 */
public class BinaryDialog extends Dialog {

    private final int type;
    private OnClick onClick;

    public BinaryDialog(Context context, int type) {
        super(context, R.style.CustomDialog);
        this.type = type;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binary);
        findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnClick works even after show().
                if (onClick != null) {
                    onClick.onCancelClick();
                }
            }
        });
        findViewById(R.id.tv_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onConfirmClick();
                }
            }
        });
        init();
        setType();
    }

    private void init() {
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // For example, a 1080 px display gives a width of 972 px.
        p.width = (int) (display.getWidth() * 0.9);
        win.setAttributes(p);
    }

    private void setType() {
        switch (type){
            case 0:
                findViewById(R.id.tv_gb).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.tv_gb).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.tv_dis)).setText("关闭");
                break;
        }
    }

    /**
     * Callbacks only; the dialog does not dismiss itself before or after calling them.
     */
    public interface OnClick {
        void onCancelClick();

        void onConfirmClick();
    }
}
