/*
 * 替代 OkGo 的 MemoryCookieStore：按主机保存在内存里，同名覆盖，过期不再发送。
 */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null)
            cookies.put(url.host(), list = new ArrayList<>());
        for (Cookie cookie : newCookies) {
            for (int i = list.size() - 1; i >= 0; i--)
                if (list.get(i).name().equals(cookie.name()))
                    list.remove(i);
            list.add(cookie);
        }
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list != null)
            for (Cookie cookie : list)
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url))
                    result.add(cookie);
        return result;
    }
}
