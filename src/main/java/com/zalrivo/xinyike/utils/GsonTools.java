package com.zalrivo.xinyike.utils;

import java.lang.reflect.Type;

public class GsonTools {

    public static <T> T fromJson(String json, Type type) {
        return MyHttp.gson.fromJson(json, type);
    }
}
