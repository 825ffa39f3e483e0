/*
 * Settings screen for the signed-in user: it shows the phone number and avatar, uploads a new
 * cropped avatar, opens the account-change and password screens, shows the privacy policy page and
 * logs out. The avatar path is kept in a SharedPreferences file named after the user id, under key
 * TOUXIANG. onCreate reads it, and a successful upload rewrites it. The camera helper is created
 * and registered in onCreate, so showDialog depends on onCreate having run, and its crop result
 * returns through onActivityResult.
 */
package com.zalrivo.xinyike.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.SplashActivity;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.change.Change1;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.utils.BitmapUtils;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.zalrivo.xinyike.views.MyDialog;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private ImageView touxiang;
    private TextView phone, msg;
    private BaseActivity.SimpleCameraViewCall cameraViewCall;
    RelativeLayout change;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        touxiang = findViewById(R.id.touxiang);
        phone = findViewById(R.id.phone);
        msg = findViewById(R.id.msg);
        phone.setText(getMyApp().getUserBean().getTel());
        cameraViewCall = new BaseActivity.SimpleCameraViewCall();
        setCamreaViewInit(cameraViewCall);
        // Loads the stored avatar path into the view, using the default avatar as the placeholder
        // while Glide loads.
        Glide.with(this).load(getSharedPreferences(getMyApp().getUserBean().getUserId(), Context.MODE_PRIVATE).getString("TOUXIANG", "")).placeholder(R.mipmap.center_touxiang_def).into(touxiang);
        myDialog = new MyDialog(this, getDecorView(), false);
        change = findViewById(R.id.rl);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, Change1.class));
            }
        });
    }

    MyDialog myDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-------onActivityResult--------  " + requestCode + "---  " + resultCode);
        // 4001: result of the avatar crop
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {

         // Only the first path in the Durban crop result is used; an empty list or an unreadable
         // file throws at the encoding step below and is reported with the failure toast.
         final ArrayList<String> mImageList = Durban.parseResult(data);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", getMyApp().getUserBean().getUserId());
                    try {
                        // The image file is sent inline as a Base64 string under key bm, together
                        // with the user id, as request "1006".
                        map.put("bm", BitmapUtils.encodeBase64File(mImageList.get(0)));
                        MyHttp.post(new Requests("1006", map), new MyHttp.MyStringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    int code = jsonObject.getInt("code");
                                    // Only code 0 stores the path and refreshes the avatar; any
                                    // other code shows no message.
                                    if (code == 0) {
                                        // commit writes synchronously, so the new path is stored
                                        // before the view is reloaded and before later screens
                                        // read it.
                                        getSharedPreferences(getMyApp().getUserBean().getUserId(), Context.MODE_PRIVATE).edit().putString("TOUXIANG", mImageList.get(0)).commit();
                                        Glide.with(SettingActivity.this).load(mImageList.get(0)).placeholder(R.mipmap.center_touxiang_def).into(touxiang);
                                        // Result code 2000 is returned to the calling screen after
                                        // an avatar change.
                                        setResult(2000);
                                        toast("上传头像成功");
                                        System.out.println("------crop--------  " + mImageList.get(0));
                                        System.out.println("------crop--------  " + new File(mImageList.get(0)).length());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("上传头像失败，请重新选择");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("上传头像失败，请重新选择");
                    }
        }
    }

    public void exit(View v) {
        getMyApp().exit();
        setResult(1001);
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so the splash
        // screen is left alone and back cannot return here.
        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void item3(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "信易客平台隐私政策");
        intent.putExtra("serviceUrl", Urls.login_item3());
        startActivity(intent);
    }

    public void settingPassword(View v) {
        startActivity(new Intent(this, SettingPasswordActivity.class));
    }

    public void showDialog(View v) {
        // Uses the camera helper registered in onCreate; its crop result arrives in
        // onActivityResult.
        cameraViewCall.showDialog();
    }
}
