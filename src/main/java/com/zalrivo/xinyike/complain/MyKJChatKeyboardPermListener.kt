/*
 * Permission callback for a toolbox button: on success it closes the panel when that button's
 * panel is already open, and otherwise switches to that panel and opens it; on failure it shows a
 * short toast.
 */
package com.zalrivo.xinyike.complain

import android.view.View
import android.widget.Toast
import com.zalrivo.xinyike.utils.PermissionUtils

class MyKJChatKeyboardPermListener internal constructor(private val listener: MyKJChatKeyboardFunctionBtnListener, private val view: View) : PermissionUtils.PermListener {
    override fun succ() {

        // Pressing the same button while its panel shows closes it.
        if (listener.keyboard.isShow() && listener.which == listener.keyboard.layoutType) {
            listener.keyboard.hideLayout()
            MyKJChatKeyboard.showKeyboard(listener.keyboard.context)
        } else {
            listener.keyboard.changeLayout(listener.which)
            listener.keyboard.showLayout()
            // Afterwards exactly one button is checked, the one matching the new layoutType; the
            // other three are cleared.
            listener.keyboard.mBtnFace!!.isChecked = listener.keyboard.layoutType == MyKJChatKeyboard.LAYOUT_TYPE_FACE
            listener.keyboard.mBtnMore!!.isChecked = listener.keyboard.layoutType == MyKJChatKeyboard.LAYOUT_TYPE_MORE
            listener.keyboard.mBtnPhoto!!.isChecked = listener.keyboard.layoutType == MyKJChatKeyboard.LAYOUT_TYPE_PHOTO
            listener.keyboard.mBtnVoice!!.isChecked = listener.keyboard.layoutType == MyKJChatKeyboard.LAYOUT_TYPE_VIOCE

        }
    }

    override fun fail() {
        Toast.makeText(view.context, "缺少手机存储权限", Toast.LENGTH_SHORT).show()
    }
}
