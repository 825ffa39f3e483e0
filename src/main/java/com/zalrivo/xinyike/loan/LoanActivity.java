/*
 * Search-condition picker. On create it loads two tag lists, history and keywords, with request
 * 1013 and shows each in a horizontal staggered grid with four spans. Tapping a grid tag toggles
 * its highlight through adapterString, clears any selection in map and opens SearchActivity with
 * the tag's id as condition. textViewClick keeps at most one TextView selected in map and copies
 * its text into tv_root, and makeSure sends that text either to SearchActivity or back to the
 * caller.
 */
package com.zalrivo.xinyike.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.main.SearchActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代办贷款
 */
public class LoanActivity extends BaseActivity {
    /**
     * tv_root holds the selected condition text that makeSure reads.
     */
    private TextView tv_root, tv0, make_sure;//搜索按钮

    private RecyclerView rv, rv0;
    private MyAdapter adapter, adapter0;
    /**
     * Is -1 when the extra is missing; the value 6 makes makeSure return the keyword as a result
     * instead of opening a search.
     */
    private int orderType;
    @Override
    public void back(View v) {
        finish();
    }
    private final String sp = LoanActivity.class.getSimpleName();
    /**
     * Maps a condition's text to its TextView; it holds at most one entry, the current selection.
     */
    private HashMap<String,TextView>map = new HashMap<>();
    /**
     * Name of the highlighted grid tag, or empty when no tag is highlighted.
     */
    private String adapterString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        if (getIntent() != null) {
            orderType =  getIntent().getIntExtra("orderType",-1);
        }

        initView();
        getData();
    }

    /**
     * Both lists start empty and are replaced by new lists from the reply, so the adapters must be
     * handed the new references.
     */
    private ArrayList<Text> al_history = new ArrayList<>();
    private ArrayList<Text> al_keyword = new ArrayList<>();

    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1013", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    System.out.println("-   " + object.toString());
                    if (object.getInt("code") == 0) {
                        JSONObject result = object.getJSONObject("result");
                        Gson gson = new Gson();
                        // If either key is missing the call throws and is only printed; when
                        // keywordList is missing, al_history has already been replaced but neither
                        // adapter is refreshed.
                        al_history = gson.fromJson(result.getJSONArray("histoyList").toString(), new TypeToken<ArrayList<Text>>() {
                        }.getType());
                        al_keyword = gson.fromJson(result.getJSONArray("keywordList").toString(), new TypeToken<ArrayList<Text>>() {
                        }.getType());
                        adapter.notifyDataSetChanged(al_history);
                        adapter0.notifyDataSetChanged(al_keyword);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class Text {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 检索条件
     *
     * @param v
     */
    public void textViewClick(TextView v) {
        // Clearing the grid highlight first keeps the two kinds of selection exclusive.
        if (!adapterString.equals("")){
            adapterString = "";
            adapter.notifyDataSetChanged(al_history);
        }
        // Tapping the selected view again deselects it and empties tv_root. Any other view resets
        // the old selection's background and becomes the only entry. For example, tapping A
        // selects A, tapping B selects B, and tapping B again leaves nothing selected.
        if (map.containsKey(v.getText().toString())){
            v.setBackgroundResource(R.mipmap.loan_button_);
            tv_root.setText("");
            map.clear();
        }else{
            for (Map.Entry<String, TextView> entry : map.entrySet()) {
                entry.getValue().setBackgroundResource(R.mipmap.loan_button_);
            }
            map.clear();
            map.put(v.getText().toString(),v);
            v.setBackgroundResource(R.mipmap.loan_button);
            tv_root.setText(v.getText().toString());
        }

    }

    /**
     * 确定按钮点击
     */
    public void makeSure() {
        // toString never returns null, so only the empty check matters; empty shows the prompt
        // toast.
        String sift = tv_root.getText().toString();
        if (sift != null && !sift.isEmpty()) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("keyWord", sift);
            // With orderType 6 the keyword is returned with result code 2001 and the screen
            // closes.
            if (orderType != 6) {
                if (!al_history.contains(sift)) {
                    adapter.notifyDataSetChanged(al_history);
                }
                startActivity(intent);
            } else {
                setResult(2001, intent);
                finish();
            }
        } else {
            toast("请选择分类");
        }
    }

    private void initView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewClick((TextView) v);
            }
        };
        tv_root = findViewById(R.id.tv_root);
        make_sure = findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索进入搜索页面并传入关键字
                makeSure();
            }
        });
        tv0 = findViewById(R.id.tv0);
        rv = findViewById(R.id.rv);
        rv0 = findViewById(R.id.rv0);
        //第一个是列数，第二个是竖向还是横向
        rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL));
        // With HORIZONTAL orientation the span count 4 sets the number of rows, and the grid
        // scrolls sideways.
        rv0.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL));
        adapter = new MyAdapter(al_history);
        adapter0 = new MyAdapter(al_keyword);
        rv.setAdapter(adapter);
        rv0.setAdapter(adapter0);
    }

    /**
     * Used by both grids. The notifyDataSetChanged(list) overload swaps in a new list reference
     * before redrawing.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private ArrayList<Text> al_text;

        public MyAdapter(ArrayList<Text> al_text) {
            this.al_text = al_text;
        }

        public void notifyDataSetChanged(ArrayList<Text> al_text) {
            this.al_text = al_text;
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_loan_frag, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyHolder holder, final int position) {
            holder.tv.setText(al_text.get(position).getName());
            // Both grids compare against the same adapterString, so a name found in both lists is
            // highlighted in both.
            if (holder.tv.getText().toString().equals(adapterString)) {
                holder.tv.setBackgroundResource(R.drawable.round_s);
            } else {
                holder.tv.setBackgroundResource(R.drawable.round_ss);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A grid tap clears the TextView selection backgrounds and map, but leaves
                    // tv_root's text unchanged.
                    for (Map.Entry<String, TextView> entry: map.entrySet()) {
                        entry.getValue().setBackgroundResource(R.mipmap.loan_button_);
                    }
                    map.clear();
                    String s = holder.tv.getText().toString();
                    // Tapping the highlighted tag clears the highlight; either way the search
                    // screen opens with this tag's id.
                    if (s.equals(adapterString)){
                        adapterString = "";
                    }else{
                        adapterString = s;
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("condition",al_text.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is null, so a null list from the parse shows an empty grid.
            return al_text == null ? 0 : al_text.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                // AutoUtils scales the inflated item's sizes before the text view is looked up.
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
            }
        }
    }

    private Gson gson = new Gson();

    /**
     * 清除标签
     *
     * @param v
     */
    public void cancel(View v) {
        // Clears the history list locally only; no request is sent. After a load, the adapter
        // holds this same list object.
        al_history.clear();
        adapter.notifyDataSetChanged(al_history);
    }
}
