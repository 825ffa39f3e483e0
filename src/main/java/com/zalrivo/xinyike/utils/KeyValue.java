package com.zalrivo.xinyike.utils;

/**
 * 键值对（如保险方案：险种 - 保额）
 */
public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
