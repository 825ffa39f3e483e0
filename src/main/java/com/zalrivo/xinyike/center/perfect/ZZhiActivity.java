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

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资质证明：工牌、名片（至少一张）
 */
public class ZZhiActivity extends BaseActivity {
    String zizhi0;
    String zizhi1;
    String zizhi0_;
    String zizhi1_;

    ImageView zizhi0_image;
    ImageView zizhi1_image;

    TextView msg;
    boolean editable;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzhi);
        zizhi0_image = findViewById(R.id.zizhi0);
        zizhi1_image = findViewById(R.id.zizhi1);
        msg = findViewById(R.id.msg);
        zizhi0 = getIntent().getStringExtra("zizhi0");
        zizhi1 = getIntent().getStringExtra("zizhi1");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("zz_msg"))) {
            msg.setText(getIntent().getStringExtra("zz_msg"));
            msg.setVisibility(View.VISIBLE);
        }
        editable = TextUtils.isEmpty(getIntent().getStringExtra("shenhetongguo"));
        if (!editable) {
            findViewById(R.id.ok).setVisibility(View.GONE);
        }
        // 带进来的已是服务器地址的不用再传，本地图片重新上传
        zizhi0_ = remote(zizhi0);
        zizhi1_ = remote(zizhi1);
        if (editable && !TextUtils.isEmpty(zizhi0) && zizhi0_ == null) upImage(0);
        if (editable && !TextUtils.isEmpty(zizhi1) && zizhi1_ == null) upImage(1);
        showImage();
    }

    private String remote(String path) {
        return path != null && path.startsWith("http") ? path : null;
    }

    public void showImage() {
        Glide.with(this).load(zizhi0).into(zizhi0_image);
        Glide.with(this).load(zizhi1).into(zizhi1_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 8000 && resultCode == 8000) {
            zizhi0 = data.getStringExtra("zizhi0");
            zizhi0_ = null;
            upImage(0);
        }
        if (requestCode == 8001 && resultCode == 8001) {
            zizhi1 = data.getStringExtra("zizhi1");
            zizhi1_ = null;
            upImage(1);
        }
        showImage();
    }

    public void upImage(final int index) {
        final String image = index == 0 ? zizhi0 : zizhi1;
        OkGo.<String>post(Urls.demo_new())
                .params("json", "{}")
                .params("imgData", new File(image))
                .execute(new MyHttp.MyStringCallback(ZZhiActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String url = new JSONObject(response.body()).getJSONObject("result").getString("url");
                            // 上传期间又换了图，以新图为准
                            if (index == 0 && image.equals(zizhi0)) zizhi0_ = url;
                            if (index == 1 && image.equals(zizhi1)) zizhi1_ = url;
                        } catch (JSONException e) {
                            onError(response);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("上传失败,请重新选择,完成上传");
                    }
                });
    }

    public void ok(View view) {
        if (TextUtils.isEmpty(zizhi0) && TextUtils.isEmpty(zizhi1)) {
            toast("请至少选择一张资质证明");
            return;
        }
        if ((!TextUtils.isEmpty(zizhi0) && zizhi0_ == null) || (!TextUtils.isEmpty(zizhi1) && zizhi1_ == null)) {
            toast("上传失败,请重新选择,完成上传");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("zizhi0", zizhi0);
        intent.putExtra("zizhi1", zizhi1);
        intent.putExtra("zizhi0_", zizhi0_);
        intent.putExtra("zizhi1_", zizhi1_);
        setResult(4002, intent);
        finish();
    }

    public void badge(View view) {
        if (editable) startActivityForResult(new Intent(this, BadgeActivity.class), 8000);
    }

    public void card(View view) {
        if (editable) startActivityForResult(new Intent(this, CardActivity.class), 8001);
    }
}
