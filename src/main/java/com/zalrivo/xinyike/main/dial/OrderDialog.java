package com.zalrivo.xinyike.main.dial;

import android.content.Context;

/**
 * 抽中优质订单
 */
public class OrderDialog extends MsgDialog {

    public OrderDialog(Context context) {
        super(context);
        title = "- 恭喜中奖 -";
        msg = "恭喜您抽中优质订单，24小时内将会把客户派送到您的帐号，请留意您的转盘客户列表";
    }
}
