package com.zalrivo.xinyike.utils;

import android.util.Log;

/**
 * 日志，统一标签
 */
public class HLog {
    private static final String TAG = "HLOG";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
