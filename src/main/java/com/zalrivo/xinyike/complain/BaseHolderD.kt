/*
 * Per-holder delegate that builds an item's root view and binds data into it. The open helpers
 * create a RelativeLayout or CstSwipeDelMenuViewGroup from the current context and apply the
 * caller's configuration lambda.
 */
package com.zalrivo.xinyike.complain

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

abstract class BaseHolderD(c: Context) {

    open fun getRelativeLayout(m: RelativeLayout.() -> Unit): RelativeLayout {
        return RelativeLayout(context).apply(m)
    }

    open fun getDeleteLayout(m: CstSwipeDelMenuViewGroup.() -> Unit): CstSwipeDelMenuViewGroup {
        return CstSwipeDelMenuViewGroup(context).apply(m)
    }

    var context = c
    abstract fun bindHolder(holder: BaseHolder, position: Int)
    abstract fun creatHolderView(parent: ViewGroup, viewType: Int): ViewGroup
}
