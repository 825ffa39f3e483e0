/*
 * 替代 Durban 1.0.1（com.yanzhenjie.durban：它的 support 库资源与 androidx 的冲突，aapt 无法链接，见 README）。
 * 按宽高比居中裁剪、按格式与质量压缩（DurbanActivity，无界面），结果经 onActivityResult 交回。
 */
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class Durban {
    static final String KEY_INPUT = "durban.input", KEY_OUTPUT = "durban.output",
            KEY_RATIO = "durban.ratio", KEY_FORMAT = "durban.format", KEY_QUALITY = "durban.quality";

    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private Durban(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, DurbanActivity.class);
    }

    public static Durban with(Activity activity) {
        return new Durban(activity);
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(KEY_OUTPUT);
        return list == null ? new ArrayList<String>() : list;
    }

    public Durban title(String title) {
        return this;
    }

    public Durban statusBarColor(int color) {
        return this;
    }

    public Durban toolBarColor(int color) {
        return this;
    }

    public Durban navigationBarColor(int color) {
        return this;
    }

    public Durban inputImagePaths(String... paths) {
        intent.putStringArrayListExtra(KEY_INPUT, new ArrayList<>(Arrays.asList(paths)));
        return this;
    }

    public Durban aspectRatio(float x, float y) {
        intent.putExtra(KEY_RATIO, x > 0 && y > 0 ? x / y : 0f);
        return this;
    }

    /** 0 为 JPEG，1 为 PNG */
    public Durban compressFormat(int format) {
        intent.putExtra(KEY_FORMAT, format);
        return this;
    }

    public Durban compressQuality(int quality) {
        intent.putExtra(KEY_QUALITY, quality);
        return this;
    }

    public Durban gesture(int gesture) {
        return this;
    }

    public Durban controller(Controller controller) {
        return this;
    }

    public Durban requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
