/*
 * Shows an in-layout prompt by inflating a view and adding it to the given ViewGroup instead of
 * opening a window. With dail false, the title and message are replaced and the button opens
 * JumpActivity; with dail true, the layout's own texts stay and the button opens MyDialActivity.
 * The button and cancel both remove the view through hide, and taps on the root are swallowed.
 */
package com.zalrivo.xinyike.main.jump;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.main.dial.MyDialActivity;

public class DialJumpForMainDialog {
    ViewGroup viewGroup;
    View dialog;

    public DialJumpForMainDialog(ViewGroup view, boolean dail) {
        viewGroup = view;
        dialog = View.inflate(view.getContext(), R.layout.dial_jump_for_main_dialog, null);
        if (!dail) {
            ((TextView) dialog.findViewById(R.id.title)).setText("- 插队 -");
            ((TextView) dialog.findViewById(R.id.msg)).setText("您的插队成功率已到达\n100%，赶快去获取优质订单吧");
            dialog.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the screen with the host ViewGroup's context, then removes the
                    // prompt.
                    Intent intent = new Intent(view.getContext(), JumpActivity.class);
                    view.getContext().startActivity(intent);
                    hide();
                }
            });
        } else {
            dialog.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(view.getContext(), MyDialActivity.class);
                    view.getContext().startActivity(intent);
                    hide();
                }
            });
        }
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they don't reach the views underneath
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                }
        );

    }

    public void show() {
        // Removing first keeps repeated show calls from adding the same view twice, which addView
        // rejects for a view that already has a parent.
        viewGroup.removeView(dialog);
        viewGroup.addView(dialog);
    }

    public void hide() {
        viewGroup.removeView(dialog);
    }
}
