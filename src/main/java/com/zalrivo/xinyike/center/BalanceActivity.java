/*
 * Shows the user's VIP level and three bean balances, and below them a paged list of account
 * records plus an optional package panel. onCreate posts request "1035" to fill the header, then
 * sets up the list adapter and the refresh layout, and then calls getData. getData posts request
 * "1063" with dataMap. The fields page, isloadmore and dataMap are shared between the refresh
 * listeners and the response callback. A refresh resets page to 1 and replaces alData, a load-more
 * increments page and appends to it, and onError rolls page back. The same response is also parsed
 * into Taocan to decide which package panel to show.
 */
package com.zalrivo.xinyike.center;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;
import com.zalrivo.xinyike.base.SimpleKAdapter;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {
    TextView vip;
    TextView num;
    TextView num_;
    TextView num_give;
    ImageView vip_new;
    RecyclerView rv;
    SimpleKAdapter adapter;
    View taocan_root;
    View arrow_bottom;
    TextView type_name;
    TextView child_tv0;
    TextView child_tv1;
    ViewGroup child;
    /**
     * Set by onLoadmore and cleared by the response handler or by onError, so the next response
     * knows whether to append or to replace.
     */
    boolean isloadmore = false;
    /**
     * Page index starting at 1; it is copied into dataMap's pageIndex before every getData call.
     */
    int page = 1;
    /**
     * Params reused by every "1063" request: userId, a pageSize of 20 and pageIndex, so only
     * pageIndex changes between calls.
     */
    HashMap<String, String> dataMap = new HashMap<>();
    /**
     * Records currently shown; a refresh replaces the list and a load-more appends to it.
     */
    ArrayList<Root> alData = new ArrayList<>();
    private RefreshLayout refreshLayout;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        vip = findViewById(R.id.vip);
        num = findViewById(R.id.num);
        num_ = findViewById(R.id.num_);
        num_give = findViewById(R.id.num_give);
        vip_new = findViewById(R.id.vip_new);
        type_name = findViewById(R.id.type_name);
        taocan_root = findViewById(R.id.taocan_root);
        child_tv0 = findViewById(R.id.child_tv0);
        child_tv1 = findViewById(R.id.child_tv1);
        arrow_bottom = findViewById(R.id.arrow_bottom);
        child = findViewById(R.id.child);


        // The header request runs alongside the list request started at the end of onCreate, and
        // neither waits for the other.
        Map vipLevel = new HashMap<>();
        vipLevel.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1035", vipLevel), new MyHttp.MyStringCallback(BalanceActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("-----------   " + response.body());
                try {
                    JSONObject jobj = new JSONObject(response.body());
                    JSONObject result = jobj.getJSONObject("result");
                    int level = result.getInt("level");
                    Drawable d = null;
                    // Only levels 1 to 3 have icons; any other level leaves d null, so no compound
                    // drawable is set, but the text still reads VIP followed by the number.
                    switch (level) {
                        case 1:
                            vip_new.setImageResource(R.mipmap.vip1_new);
                            d = getResources().getDrawable(R.mipmap.vip1);
                            break;
                        case 2:
                            vip_new.setImageResource(R.mipmap.vip2_new);
                            d = getResources().getDrawable(R.mipmap.vip2);
                            break;
                        case 3:
                            vip_new.setImageResource(R.mipmap.vip3_new);
                            d = getResources().getDrawable(R.mipmap.vip3);
                            break;
                    }

                    if (d != null) {
                        // setCompoundDrawables draws a drawable only within bounds that are
                        // already set, so the icon's minimum size is applied first.
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        vip.setCompoundDrawables(d, null, null, null);
                    }
                    vip.setText("VIP" + level);


                    // balances are shown without their decimal part
                    String balance = result.getString("balance");
                    // The split uses an escaped dot because split takes a regex; "1234.56" becomes
                    // "1234" and shows as "1234 金豆". Digits are cut, not rounded, so "9.99" shows
                    // as 9.
                    if (balance.contains("."))
                        num.setText(balance.split("\\.")[0] + " 金豆");
                    else
                        num.setText(balance + " 金豆");


                    // repaidBalance and giveBalance below go through the same cut of everything
                    // from the dot onward.
                    String repaidBalance = result.getString("repaidBalance");
                    if (repaidBalance.contains("."))
                        num_.setText(repaidBalance.split("\\.")[0] + " 金豆");
                    else
                        num_.setText(repaidBalance + " 金豆");


                    String giveBalance = result.getString("giveBalance");
                    if (giveBalance.contains("."))
                        num_give.setText(giveBalance.split("\\.")[0] + " 金豆");
                    else
                        num_give.setText(giveBalance + " 金豆");
                } catch (JSONException e) {
                    // A missing result or field lands here; views set before the failing key keep
                    // their new values and the rest stay unchanged.
                    e.printStackTrace();
                }
            }
        });

        // dataMap must be filled before the first getData call at the end of onCreate, because
        // every request posts this same map.
        dataMap.put("userId", getMyApp().getUserBean().getUserId());
        dataMap.put("pageSize", "20");
        dataMap.put("pageIndex", page + "");


        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Every row is a BalanceItem; its click listener does nothing, so tapping a record has no
        // effect.
        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                BalanceItem item = new BalanceItem();
                item.setItemClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                return item;
            }
        };
        rv.setAdapter(adapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isloadmore stays false here, so the response replaces alData instead of
                // appending to it.
                page = 1;
                dataMap.put("pageIndex", page + "");
                getData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // From page 1 this sets pageIndex to "2" and flags the response to append; if the
                // request fails, onError moves page back to 1.
                page++;
                dataMap.put("pageIndex", page + "");
                isloadmore = true;
                getData();
            }
        });


        // The first load runs the replace branch, so it also calls finishRefresh even though no
        // pull gesture started it.
        getData();
    }


    /**
     * Posts the "1063" list request with the current dataMap and updates both the package panel
     * and the record list from one response.
     */
    public void getData() {
        MyHttp.post(new Requests("1063", dataMap), new MyHttp.MyStringCallback(BalanceActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("-------------BalanceActivity  " + response.body());
                try {
                    JSONObject jobject = new JSONObject(response.body());
                    // The records sit under result.accList; if either key is missing, a
                    // JSONException is thrown and handled through onError below.
                    JSONArray jsonArray = jobject.getJSONObject("result").getJSONArray("accList");

                    ArrayList<Root> alData1 = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Root>>() {
                    }.getType());
                    // The same result object is parsed a second time into Taocan; Gson fills only
                    // the fields that class declares and ignores the other keys.
                    Taocan taocan = new Gson().fromJson(jobject.getJSONObject("result").toString(), Taocan.class);

                    // A serviceType of 0 changes nothing; 1 shows the panel without its arrow; 2
                    // shows the panel with an expandable detail section.
                    if (taocan.serviceType == 0) {

                    } else if (taocan.serviceType == 1) {
                        // This branch attaches no click listener, so the detail section cannot be
                        // toggled from here.
                        taocan_root.setVisibility(View.VISIBLE);
                        arrow_bottom.setVisibility(View.GONE);
                        type_name.setText("抢单套餐");
                    } else if (taocan.serviceType == 2) {
                        taocan_root.setVisibility(View.VISIBLE);
                        type_name.setText("推送套餐");

                        child_tv0.setText(taocan.tcName);
                        // Items are joined with newlines and trim drops the last one, so ["A","B"]
                        // becomes "A\nB"; a null list gives empty text.
                        StringBuffer sb = new StringBuffer();
                        if (taocan.itemName != null) {
                            for (int i = 0; i < taocan.itemName.size(); i++) {
                                sb.append(taocan.itemName.get(i) + "\n");
                            }
                        }
                        child_tv1.setText(sb.toString().trim());
                        // One listener is shared by the panel header and the detail section, so
                        // tapping either one flips child between GONE and VISIBLE.
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (child.getVisibility() == View.GONE) {
                                    child.setVisibility(View.VISIBLE);
                                } else {
                                    child.setVisibility(View.GONE);
                                }
                            }
                        };

                        taocan_root.setOnClickListener(clickListener);
                        child.setOnClickListener(clickListener);
                        // child must hold at least three views, since getChildAt returns null past
                        // the end. Giving each of these rows its own listener makes it take its
                        // own taps, so they do not reach the toggle on child.
                        child.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        child.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        child.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }

                    // For a load-more, an empty page is reported to the layout as a failed load
                    // and alData is left unchanged; a non-empty page is appended.
                    if (isloadmore) {
                        isloadmore = false;
                        if (alData1 == null || alData1.size() == 0) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishLoadmore();
                            alData.addAll(alData1);
                        }

                    } else {
                        // For a refresh or the first load, alData is replaced by the new list
                        // object rather than cleared and refilled.
                        alData = alData1;
                        refreshLayout.finishRefresh();
                    }


                    // The adapter always receives the whole accumulated list, not just the newly
                    // loaded page.
                    adapter.notityData(alData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routing parse failures through onError stops the indicators and undoes the
                    // page step, the same as a network failure.
                    onError(response);
                }
            }

            // Both indicators are stopped with a failure flag because this callback cannot tell
            // which one is running. After a failed load-more, page drops back, for example from 3
            // to 2, so the next load-more asks for page 3 again.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                if (isloadmore) page--;
                isloadmore = false;
            }
        });
    }


    /**
     * Gson target for each accList entry; field names must match the JSON keys.
     */
    class Root {
        private int amount;
        private double balance;
        private String createTime;
        private String desc;
        private String symbol;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }

    /**
     * Package data read from the list response; serviceType selects the panel branch in getData,
     * and tcName and itemName fill its detail text.
     */
    class Taocan {
        int serviceType;
        String tcName;
        ArrayList<String> itemName;
    }


    /**
     * Binds one record: desc, createTime, and then symbol and amount joined as text, so symbol "-"
     * with amount 20 shows "-20".
     */
    class BalanceItem extends KItem<Root> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int flagPosition, int typePosition) {
            ((TextView) kHolder.getView(R.id.tv0)).setText(data.desc);
            ((TextView) kHolder.getView(R.id.tv1)).setText(data.createTime);
            ((TextView) kHolder.getView(R.id.tv2)).setText(data.symbol + data.amount);
        }

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.balance_item;
        }
    }

}
