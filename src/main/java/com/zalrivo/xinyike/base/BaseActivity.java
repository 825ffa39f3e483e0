/*
 * Base for the app's screens. onCreate locks portrait, sets up the status bar, records screen and
 * status-bar sizes, creates the UI-thread Handler and inflates a progress overlay that myStart()
 * and myFinish() add to and remove from the content frame for MyHttp requests. It also builds two
 * overlay dialogs on the content view: a cancel confirmation and a camera-or-album chooser. Each
 * is wired by its set...Init method and shown or hidden through a CancelViewCall or
 * CameraViewCall. SimpleCameraViewCall runs the Album camera or picker and optionally Durban
 * cropping, passing uncropped paths to onCameraCallback or onAlbumCallback for subclasses to
 * override.
 */
package com.zalrivo.xinyike.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.utils.StatusBarCompat;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;

public abstract class BaseActivity extends AutoLayoutActivity implements MyHttp.ProgressListener {

    /**
     * Holds this activity for anonymous listeners and subclasses that need a Context.
     */
    public Context context = this;

    public abstract void back(View view);

    private ViewGroup parent;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏

        StatusBarCompat.compat(this, 0);

        getHeigthAndWidth();
        statusHeight = getStatusBarHeight();

        // Created on the UI thread, so posted work runs there; getHandler() returns null before
        // onCreate.
        handler = new Handler();

        parent = findViewById(android.R.id.content);
        progressView = View.inflate(this, R.layout.progress_layout, null);

        // Giving the overlay a click listener makes it absorb taps, so views beneath it cannot be
        // pressed while a request runs.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("--------progressView---------");
            }
        });

        // LIGHT_STATUS_BAR requires API 23. With LAYOUT_FULLSCREEN, content is laid out under the
        // status bar and the bar's icons turn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Can be called from a background thread because the toast is posted to the handler's thread;
     * it does nothing before onCreate creates the handler.
     */
    public void handlerToast(final String msg) {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
    }

    public MyApp getMyApp() {
        return (MyApp) getApplication();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Filled in onCreate from getHeigthAndWidth() and getStatusBarHeight(); all three stay 0 until
     * then.
     */
    public int h = 0,
            w = 0,
            statusHeight = 0;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * 获取真实的高度与宽度
     */
    public void getHeigthAndWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        h = dm.heightPixels;
        w = dm.widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; 0 is returned when no such resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private View cancelView;

    private void initCancelView() {
        cancelView = LayoutInflater.from(this).inflate(R.layout.base_cancel, null, false);
    }

    /**
     * decorView is resolved when an instance is created. showDialog() needs setCancelViewInit() to
     * have inflated cancelView first. Showing it while it is already attached throws, since a View
     * can have only one parent. makeSure() is package-private, so only classes in this package can
     * implement it.
     */
    public abstract class CancelViewCall {
        ViewGroup decorView = getDecorView();

        public void showDialog() {
            decorView.addView(cancelView);
        }

        public void hiteDialog() {
            decorView.removeView(cancelView);
        }

        abstract void makeSure();
    }

    /**
     * 取消确认弹出框
     */
    public void setCancelViewInit(final CancelViewCall cancelViewCall) {

        // Call this before showDialog() and not while the dialog is shown. It replaces cancelView
        // with a newly inflated view, and hiteDialog() removes only the current one.
        initCancelView();

        View bg = cancelView.findViewById(R.id.bg);
        View cancel = cancelView.findViewById(R.id.cancel);
        View make_sure = cancelView.findViewById(R.id.make_sure);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelViewCall.hiteDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelViewCall.hiteDialog();
            }
        });
        // Confirm runs makeSure() first and then hides the dialog; tapping the background or
        // cancel only hides it.
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelViewCall.makeSure();
                cancelViewCall.hiteDialog();
            }
        });
    }

    private View cameraView;

    private void initCameraView() {
        cameraView = LayoutInflater.from(this).inflate(R.layout.base_camera, null, false);
    }

    /**
     * Same contract as CancelViewCall, but for cameraView, which setCamreaViewInit() must inflate
     * before showDialog().
     */
    public abstract class CameraViewCall {
        ViewGroup decorView = getDecorView();

        public void showDialog() {
            decorView.addView(cameraView);
        }

        public void hiteDialog() {
            decorView.removeView(cameraView);
        }

        public abstract void camera();

        public abstract void album();
    }

    /**
     * 选择拍照或相册弹出框
     */
    public void setCamreaViewInit(final CameraViewCall cameraViewCall) {

        initCameraView();

        View bg = cameraView.findViewById(R.id.bg);
        View cancel = cameraView.findViewById(R.id.cancel);
        View camera = cameraView.findViewById(R.id.camera);
        View album = cameraView.findViewById(R.id.album);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraViewCall.hiteDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraViewCall.hiteDialog();
            }
        });
        // Each choice starts its action and then hides the dialog.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraViewCall.camera();
                cameraViewCall.hiteDialog();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraViewCall.album();
                cameraViewCall.hiteDialog();
            }
        });

    }

    /**
     * Ready-made chooser action. Picked or captured images go to cropping when isCrop is true;
     * otherwise they go straight to the activity's onCameraCallback or onAlbumCallback with
     * requestCode.
     */
    public class SimpleCameraViewCall extends CameraViewCall {

        /**
         * Passed to Album and reused for the Durban crop screen.
         */
        public int requestCode = 4001;

        /**
         * When true, neither callback is called from this class; the path goes to cropImage()
         * instead.
         */
        public boolean isCrop = true;

        /**
         * 开启照相
         */
        public void camera() {

            Album.camera(getActivity())
                    .image() // 拍照图片功能。
                    .requestCode(requestCode)
                    .onResult(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {
                            if (isCrop)// 裁剪
                                cropImage(result);
                            else
                                onCameraCallback(requestCode, result);
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {

                        }
                    })
                    .start();

        }

        // 开启图片选择
        public void album() {

            Toast.makeText(getActivity(), "选择相册", Toast.LENGTH_SHORT).show();

            // singleChoice() means the result list holds the one chosen file, which is why only
            // index 0 is read. camera(false) leaves the camera entry out of the picker.
            Album.image(getActivity())
                    .singleChoice()
                    .widget(getWidget()).requestCode(requestCode).camera(false)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                            System.out.println("------album--------  " + result.get(0).getPath());
                            System.out.println("------album--------  " + result.get(0).getSize());

                            if (isCrop)// 裁剪
                                cropImage(result.get(0).getPath());
                            else
                                onAlbumCallback(requestCode, result.get(0).getPath());
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {

                        }
                    })
                    .start();
        }

        //裁剪图片
        public void cropImage(String path) {
            // Opens Durban on the given path with a fixed 2:3 crop ratio and quality 100, passing
            // the same requestCode on. No callback here receives the crop result.
            Durban.with(getActivity())
                    // 必填：标题，状态栏颜色，Toolbar颜色，底部导航栏颜色。
                    .title("Crop")
                    .statusBarColor(ContextCompat
                            .getColor(getActivity(), R.color.mainColor))
                    .toolBarColor(ContextCompat
                            .getColor(getActivity(), R.color.mainColor))
                    .navigationBarColor(ContextCompat
                            .getColor(getActivity(), R.color.mainColor))
                    // 要裁剪的图片，可以是本地路径，也可以是网络Url，也可以是Uri。
                    .inputImagePaths(path)
                    // 裁剪宽高比，为0或者负数代表自由裁剪。
                    .aspectRatio(2f, 3f)
                    // 压缩格式，JPEG、PNG，JPEG有损压缩、PNG无损压缩。
                    .compressFormat(0)
                    // 压缩质量0-100.
                    .compressQuality(100)
                    // 手势，ROTATE旋转，SCALE缩放，ALL旋转和缩放，NONE都不可以。
                    .gesture(3)
                    // 控制条，CONTROL控制旋转角度，BRIGHTNESS控制亮度，SATURATION控制饱和度，CONTRAST控制对比度，ALL可设置前四个。NONE不设置控制条。
                    // 图片，可以设置是否可以缩放，是否可以旋转，角度标题和尺度标题。
                    .controller(
                            Controller.newBuilder()
                                    .enable(false)
                                    .rotation(false)
                                    .rotationTitle(false)
                                    .scale(true)
                                    .scaleTitle(true)
                                    .build()
                    )
                    // 启动裁剪
                    .requestCode(requestCode)
                    .start();
        }

        /**
         * Dark Album theme with an empty title, mainColor bars and white buttons.
         */
        public Widget getWidget() {

            return Widget.newDarkBuilder(getBaseContext())
                    .title("") // 标题。
                    .statusBarColor(getResources().getColor(R.color.mainColor)) // 状态栏颜色。
                    .toolBarColor(getResources().getColor(R.color.mainColor)) // Toolbar 颜色。
                    .buttonStyle( // 配置按钮样式。
                            Widget.ButtonStyle.newLightBuilder(getBaseContext())
                                    .setButtonSelector(Color.WHITE, Color.WHITE) // 按钮的选择器。
                                    .build()
                    )
                    .build();
        }

    }

    /**
     * 拍摄的图片回调
     */
    public void onCameraCallback(int requestCode, String paths) {
    }

    /**
     * 从相册选择图片回调
     */
    public void onAlbumCallback(int requestCode, String paths) {

    }

    /**
     * Prefers the content frame and falls back to the window's decor view if it is not found; both
     * overlay dialogs are added here.
     */
    public ViewGroup getDecorView() {
        ViewGroup view = getWindow().findViewById(android.R.id.content);
        if (view == null)
            view = (ViewGroup) getWindow().getDecorView();
        return view;
    }

    @Override
    public void myStart() {
        // Detaching from any previous parent first lets myStart() be called repeatedly without
        // addView throwing.
        if (progressView.getParent() != null)
            ((ViewGroup) progressView.getParent()).removeView(progressView);

        parent.addView(progressView);
    }

    @Override
    public void myFinish() {
        // Removing a view that is not a child leaves the frame unchanged, so an extra myFinish()
        // has no effect.
        parent.removeView(progressView);
    }
}
