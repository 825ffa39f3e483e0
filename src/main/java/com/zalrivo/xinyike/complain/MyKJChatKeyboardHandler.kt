package com.zalrivo.xinyike.complain

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * 工具栏的消息：1 开始录音，其它为录音结束
 */
class MyKJChatKeyboardHandler internal constructor(private val keyboard: MyKJChatKeyboard) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        keyboard.flagStartRecord = msg.what == 1
    }
}
