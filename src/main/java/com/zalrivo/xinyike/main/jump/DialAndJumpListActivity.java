/*
 * Shows a paged, pull-to-refresh list of customer applications split into two tabs, caching the
 * rows of each list type separately. The intent's "title" extra picks base type 1 (title given) or
 * 2 (no title); the first tab uses the base type and the second adds 2, so the possible types are
 * 1 to 4. setBtColor switches the active type, and getData posts the shared Req and stores the
 * parsed applyList under the type it was sent for. MyAdapter always renders the cached list of
 * req.listType. Refresh, load-more and onResume each set the active type's page in pageIndexs
 * before calling getData.
 */
package com.zalrivo.xinyike.main.jump;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.CustomerFragment;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.mine.MineDetailsActivity;
import com.zalrivo.xinyike.mine.MinePushDetailsActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Values;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialAndJumpListActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MyAdapter adapter;
    /**
     * Last loaded rows for each list type (1 to 4); a refresh replaces the entry and a load-more
     * appends to it, so switching tabs shows the cached rows until new data arrives.
     */
    private HashMap<Integer, ArrayList<CustomerFragment.ApplyList>> datas = new HashMap<>();

    RelativeLayout bt0, bt1;


    /**
     * Current page per list type, so each tab pages on its own; types 1 and 2 are seeded with 1 in
     * onCreate, and the others get 1 when setBtColor first selects them.
     */
    private HashMap<Integer, Integer> pageIndexs = new HashMap<>();

    /**
     * Request parameters shared by every getData call; listType is the active tab's type, while
     * mylistType keeps the base type (1 or 2) chosen from the intent.
     */
    class Req {
        private String userId;
        private Integer listType;
        private Integer mylistType;
        private Integer pageIndex;
        private Integer pageSize;
        private String sortAmount;
        private String sortTime;
    }

    Req req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_and_jump_list);
        bt0 = findViewById(R.id.bt0);
        bt1 = findViewById(R.id.bt1);
        recyclerView = findViewById(R.id.rv);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        req = new Req();
        req.userId = getMyApp().getUserBean().getUserId();
        req.pageSize = 10;
        req.pageIndex = 1;
        req.sortAmount = "";
        req.sortTime = "";
        pageIndexs.put(1, 1);
        pageIndexs.put(2, 1);
        // A non-empty "title" extra both sets the heading and selects base type 1; otherwise a
        // fixed heading and base type 2 are used, and the item click repeats this test to choose
        // grabType.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
            req.listType = 1;
            req.mylistType = 1;
        } else {
            ((TextView) findViewById(R.id.title)).setText("转盘客户列表");
            req.listType = 2;
            req.mylistType = 2;
        }
        // Selects the first tab and resets its page but does not fetch; the first load comes from
        // onResume, which runs after onCreate.
        setBtColor(0);
        // Each tab click switches the type and reloads page 1 from the server, replacing that
        // type's cached rows.
        bt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtColor(0);
                getData();
            }
        });
        bt1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBtColor(1);
                        getData();
                    }
                }
        );
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // List types without a stored page index yet start from page 1
                Integer currentPage = pageIndexs.get(req.listType);
                // For example, if type 3 is on page 2, it moves to page 3, and the new value is
                // copied into req so the request asks for it.
                pageIndexs.put(req.listType, (currentPage == null ? 1 : currentPage) + 1);
                req.pageIndex = pageIndexs.get(req.listType);
                // Tells the response handler to append rather than replace; the flag is cleared
                // again on success or error.
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down restarts the active type at page 1, so the response replaces its
                // cached rows.
                pageIndexs.put(req.listType, 1);
                req.pageIndex = 1;
                getData();
            }

        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Resets both tabs to the unselected colour and hides each one's second child, then highlights
     * the chosen tab; 0 picks the base type and any other value picks base + 2, so base 2 with
     * type 1 gives list type 4. notifyDataSetChanged shows the new type's cached rows at once.
     */
    public void setBtColor(int type) {
        ((TextView) bt0.getChildAt(0)).setTextColor(0xFF333333);
        bt0.getChildAt(1).setVisibility(View.GONE);
        ((TextView) bt1.getChildAt(0)).setTextColor(0xFF333333);
        bt1.getChildAt(1).setVisibility(View.GONE);
        RelativeLayout view = null;
        if (type == 0) {
            view = bt0;
            req.listType = req.mylistType;
        } else {
            view = bt1;
            req.listType = req.mylistType + 2;
        }
        // 切换列表从第一页重新加载
        req.pageIndex = 1;
        pageIndexs.put(req.listType, 1);
        ((TextView) view.getChildAt(0)).setTextColor(0xFF35327C);
        view.getChildAt(1).setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    boolean isloadmore = false;

    public void getData() {
        // Captured now so the response is stored under the type that was requested, even if the
        // user switches tabs before it arrives.
        final int listType = req.listType;
        MyHttp.MyStringCallback callback = new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    System.out.println("------------    " + json.toString());
                    Gson gson = new Gson();
                    ArrayList<CustomerFragment.ApplyList> applyList = gson.fromJson(
                            json.getJSONObject("result").getJSONArray("applyList").toString(),
                            new TypeToken<ArrayList<CustomerFragment.ApplyList>>() {
                            }.getType()
                    );
                    // A load-more that returns no rows ends the footer as failed and keeps the
                    // list as it is; otherwise the rows are appended to the list loaded earlier
                    // for that type.
                    if (isloadmore) {
                        isloadmore = false;
                        if (applyList == null || applyList.size() == 0) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishLoadmore();
                            datas.get(listType).addAll(applyList);
                        }
                    } else {
                        // A refresh or first load replaces the cached list outright.
                        datas.put(listType, applyList);
                        refreshLayout.finishRefresh();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed body or a missing "result" or "applyList" key throws
                    // JSONException and is routed to onError, so the refresh and load-more
                    // indicators still stop.
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both indicators are finished as failed because the handler does not track which
                // gesture started the request, and isloadmore is cleared so the next response is
                // treated as a refresh.
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                isloadmore = false;
            }
        };
        Requests request = new Requests("1077");
        request.setParams(req);
        MyHttp.post(request, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, including the first after onCreate and the return from a
        // detail screen, reloads page 1 of the active type.
        pageIndexs.put(req.listType, 1);
        req.pageIndex = 1;
        getData();
    }

    /**
     * Renders the rows cached in datas for req.listType, so the same adapter serves every tab.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DialAndJumpListActivity.this).inflate(R.layout.item_mine_activity, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            CustomerFragment.ApplyList bean = datas.get(req.listType).get(position);
            // haveCar 1 shows the owned label and any other value shows the none label; house
            // follows the same rule, while insurance shows none only for 0.
            if (bean.getHaveCar() == 1) {
                holder.car.setText("有车产");
            } else if (bean.getHaveCar() == 2) {
                holder.car.setText("无车产");
            } else {
                holder.car.setText("无车产");
            }
            if (bean.getHaveHouse() == 1) {
                holder.house.setText("有房产");
            } else if (bean.getHaveHouse() == 2) {
                holder.house.setText("无房产");
            } else {
                holder.house.setText("无房产");
            }
            if (bean.getuInsurance() == 0) {
                holder.shebao.setText("无社保");
            } else if (bean.getuInsurance() == 2) {
                holder.shebao.setText("有社保");
            } else {
                holder.shebao.setText("有社保");
            }
            // Badge, colours and button background are reset before the rules below because
            // holders are recycled; without this, a grey style or badge from an earlier row would
            // stick.
            holder.iv.setVisibility(View.GONE);
            holder.name.setTextColor(getResources().getColor(R.color.mainColor));
            holder.amount.setTextColor(getResources().getColor(R.color.mainColor));
            holder.bt.setBackgroundResource(R.mipmap.button);

            String bt_msg = "";
            // Types 3 and 4 show an audit badge: noReturn 1 takes precedence over getType, getType
            // 0 and 4 pick other badges, and any other getType hides it. The first three cases
            // grey the row and set bt_msg, which the click passes on.
            if (req.listType == 4 | req.listType == 3) {
                holder.iv.setVisibility(View.VISIBLE);
                if (bean.getNoReturn() == 1) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe2);
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    holder.bt.setBackgroundResource(R.mipmap.button_gray);
                    bt_msg = "审核被拒";
                } else if (bean.getGetType() == 0) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe0);
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    holder.bt.setBackgroundResource(R.mipmap.button_gray);
                    bt_msg = "审核中";
                } else if (bean.getGetType() == 4) {
                    holder.iv.setBackgroundResource(R.mipmap.shenhe1);
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    holder.bt.setBackgroundResource(R.mipmap.button_gray);
                    bt_msg = "审核通过";
                } else {
                    holder.iv.setVisibility(View.GONE);
                }

            }
            // For types 1 and 2, a row with status 0 and applyStatus 1 or 3 gets a badge and grey
            // style; the click handler repeats this exact test.
            if (bean.status == 0 && req.listType < 3 &&
                    (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3)) {
                holder.iv.setBackgroundResource(R.mipmap.shenhe3);
                holder.iv.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor("#818181"));
                holder.amount.setTextColor(Color.parseColor("#818181"));
                holder.bt.setBackgroundResource(R.mipmap.button_gray);
            }


            holder.name.setText(bean.getName());
            // amountStatus 0 shows the plain amount, and any other value shows the preformatted
            // amountStr.
            if (bean.amountStatus == 0) {
                holder.amount.setText(bean.getAmount());
            } else {
                holder.amount.setText(bean.amountStr);
            }
            // A null occupation falls back to a fixed label; the zone appears both here and in its
            // own field.
            holder.occupationName.setText((bean.getOccupationName() == null ? "独享" : bean.getOccupationName()) + " | " + bean.getZone());
            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());

            // Copied to an effectively final local so the click listener can capture it.
            String finalBt_msg = bt_msg;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows that match the greyed rule open DetailsOnlyShowActivity with only
                    // applyId.
                    if (bean.status == 0 && req.listType < 3 &&
                            (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3)) {
                        Intent intent = new Intent(DialAndJumpListActivity.this, DetailsOnlyShowActivity.class);
                        intent.putExtra("applyId", bean.getApplyId());
                        startActivity(intent);
                    } else {
                        Intent intent = null;
                        // Other first-tab rows with status 0 go to MinePushDetailsActivity, with
                        // grabType from the same title test as onCreate; every other row goes to
                        // MineDetailsActivity.
                        if (bean.status == 0 && req.listType < 3) {
                            intent = new Intent(DialAndJumpListActivity.this, MinePushDetailsActivity.class);
                            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                                intent.putExtra("grabType","4");
                            } else {
                                intent.putExtra("grabType","5");
                            }
                        } else {
                            intent = new Intent(DialAndJumpListActivity.this, MineDetailsActivity.class);
                        }
                        intent.putExtra("applyId", bean.getApplyId());
                        intent.putExtra("id", bean.getId());
                        // type is 3 for the first tab's types (1, 2) and 4 for the second tab's
                        // types (3, 4).
                        if (req.listType < 3) {
                            intent.putExtra("type", 3);
                        } else {
                            intent.putExtra("type", 4);
                        }
                        // The extra names differ from the bean getters: "getType" carries noReturn
                        // and "getType_" carries getType.
                        intent.putExtra("getType", bean.getNoReturn());
                        intent.putExtra("getType_", bean.getGetType());
                        intent.putExtra("msg", bean.getAuditDesc());
                        intent.putExtra("lockStatus", bean.getLockStatus());
                        intent.putExtra("bt_msg", finalBt_msg);
                        startActivityForResult(intent, Values.LOCK_PHONE_CODE);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 while the active type has no cached list yet, so the list shows empty
            // before its first response.
            return datas == null || datas.get(req.listType) == null ? 0 : datas.get(req.listType).size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView amount, name, occupationName, zone, time, car, house, shebao;
            ImageView iv;
            TextView bt;

            public MyHolder(View itemView) {
                super(itemView);
                AutoUtils.autoSize(itemView);
                amount = itemView.findViewById(R.id.amount);
                name = itemView.findViewById(R.id.name);
                occupationName = itemView.findViewById(R.id.occupationName);
                time = itemView.findViewById(R.id.time);
                car = itemView.findViewById(R.id.car);
                house = itemView.findViewById(R.id.house);
                shebao = itemView.findViewById(R.id.shebao);
                zone = itemView.findViewById(R.id.zone);
                iv = itemView.findViewById(R.id.iv);
                bt = itemView.findViewById(R.id.bt);
            }
        }
    }
}
