/*
 * Shows three ID photos, lets the user replace the slots marked editable, uploads each
 * replacement, and returns both local values and uploaded URLs. Intent extras seed the three
 * images, an optional message, a per-slot idN_is_click flag, and a flag that hides the ok button.
 * Tapping an editable slot opens IDnum0/1/2Activity with request code 8000/8001/8002. The returned
 * path is stored and uploaded at once by upImage, and the resulting URL lands in the matching idN_
 * field. ok checks all six values and returns them with result code 4001.
 */
package com.zalrivo.xinyike.center.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IDnumberActivity extends BaseActivity {
    /**
     * Hold the image shown for each slot, first from the launching intent and later from a picker;
     * the underscore fields below hold the URLs the upload returned.
     */
    String id0;
    String id1;
    String id2;
    String id0_;
    String id1_;
    String id2_;

    ImageView id0_image;
    ImageView id1_image;
    ImageView id2_image;

    TextView msg;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idnumber);
        initView();
        // getExtras() must be non-null here and in the click handlers, so the launcher has to pass
        // at least one extra.
        id0 = getIntent().getExtras().getString("id0");
        id1 = getIntent().getExtras().getString("id1");
        id2 = getIntent().getExtras().getString("id2");
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("id_msg"))) {
            msg.setText(getIntent().getExtras().getString("id_msg"));
            msg.setVisibility(View.VISIBLE);
        }
        // A non-empty shenhetongguo extra hides the ok button, so this screen cannot return a
        // result.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shenhetongguo"))) {
            findViewById(R.id.ok).setVisibility(View.GONE);
        }
        showImage();
    }

    public void showImage() {
        Glide.with(this).load(id0).placeholder(R.mipmap.center_idnum_0).into(id0_image);
        Glide.with(this).load(id1).placeholder(R.mipmap.center_idnum_1).into(id1_image);
        Glide.with(this).load(id2).placeholder(R.mipmap.center_idnum_2).into(id2_image);
    }

    private void initView() {
        id0_image = findViewById(R.id.id0);
        id1_image = findViewById(R.id.id1);
        id2_image = findViewById(R.id.id2);
        msg = findViewById(R.id.msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of a picker finishes it without a result, so data is null and nothing
        // changes.
        if (data == null) return;
        // Dispatch is by request code alone; the pickers answer with result codes 8000 to 8002
        // rather than RESULT_OK, so resultCode is not checked.
        if (requestCode == requestCode && requestCode == 8000) {
            id0 = data.getStringExtra("id0");
            upImage(0);
        }
        if (requestCode == requestCode && requestCode == 8001) {
            id1 = data.getStringExtra("id1");
            upImage(1);
        }
        if (requestCode == requestCode && requestCode == 8002) {
            id2 = data.getStringExtra("id2");
            upImage(2);
        }
        showImage();
    }

    /**
     * Uploads the current local path for slot index as a multipart post: a json field set to "{}"
     * and the file as imgData. On success it stores result.url in the matching idN_ field. index
     * is final because the callback runs after this method returns.
     */
    public void upImage(final int index) {
        String image = "";
        switch (index) {
            case 0:
                image = id0;
                break;
            case 1:
                image = id1;
                break;
            case 2:
                image = id2;
                break;
        }

        PostRequest post = null;
        try {
            post = OkGo
                    .<String>post(Urls.demo_new())
                    .params("json", "{}")
                    .params("imgData", new File(image));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.execute(new MyHttp.MyStringCallback(IDnumberActivity.this) {
            @Override public void onSuccess(Response<String> response) {
                try {
                    JSONObject data = new JSONObject(response.body());
                    String url = data.getJSONObject("result").getString("url");
                    switch (index) {
                        case 0:
                            id0_ = url;
                            break;
                        case 1:
                            id1_ = url;
                            break;
                        case 2:
                            id2_ = url;
                            break;
                    }
                } catch (JSONException e) {
                    // A reply without result.url is treated like a failed request, so the user
                    // sees the same failure toast.
                    onError(response);
                    e.printStackTrace();
                }

            }

            @Override public void onError(Response<String> response) {
                super.onError(response);
                toast("上传失败,请重新选择,完成上传");
            }
        });
    }

    /**
     * Worked case: with only id0_is_click non-empty, id1_ and id2_ copy the incoming id1 and id2.
     * id0_ stays null until a new front photo uploads successfully, so tapping ok before that
     * shows the upload-failure toast.
     */
    public void ok(View view) {
        if (id0 == null || id1 == null || id2 == null) {
            toast("请完整选择图片");
            return;
        }
        // A slot that cannot be edited reuses its incoming value as its uploaded URL.
        if (TextUtils.isEmpty(getIntent().getExtras().getString("id1_is_click"))) {
            id1_ = id1;
        }
        if (TextUtils.isEmpty(getIntent().getExtras().getString("id0_is_click"))) {
            id0_ = id0;
        }
        if (TextUtils.isEmpty(getIntent().getExtras().getString("id2_is_click"))) {
            id2_ = id2;
        }
        if (id0_ == null || id1_ == null || id2_ == null) {
            toast("上传失败,请重新选择,完成上传");
        } else {
            Intent intent = new Intent();
            intent.putExtra("id0", id0);
            intent.putExtra("id1", id1);
            intent.putExtra("id2", id2);
            intent.putExtra("id0_", id0_);
            intent.putExtra("id1_", id1_);
            intent.putExtra("id2_", id2_);
            setResult(4001, intent);
            finish();
        }
    }

    /**
     * Each slot opens its picker only when its idN_is_click extra is non-empty; otherwise the tap
     * does nothing.
     */
    public void idnum0(View view) {
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("id0_is_click"))) {
            Intent it=new Intent(this, IDnum0Activity.class);
            startActivityForResult(it,8000);
        }
    }

    public void idnum1(View view) {
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("id1_is_click"))) {
            Intent it=new Intent(this, IDnum1Activity.class);
            startActivityForResult(it,8001);
        }
    }

    public void idnum2(View view) {
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("id2_is_click"))) {
            Intent it=new Intent(this, IDnum2Activity.class);
            startActivityForResult(it,8002);
        }
    }
}
