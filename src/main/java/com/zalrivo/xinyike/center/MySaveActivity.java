/*
 * Shows a paged list of the user's saved applications in a swipeable RecyclerView, with
 * pull-to-refresh, load-more and a right-side delete button on each row. onCreate fills the shared
 * query map with the user id, descending time sort, page size 10 and page 1, then builds the views
 * and calls getData. Refresh and load-more change the map's pageIndex and the isloadmore flag
 * before calling getData, whose callback either replaces alData or appends to it and then finishes
 * the refresh layout. The adapter reads alData directly, and a delete posts request "1011" and
 * removes the row at the swiped position when the server answers with code 0.
 */
package com.zalrivo.xinyike.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.LoanFragment;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySaveActivity extends BaseActivity {
    private SwipeMenuRecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Query parameters sent with every list request; the string pageIndex in this map is the value
     * the server receives, while the int pageIndex field is kept alongside it.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Rows shown by the adapter; null until the first successful load, which getItemCount treats
     * as zero rows. It is replaced on refresh and appended to on load-more.
     */
    private ArrayList<LoanFragment.Applylist> alData;
    private RefreshLayout refreshLayout;
    private int pageIndex = 1;

    /**
     * Set by load-more just before getData so that the response is appended, not swapped in; both
     * the success and error callbacks clear it, so a later refresh replaces the list again.
     */
    boolean isloadmore = false;

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save);
        // The user bean must already exist here, since the user id is read once and reused for
        // every page request.
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("sortTime", "desc");
        map.put("pageSize", "10");
        map.put("pageIndex", "" + pageIndex);
        initView();
        getData();
    }

    public void initView() {
        recyclerView = findViewById(R.id.rv);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        // The creator gives each row one delete button on its right side; the listener below
        // reacts to that button, not to taps on the row itself.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.addItemDecoration(new MyItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                System.out.println("-----------  " + adapterPosition);
                Map map1 = new HashMap<>();
                map1.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
                // adapterPosition indexes alData directly, so the list must not change between the
                // swipe and this lookup.
                map1.put("applyId", alData.get(adapterPosition).getApplyId());
                MyHttp.post(new Requests("1011", map1), new MyHttp.MyStringCallback(MySaveActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            final int code = jsonObject.getInt("code");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only code 0 removes the row; any other code leaves the menu
                                    // open and shows no message.
                                    if (code == 0) {
                                        closeable.smoothCloseMenu();// 关闭被点击的菜单。
                                        // The row is removed from alData at the captured position
                                        // before the adapter is notified, so the adapter's count
                                        // and contents stay in step.
                                        alData.remove(adapterPosition);
                                        adapter.notifyDataSetChanged();
                                        toast("删除成功");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A body that is not JSON, or has no code, is handled as a failure:
                            // the menu closes and the failure toast is shown.
                            onError(response);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeable.smoothCloseMenu();
                                toast("删除失败");
                            }
                        });
                    }
                });
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        // Handles both gestures: load-more moves to the next page and flags the response for
        // appending, and refresh starts again from page 1.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageIndex++;
                // The map's value is advanced from its own current value, for example "1" becomes
                // "2", separately from the pageIndex field incremented above.
                map.put("pageIndex", "" + (Integer.valueOf(map.get("pageIndex")) + 1));
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                // Refresh leaves isloadmore false, so the response replaces alData instead of
                // being appended.
                map.put("pageIndex", "1");
                getData();
                System.out.println("-----------------onRefresh------------------");
            }
        });
    }


    /**
     * Posts the query map as request "1009", reads result.applyList into Applylist objects with
     * Gson, and lets isloadmore decide between appending and replacing.
     */
    public void getData() {
        MyHttp.post(new Requests("1009", map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    System.out.print("-------------jsonObject  " + jsonObject);
                    JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("applyList");
                    Gson gson = new Gson();
                    ArrayList<LoanFragment.Applylist> alData2 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<LoanFragment.Applylist>>() {
                    }.getType());
                    if (isloadmore) {
                        isloadmore = false;
                        // An empty or missing page ends load-more in its failed state and leaves
                        // alData unchanged.
                        if (alData2 == null || alData2.size() == 0) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishLoadmore();
                            alData.addAll(alData2);
                        }
                    } else {
                        // On a refresh or on the first load the new page replaces the list, even
                        // when it is empty.
                        alData = alData2;
                        refreshLayout.finishRefresh();
                    }

                    // The adapter is notified on the UI thread whichever branch ran.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    // A missing result or applyList, or any other JSON error, goes through onError
                    // so the refresh layout is still released.
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both the load-more and the refresh state are finished as failed, so whichever
                // gesture started the request is ended.
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                // Only a failed load-more rolls back the page: the field is decremented and
                // written into the map, for example field 2 goes back to 1 and the map gets "1".
                if (isloadmore) map.put("pageIndex", "" + --pageIndex);
                isloadmore = false;
            }
        });
    }

    /**
     * Adds a gap under each row of getW() / 37.5 pixels, truncated to an int; if getW() returns
     * 750, the gap is 20.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * @param outRect 边界
         * @param view    recyclerView ’s item
         * @param parent  recyclerView
         * @param state   recycler 内部数据管理
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //设置边界
            outRect.set(0, 0, 0, (int) (getW() / 37.5));
        }
    }

    /**
     * 1.第一步，拿到SwipeMenuRecyclerView。
     * 2.第二步，设置一个SwipeMenuCreator，他会给每个item创建左右侧或其中一侧菜单，在里面可以setWidth和height。
     * 3.第三步，设置一个SwipeMenuItemClickListener，这是菜单被点击的监听，不是item被点击的监听，在里面你可以知道左右还是右侧的哪一个菜单哪一个Item被点击了。
     */

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            // The button is sized from getW(): with 750 it is 120 wide (750 / 6.25) and 250 high
            // (750 / 3 in integer division).
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(Color.parseColor("#52317b"))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth((int) (getW() / 6.25))
                    .setHeight(getW() / 3);

            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }

    };


    /**
     * onCreateContentView inflates only the row content, and the holder is built from the
     * realContentView that the swipe adapter passes back.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.MyHolder> {
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(MySaveActivity.this).inflate(R.layout.item_save_activity, parent, false);
        }

        @Override
        public MyHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MyHolder(realContentView);
        }

        @Override
        public int getItemCount() {
            return alData == null ? 0 : alData.size();
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final LoanFragment.Applylist bean = alData.get(position);
            // For car and house, only 1 shows ownership; 2 and any other value both show none.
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
            // Insurance is mapped the other way round: only 0 shows none, and 2 or any other value
            // shows coverage.
            if (bean.getuInsurance() == 0) {
                holder.shebao.setText("无社保");
            } else if (bean.getuInsurance() == 2) {
                holder.shebao.setText("有社保");
            } else {
                holder.shebao.setText("有社保");
            }
            holder.name.setText(bean.getName());
            // amountStatus 0 shows the amount value; any other status shows the preformatted
            // amountStr.
            if (bean.amountStatus == 0) {
                holder.amount.setText(bean.getAmount());
            } else {
                holder.amount.setText(bean.amountStr);
            }
            // A null occupation name is shown as "独享"; the zone is appended after " | " and is
            // also set on its own view.
            holder.occupationName.setText((bean.getOccupationName() == null ? "独享" : bean.getOccupationName()) + " | " + bean.getZone());
            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());
            // Status 2 is the only active style, with main-color texts, the normal button and the
            // beiqiang view hidden; every other status is greyed out and shows beiqiang.
            if (bean.getApplyStatus() == 2) {
                holder.beiqiang.setVisibility(View.GONE);
                holder.name.setTextColor(getResources().getColor(R.color.mainColor));
                holder.amount.setTextColor(getResources().getColor(R.color.mainColor));
                holder.bt.setBackgroundResource(R.mipmap.button);
            } else {
                holder.beiqiang.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor("#818181"));
                holder.amount.setTextColor(Color.parseColor("#818181"));
                holder.bt.setBackgroundResource(R.mipmap.button_gray);
            }

            // Every row gets a click listener, but only status 2 opens DetailsActivity with the
            // row's applyId; the bean captured here is the one bound at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getApplyStatus() == 2) {
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("applyId", bean.getApplyId());
                        startActivity(intent);
                    }
                }
            });

        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView amount, name, occupationName, time, car, house, shebao, zone, bt;
            View beiqiang;

            public MyHolder(View itemView) {
                super(itemView);
                // AutoUtils scales the row's sizes before the child views are looked up.
                AutoUtils.autoSize(itemView);
                amount = itemView.findViewById(R.id.amount);
                name = itemView.findViewById(R.id.name);
                occupationName = itemView.findViewById(R.id.occupationName);
                time = itemView.findViewById(R.id.time);
                car = itemView.findViewById(R.id.car);
                house = itemView.findViewById(R.id.house);
                shebao = itemView.findViewById(R.id.shebao);
                zone = itemView.findViewById(R.id.zone);
                beiqiang = itemView.findViewById(R.id.beiqiang);
                bt = itemView.findViewById(R.id.bt);
            }
        }

    }
}
