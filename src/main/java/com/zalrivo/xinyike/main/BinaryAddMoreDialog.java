/*
 * Centered dialog, 90% of the screen wide, offering to add more items. The confirm view runs the
 * listener from setClickListener and the close view dismisses. The listener has to be set before
 * the first show, since onCreate attaches it only then.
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

import com.zalrivo.xinyike.R;

/**
 * 独享活动添加更多的弹框
 */
public class BinaryAddMoreDialog extends Dialog {

    private View.OnClickListener clickListener;

    public BinaryAddMoreDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binary_addmore_activity);
        // With no listener, tapping the confirm view does nothing.
        if (clickListener != null) {
            findViewById(R.id.tv_dis).setOnClickListener(clickListener);
        }
        findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Window sizing runs after the content is set; if there is no window it is skipped.
        init();
    }

    private void init() {
        Window win = this.getWindow();
        if (win == null)
            return;
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = win.getAttributes();
        // For example, a 720 px display gives a width of 648 px.
        p.width = (int) (display.getWidth() * 0.9);
        win.setAttributes(p);
    }
}
