package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到规则（字典 type=12）
 */
public class SingRuleActivity extends BaseActivity {
    private TextView content;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rule);
        content = findViewById(R.id.content);
        getData();
    }

    public void getData() {
        Map<String, String> m = new HashMap<>();
        m.put("type", "12");
        MyHttp.post(new Requests(Urls.APP_GET_DIC, m), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject o = new JSONObject(response.body());
                    if (o.getInt("code") == 0) {
                        String ac = o.getJSONObject("result").getString("content");
                        content.setText(ac.replace("\n", "\n\n"));
                    } else {
                        toast(o.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
