/*
 * Shows three membership packages as cards and opens the activation screen for the card tapped.
 * onCreate sets the layout, looks up the container and only then calls loadData. loadData inflates
 * each card, fills its TextViews with HTML text whose amounts are shown in red, and adds the cards
 * to the container in order 1, 2, 3. Each card's click starts PayMemberActivationActivity with a
 * "vipState" extra of 1, 2 or 3, the same level values that loadVipTypeData distinguishes.
 */
package com.zalrivo.xinyike.pay

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalrivo.xinyike.R
import com.zalrivo.xinyike.base.BaseActivity

/**
 * 会员套餐介绍
 */
class PayPackageIntroductionActivity: BaseActivity() {
    /**
     * Assigned in onCreate before loadData runs. If the layout has no view with that id it stays
     * null, and no cards are added.
     */
    var layoutRoot: LinearLayout? = null

    /**
     * Closes the screen without setting a result.
     */
    override fun back(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packing_introduction)
        layoutRoot = findViewById(R.id.ly_root_view)
        loadData()
    }

    private fun loadData() {
        // Anonymous function that captures the activity, so the three click listeners share one
        // way of starting the activation screen and differ only in the level they pass.
        val openActivation = fun (vipState: Int) {
            val intent = Intent(this, PayMemberActivationActivity::class.java)
            intent.putExtra("vipState", vipState)
            startActivity(intent)
        }

        layoutRoot?.let { ly_root ->

            val item_01 = LayoutInflater.from(this).inflate(R.layout.item_show_vip_packing_01, null, false)
            val tv_jin_dou_01: TextView = item_01.findViewById(R.id.tv_jin_dou_01)
            val tv_huo_dong_dan_01: TextView = item_01.findViewById(R.id.tv_huo_dong_dan_01)
            tv_jin_dou_01.text = Html.fromHtml("赠送<font color='#FF0000'>588元</font>金豆")
            tv_huo_dong_dan_01.text = Html.fromHtml("活动单<font color='#FF0000'>2元/单</font><br><font color='#FF0000'>10单/天</font>")
            setTextSize(tv_jin_dou_01, 16)
            setTextSize(tv_huo_dong_dan_01, 16)
            ly_root.addView(item_01)

            val item_02 = LayoutInflater.from(this).inflate(R.layout.item_show_vip_packing_02, null, false)
            val tv_jin_dou_02: TextView = item_02.findViewById(R.id.tv_jin_dou_02)
            val tv_huo_dong_dan_02: TextView = item_02.findViewById(R.id.tv_huo_dong_dan_02)
            val tv_zi_you_select_02: TextView = item_02.findViewById(R.id.tv_zi_you_select_02)
            tv_jin_dou_02.text = Html.fromHtml("赠送<font color='#FF0000'>188元</font>金豆")
            tv_huo_dong_dan_02.text = Html.fromHtml("活动单<font color='#FF0000'>4元/单</font><br><font color='#FF0000'>5单/天</font>")
            // Only the second and third cards have this extra line; the first card's layout has no
            // such view.
            tv_zi_you_select_02.text = Html.fromHtml("可享受自选<font color='#FF0000'>3项</font>资<br>质")
            setTextSize(tv_jin_dou_02, 16)
            setTextSize(tv_huo_dong_dan_02, 16)
            setTextSize(tv_zi_you_select_02, 16)
            ly_root.addView(item_02)

            val item_03 = LayoutInflater.from(this).inflate(R.layout.item_show_vip_packing_03, null, false)
            val tv_jin_dou_03: TextView = item_03.findViewById(R.id.tv_jin_dou_03)
            val tv_huo_dong_dan_03: TextView = item_03.findViewById(R.id.tv_huo_dong_dan_03)
            val tv_zi_you_select_03: TextView = item_03.findViewById(R.id.tv_zi_you_select_03)
            tv_jin_dou_03.text = Html.fromHtml("赠送<font color='#FF0000'>4张20券</font>")
            tv_huo_dong_dan_03.text = Html.fromHtml("活动单<font color='#FF0000'>6元/单</font><br><font color='#FF0000'>2单/天</font>")
            tv_zi_you_select_03.text = Html.fromHtml("可享受自选<font color='#FF0000'>2项</font>资<br>质")
            setTextSize(tv_jin_dou_03, 16)
            setTextSize(tv_huo_dong_dan_03, 16)
            setTextSize(tv_zi_you_select_03, 16)
            ly_root.addView(item_03)

            // Listeners are set on each card's root view, so a tap anywhere on a card opens that
            // card's level.
            item_01.setOnClickListener {
                openActivation(1)
            }

            item_02.setOnClickListener {
                openActivation(2)
            }

            item_03.setOnClickListener {
                openActivation(3)
            }
        }
    }

    /**
     * The single-argument TextView.setTextSize reads the value as sp, so 16 here means 16sp.
     */
    private fun setTextSize(view: TextView, size: Int) {
        view.setTextSize(size.toFloat())
    }

}
