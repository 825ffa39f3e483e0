/*
 * Shows a paged list of the user's coupons fetched with request "1066", and when started with a
 * "select" extra, lets the user pick one and return it to the caller. onCreate builds the query
 * map once. Pull-to-refresh resets pageIndex to 1 and load-more increments it, and both then call
 * getData, which posts the shared map. The isloadmore flag is set before the request and tells the
 * success callback whether to append the page or replace the list; the error callback rolls
 * pageIndex back after a failed load-more. Each row is bound through CouponDialogHelper, and
 * tapping it finishes the screen with result 1001 (selection) or 1005.
 */
package com.zalrivo.xinyike.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;
import com.zalrivo.xinyike.base.SimpleKAdapter;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.helper.CouponDialogHelper;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponListActivity extends BaseActivity {

    /**
     * Header view; tapping it opens CouponMsgActivity.
     */
    View coupon_msg;
    /**
     * Non-null when the launching intent carried a "select" extra; it switches both the request
     * type and the item tap behaviour into pick-a-coupon mode.
     */
    String select;
    /**
     * Request parameters shared by every getData call: onCreate fills userId, type and pageSize,
     * and pageIndex is rewritten before each post.
     */
    Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);

        if (getIntent() != null) {
            select = getIntent().getStringExtra("select");
        }

        coupon_msg = findViewById(R.id.coupon_msg);

        coupon_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponListActivity.this, CouponMsgActivity.class));
            }
        });

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponItem();
            }
        };
        recyclerView.setAdapter(adapter);

        map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        if (select != null) {
            // Set in advance so that leaving without choosing still reports 1001 to the caller,
            // but with an intent that has no CouponBean extra; tapping a row replaces it.
            setResult(1001, new Intent());
            // Selection mode sends type "1", plain browsing sends "2".
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        map.put("pageSize", "20");

        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page, e.g. from page 1 this requests page 2; if the request
                // fails, onError decrements it so the next load-more asks for the same page again.
                pageIndex++;
                map.put("pageIndex", pageIndex + "");

                // Must be set before getData so that the callback appends the page rather than
                // replacing the list.
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isloadmore stays false here, so the response replaces alData with the first
                // page.
                pageIndex = 1;
                map.put("pageIndex", "1");

                getData();
                System.out.println("-----------------onRefresh------------------");
            }
        });

        // The initial load runs with pageIndex 1 and isloadmore false, so it takes the replace
        // branch.
        getData();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The coupons the adapter shows: replaced wholesale on refresh and extended on load-more.
     */
    ArrayList<CouponDialogHelper.CouponBean> alData = new ArrayList<>();

    SimpleKAdapter adapter;
    boolean isloadmore = false;
    private RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private int pageIndex = 1;

    public void getData() {
        // Copies the current pageIndex into the shared map on every call, so the first call from
        // onCreate sends pageIndex "1".
        map.put("pageIndex", pageIndex + "");
        MyHttp.post(new Requests("1066", map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    JSONObject json = new JSONObject(response.body());
                    // Code 0 marks success; any other code takes the same error path as a parse
                    // exception.
                    if (0 == json.getInt("code")) {
                        // The page of coupons is read from result.avResult and converted into a
                        // list of CouponBean.
                        ArrayList<CouponDialogHelper.CouponBean> temp = new Gson().fromJson(json.getJSONObject("result").getJSONArray("avResult").toString(), new TypeToken<ArrayList<CouponDialogHelper.CouponBean>>() {
                        }.getType());

                        if (isloadmore) {
                            isloadmore = false;

                            // An empty page ends load-more in the unsuccessful state and leaves
                            // alData as it was; pageIndex keeps the incremented value.
                            if (temp == null || temp.size() == 0) {
                                refreshLayout.finishLoadmore(false);
                            } else {
                                refreshLayout.finishLoadmore();
                                alData.addAll(temp);
                            }
                        } else {
                            // The list reference itself is replaced, so earlier pages are dropped.
                            alData = temp;
                            refreshLayout.finishRefresh();
                        }

                        // The adapter update is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notityData(alData);
                                System.out.println("-----------------alData      " + alData.size());
                            }
                        });
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the increment from onLoadmore, e.g. a failed request for page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again.
                if (isloadmore) {
                    isloadmore = false;
                    pageIndex--;
                }
                // Both indicators are closed, because this path serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    class CouponItem extends KItem<CouponDialogHelper.CouponBean> {

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.coupon_list_item;
        }

        @Override
        protected void bindItem(KHolder holder, int position, int flagPosition, int typePosition) {
            // data is the coupon bound to this row; the helper fills the row's views from it.
            CouponDialogHelper.setViewData(holder.itemView, data);

            if (select != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // In selection mode the chosen coupon is serialized to JSON under
                        // "CouponBean" and returned with result 1001.
                        intent.putExtra("CouponBean", new Gson().toJson(data));
                        setResult(1001, intent);
                        finish();
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In browse mode a tap closes the screen with result 1005 and no data.
                        setResult(1005);
                        finish();
                    }
                });
            }
        }
    }
}
