/*
 * Inflates the talk-back layout and connects the recording layout's callbacks to the timer text:
 * starting and ending a recording start and stop its timer, each listen value is displayed through
 * toShowString, and sendVoice forwards both values to the listener set with
 * setOnOperationListener.
 */
package com.zalrivo.xinyike.complain

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrivo.xinyike.R
import org.kymjs.chat.OnOperationListener

class VoiceFragment : Fragment() {
    var root: View? = null
    var listener: OnOperationListener? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater?.inflate(R.layout.fragment_talk_back, null)
        val tbt = root!!.findViewById<View>(R.id.tbt) as TalkBackTextView
        val tbl = root!!.findViewById<View>(R.id.tbl) as TalkBackLayout
        tbl.startRecord { tbt.startTimer() }
        tbl.endRecord { tbt.endTimer() }
        tbl.listen { tbt.text = tbt.toShowString(it) }
        // When no listener has been set, the recorded voice is silently dropped.
        tbl.sendVoice { s, i -> listener?.sendVoice(s, i) }
        return root
    }

    fun setOnOperationListener(onOperationListener: OnOperationListener) {
        this.listener = onOperationListener
    }
}
