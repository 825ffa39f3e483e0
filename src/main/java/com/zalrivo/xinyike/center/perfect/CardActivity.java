/*
 * Captures or picks a single image and returns its file path to the caller as the extra zizhi1,
 * then finishes. The base class's camera helper is set up in onCreate with request code 8001 and
 * no cropping, and showCamera shows its chooser dialog. onActivityResult, onCameraCallback and
 * onAlbumCallback each match code 8001 and reply with 8001 as the result code.
 */
package com.zalrivo.xinyike.center.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;

public class CardActivity extends BaseActivity {

    private ImageView showCamera;
    private BaseActivity.SimpleCameraViewCall cameraViewCall;
    private String zizhi1;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        // The helper is created and registered before any tap, because showCamera relies on this
        // instance.
        cameraViewCall = new BaseActivity.SimpleCameraViewCall();
        cameraViewCall.requestCode = 8001;
        cameraViewCall.isCrop = false;
        setCamreaViewInit(cameraViewCall);
        showCamera = findViewById(R.id.showCamera);
    }

    public void showCamera(View v) {
        cameraViewCall.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8001 && resultCode == RESULT_OK) {
            ArrayList<String> list = Durban.parseResult(data);
            // With no path in the parsed result, the method returns and the activity stays open.
            if (list.size() == 0) return;
            this.zizhi1 = list.get(0);
            Intent it = new Intent();
            it.putExtra("zizhi1", this.zizhi1);
            setResult(8001, it);
            finish();
            System.out.println("------crop--------  " + list.get(0));
            System.out.println("------crop--------  " + new File(list.get(0)).length());
        }
    }

    /**
     * Stores the camera path, sends it back under zizhi1 with result code 8001, and closes the
     * screen.
     */
    @Override
    public void onCameraCallback(int requestCode, String path) {
        super.onCameraCallback(requestCode, path);
        if (requestCode == 8001) {
            this.zizhi1 = path;
            Intent it = new Intent();
            it.putExtra("zizhi1", this.zizhi1);
            setResult(8001, it);
            finish();
        }
    }

    /**
     * Mirrors the camera callback for an image taken from the album.
     */
    @Override
    public void onAlbumCallback(int requestCode, String path) {
        super.onAlbumCallback(requestCode, path);
        if (requestCode == 8001) {
            this.zizhi1 = path;
            Intent it = new Intent();
            it.putExtra("zizhi1", this.zizhi1);
            setResult(8001, it);
            finish();
        }
    }
}
