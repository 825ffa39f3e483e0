/*
 * Shows a fixed, scrolling list of five feature cards, each with a title, a description and an
 * icon, in a vertical RecyclerView. onCreate builds a SimpleKAdapter that creates YouShiItem rows,
 * attaches it, fills the modes list in display order and then passes the whole list to the
 * adapter. Each YouShiItem binds one Mode to the you_shi_item layout, and back(View) closes the
 * screen.
 */
package com.zalrivo.xinyike.center;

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

import java.util.ArrayList;

public class YouShiActivity extends BaseActivity {
    RecyclerView recyclerView;
    SimpleKAdapter adapter;
    ArrayList<Mode> modes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_shi);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous adapter only supplies createKItem, and it ignores viewType, so every row
        // is a YouShiItem.
        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new YouShiItem();
            }
        };
        recyclerView.setAdapter(adapter);

        // Cards are appended in the order they should appear, because the position in modes is the
        // row position.
        Mode mode = new Mode();
        mode.title = "实时推送";
        mode.content = "可根据业务范围选择指定城市和资质的客户订单，平台会筛选出符合条件的客户实时推送，保证订单的时效性。";
        mode.icon_res = R.mipmap.new1;
        modes.add(mode);
        Mode mode2 = new Mode();
        mode2.title = "客户独享";
        mode2.content = "同一订单只会被推送给一位信贷经理，其余信贷经理无法看到本订单信息，独享订单，尊享服务。";
        mode2.icon_res = R.mipmap.new2;
        modes.add(mode2);
        Mode mode3 = new Mode();
        mode3.title = "自选资质";
        mode3.content = "车押贷/房押贷/车信贷/房信贷/打卡工资/社保贷/公积金贷/保单贷/微粒贷等多种资质随意搭配，可根据业务需求定制符合自己的推送套餐。";
        mode3.icon_res = R.mipmap.new4;
        modes.add(mode3);
        Mode mode4 = new Mode();
        mode4.title = "双模获客";
        mode4.content = "除了系统自动推动实时订单，更有海量淘订单可自由选择。";
        mode4.icon_res = R.mipmap.new5;
        modes.add(mode4);
        Mode mode5 = new Mode();
        mode5.title = "专属客服";
        mode5.content = "一对一客服，实时回复，及时解决您的问题。";
        mode5.icon_res = R.mipmap.new8;
        modes.add(mode5);
        // The adapter receives the data once, after all five cards are added, and nothing in this
        // screen changes the list afterwards.
        adapter.notityData(modes);
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Plain holder for one card. icon_res is a mipmap resource id that is passed straight to
     * setImageResource.
     */
    class Mode {
        String title;
        String content;
        int icon_res;
    }

    class YouShiItem extends KItem<Mode> {

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.you_shi_item;
        }

        @Override
        protected void bindItem(KHolder holder, int position, int flagPosition, int typePosition) {
            ((TextView) holder.getView(R.id.title)).setText(data.title);
            ((TextView) holder.getView(R.id.content)).setText(data.content);
            ((ImageView) holder.getView(R.id.icon)).setImageResource(data.icon_res);
        }
    }

}
