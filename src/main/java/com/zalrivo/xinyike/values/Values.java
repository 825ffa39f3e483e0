/*
 * Shared constants: a message tag, two integer codes and a mutable global ID string.
 */
package com.zalrivo.xinyike.values;

public class Values {
    public static final String MsgTag = "MSG_TAG";

    public static final int JpushCode = 1000;

    public static final int LOCK_PHONE_CODE = 6000;
    //全局微信ID
    public static  String WX_ID = "YOUR_WX_APP_ID";
}
