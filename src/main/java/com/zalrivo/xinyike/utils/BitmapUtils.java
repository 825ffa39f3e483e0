package com.zalrivo.xinyike.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {

    /**
     * 把文件读出并转成 Base64 字符串（上传头像用）
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) break;
                off += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
