package com.zalrivo.xinyike.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public class HandlerUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
