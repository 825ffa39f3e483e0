package com.zalrivo.xinyike.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugges);
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * 提交投诉建议
     */
    public void commit(View v) {
        String content = ((EditText) findViewById(R.id.et_sugges)).getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入您的建议");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("content", content);
        MyHttp.post(Urls.sugges(), new Requests(1000, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    toast(jsonObject.optString("message"));
                    if (jsonObject.getInt("code") == 0)
                        finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }
}
