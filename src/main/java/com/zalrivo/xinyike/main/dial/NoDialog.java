package com.zalrivo.xinyike.main.dial;

import android.content.Context;

/**
 * 未中奖（插队未成功也用它）
 */
public class NoDialog extends MsgDialog {

    public NoDialog(Context context) {
        super(context);
        title = "- 很遗憾 -";
        msg = "谢谢参与，继续努力~";
    }
}
