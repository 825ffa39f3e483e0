package com.zalrivo.xinyike.complain;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 吐槽详情（1056）：文字、图片或可播放的语音
 */
public class ComplainDetailsActivity extends BaseActivity {
    private TextView time, content, voice, reply;
    private LinearLayout images;
    private MyComplainItemBean bean;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_details);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        voice = findViewById(R.id.voice);
        reply = findViewById(R.id.reply);
        images = findViewById(R.id.images);
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getIntent().getStringExtra("USERID"));
        map.put("id", getIntent().getStringExtra("ID"));
        map.put("type", getIntent().getIntExtra("TYPE", 0) + "");
        MyHttp.post(new Requests("1056", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") != 0) {
                        toast(obj.optString("message", "获取吐槽失败"));
                        return;
                    }
                    bean = new Gson().fromJson(obj.getJSONObject("result").toString(), MyComplainItemBean.class);
                    show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    private void show() {
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.getCreateTime()));
        if (bean.getType() == MyComplainItemBean.TYPE_PHOTO) {
            for (String url : bean.getUrls()) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
                images.addView(iv, lp);
                Glide.with(this).load(url).into(iv);
            }
        } else if (bean.getType() == MyComplainItemBean.TYPE_VOICE) {
            voice.setVisibility(View.VISIBLE);
            stop();
        } else {
            content.setText(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getReply())) {
            reply.setVisibility(View.VISIBLE);
            reply.setText("客服回复：" + bean.getReply());
        }
    }

    // 点击播放语音，再点停止
    public void play(View view) {
        if (player != null) {
            stop();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(bean.getContent());
            player.prepareAsync();
            voice.setText("正在播放，点击停止");
        } catch (IOException e) {
            e.printStackTrace();
            toast("播放失败");
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        voice.setText("点击播放  " + bean.getLength() + "″");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.release();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
