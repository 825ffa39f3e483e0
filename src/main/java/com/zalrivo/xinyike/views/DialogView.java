/*
 * Overlay list picker attached to a given ViewGroup instead of a window. Each show call loads the
 * entries and an optional showCode, then adds the inflated layout to the parent, removing it from
 * any earlier parent first. Tapping a row or the cancel view notifies the listener first and then
 * removes the overlay. showCode comes back unchanged as the third argument of click, so one
 * listener can tell which show call produced the choice.
 */
package com.zalrivo.xinyike.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class DialogView {

    private ClickListener clickListener;

    private RecyclerView recyclerView;

    private View dialogView;

    private ViewGroup viewGroup;

    private ArrayList<String> als = new ArrayList<>();

    /**
     * Passed back as the index argument of click; the one-argument show overloads use -1.
     */
    private int showCode = -1;

    private MyAdapter adapter = new MyAdapter();

    public DialogView(ViewGroup parent) {
        this.viewGroup = parent;
        // Inflated with no root, so it gets the parent's default layout params when addView
        // attaches it.
        dialogView = View.inflate(parent.getContext(), R.layout.dialog, null);

        // 拦截点击，避免穿透到下层
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView = dialogView.findViewById(R.id.rv);
        recyclerView.setAdapter(adapter);
        // A single adapter instance is reused by every show call; only the list it reads from
        // changes.
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.cancel();
                }
                hide();
            }
        });
    }

    public void show(ArrayList<String> als) {
        show(als, -1);
    }

    public void show(ArrayList<String> als, int showCode) {
        this.showCode = showCode;
        // Keeps the caller's list by reference, so later changes to that list show up in the rows.
        this.als = als;
        adapter.notifyDataSetChanged();
        // Detaching first keeps a repeated show from adding a view that already has a parent,
        // which addView rejects with an exception.
        if (dialogView.getParent() != null) {
            ((ViewGroup) (dialogView.getParent())).removeView(dialogView);
        }
        viewGroup.addView(dialogView);
    }

    public void show(String[] ss) {
        show(ss, -1);
    }

    public void show(String[] ss, int showCode) {
        this.showCode = showCode;
        // The array overload copies the entries into a fresh list, so later changes to the array
        // are not seen.
        this.als = new ArrayList<>();
        for (String a : ss) {
            this.als.add(a);
        }
        adapter.notifyDataSetChanged();
        if (dialogView.getParent() != null) {
            ((ViewGroup) (dialogView.getParent())).removeView(dialogView);
        }

        viewGroup.addView(dialogView);
    }

    private void hide() {
        // Used after both a row tap and cancel; it removes the overlay from the parent given to
        // the constructor.
        viewGroup.removeView(dialogView);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // position is captured at bind time, and the click handler reads als again when
            // tapped, so it returns the entry at that index in the current list.
            holder.tv.setText(als.get(position));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener runs before hide, so the overlay is still attached while
                        // click executes.
                        clickListener.click(als.get(position), position, showCode);
                    }
                    hide();
                }
            });
        }

        @Override
        public int getItemCount() {
            return als.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                // Applies the autolayout library's sizing to each row view as it is inflated.
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void click(String text, int position, int index);

        void cancel();
    }

    /**
     * Gives cancel an empty body, so a subclass only has to implement click.
     */
    public static abstract class SimpleListener implements ClickListener {
        @Override
        public void cancel() {
        }
    }

}
