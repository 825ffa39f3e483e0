/*
 * ViewHolder that carries the KItem used to bind its row, scales the row view with AutoUtils when
 * it is created, and caches child views by id.
 */
package com.zalrivo.xinyike.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.autolayout.utils.AutoUtils;

public class KHolder extends RecyclerView.ViewHolder {
    public KItem kItem;
    private SparseArray<View> sparseArray;

    public KHolder(@NonNull View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        sparseArray = new SparseArray<>();
    }

    public <E extends View> E getView(@IdRes int id) {
        View view = sparseArray.get(id);
        // A cache miss falls back to findViewById; an id that is not found stores null and is
        // searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            sparseArray.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails at the caller with a
        // ClassCastException.
        return (E) view;
    }
}
