/*
 * Binds each BeanBinary.ResultBean to an item row showing amount, name, province and apply time.
 * Tapping a row opens DetailsOnlyShowActivity with that row's applyId and isBinary set to true.
 * The list starts empty and is replaced as a whole through setResult.
 */
package com.zalrivo.xinyike.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.loan.DetailsOnlyShowActivity;
import com.zalrivo.xinyike.main.Bean.BeanBinary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BinaryAdapter extends RecyclerView.Adapter<BinaryAdapter.BinaryViewHolder> {


    /**
     * Captured from the parent when a holder is created and used later to start the details
     * screen.
     */
    private Context context;
    List<BeanBinary.ResultBean> result = new ArrayList<>();

    /**
     * Does not notify; the caller must refresh the view. The list must not be null, or
     * getItemCount throws.
     */
    public void setResult(List<BeanBinary.ResultBean> result) {
        this.result = result;
    }

    @Override
    public BinaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BinaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_binary, parent, false));
    }

    @Override
    public void onBindViewHolder(BinaryViewHolder holder, int position) {
        BeanBinary.ResultBean resultBean = result.get(position);
        holder.tvMoney.setText(resultBean.getAmount() + "元");
        holder.tvName.setText(resultBean.getName());
        holder.tvAddress.setText("独享|" + resultBean.getProvince());
        // applyTime is taken as epoch milliseconds; a time of 5 March 14:30 renders as "03月05日
        // 14时30分" in the device time zone.
        String time = timeStamp2Date(resultBean.getApplyTime(), "MM月dd日 HH时mm分");
        holder.tvTime.setText(time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsOnlyShowActivity.class);
                intent.putExtra("applyId", resultBean.getApplyId());
                intent.putExtra("isBinary", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class BinaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvTime;
        private final TextView tvMoney;
        private final TextView tvAddress;

        public BinaryViewHolder(View itemView) {
            super(itemView);
            tvName = ((TextView) itemView.findViewById(R.id.tv_name));
            tvTime = ((TextView) itemView.findViewById(R.id.tv_time));
            tvMoney = ((TextView) itemView.findViewById(R.id.tv_money));
            tvAddress = ((TextView) itemView.findViewById(R.id.tv_address));
        }
    }

    /**
     * Falls back to "yyyy-MM-dd HH:mm:ss" when the pattern is null or empty, and builds a new
     * formatter on each call using the default locale and time zone.
     */
    private String timeStamp2Date(long millis, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format).format(new Date(millis));
    }
}
