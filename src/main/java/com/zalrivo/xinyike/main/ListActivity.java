package com.zalrivo.xinyike.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.LoanFragment;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.bean.Requests;
import com.zalrivo.xinyike.bean.UserBean;
import com.zalrivo.xinyike.common.WebActivity;
import com.zalrivo.xinyike.loan.DetailsActivity;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.loan.LoanActivity;
import com.zalrivo.xinyike.utils.MyHttp;
import com.zalrivo.xinyike.values.Urls;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类订单列表（1036）：orderType 1 信用贷 2 抵押贷 3 零用贷 4 现金贷 6 福利单（可搜索）
 */
public class ListActivity extends BaseActivity {
    private static final String[] TITLES = {"", "信用贷", "抵押贷", "零用贷", "现金贷", "", "福利单"};

    private RefreshLayout refreshLayout;
    private TextView title;
    private LoanFragment.ApplyAdapter adapter = new LoanFragment.ApplyAdapter() {
        @Override
        protected void onItemClick(LoanFragment.Applylist bean) {
            boolean open = bean.getStatus() == 2;//未抢单
            Intent intent = new Intent(ListActivity.this, open ? DetailsActivity.class : DetailsOnlyShowActivity.class);
            intent.putExtra("applyId", bean.getApplyId());
            if (open) {
                intent.putExtra("orderType", orderType);
                intent.putExtra("levelStatus", bean.levelStatus);
                startActivityForResult(intent, 2002);
            } else {
                startActivity(intent);
            }
        }
    };
    private Map<String, String> map = new HashMap<>();
    private int orderType;
    private int pageIndex = 1;
    boolean isloadmore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        orderType = getIntent().getIntExtra("orderType", 1);
        title = findViewById(R.id.title);
        title.setText(orderType > 0 && orderType < TITLES.length ? TITLES[orderType] : "订单列表");
        if (orderType == 6) {
            findViewById(R.id.search).setVisibility(View.VISIBLE);
            findViewById(R.id.rule).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) (getW() / 37.5));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageIndex++;
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getData();
            }
        });

        UserBean user = getMyApp().getUserBean();
        map.put("userId", user.getUserId());
        map.put("orderType", "" + orderType);
        map.put("pageSize", "10");
        map.put("provinceCode", user.getProvinceCode());
        map.put("cityCode", user.getCityCode());
        getData();
    }

    public void getData() {
        map.put("pageIndex", "" + pageIndex);
        MyHttp.post(new Requests("1036", map), new MyHttp.MyStringCallback(this) {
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
                        pageIndex--;
                    isloadmore = false;
                } catch (JSONException e) {
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isloadmore) pageIndex--;
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                isloadmore = false;
            }
        });
    }

    /**
     * 福利单搜索：选好条件后 LoanActivity 返回 2001 与 keyWord
     */
    public void search(View view) {
        Intent intent = new Intent(this, LoanActivity.class);
        intent.putExtra("orderType", orderType);
        startActivityForResult(intent, 2001);
    }

    public void rule(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "福利单规则");
        intent.putExtra("serviceUrl", Urls.boon());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultCode && requestCode == 2001 && data != null) {
            String keyWord = data.getStringExtra("keyWord");
            map.put("keyword", keyWord);
            title.setText(TITLES[6] + "-" + keyWord);
            refresh();
        } else if (requestCode == 2002 && resultCode == 1041) {//淘单成功，回首页去看我的客户
            finish();
        } else if (requestCode == resultCode && requestCode == 2002) {//已抢单，刷新
            refresh();
        }
    }

    private void refresh() {
        pageIndex = 1;
        isloadmore = false;
        getData();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
