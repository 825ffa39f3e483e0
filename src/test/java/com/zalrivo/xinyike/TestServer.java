package com.zalrivo.xinyike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * 测试用：启动服务端替身，并让 Urls 的唯一设置指向它；等待网络回调在主线程上执行
 */
public class TestServer {

    public static void start() {
        int port = Backend.start(0);
        System.setProperty("xinyike.server", "http://127.0.0.1:" + port + "/");
    }

    public static void await(Callable<Boolean> done) {
        try {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call())
                    return;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("等待超时");
    }
}
