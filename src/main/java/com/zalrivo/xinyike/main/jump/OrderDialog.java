package com.zalrivo.xinyike.main.jump;

import android.content.Context;

/**
 * 插队成功
 */
public class OrderDialog extends com.zalrivo.xinyike.main.dial.OrderDialog {

    public OrderDialog(Context context) {
        super(context);
        title = "- 插队成功 -";
    }
}
