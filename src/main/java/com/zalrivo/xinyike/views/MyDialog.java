package com.zalrivo.xinyike.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.xinyike.R;

/**
 * 盖在页面上的提示框：一行文字和一个确定键
 */
public class MyDialog {
    private final ViewGroup parent;
    private final View dialogView;
    private final TextView title;
    private DialogSureBtClick sureBtClick;

    /**
     * @param cancelable 点击阴影处能否关闭
     */
    public MyDialog(Context context, ViewGroup parent, final boolean cancelable) {
        this.parent = parent;
        dialogView = View.inflate(context, R.layout.dialog_my, null);
        title = dialogView.findViewById(R.id.title);
        dialogView.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) hide();
            }
        });
        dialogView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (sureBtClick != null) sureBtClick.sure(v);
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void show(DialogSureBtClick sureBtClick) {
        this.sureBtClick = sureBtClick;
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        parent.addView(dialogView);
    }

    public void hide() {
        parent.removeView(dialogView);
    }

    public interface DialogSureBtClick {
        void sure(View v);
    }
}
