/*
 * Shows two rankings that come from a single "1067" request with no params: a today list and a
 * history list, each with its own adapter. One RecyclerView is shared, and the left and right tabs
 * swap its adapter and restyle themselves. Both adapters are filled from the same response, so
 * switching tabs does not start a new request. Pull-to-refresh runs getData again, and load-more
 * is turned off.
 */
package com.zalrivo.xinyike.center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;
import com.zalrivo.xinyike.base.SimpleKAdapter;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.GlideCircleTransform;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class CouponKingActivity extends BaseActivity {
    TextView left;
    TextView right;
    RecyclerView recyclerView;
    /**
     * Adapter for today's ranking rows, shown when the left tab is selected.
     */
    SimpleKAdapter adapter0;
    /**
     * Adapter for history rows, shown when the right tab is selected.
     */
    SimpleKAdapter adapter1;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_king);

        recyclerView = findViewById(R.id.rv);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        adapter0 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponKingItem0();
            }
        };

        adapter1 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponKingItem1();
            }
        };
        // The today list is attached first; the tabs only swap adapters and do not refill them.
        recyclerView.setAdapter(adapter0);

        refreshLayout = findViewById(R.id.refreshLayout);
        // The request sends no paging params and the response holds complete lists, so only
        // pull-to-refresh is enabled.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // This first fetch fills both adapters, so the history tab already has data when it is
        // first opened.
        getData();

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets the left background and white text, and the other tab
                // loses its background; the right tab mirrors this below.
                left.setBackgroundResource(R.mipmap.coupon_king_bt_left);
                left.setTextColor(getResources().getColor(R.color.white));
                right.setBackground(null);
                right.setTextColor(getResources().getColor(R.color.black));
                // Setting the adapter again reattaches a list that has already been filled, so
                // earlier data shows at once.
                recyclerView.setAdapter(adapter0);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                right.setBackgroundResource(R.mipmap.coupon_king_bt_right);
                right.setTextColor(getResources().getColor(R.color.white));
                left.setBackground(null);
                left.setTextColor(getResources().getColor(R.color.black));
                recyclerView.setAdapter(adapter1);
            }
        });

    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Row for a today entry; the counts are Integers turned into text with + "", so a null count
     * shows as "null".
     */
    class CouponKingItem0 extends KItem<CouponKingBean.Today> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int flagPosition, int typePosition) {
            ((TextView) kHolder.getView(R.id.title)).setText(data.getTodayPhone() + "");
            ((TextView) kHolder.getView(R.id.time)).setText(data.getTodayOrderCount() + "");
            ((TextView) kHolder.getView(R.id.dou)).setText(data.getTodayJDCount() + "");
            ImageView iv_tx = (ImageView) kHolder.getView(R.id.touxiang);
            // Glide crops the avatar to a circle and shows the placeholder until the image loads
            // or when headImg fails.
            Glide.with(CouponKingActivity.this).load(data.getHeadImg()).transform(new GlideCircleTransform(CouponKingActivity.this))
                    .placeholder(R.mipmap.coupon_king_item_touxiang).into(iv_tx);
            ImageView iv = (ImageView) kHolder.getView(R.id.iv);
            // The switch unboxes todayRank, so a null rank throws a NullPointerException; ranks 1
            // to 3 get a badge and any other rank sets no image here.
            switch (data.getTodayRank()) {
                case 1:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv0);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv1);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv2);
                    break;
            }
        }

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.coupon_king_item0;
        }
    }

    /**
     * Row for a history entry: phone, getTime and the bean count plus the circular avatar, with no
     * rank badge.
     */
    class CouponKingItem1 extends KItem<CouponKingBean.History> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int flagPosition, int typePosition) {
            ((TextView) kHolder.getView(R.id.title)).setText(data.getHistoryPhone());
            ((TextView) kHolder.getView(R.id.time)).setText(data.getGetTime());
            ((TextView) kHolder.getView(R.id.dou)).setText(data.getHistoryJDCount() + "");
            ImageView iv_tx = (ImageView) kHolder.getView(R.id.touxiang);
            Glide.with(CouponKingActivity.this).load(data.getHeadImg()).transform(new GlideCircleTransform(CouponKingActivity.this)).placeholder(R.mipmap.coupon_king_item_touxiang).into(iv_tx);
        }

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.coupon_king_item1;
        }
    }

    /**
     * Fetches both rankings at once. A code of 0 fills both adapters, while any other code or any
     * parse failure goes to onError, which stops the refresh indicator.
     */
    public void getData() {
        MyHttp.post(new Requests("1067"), new MyHttp.MyStringCallback(CouponKingActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // Success is signalled by code 0 in the body; a missing code throws and is
                    // handled by the catch below.
                    if (obj.getInt("code") == 0) {
                        // The result object is mapped onto CouponKingBean, whose todayList and
                        // historyList keys become the two adapters' data.
                        CouponKingBean bean = new Gson().fromJson(obj.getJSONObject("result").toString(), CouponKingBean.class);
                        // The indicator is finished before the adapters are filled; if a notify
                        // call throws, the catch still reaches onError.
                        refreshLayout.finishRefresh();
                        adapter0.notityData(bean.getTodayList());
                        adapter1.notityData(bean.getHistoryList());

                    } else {
                        // A nonzero code is treated like a failed request so that the indicator
                        // stops.
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // finishRefresh is called without a failure flag, so the pull indicator is simply
                // ended whether the request failed or the code was nonzero.
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Gson target for the "1067" result, holding the two ranking lists; each nested class maps one
     * list entry.
     */
    class CouponKingBean {


        private ArrayList<Today> todayList;
        private ArrayList<History> historyList;

        public ArrayList<Today> getTodayList() {
            return todayList;
        }

        public void setTodayList(ArrayList<Today> todayList) {
            this.todayList = todayList;
        }

        public ArrayList<History> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(ArrayList<History> historyList) {
            this.historyList = historyList;
        }

        /**
         * History entry; its fields are boxed, so Gson leaves a missing number null rather than 0,
         * and the row binding turns a null count into the text "null".
         */
        class History {
            private String historyPhone;
            private Integer historyOrderCount;
            private Integer historyJDCount;
            private Integer historyRank;
            private String getTime;
            private String headImg;

            public String getHistoryPhone() {
                return historyPhone;
            }

            public void setHistoryPhone(String historyPhone) {
                this.historyPhone = historyPhone;
            }

            public Integer getHistoryOrderCount() {
                return historyOrderCount;
            }

            public void setHistoryOrderCount(Integer historyOrderCount) {
                this.historyOrderCount = historyOrderCount;
            }

            public Integer getHistoryJDCount() {
                return historyJDCount;
            }

            public void setHistoryJDCount(Integer historyJDCount) {
                this.historyJDCount = historyJDCount;
            }

            public Integer getHistoryRank() {
                return historyRank;
            }

            public void setHistoryRank(Integer historyRank) {
                this.historyRank = historyRank;
            }

            public String getGetTime() {
                return getTime;
            }

            public void setGetTime(String getTime) {
                this.getTime = getTime;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }

        /**
         * Today entry; todayRank picks the badge in CouponKingItem0 and must be non-null because
         * the switch there unboxes it.
         */
        class Today {
            private String todayPhone;
            private Integer todayOrderCount;
            private Integer todayJDCount;
            private Integer todayRank;
            private String headImg;

            public String getTodayPhone() {
                return todayPhone;
            }

            public void setTodayPhone(String todayPhone) {
                this.todayPhone = todayPhone;
            }

            public Integer getTodayOrderCount() {
                return todayOrderCount;
            }

            public void setTodayOrderCount(Integer todayOrderCount) {
                this.todayOrderCount = todayOrderCount;
            }

            public Integer getTodayJDCount() {
                return todayJDCount;
            }

            public void setTodayJDCount(Integer todayJDCount) {
                this.todayJDCount = todayJDCount;
            }

            public Integer getTodayRank() {
                return todayRank;
            }

            public void setTodayRank(Integer todayRank) {
                this.todayRank = todayRank;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}
