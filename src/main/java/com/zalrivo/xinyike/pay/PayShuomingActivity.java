/*
 * Fetches a text with request "1049" and type "3", then shows the "result.content" string from the
 * response in a TextView, with its line breaks doubled. A RecyclerView is bound to MyAdapter,
 * which shows one row per string in datas. The back button simply finishes the activity.
 */
package com.zalrivo.xinyike.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayShuomingActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyAdapter adapter;

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_shuoming);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        // The request starts before content is looked up; the callback writes to content only when
        // the response arrives.
        getData();

        content = findViewById(R.id.content);
    }

    /**
     * Backing list for MyAdapter; getItemCount returns its size, so the list shows as many rows as
     * it holds strings.
     */
    ArrayList<String> datas=new ArrayList<>();

    public void getData() {
        Map<String, String> m = new HashMap<>();
        m.put("type", "3");
        Requests r = new Requests("1049", m);
        MyHttp.post(r, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("----------  " + response.body());
                try {
                    String body = response.body();
                    JSONObject o = new JSONObject(body);
                    // The body must look like {"result":{"content":...}}; a missing key throws and
                    // ends in the catch below.
                    JSONObject rr = o.getJSONObject("result");
                    String ac = rr.getString("content");

                    // Doubles every line break to add blank lines: "a\nb" becomes "a\n\nb", while
                    // "a\r\nb" first becomes "a\r\n\nb" and the next replace turns it into
                    // "a\r\n\r\nb".
                    ac = ac.replace("\n", "\n\n");
                    ac = ac.replace("\r\n\n", "\r\n\r\n");
                    content.setText(ac);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is handed to the callback's own error handling, as if the
                    // request had failed.
                    onError(response);
                }
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Inflates item_pay_shuoming_activity rows and writes datas.get(position) into each row's tv.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @Override
        public PayShuomingActivity.MyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pay_shuoming_activity, parent, false);
            MyHolder holder = new MyHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(PayShuomingActivity.MyAdapter.MyHolder holder, int position) {
            holder.tv.setText(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                // AutoUtils scales the inflated row before tv is looked up.
                AutoUtils.autoSize(itemView);

                tv = itemView.findViewById(R.id.tv);
            }
        }

    }
}
