package com.zalrivo.xinyike.base;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric 以 Test 前缀的同名类作为测试的 Application：每个测试都会新建 MyApp，
 * 而 Glide 一旦用过 tag 就不许再设 tag id（进程级静态量），这里先清掉上个测试留下的标记
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
