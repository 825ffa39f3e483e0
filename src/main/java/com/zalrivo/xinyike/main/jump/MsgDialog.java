package com.zalrivo.xinyike.main.jump;

import android.content.Context;

/**
 * 插队的提示框
 */
public class MsgDialog extends com.zalrivo.xinyike.main.dial.MsgDialog {

    public MsgDialog(Context context) {
        super(context);
        title = "- 插队 -";
    }
}
