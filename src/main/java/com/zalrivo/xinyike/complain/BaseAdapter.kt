/*
 * RecyclerView adapter that hands both item view creation and binding to a BaseHolderD. Each
 * created holder keeps its own delegate, so binding runs through the same object that built its
 * view.
 */
package com.zalrivo.xinyike.complain

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter(c: Context) : RecyclerView.Adapter<BaseHolder>() {
    var context = c

    abstract fun createHolderD(parent: ViewGroup, viewType: Int): BaseHolderD

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val d = holder.holderD
        d?.bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val d = createHolderD(parent, viewType)
        val h = BaseHolder(d.creatHolderView(parent, viewType), viewType)
        h.holderD = d
        return h
    }

}
