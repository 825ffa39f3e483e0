/*
 * 替代 Album 2.0.x（com.yanzhenjie.album：2.0.2 的依赖仓库不提供，2.1 改了接口，见 README）。
 * 拍照与选图交给系统的相机与图库（AlbumActivity），结果存为本地文件后交给 Action。
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class Album {
    static Camera camera;
    static Image image;

    public static Camera camera(Activity activity) {
        return new Camera(activity);
    }

    public static Image image(Activity activity) {
        return new Image(activity);
    }

    public static class Camera {
        final Activity activity;
        int requestCode;
        Action<String> result, cancel;

        Camera(Activity activity) {
            this.activity = activity;
        }

        public Camera image() {
            return this;
        }

        public Camera requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Camera onResult(Action<String> result) {
            this.result = result;
            return this;
        }

        public Camera onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            camera = this;
            image = null;
            activity.startActivity(new Intent(activity, AlbumActivity.class));
        }
    }

    public static class Image {
        final Activity activity;
        int requestCode;
        Action<ArrayList<AlbumFile>> result;
        Action<String> cancel;

        Image(Activity activity) {
            this.activity = activity;
        }

        public Image singleChoice() {
            return this;
        }

        public Image widget(Widget widget) {
            return this;
        }

        public Image requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Image camera(boolean hasCamera) {
            return this;
        }

        public Image onResult(Action<ArrayList<AlbumFile>> result) {
            this.result = result;
            return this;
        }

        public Image onCancel(Action<String> cancel) {
            this.cancel = cancel;
            return this;
        }

        public void start() {
            image = this;
            camera = null;
            activity.startActivity(new Intent(activity, AlbumActivity.class));
        }
    }
}
