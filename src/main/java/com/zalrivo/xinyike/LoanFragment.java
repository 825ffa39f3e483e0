package com.zalrivo.xinyike;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.base.BaseFragment;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.loan.LoanRequest;
import com.zalrivo.xinyike.utils.MyHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import com.zalrivo.xinyike.utils.AmountUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 放款：本地区的贷款申请列表（1012），可按关键字筛选
 */
public class LoanFragment extends BaseFragment {
    private static final String[] SALARY = {"3000以下", "3000-6000", "6000-20000", "20000-100000", "100000以上"};

    private RefreshLayout refreshLayout;
    private ApplyAdapter adapter = new ApplyAdapter() {
        @Override
        protected void onItemClick(Applylist bean) {
            Intent intent = new Intent(baseActivity, bean.getStatus() == 2 ? DetailsActivity.class : DetailsOnlyShowActivity.class);
            intent.putExtra("applyId", bean.getApplyId());
            startActivity(intent);
        }
    };
    private LoanRequest req = new LoanRequest();
    boolean isloadmore = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) (baseActivity.getW() / 37.5));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                req.setPageIndex(req.getPageIndex() + 1);
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                req.setPageIndex(1);
                getData();
            }
        });

        UserBean user = baseActivity.getMyApp().getUserBean();
        req.setUserId(user.getUserId());
        req.setSourceType(1);
        req.setType(1);
        req.setPageSize(10);
        req.setProvince(user.getProvince());
        req.setProvinceCode(user.getProvinceCode());
        req.setCity(user.getCity());
        req.setCityCode(user.getCityCode());
        getData();
    }

    /**
     * 按关键字重新加载，keyword 为 null 时显示全部
     */
    public void getData(String keyword) {
        req.setKeyword(keyword);
        req.setPageIndex(1);
        isloadmore = false;
        getData();
    }

    private void getData() {
        Requests requests = new Requests("1012");
        requests.setParams(req);
        MyHttp.post(requests, new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject js = new JSONObject(response.body());
                    if (js.getInt("code") != 0) {
                        toast(js.optString("message"));
                        onError(response);
                        return;
                    }
                    if (adapter.setPage(js, isloadmore, refreshLayout) == 0 && isloadmore)
                        req.setPageIndex(req.getPageIndex() - 1);
                    isloadmore = false;
                } catch (JSONException e) {
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isloadmore) req.setPageIndex(req.getPageIndex() - 1);
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                isloadmore = false;
            }
        });
    }

    /**
     * 1 为 one，2 为 two，其他不显示
     */
    private static void setLabel(TextView tv, int value, String one, String two) {
        tv.setVisibility(value == 1 || value == 2 ? View.VISIBLE : View.GONE);
        tv.setText(value == 1 ? one : two);
    }

    /**
     * 贷款申请列表（放款页与分类列表共用），点击交给 onItemClick
     */
    public static class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.MyHolder> {
        public ArrayList<Applylist> alData = new ArrayList<>();

        protected void onItemClick(Applylist bean) {
        }

        /**
         * 一页结果（result.applyList）：刷新时替换，加载更多时追加；返回这一页的条数
         */
        public int setPage(JSONObject js, boolean loadmore, RefreshLayout refreshLayout) throws JSONException {
            ArrayList<Applylist> page = new Gson().fromJson(js.getJSONObject("result").getJSONArray("applyList").toString(), new TypeToken<ArrayList<Applylist>>() {
            }.getType());
            if (!loadmore) {
                alData = page;
                refreshLayout.finishRefresh();
            } else if (page.size() == 0) {
                refreshLayout.finishLoadmore(false);
            } else {
                alData.addAll(page);
                refreshLayout.finishLoadmore();
            }
            notifyDataSetChanged();
            return page.size();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save_activity, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final Applylist bean = alData.get(position);
            setLabel(holder.haveCar, bean.getHaveCar(), "有车产", "无车产");
            setLabel(holder.haveHouse, bean.getHaveHouse(), "有房产", "无房产");
            setLabel(holder.shebao, bean.getuInsurance(), "无社保", "有社保");
            setLabel(holder.jijin, bean.getHouseFund(), "无公积金", "有公积金");
            holder.name.setText(bean.getName());
            String amount = bean.amountStatus == 0 ? bean.getAmount() : bean.amountStr;
            try {
                holder.amount.setText(AmountUtils.wan(Integer.valueOf(amount)) + "万元");
            } catch (NumberFormatException e) {
                holder.amount.setText(amount);
            }
            holder.deadline.setText(bean.getDeadline() + "期");
            int salary = bean.getSalary();
            holder.shouru.setText("月收入:" + (salary >= 1 && salary <= 5 ? SALARY[salary - 1] : "客户要求保密"));
            if (bean.getOccupation() == 1) {
                holder.occupationName.setText("上班族");
            } else if (bean.getOccupation() == 2) {
                holder.occupationName.setText("企业主");
            } else {
                holder.occupationName.setText(bean.getOccupationName() == null ? "独享" : bean.getOccupationName());
            }
            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());
            boolean open = bean.getStatus() == 2;//未抢单
            holder.beiqiang.setVisibility(open ? View.GONE : View.VISIBLE);
            holder.keqingdan.setVisibility(open ? View.VISIBLE : View.GONE);
            holder.bt.setBackgroundResource(open ? R.mipmap.button : R.mipmap.button_gray);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return alData == null ? 0 : alData.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView amount, name, time, deadline, occupationName, shouru, zone, haveCar, haveHouse, shebao, jijin, keqingdan, bt;
            View beiqiang;

            MyHolder(View itemView) {
                super(itemView);
                AutoUtils.autoSize(itemView);
                amount = itemView.findViewById(R.id.amount);
                name = itemView.findViewById(R.id.name);
                time = itemView.findViewById(R.id.time);
                deadline = itemView.findViewById(R.id.deadline);
                occupationName = itemView.findViewById(R.id.occupationName);
                shouru = itemView.findViewById(R.id.shouru);
                zone = itemView.findViewById(R.id.zone);
                haveCar = itemView.findViewById(R.id.haveCar);
                haveHouse = itemView.findViewById(R.id.haveHouse);
                shebao = itemView.findViewById(R.id.shebao);
                jijin = itemView.findViewById(R.id.jijin);
                keqingdan = itemView.findViewById(R.id.keqingdan);
                bt = itemView.findViewById(R.id.bt);
                beiqiang = itemView.findViewById(R.id.beiqiang);
            }
        }
    }

    /**
     * 贷款申请（列表项）
     */
    public static class Applylist {
        private String applyId;
        private String name;
        private String amount;
        public int amountStatus;//0 按 amount 显示，否则按 amountStr
        public String amountStr;
        private String deadline;
        private int salary;
        private int occupation;
        private String occupationName;
        private int haveCar;
        private int haveHouse;
        private int uInsurance;
        private int houseFund;
        private String applyTime;
        private String zone;
        private int status;//2 未抢单
        private int applyStatus;//收藏里：2 可抢
        public int levelStatus;//分类列表里：-2 会员等级不够

        public String getApplyId() {
            return applyId;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getDeadline() {
            return deadline;
        }

        public int getSalary() {
            return salary;
        }

        public int getOccupation() {
            return occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public int getHaveCar() {
            return haveCar;
        }

        public int getHaveHouse() {
            return haveHouse;
        }

        public int getuInsurance() {
            return uInsurance;
        }

        public int getHouseFund() {
            return houseFund;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getZone() {
            return zone;
        }

        public int getStatus() {
            return status;
        }

        public int getApplyStatus() {
            return applyStatus;
        }
    }
}
