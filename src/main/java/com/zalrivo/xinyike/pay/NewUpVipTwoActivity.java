/*
 * Lets a user pick which qualification items go into their package, with the choices allowed
 * depending on their VIP level. On creation the views are bound and the level is fetched from the
 * server. Only after that does initData create the adapter and fill the shared beanData list,
 * using a salary set, a business set or the full set. The two tabs swap between the salary set and
 * the business set and set type to match. The change button checks the number of ticked items
 * against the level and posts their ids.
 */
package com.zalrivo.xinyike.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.utils.HLog;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUpVipTwoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVip;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private ImageView ivVip;
    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;
    private ImageView ivLeft;
    private ImageView ivRight;
    private RecyclerView recycler;
    /**
     * One list is reused by every build method, which clears it and refills it. Item ids are fixed
     * per qualification, and the same id keeps the same label in every set.
     */
    private final ArrayList<BeanNewUpVipData> beanData = new ArrayList<>();
    /**
     * Stays null until getLastLevel succeeds, so the tab clicks guard against it being null.
     */
    private NewUpVipAdapter newUpVipAdapter;
    //当前VIP等级
    private int vipLevel;
    //16:工资类资质 17:经营类资质
    private int type = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_vip_two_new);

        initViews();
    }

    /**
     * Left empty, so leaving the page goes through onClick, where both back views call finish().
     */
    @Override
    public void back(View v) {
    }

    private void initViews() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivVip = findViewById(R.id.iv_vip);
        tvVip = findViewById(R.id.tv_vip);

        rlLeft = findViewById(R.id.rl_left);
        rlLeft.setOnClickListener(this);
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left);

        rlRight = findViewById(R.id.rl_right);
        rlRight.setOnClickListener(this);
        ivRight = findViewById(R.id.iv_right);
        tvRight = findViewById(R.id.tv_right);

        TextView tvChange = findViewById(R.id.tv_change);
        tvChange.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        recycler = findViewById(R.id.rv);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        // Two columns, so each set of six items shows as three rows.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));

        // Nothing is built here; the list is filled only when the level request returns.
        getLastLevel();
    }

    //获取VIp等级
    private void getLastLevel() {
        // Request 1028 sends only the user id. On code 0, result.vip becomes vipLevel before
        // initData runs, so initData and upData always see the fetched level.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(1028, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        JSONObject object = obj.getJSONObject("result");
                        vipLevel = object.getInt("vip");
                        initData();
                    } else {
                        toast(obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(response);
                }
            }
        });
    }

    private void initData() {
        // The extra defaults to 1. Any value other than 1 or 2 keeps the layout's own title.
        int type_int = getIntent().getIntExtra("type_int", 1);
        if (type_int == 1) {
            tvTitle.setText("套餐升级");
        } else if (type_int == 2) {
            tvTitle.setText("修改推送套餐");
        }

        HLog.e("获取到当前的vip等级：" + vipLevel);
        // The adapter gets type and vipLevel before any data is set, presumably so it can decide
        // which items can be ticked.
        newUpVipAdapter = new NewUpVipAdapter();
        newUpVipAdapter.setType(type);
        newUpVipAdapter.setVipLevel(vipLevel);
        recycler.setAdapter(newUpVipAdapter);

        // Levels 0 to 2 start on the salary tab, which matches type's initial value of 16. Levels
        // 3 and 4 hide both tabs and see all items at once. Any other level gets no item list.
        switch (vipLevel) {
            case 0:
                tvVip.setText("普通用户");
                ivVip.setImageResource(R.mipmap.new_vip_one);

                buildSalaryData();
                break;
            case 1:
                tvVip.setText("普通会员");
                ivVip.setImageResource(R.mipmap.new_vip_one);

                buildSalaryData();
                break;
            case 2:
                tvVip.setText("黄金会员");
                ivVip.setImageResource(R.mipmap.new_vip_two);

                buildSalaryData();
                break;
            case 3:
            case 4:
                tvVip.setText("钻石会员");
                ivVip.setImageResource(R.mipmap.new_vip_three);
                rlLeft.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);

                buildAllData();
                break;
        }
    }

    /**
     * Builds 13 unticked items, with ids 1 to 11 plus 14 and 15. Ids 12 and 13 are not used. Only
     * levels 3 and 4 reach this set, and none of its items starts ticked.
     */
    private void buildAllData() {
        beanData.clear();

        beanData.add(new BeanNewUpVipData(1, "打卡工资4000以上", false));

        beanData.add(new BeanNewUpVipData(2, "现金流水4000以上", false));
        beanData.add(new BeanNewUpVipData(3, "芝麻分600以上", false));

        beanData.add(new BeanNewUpVipData(4, "连续6个月社保", false));
        beanData.add(new BeanNewUpVipData(5, "连续6个月公积金", false));
        beanData.add(new BeanNewUpVipData(6, "一年以上商业保险", false));
        beanData.add(new BeanNewUpVipData(7, "有微粒贷订单", false));

        beanData.add(new BeanNewUpVipData(8, "房产抵", false));
        beanData.add(new BeanNewUpVipData(9, "房信贷", false));
        beanData.add(new BeanNewUpVipData(10, "车抵贷（质押）", false));
        beanData.add(new BeanNewUpVipData(11, "车主贷（押证）", false));

        beanData.add(new BeanNewUpVipData(14, "营业执照", false));
        beanData.add(new BeanNewUpVipData(15, "信用卡", false));

        newUpVipAdapter.setBeanData(beanData);
        newUpVipAdapter.notifyDataSetChanged();
    }

    //创建工资类资质数据
    private void buildSalaryData() {
        // Builds six salary items with ids 1, 3, 4, 5, 10 and 11.
        beanData.clear();

        beanData.add(new BeanNewUpVipData(1, "打卡工资4000以上", false));
        beanData.add(new BeanNewUpVipData(3, "芝麻分600以上", false));

        beanData.add(new BeanNewUpVipData(4, "连续6个月社保", false));
        beanData.add(new BeanNewUpVipData(5, "连续6个月公积金", false));

        beanData.add(new BeanNewUpVipData(10, "车抵贷（质押）", false));
        beanData.add(new BeanNewUpVipData(11, "车主贷（押证）", false));

        newUpVipAdapter.setBeanData(beanData);

        // For levels below 3 on the salary tab, positions 0 and 2 (ids 1 and 4) start ticked.
        // These are the default picks that upData counts toward its totals. For example, a level 1
        // user who ticks ids 10 and 11 has four checked items.
        if (vipLevel != 3 && vipLevel != 4 && type == 16) {
            beanData.get(0).setCb(true);
            beanData.get(2).setCb(true);
        }

        newUpVipAdapter.notifyDataSetChanged();
    }

    /**
     * Builds six business items with ids 6, 7, 8, 9, 14 and 15. Unlike buildSalaryData, it does
     * not pass the list to the adapter again.
     */
    private void buildBusinessData() {
        beanData.clear();

        beanData.add(new BeanNewUpVipData(6, "一年以上商业保险", false));
        beanData.add(new BeanNewUpVipData(7, "有微粒贷订单", false));

        beanData.add(new BeanNewUpVipData(8, "房产抵", false));
        beanData.add(new BeanNewUpVipData(9, "房信贷", false));

        beanData.add(new BeanNewUpVipData(14, "营业执照", false));
        beanData.add(new BeanNewUpVipData(15, "信用卡", false));

        // Positions 0 and 4 (ids 6 and 14) are the default picks on this tab.
        if (vipLevel != 3 && vipLevel != 4 && type == 17) {
            beanData.get(0).setCb(true);
            beanData.get(4).setCb(true);
        }

        newUpVipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_left:
                // A tap before the level has loaded does nothing, because there is no adapter to
                // update yet.
                if (newUpVipAdapter == null) break;
                // Both tabs are reset to grey first, so only the tapped tab ends up black with its
                // indicator showing.
                initBtnView();

                tvLeft.setTextColor(Color.parseColor("#000000"));
                ivLeft.setVisibility(View.VISIBLE);
                // The adapter's type is updated before the rebuild, so the default-tick check
                // inside buildSalaryData sees 16.
                type = 16;
                newUpVipAdapter.setType(type);
                buildSalaryData();
                break;
            case R.id.rl_right:
                if (newUpVipAdapter == null) break;
                initBtnView();

                tvRight.setTextColor(Color.parseColor("#000000"));
                ivRight.setVisibility(View.VISIBLE);
                // Switching tabs discards any ticks made on the other tab, because the list is
                // rebuilt from scratch.
                type = 17;
                newUpVipAdapter.setType(type);
                buildBusinessData();
                break;
            case R.id.tv_change:
                upData();
                break;
        }
    }

    private void upData() {
        int func;
        // Level 1 posts function 1092, and levels 2 to 4 post 1093. Level 0, or any unknown level,
        // only shows a toast and sends nothing.
        switch (vipLevel) {
            case 0:
                toast("当前VIP等级不支持更改套餐");
                return;
            case 1:
                func = 1092;
                break;
            case 3:
            case 4:
            case 2:
                func = 1093;
                break;
            default:
                toast("当前VIP等级不支持更改套餐");
                return;
        }

        // Reads the ticked state from the adapter's list rather than the field, since the adapter
        // holds the user's current picks.
        ArrayList<BeanNewUpVipData> beanData = newUpVipAdapter.getBeanData();
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (BeanNewUpVipData data : beanData) {
            if (data.isCb()) {
                arrayList.add(data.getId());
            }
        }

        switch (vipLevel) {
            case 1:
            case 0:
                if (type == 16) {
                    // Level 1 on the salary tab needs exactly four items, which is the two
                    // defaults plus two more. On the business tab it needs at least three.
                    if (arrayList.size() != 4) {
                        toast("除默认选项外，只能选择两项其他资质");
                        return;
                    }
                } else if (type == 17) {
                    if (arrayList.size() < 3) {
                        toast("除默认选项外，至少选择一项其他资质");
                        return;
                    }
                }
                break;
            case 2:
                if (type == 16) {
                    // Level 2 needs at least four items on either tab.
                    if (arrayList.size() < 4) {
                        toast("除默认选项外，至少选择两项其他资质");
                        return;
                    }
                } else if (type == 17) {
                    if (arrayList.size() < 4) {
                        toast("除默认选项外，至少选择两项其他资质");
                        return;
                    }
                }
                break;
            case 3:
            case 4:
                // Levels 3 and 4 have no default picks, so the minimum of two counts only the
                // user's own choices.
                if (arrayList.size() < 2) {
                    toast("至少选择两项资质");
                    return;
                }
                break;
        }

        // For levels below 3, the tab's type code is added after the item ids. For example,
        // ticking ids 1, 4, 10 and 11 on the salary tab sends [1, 4, 10, 11, 16].
        if (vipLevel != 3 && vipLevel != 4) {
            arrayList.add(type);
        }

        try {
            JSONArray jsonArray = new JSONArray(arrayList);

            // The body has the form {"func":…, "params":{"userId", "tcId":"2", "itemId":[…]}}. It
            // is sent as one form field named "json" to the service root, bypassing MyHttp.
            JSONObject json = new JSONObject();
            json.put("func", func);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", getMyApp().getUserBean().getUserId());
            jsonObject.put("tcId", "2");
            jsonObject.put("itemId", jsonArray);

            json.put("params", jsonObject);
            OkGo.<String>post(Urls.serviceRoot).params("json", json.toString()).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    try {
                        JSONObject json = new JSONObject(result);
                        final int code = json.getInt("code");
                        String message = json.getString("message");
                        // The page closes only on code 0, but the server's message is shown in
                        // either case.
                        if (code == 0) {
                            finish();
                        }
                        toast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("修改失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts both tabs in their unselected state, with grey text and hidden indicators.
     */
    private void initBtnView() {
        tvRight.setTextColor(Color.parseColor("#9C9C9C"));
        tvLeft.setTextColor(Color.parseColor("#9C9C9C"));
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }
}
