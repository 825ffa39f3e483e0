package com.zalrivo.xinyike.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏浅色模式（白底深色图标）
 */
public class StatusBar {

    /**
     * 设为浅色模式，返回所用的方式：1 系统标记，0 不支持（6.0 以下）
     */
    public static int StatusBarLightMode(Activity activity) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;
        StatusBarLightMode(activity, type);
        return type;
    }

    /**
     * 按已知的方式设为浅色模式
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == 1) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
