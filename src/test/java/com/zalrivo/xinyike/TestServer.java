package com.zalrivo.xinyike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.utils.GsonTools;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * 测试用：启动服务端替身，并让 Urls 的唯一设置指向它；等待网络回调在主线程上执行
 */
public class TestServer {

    /** 启动（或复用）替身，状态回到 data.json */
    public static void start() {
        int port = Backend.start(0);
        try {
            Backend.reset();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("xinyike.server", "http://127.0.0.1:" + port + "/");
    }

    /** 以 data.json 里的用户登录，返回其 UserBean */
    public static UserBean login(String userId) {
        UserBean user = GsonTools.fromJson(Backend.login(userId), UserBean.class);
        ((MyApp) RuntimeEnvironment.getApplication()).setUserBean(user);
        return user;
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
