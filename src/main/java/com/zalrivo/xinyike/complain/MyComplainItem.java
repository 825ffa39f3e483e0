package com.zalrivo.xinyike.complain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.KHolder;
import com.zalrivo.xinyike.base.KItem;

import java.text.SimpleDateFormat;

/**
 * 我的吐槽的一行：同一天的第一条显示日期，删除模式下点击勾选
 */
public class MyComplainItem extends KItem<MyComplainItemBean> {

    public interface Controller {
        boolean isShowDelete();
    }

    private Controller controller;

    public MyComplainItem(Controller controller) {
        this.controller = controller;
    }

    @Override
    protected int creatItemRes(int viewType) {
        return R.layout.item_my_complain;
    }

    @Override
    public ViewGroup creatItemView(ViewGroup root, int viewType) {
        return (ViewGroup) LayoutInflater.from(root.getContext()).inflate(creatItemRes(viewType), root, false);
    }

    @Override
    protected void bindItem(KHolder holder, int position, int flagPosition, int typePosition) {
        final MyComplainItemBean bean = data;
        holder.getView(R.id.time_root).setVisibility(bean.isShowTime ? View.VISIBLE : View.INVISIBLE);
        ((TextView) holder.getView(R.id.day)).setText(bean.getmDay());
        ((TextView) holder.getView(R.id.month)).setText(bean.getmMonth() + "月");
        ((TextView) holder.getView(R.id.content)).setText(bean.getShowText());
        ((TextView) holder.getView(R.id.time)).setText(new SimpleDateFormat("HH:mm").format(bean.getCreateTime()));
        final CheckBox check = holder.getView(R.id.check);
        check.setVisibility(controller.isShowDelete() ? View.VISIBLE : View.GONE);
        check.setChecked(bean.isCheckDelete);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isShowDelete()) {
                    bean.isCheckDelete = !bean.isCheckDelete;
                    check.setChecked(bean.isCheckDelete);
                } else if (getItemClick() != null) {
                    getItemClick().onClick(v);
                }
            }
        });
    }
}
