/*
 * 替代 Durban 的裁剪界面：无界面，把每张图按宽高比居中裁剪后压缩存入缓存目录，返回新路径。
 */
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DurbanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> input = intent.getStringArrayListExtra(Durban.KEY_INPUT);
        float ratio = intent.getFloatExtra(Durban.KEY_RATIO, 0f);
        boolean png = intent.getIntExtra(Durban.KEY_FORMAT, 0) == 1;
        int quality = intent.getIntExtra(Durban.KEY_QUALITY, 90);
        ArrayList<String> output = new ArrayList<>();
        if (input != null)
            for (String path : input) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null)
                    continue;
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                if (ratio > 0) {
                    if (w > h * ratio)
                        w = Math.round(h * ratio);
                    else
                        h = Math.round(w / ratio);
                }
                Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
                File file = new File(getCacheDir(), "durban_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
                try (OutputStream out = new FileOutputStream(file)) {
                    crop.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
                    output.add(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        setResult(output.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra(Durban.KEY_OUTPUT, output));
        finish();
    }
}
