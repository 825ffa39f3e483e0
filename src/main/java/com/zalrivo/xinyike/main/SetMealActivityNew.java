/*
 * Lets the user pick one of seven service packages, choose extra options from a grid, and pass the
 * result to payment. Tapping a package row stores its index in the shared req, clears the chosen
 * options and redraws the grid. MyAdapter rebuilds alls on every count query and drops the options
 * the package already includes. Grid taps edit req.itemId. The confirm handler first asks the
 * server whether the user is verified; makeSure() then checks option counts, fills in price and
 * period, adds the package's built-in items to a copy and starts PayActivity with that copy as
 * JSON.
 */
package com.zalrivo.xinyike.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.MyApp;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.center.PerfectActivity;
import com.zalrivo.xinyike.loan.DetailsDialog;
import com.zalrivo.xinyike.pay.PayActivity;
import com.zalrivo.xinyike.pay.PayBeforeActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMealActivityNew extends BaseActivity {

    /**
     * Package rows tagged 0 to 6. Each row has an indicator at child 0 and its label at child 1;
     * rows 5 and 6 wrap the label in a ViewGroup.
     */
    private LinearLayout ll_click0, ll_click1, ll_click2, ll_click3, ll_click4, ll_click5, ll_click6;
    private TextView tv_click7, set_meal, tv_msg0, tv_msg1, tv_title;
    private RecyclerView rv;
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_title.setText("客户推送情况");
            set_meal.setVisibility(View.VISIBLE);

            // The tag set in initView is the package index 0–6. It is used as the index into
            // alMsgs and as req's tcId.
            int tmp = (int) v.getTag();
            // Tapping package 5 or 6 records that the badges were seen, so onCreate keeps both
            // badges hidden on later launches; only the tapped badge is hidden right now.
            if (tmp == 5) {
                getSharedPreferences("first_start2", 0).edit().putBoolean("first_start2", true).commit();
                findViewById(R.id.hot0).setVisibility(View.GONE);
            }
            if (tmp == 6) {
                getSharedPreferences("first_start2", 0).edit().putBoolean("first_start2", true).commit();
                findViewById(R.id.hot1).setVisibility(View.GONE);
            }

            set_meal.setText(alMsgs.get(tmp));
            // tcId must be set before initClick, because initClick refreshes the grid and
            // getItemCount filters the options by the new tcId.
            req.setTcId(tmp);
            root_check.setVisibility(View.VISIBLE);
            root_msg.setVisibility(View.GONE);

            LinearLayout ll = (LinearLayout) v;
            // Resets every row and clears the chosen options; the tapped row is highlighted
            // afterwards.
            initClick();
            ll.getChildAt(0).setVisibility(View.VISIBLE);
            // Rows 0–4 hold the label directly at child 1, while rows 5 and 6 nest it one level
            // deeper.
            if (tmp < 5) {
                ((TextView) ll.getChildAt(1)).setTextColor(getResources().getColor(R.color.mainColor));
            } else {
                ((TextView) ((ViewGroup) ll.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.mainColor));
            }
        }
    };

    @Override
    public void back(View v) {
        finish();
    }

    private MyAdapter adapter = new MyAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meal_new);
        // req must exist before initView attaches the adapter, since getItemCount reads
        // req.getTcId(). initData runs first so that alMsgs and alls are already filled.
        req = new Req();
        initData();
        initView();


        SharedPreferences sp = getActivity()
                .getSharedPreferences("first_start2", 0);
        // Defaults to false, so on a fresh install both hot badges show until package 5 or 6 is
        // tapped.
        boolean first_start = sp.getBoolean("first_start2", false);
        if (!first_start) {
            findViewById(R.id.hot0).setVisibility(View.VISIBLE);
            findViewById(R.id.hot1).setVisibility(View.VISIBLE);
        }

    }

    /**
     * root_check holds the option grid area shown for packages, and root_msg holds the text shown
     * by the last tab. Each tap shows one and hides the other.
     */
    private View root_check, root_msg;

    public void initView() {
        // The dialog's affirm tag 0 opens the pre-payment screen and tag 1 opens the
        // verification-profile screen.
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AffirmListener() {
            @Override
            public void affirm(int tag) {
                switch (tag) {
                    case 0://开通会员
                        startActivity(new Intent(getBaseContext(), PayBeforeActivity.class));
                        break;
                    case 1://认证
                        startActivity(new Intent(getBaseContext(), PerfectActivity.class));
                        break;
                }
            }
        });
        ll_click0 = findViewById(R.id.ll_click0);
        ll_click1 = findViewById(R.id.ll_click1);
        ll_click2 = findViewById(R.id.ll_click2);
        ll_click3 = findViewById(R.id.ll_click3);
        ll_click4 = findViewById(R.id.ll_click4);
        ll_click5 = findViewById(R.id.ll_click5);
        ll_click6 = findViewById(R.id.ll_click6);

        ll_click0.setOnClickListener(click);
        ll_click1.setOnClickListener(click);
        ll_click2.setOnClickListener(click);
        ll_click3.setOnClickListener(click);
        ll_click4.setOnClickListener(click);
        ll_click5.setOnClickListener(click);
        ll_click6.setOnClickListener(click);

        // click reads these tags back as the package index.
        ll_click0.setTag(0);
        ll_click1.setTag(1);
        ll_click2.setTag(2);
        ll_click3.setTag(3);
        ll_click4.setTag(4);
        ll_click5.setTag(5);
        ll_click6.setTag(6);

        tv_click7 = findViewById(R.id.tv_click7);
        // The last tab switches to the service-standard text: the selection is cleared and the
        // option grid area is hidden.
        tv_click7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initClick();
                set_meal.setVisibility(View.GONE);
                root_check.setVisibility(View.GONE);
                root_msg.setVisibility(View.VISIBLE);

                tv_title.setText("自选项服务标准");
                tv_click7.setTextColor(getResources().getColor(R.color.mainColor));
            }
        });

        rv = findViewById(R.id.rv);
        // Options are laid out two per row.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        root_msg = findViewById(R.id.root_msg);
        root_check = findViewById(R.id.root_check);
        tv_msg0 = findViewById(R.id.tv_msg0);
        tv_msg1 = findViewById(R.id.tv_msg1);


        set_meal = findViewById(R.id.set_meal);
        tv_title = findViewById(R.id.tv_title);
    }

    public void initCheck() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the chosen options and redraws the grid, then returns every package row and the last
     * tab to the unselected look, with the indicator hidden and the text black.
     */
    public void initClick() {
        req.itemId.clear();
        initCheck();
        ll_click0.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ll_click0.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ll_click1.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ll_click1.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ll_click2.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ll_click2.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ll_click3.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ll_click3.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ll_click4.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ll_click4.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
        ll_click5.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ((ViewGroup) ll_click5.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
        ll_click6.getChildAt(0).setVisibility(View.GONE);
        ((TextView) ((ViewGroup) ll_click6.getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
        tv_click7.setTextColor(getResources().getColor(R.color.black));
    }

    boolean tag = false;//点击过第一次是否是认证过的登陆用户

    /**
     * Confirm handler. While tag is false it sends request code 1028 with the user id to get the
     * verification state. It moves on to makeSure() only when isCheck is not 0, 1 or 3. A non-zero
     * code shows the server message, and a parse error is only printed.
     */
    public void makeSure(View v) {
        if (!tag) {
            Map map = new HashMap<>();
            map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
            MyHttp.post(new Requests("1028", map), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getInt("code") == 0) {
                            int b = jsonObject.getJSONObject("result").getInt("isCheck");
                            if (b == 0) {
                                // Unverified (isCheck 0): the dialog is shown with 1.
                                detailsDialog.show(1);
                            } else if (b == 1) {
                                toast("您的认证信息正在审核中...不能执行此操作");
                            } else if (b == 3) {
                                toast("您的认证信息未通过...不能执行此操作");
                            } else {
                                makeSure();
                            }
                        } else {
                            toast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else
            makeSure();
    }

    /**
     * Validates the selection for req.getTcId(), fills in its price and period, then builds a
     * separate Req for the payment screen.
     */
    public void makeSure() {
        String msg = null;
        if (req != null) {
            // Minimum chosen options: packages 0–4 need one, package 5 needs four and package 6
            // needs two. Otherwise a prompt is shown and nothing else happens.
            if (req.getTcId() <= 4) {
                if (!(req.itemId.size() >= 1))
                    msg = "请继续选择套餐选项";
            } else if (req.getTcId() == 5) {
                if (!(req.itemId.size() >= 4))
                    msg = "请继续选择套餐选项";
            } else {
                if (!(req.itemId.size() >= 2))
                    msg = "请继续选择套餐选项";
            }


        }
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
            return;
        }
        // Price and period by package: 0–2 give 1000 for 3, 3–4 give 1000 for 6, 5 gives 3000 for
        // 6, and any other gives 5000 for 12.
        switch (req.getTcId()) {
            case 0:
            case 1:
            case 2:
                req.setRecharge(1000);
                req.setServicePeriod(3);
                break;
            case 3:
                req.setRecharge(1000);
                req.setServicePeriod(6);
                break;
            case 4:
                req.setRecharge(1000);
                req.setServicePeriod(6);
                break;
            case 5:
                req.setRecharge(3000);
                req.setServicePeriod(6);
                break;
            default:
                req.setRecharge(5000);
                req.setServicePeriod(12);
                break;
        }

        // setId groups the packages: 0–4 map to "1", 5 maps to "2" and the others to "3".
        String setId = "3";
        if (req.getTcId() <= 4) {
            setId = "1";
        } else if (req .getTcId() == 5) {
            setId = "2";
        }


        // req2 is a copy, so the fixed items added below never enter req.itemId, which the grid
        // reads for highlighting; its tcId is shifted to start at 1. Example: package 0 with
        // option 3 chosen yields tcId 1, recharge 1000, period 3, items [3, 1, 4, 12] and setId
        // "1".
        Req req2 = new Req();
        req2.setTcId(req.getTcId() + 1);
        req2.setServicePeriod(req.getServicePeriod());
        req2.setRecharge(req.getRecharge());
        req2.setUserId(getMyApp().getUserBean().getUserId());

        for (int i = 0; i < req.itemId.size(); i++) {
            req2.itemId.add(req.itemId.get(i));
        }
        // Packages 0–4 each add their three built-in option ids, the same ids getItemCount hides
        // from the grid besides 14. Packages 5 and 6 send only the user's choices.
        switch (req.getTcId()) {
            case 0:
                req2.itemId.add(1);
                req2.itemId.add(4);
                req2.itemId.add(12);
                break;
            case 1:
                req2.itemId.add(5);
                req2.itemId.add(6);
                req2.itemId.add(12);
                break;
            case 2:
                req2.itemId.add(4);
                req2.itemId.add(7);
                req2.itemId.add(12);
                break;
            case 3:
                req2.itemId.add(2);
                req2.itemId.add(10);
                req2.itemId.add(11);
                break;
            case 4:
                req2.itemId.add(2);
                req2.itemId.add(8);
                req2.itemId.add(9);
                break;
            case 5:
                break;
            case 6:
                break;
        }

        Intent intent = new Intent(getActivity(), PayActivity.class);

        intent.putExtra("setId", setId);
        Gson gson = new Gson();
        // The Req is passed serialized as JSON under "obj", with the package group under "setId".
        intent.putExtra("obj", gson.toJson(req2, Req.class));

        // Writes the final item list to standard output before leaving the screen.
        System.out.println("----------size           " + req2.itemId.size());
        for (int i = 0; i < req2.itemId.size(); i++) {
            System.out.println("----------           " + String.valueOf(req2.itemId.get(i)));
        }

        startActivity(intent);
    }

    /**
     * The alMsgs index matches the package index used by click, and alls maps option id to label.
     * getItemCount calls this again, so alls is refilled (puts overwrite) and alMsgs gets seven
     * more entries appended; the first seven indices stay the same.
     */
    public void initData() {
        alMsgs.add("预充值：1000\n①打卡工资2000以上\n②连续6个月社保\n③零用贷订单\n④自选一项");
        alMsgs.add("预充值：1000\n①一年以上商业保险\n②连续6个月公积金\n③零用贷订单\n④自选一项");

        alMsgs.add("预充值：1000\n①连续6个月社保\n②有微粒贷订单\n③零用贷订单\n④自选一项");
        alMsgs.add("预充值：1000\n①车产抵押订单\n②车产不抵押订单\n③现金流水4000以上\n④自选一项");
        alMsgs.add("预充值：1000\n①房产抵押订单\n②房产不抵押订单\n③现金流水4000以上\n④自选一项");

        alMsgs.add("预充值：3000\n①至少自选四项");
        alMsgs.add("预充值：5000\n①至少自选二项");

        // Option ids 1–15. These are the ids itemId holds and the ones sent in the payment JSON.
        alls.put(1, "打卡工资2000以上");
        alls.put(2, "现金流水4000以上");
        alls.put(3, "芝麻分600以上");
        alls.put(4, "连续6个月社保");
        alls.put(5, "连续6个月公积金");
        alls.put(6, "一年以上商业保险");
        alls.put(7, "有微粒贷订单");
        alls.put(8, "房产抵押订单");
        alls.put(9, "房产不抵押订单");
        alls.put(10, "车产抵押订单");
        alls.put(11, "车产不抵押订单");
        alls.put(12, "零用贷订单");
        alls.put(13, "淘宝四星以上订单");
        alls.put(14, "有营业执照");
        alls.put(15, "有信用卡");
    }

    private ArrayList<String> alMsgs = new ArrayList<>();

    /**
     * Request data for payment. Gson uses its field names as the JSON keys.
     */
    public class Req {
        /**
         * Package index: 0–6 on this screen and 1–7 in the copy sent to payment.
         */
        int tcId;
        /**
         * Chosen option ids in tap order. For packages 0–4 the grid keeps at most one entry here.
         */
        ArrayList<Integer> itemId = new ArrayList<>();
        int recharge;//元:1000,3000,5000
        int servicePeriod;//周期:3或6或12
        String userId;//用户id

        public ArrayList<Integer> getItemId() {
            return itemId;
        }

        public void setItemId(ArrayList<Integer> itemId) {
            this.itemId = itemId;
        }

        public int getTcId() {
            return tcId;
        }

        public void setTcId(int tcId) {
            this.tcId = tcId;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public int getServicePeriod() {
            return servicePeriod;
        }

        public void setServicePeriod(int servicePeriod) {
            this.servicePeriod = servicePeriod;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    private Req req;

    /**
     * Grid of the options left in alls for the current package; req.itemId decides which ones are
     * highlighted.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_set_meal_activity,
                    parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Maps the position to the key at that index in alls' key iteration order. A position
            // past the end leaves tmp at -1, and its lookup gives no label.
            int i = 0;
            int tmp = -1;
            for (int j : alls.keySet()) {
                if (position == i) {
                    tmp = j;
                }
                i++;
            }


            holder.tv.setText(alls.get(tmp));
            final int finalTmp = tmp;
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (req.itemId.contains(finalTmp)) {
                        //选中时再次点击,就取消
                        if (req.itemId.size() > 1) {
                            // The last remaining choice can't be removed, so at least one option
                            // stays selected once one is picked.
                            req.itemId.remove((Integer) finalTmp);
                        }
                    } else {
                        // Packages 0–4 are single-choice, so a new tap replaces the current
                        // option; packages 5 and 6 add to the list.
                        if (req.getTcId() <= 4) {
                            req.itemId.clear();
                            req.itemId.add(finalTmp);
                        } else if (req.getTcId() == 5) {
                            req.itemId.add(finalTmp);
                        } else {
                            req.itemId.add(finalTmp);
                        }
                    }
                    // Redraws all rows so the highlight state follows itemId.
                    initCheck();
                }
            });

            if (req.itemId.contains(tmp)) {
                holder.tv.setBackgroundResource(R.drawable.round_set_meal_button_);
                holder.tv.setTextColor(getResources().getColor(R.color.write));
            } else {
                holder.tv.setBackgroundResource(R.drawable.round_set_meal_button);
                holder.tv.setTextColor(getResources().getColor(R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            // Refills alls on every count query, then removes the current package's built-in
            // options plus 14, so switching packages restores what the previous one hid. Example:
            // package 0 removes 1, 4, 12 and 14, leaving 11 options; packages 5 and 6 show all 15.
            initData();
            switch (req.getTcId()) {
                case 0:
                    alls.remove(1);
                    alls.remove(4);
                    alls.remove(12);
                    alls.remove(14);
                    break;
                case 1:
                    alls.remove(5);
                    alls.remove(6);
                    alls.remove(12);
                    alls.remove(14);
                    break;
                case 2:
                    alls.remove(4);
                    alls.remove(7);
                    alls.remove(12);
                    alls.remove(14);
                    break;
                case 3:
                    alls.remove(2);
                    alls.remove(10);
                    alls.remove(11);
                    alls.remove(14);
                    break;
                case 4:
                    alls.remove(2);
                    alls.remove(8);
                    alls.remove(9);
                    alls.remove(14);
                    break;
                case 5:
                    break;
                case 6:
                    break;
            }
            return alls.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                // Scales the item view for the screen with the autolayout library before reading
                // its label.
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
            }
        }
    }


    private DetailsDialog detailsDialog;

    /**
     * Maps option id to label. initData fills it and getItemCount trims it, so its contents depend
     * on the last count query.
     */
    HashMap<Integer, String> alls = new HashMap<>();
}
