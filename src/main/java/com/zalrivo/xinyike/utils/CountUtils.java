package com.zalrivo.xinyike.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.zalrivo.xinyike.values.Urls;

/**
 * 使用统计：某个入口被点一次，报一次（不提示结果）
 */
public class CountUtils {

    /**
     * @param code 入口编号
     * @param tel  用户手机号
     */
    public static void count(String code, String tel, Context context) {
        String ip = IPUtils.getIPAddress(context);
        OkGo.<String>post(Urls.Count())
                .params("code", code)
                .params("tel", tel)
                .params("ip", ip == null ? "" : ip)
                .execute(new MyHttp.MyStringCallback());
    }
}
