/*
 * Describes one kind of row: its layout resource, inflation, binding, data and click listener.
 * positionFlag stays -1 for data rows and holds the adapter position for items that the adapter
 * places itself.
 */
package com.zalrivo.xinyike.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public abstract class KItem<D> {
    public D data;

    /**
     * Package-private so that only the adapter sets it.
     */
    int positionFlag = -1;

    //创建布局文件
    @LayoutRes
    protected abstract int creatItemRes(int viewType);

    //创建视图
    public ViewGroup creatItemView(ViewGroup root, int viewType) {
        // Inflated with no parent, so the layout's root must be a ViewGroup and its layout params
        // are not resolved against the RecyclerView.
        return (ViewGroup) ViewGroup.inflate(root.getContext(), creatItemRes(viewType), null);
    }

    protected void bindData(D d) {
        this.data = d;
    }

    //绑定
    protected abstract void bindItem(KHolder holder, int position, int flagPosition, int typePosition);

    private View.OnClickListener itemClick;

    public View.OnClickListener getItemClick() {
        return itemClick;
    }

    public void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }
}
