/*
 * Runs the DiffUtil comparison for a BaseQuickAdapter on the IO dispatcher, then applies the
 * result back in the caller's coroutine context.
 */
package com.peldavel.brvahktx

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 避免DiffUtil.calculateDiff在UI线程执行
 */
suspend inline fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.setNewDiffDataAsync(
    baseQuickDiffCallback: BaseQuickDiffCallback<T>,
    detectMoves: Boolean
) {
    // The old side of the diff is taken from the adapter's current data before switching threads.
    baseQuickDiffCallback.setOldList(this.data)
    val calculateDiff = withContext(Dispatchers.IO) {
        DiffUtil.calculateDiff(baseQuickDiffCallback, detectMoves)
    }
    setNewDiffData(calculateDiff,baseQuickDiffCallback.newList)
}
