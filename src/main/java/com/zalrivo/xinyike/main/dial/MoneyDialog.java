package com.zalrivo.xinyike.main.dial;

import android.content.Context;

/**
 * 抽中红包，setMsg 传入金额（元）
 */
public class MoneyDialog extends MsgDialog {

    public MoneyDialog(Context context) {
        super(context);
        title = "- 恭喜中奖 -";
    }

    @Override
    public void setMsg(String money) {
        super.setMsg("恭喜您获得" + money + "元红包");
    }
}
