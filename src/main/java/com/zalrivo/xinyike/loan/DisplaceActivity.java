package com.zalrivo.xinyike.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;

import com.zalrivo.xinyike.utils.AmountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 替换客户：选一个已抢的订单换取该客户，填写原因后提交审核
 */
public class DisplaceActivity extends BaseActivity {
    private String applyId;
    private ListView lv;
    private EditText reason;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> ids = new ArrayList<>();//可用于替换的订单
    private ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displace);
        applyId = getIntent().getStringExtra("applyId");
        lv = findViewById(R.id.lv);
        lv.setEmptyView(findViewById(R.id.empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names);
        lv.setAdapter(adapter);
        reason = findViewById(R.id.reason);
        getData();
    }

    private Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("applyId", applyId);
        return map;
    }

    public void getData() {
        MyHttp.post(new Requests(Urls.APP_SUBSTITUTION_REQUEST, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") != 0) {
                        toast(jsonObject.optString("message", "sorry,此单已经不能被置换了"));
                        return;
                    }
                    JSONArray list = jsonObject.getJSONObject("result").getJSONArray("applyList");
                    ids.clear();
                    names.clear();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        ids.add(o.getString("id"));
                        names.add(o.optString("name") + "  " + AmountUtils.wan(o.optInt("amount")) + "万元  " + o.optString("applyTime"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    /**
     * 提交替换申请
     */
    public void submit(View view) {
        int position = lv.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION || position >= ids.size()) {
            toast("请选择用于替换的订单");
            return;
        }
        String text = reason.getText().toString().trim();
        if (text.isEmpty()) {
            toast("请填写替换原因");
            return;
        }
        Map<String, String> map = getRequesMap();
        map.put("id", ids.get(position));
        map.put("reason", text);
        MyHttp.post(new Requests(Urls.APP_SUBSTITUTION_SUBMIT, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) {
                        toast("提交成功，请等待审核");
                        finish();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }
}
