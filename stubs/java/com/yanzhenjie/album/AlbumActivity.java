/*
 * 替代 Album 的界面：无界面，打开系统相机或图库，把结果存成缓存目录里的文件，交回 Album 的回调。
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        if (Album.camera != null)
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        else
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Album.Camera camera = Album.camera;
        Album.Image image = Album.image;
        Album.camera = null;
        Album.image = null;
        File file = resultCode == RESULT_OK && data != null ? save(data) : null;
        if (camera != null) {
            if (file != null && camera.result != null)
                camera.result.onAction(camera.requestCode, file.getPath());
            else if (file == null && camera.cancel != null)
                camera.cancel.onAction(camera.requestCode, "");
        } else if (image != null) {
            if (file != null && image.result != null) {
                ArrayList<AlbumFile> files = new ArrayList<>();
                files.add(new AlbumFile(file.getPath(), file.length()));
                image.result.onAction(image.requestCode, files);
            } else if (file == null && image.cancel != null)
                image.cancel.onAction(image.requestCode, "");
        }
        finish();
    }

    private File save(Intent data) {
        File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
            } else {
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
