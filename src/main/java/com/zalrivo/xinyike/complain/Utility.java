package com.zalrivo.xinyike.complain;

public class Utility {

    /**
     * 按扩展名判断是否图片（jpg、jpeg、png）
     */
    public static boolean isImage(String fileName) {
        String name = fileName.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
