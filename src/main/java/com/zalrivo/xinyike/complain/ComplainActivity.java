package com.zalrivo.xinyike.complain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.chat.OnOperationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吐槽：文字、图片、语音从底部工具栏发出，每发一条保存一条吐槽（1055）
 */
public class ComplainActivity extends BaseActivity implements OnOperationListener {
    private MyKJChatKeyboard keyboard;
    private LinearLayout list_root;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        list_root = findViewById(R.id.list_root);
        scroll = findViewById(R.id.scroll);
        keyboard = findViewById(R.id.keyboard);
        keyboard.setOnOperationListener(this);
        keyboard.setFaceData(new ArrayList<String>());
        // 吐槽只用图片和语音面板
        findViewById(R.id.toolbox_btn_face).setVisibility(View.GONE);
        findViewById(R.id.toolbox_btn_more).setVisibility(View.GONE);
        new ComplainHelper(this, getDecorView(), findViewById(R.id.float_bt));
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 相册里选好的图片
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        if (paths != null && paths.size() > 0)
            sendPhoto(paths);
    }

    @Override
    public void send(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            toast("请输入吐槽内容");
            return;
        }
        save(MyComplainItemBean.TYPE_TEXT, content, 0, content);
    }

    @Override
    public void sendPhoto(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            toast("请选择图片");
            return;
        }
        upload(new ArrayList<>(paths), new ArrayList<String>(), MyComplainItemBean.TYPE_PHOTO, 0);
    }

    @Override
    public void sendVoice(String path, int length) {
        ArrayList<String> files = new ArrayList<>();
        files.add(path);
        upload(files, new ArrayList<String>(), MyComplainItemBean.TYPE_VOICE, length);
    }

    // 逐个上传文件，全部上传后保存吐槽
    private void upload(final ArrayList<String> files, final ArrayList<String> urls, final int type, final int length) {
        if (urls.size() == files.size()) {
            save(type, TextUtils.join(",", urls), length, type == MyComplainItemBean.TYPE_PHOTO ? "[图片]" + urls.size() + "张" : "[语音]" + length + "″");
            return;
        }
        OkGo.<String>post(Urls.saveComplainFile()).params("json", "{}").params("file", new File(files.get(urls.size()))).execute(new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    urls.add(new JSONObject(response.body()).getJSONObject("result").getString("url"));
                    upload(files, urls, type, length);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("上传失败，请重新发送");
            }
        });
    }

    private void save(int type, String content, int length, final String show) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("type", type + "");
        map.put("content", content);
        map.put("length", length + "");
        MyHttp.post(new Requests("1055", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        toast("吐槽成功");
                        keyboard.hideLayout();
                        addSent(show);
                    } else {
                        toast(obj.optString("message", "吐槽失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    // 发出的吐槽靠右显示在列表里
    private void addSent(String show) {
        TextView tv = new TextView(this);
        tv.setText(show);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundResource(R.drawable.rec_bg_white_corner_gray_1px);
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        lp.topMargin = p;
        list_root.addView(tv, lp);
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
