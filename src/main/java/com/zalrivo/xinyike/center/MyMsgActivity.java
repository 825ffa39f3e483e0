/*
 * Lists the user's messages returned by request "1307" in a RecyclerView whose adapter reads the
 * activity's al field directly. On a code-0 response, getData replaces al, refreshes the adapter
 * and stores the message count in the SharedPreferences file "MSG_TAG". Rows titled "极光通知" hold
 * JSON content with title, message, url and type. Their visible text comes from that JSON, and
 * tapping one posts a PushEvent on EventBus after 500 ms. Reqs is the Gson model for one message.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.jpush.PushEvent;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity {


    /**
     * Backing list read by MyAdapter at bind time; getData replaces it rather than appending to
     * it.
     */
    private ArrayList<Reqs> al;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);

        initView();

        // Starts empty so the adapter reports zero rows until the response arrives.
        al = new ArrayList<>();
        getData();
    }

    public void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1307", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                System.out.println("------------  " + response.body());
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (0 == json.getInt("code")) {
                        al = new Gson().fromJson(json.getJSONArray("result").toString(), new TypeToken<ArrayList<Reqs>>() {
                        }.getType());

                        // The adapter reads al directly, so only a notify is needed after the
                        // reference is swapped.
                        adapter.notifyDataSetChanged();

                        // Saves the fetched message count under key "MSG_TAG"; commit writes it
                        // synchronously.
                        getSharedPreferences("MSG_TAG", MODE_PRIVATE).edit().putInt("MSG_TAG", al.size()).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private RecyclerView recyclerView;
    private MyAdapter adapter;

    public void initView() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyMsgActivity.this).inflate(R.layout.item_msg_activity, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            Reqs reqs = al.get(position);
            // createTime is treated as epoch milliseconds and shown as year-month-day, with the
            // time of day dropped.
            holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(reqs.getCreateTime()));
            holder.title.setText(reqs.getTitle());
            holder.content.setText(reqs.getContent());
            // Holders are recycled, so the listener is cleared first; otherwise a plain row could
            // keep the click handler of a push row bound earlier.
            holder.itemView.setOnClickListener(null);

            // Push-notification rows store a JSON object in content, and its fields override the
            // raw title and content shown above.
            if ("极光通知".equals(reqs.getTitle())) {
                try {
                    JSONObject json = new JSONObject(reqs.getContent());

                    String title = json.getString("title");
                    String content = json.getString("message");
                    final String url = json.getString("url");
                    final String type = json.getString("type");
                    holder.title.setText(title);
                    holder.content.setText(content);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event is posted through the activity's handler after a 500 ms
                            // delay.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Type "1" carries the url in the event; any other type sends
                                    // only the type.
                                    if ("1".equals(type))
                                        EventBus.getDefault().post(new PushEvent(type, url));
                                    else EventBus.getDefault().post(new PushEvent(type));
                                }
                            }, 500);
                        }
                    });
                } catch (Exception e) {
                    // If the content is not valid JSON, the raw title and content stay on screen
                    // and the row has no click handler.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return al.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            TextView time, title, content;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                content = itemView.findViewById(R.id.content);
                title = itemView.findViewById(R.id.title);

                // Scales the inflated row's layout sizes to the screen.
                AutoUtils.autoSize(itemView);
            }
        }
    }

    /**
     * Gson model for one message; the field names must match the JSON keys in the 1307 result
     * array.
     */
    public class Reqs {
        private int id;
        /**
         * Declared as Integer so that a missing userId stays null instead of becoming 0.
         */
        private Integer userId;
        private String title;
        private String content;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
