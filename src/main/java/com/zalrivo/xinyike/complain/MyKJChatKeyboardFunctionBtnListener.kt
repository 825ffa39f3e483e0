package com.zalrivo.xinyike.complain

import android.Manifest
import android.app.Activity
import android.view.View
import com.zalrivo.xinyike.utils.PermissionUtils

/**
 * 工具栏功能键的点击：先申请权限（图片读存储，语音还要录音），通过后切换面板
 */
class MyKJChatKeyboardFunctionBtnListener internal constructor(internal val keyboard: MyKJChatKeyboard, internal val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val perms = if (which == MyKJChatKeyboard.LAYOUT_TYPE_VIOCE)
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionUtils.request(keyboard.context as Activity, MyKJChatKeyboardPermListener(this, v), *perms)
    }
}
