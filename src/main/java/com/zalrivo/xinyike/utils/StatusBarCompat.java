package com.zalrivo.xinyike.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏着色，color 为 0 时状态栏透明
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
