/*
 * ViewHolder that stores its view type and delegate and caches child views by id. The first
 * getView per id searches itemView, later calls read the cache, and the lambda applies on every
 * call.
 */
package com.zalrivo.xinyike.complain

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BaseHolder(itemview: ViewGroup, type: Int) : RecyclerView.ViewHolder(itemview) {
    var viewtype = type
    private val sparseArray: SparseArray<View> = SparseArray()
    var holderD: BaseHolderD? = null

    // Looks up the view once and caches it by id
    fun <E : View> getView(resId: Int, m: E.() -> Unit = {}): E =
        ((sparseArray[resId] ?: itemView.findViewById<E>(resId).also {
            sparseArray.put(resId, it)
        }) as E).apply(m)
}
