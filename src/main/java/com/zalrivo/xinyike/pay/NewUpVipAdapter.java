/*
 * Binds a list of upgrade options to checkboxes and keeps each checked state in its
 * BeanNewUpVipData item. Tapping a box writes its state back to the item. For some types the tap
 * also forces other items on, then the whole list refreshes.
 */
package com.zalrivo.xinyike.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;

import java.util.ArrayList;

public class NewUpVipAdapter extends RecyclerView.Adapter<NewUpVipAdapter.NewUpVipViewHolder> {
    /**
     * getBeanData returns this same list, so callers read the selections the user made.
     */
    private ArrayList<BeanNewUpVipData> beanData = new ArrayList<>();
    private int vipLevel;
    private int type;

    /**
     * vipLevel and type are read when a box is tapped, so setting them later still affects
     * handlers already bound.
     */
    public void setVipLevel(int vip) {
        vipLevel = vip;
    }

    public void setType(int s) {
        type = s;
    }

    @Override
    public NewUpVipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewUpVipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_up_vip_new, parent, false));
    }

    public ArrayList<BeanNewUpVipData> getBeanData() {
        return beanData;
    }

    public void setBeanData(ArrayList<BeanNewUpVipData> orderBeans) {
        this.beanData = orderBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NewUpVipViewHolder holder, int position) {
        BeanNewUpVipData data = beanData.get(position);
        holder.checkBox.setText(data.getName());
        holder.checkBox.setChecked(data.isCb());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.checkBox.isChecked();
                data.setCb(checked);
                // Unless the level is 3 or 4, type 16 keeps items 0 and 2 checked and type 17
                // keeps items 0 and 4 checked, even right after the user unchecks one of them.
                if (vipLevel != 3 && vipLevel != 4) {
                    if (type == 16) {
                        beanData.get(0).setCb(true);
                        beanData.get(2).setCb(true);
                    } else if (type == 17) {
                        beanData.get(0).setCb(true);
                        beanData.get(4).setCb(true);
                    }
                }
                // Rebinding every row makes the forced items show as checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanData.size();
    }

    static class NewUpVipViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        public NewUpVipViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item);
        }
    }
}
