/*
 * Shows a list of SelectItemBean entries as checkable rows and reads back which ones the user
 * ticked. getView binds each bean to a row, and a click on an open row flips that bean's
 * itemCheckState. The beans themselves therefore hold the shared state that getData, getSelectData
 * and getSelectDataId read later.
 */
package com.zalrivo.xinyike.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrivo.xinyike.R

class SelectItemAdapter constructor() : BaseAdapter() {
    // 传过来Context
    private var context: Context? = null
    // 传过来list
    private var list: List<SelectItemBean> = ArrayList()
    // 选中数量
    private var selectCount: Int = -1

    /**
     * The list is kept by reference, so row clicks change the caller's own beans.
     */
    constructor(context: Context, list: List<SelectItemBean>, selectCount: Int) : this() {
        this.list = list
        this.context = context
        this.selectCount = selectCount
    }


    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return position

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()

    }

    /**
     * The list may hand back a recycled row as convertView; a new one is inflated only when it
     * does not. The click listener is replaced on every call, so a recycled row always acts on the
     * bean at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val myView: View?
        var ivCheckedOpen: ImageView? = null
        var tvShowText: TextView? = null
        var layout: LinearLayout? = null
        if (convertView == null) {
            myView = LayoutInflater.from(context).inflate(R.layout.item_select_check, parent, false)
        } else {
            myView = convertView
        }
        ivCheckedOpen = myView?.findViewById(R.id.iv_checked_open)
        tvShowText = myView?.findViewById(R.id.tv_show_text)
        layout = myView?.findViewById(R.id.ly_grid_view_root)
        val bean: SelectItemBean = list[position]
        val itemLocking = bean.itemLocking
        // Locking only picks which icon is drawn; whether the icon shows depends on itemCheckState
        // below.
        if (itemLocking) {
            // 选项禁止更改
            ivCheckedOpen?.setImageResource(R.mipmap.pay_cbox)
        } else {
            // 选项开放
            ivCheckedOpen?.setImageResource(R.mipmap.icon_select_open)

        }
        // 设置 选同状态
        if (bean.itemCheckState) {
            ivCheckedOpen?.visibility = View.VISIBLE
        } else {
            ivCheckedOpen?.visibility = View.GONE
        }
        // 设置点击监听事件
        layout?.setOnClickListener(View.OnClickListener {
            // 判断选项是否锁定
            if (!itemLocking) {
                // 选项开放
                // 状态取反
                bean.itemCheckState = !bean.itemCheckState
                // 设置状态
                if (bean.itemCheckState) {
                    // Locked rows ignore clicks and keep the state the caller set. On an open row,
                    // one click shows the icon and a second click hides it.
                    ivCheckedOpen?.visibility = View.VISIBLE
                } else {
                    ivCheckedOpen?.visibility = View.GONE
                }
            }

        })
        // 设置文字
        tvShowText?.text = bean.itemText
        myView?.tag = bean.itemId
        return myView!!
    }

    fun getData(): List<SelectItemBean> {
        return list
    }

    /**
     * Builds a new list of the checked beans in list order. For A unchecked, B checked and C
     * checked it returns [B, C], and it returns an empty list when nothing is checked.
     */
    fun getSelectData(): MutableList<SelectItemBean> {
        val selectedList = ArrayList<SelectItemBean>()
        for (b in list) {
            if (b.itemCheckState) {
                selectedList.add(b)
            }
        }
        return selectedList
    }

    /**
     * Uses the same filter as getSelectData but yields ids, so checked ids 3 and 7 give [3, 7].
     */
    fun getSelectDataId(): Array<Int> {
        val selectedList = ArrayList<Int>()
        for (b in list) {
            if (b.itemCheckState) {
                selectedList.add(b.itemId)
            }
        }
        return selectedList.toTypedArray()
    }
}
