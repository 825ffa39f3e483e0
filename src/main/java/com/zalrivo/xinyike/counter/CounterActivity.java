/*
 * Loan calculator screen with a horizontal tab strip of seven CounterHelper entries. Under the
 * strip, root shows the view of whichever helper is selected. Tapping a tab stores its index in
 * title.position and refreshes the strip so only that tab is highlighted. It also swaps root's
 * child for that helper's view. One keyboard-state helper is created here, handed only to the 零用贷
 * entry, and released in onDestroy.
 */
package com.zalrivo.xinyike.counter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;
import com.zalrivo.xinyike.base.SimpleKAdapter;

import java.util.ArrayList;

public class CounterActivity extends BaseActivity {
    RecyclerView recyclerView;
    SimpleKAdapter adapter;
    LinearLayout root;
    Title title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        recyclerView = findViewById(R.id.rv);
        root = findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each row of the tab strip is a CounterItem bound to one CounterHelper from
        // title.helpers.
        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CounterItem();
            }
        };
        // initData must run before notityData, because title and its helpers list are only built
        // there.
        initData();
        adapter.notityData(title.helpers);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void back(View v) {
        finish();
    }

    public void initData() {
        keyboardHelper = new OnSoftKeyboardStateChangedHelper(getDecorView());
        title = new Title();
        title.helpers.add(new CounterHelper("商业贷", getActivity()));
        title.helpers.add(new CounterHelper("公积金贷", getActivity()));
        title.helpers.add(new CounterHelper("组合贷", getActivity()));
        title.helpers.add(new CounterHelper("民间贷", getActivity()));
        // Only this entry receives keyboardHelper; the others are built without it.
        title.helpers.add(new CounterHelper("零用贷", getActivity(), keyboardHelper));
        title.helpers.add(new CounterHelper("垫资过桥", getActivity()));
        title.helpers.add(new CounterHelper("小额贷款", getActivity()));
        // Starts on the first tab, matching Title.position's default of 0.
        addview(0);
    }


    /**
     * Clears root first so exactly one helper view is shown; position must index into
     * title.helpers.
     */
    public void addview(int position) {
        root.removeAllViews();
        root.addView(title.helpers.get(position).getView());
    }

    OnSoftKeyboardStateChangedHelper keyboardHelper;

    @Override
    protected void onDestroy() {
        // initData sets the helper, but the null check keeps onDestroy from failing if the
        // activity ends before that point.
        if (keyboardHelper != null) keyboardHelper.onDestory();
        super.onDestroy();
    }

    /**
     * Holds the tab entries and the selected index shared by the adapter rows and addview.
     */
    class Title {
        ArrayList<CounterHelper> helpers = new ArrayList<>();
        int position = 0;
    }


    class CounterItem extends KItem<CounterHelper> {

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.activity_counter_title_item;
        }

        @Override
        protected void bindItem(KHolder holder, final int position, int viewType, int dataIndex) {
            ((TextView) holder.getView(R.id.tv)).setText(data.mode.name);
            ((TextView) holder.getView(R.id.tv)).setTextColor(getResources().getColor(R.color.black));
            // Rows are recycled, so each bind first resets the text to black and hides the
            // underline, then highlights only the selected index.
            holder.getView(R.id.line).setVisibility(View.GONE);
            if (title.position == position) {
                ((TextView) holder.getView(R.id.tv)).setTextColor(getResources().getColor(R.color.mainColor));
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds every row so the old selection loses its highlight, then shows the
                    // chosen helper's view.
                    title.position = position;
                    adapter.notifyDataSetChanged();
                    addview(position);
                }
            });
        }
    }
}
