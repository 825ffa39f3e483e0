/*
 * Base for centered, full-width dialogs whose subclasses supply a layout id and their own setup.
 * onCreate inflates setLayout(), sizes the window, then calls afterCreate, so subclass setup runs
 * after the content view exists. show() makes the dialog non-cancelable. A down touch outside the
 * focused EditText hides the soft keyboard before the normal dispatch.
 */
package com.zalrivo.xinyike.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialog
import com.zalrivo.xinyike.R

abstract class BaseDialog(context: Context) : AppCompatDialog(context, R.style.custom_dialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())

        // Width MATCH_PARENT with WRAP_CONTENT height stretches the dialog across the screen while
        // its height follows the layout.
        val lp = window?.attributes
        lp?.apply {
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = lp
        afterCreate(savedInstanceState)
    }

    override fun show() {
        super.show()
        // These are set after super.show(), so neither the back key nor an outside touch closes a
        // dialog once it is shown.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    @CallSuper
    override fun dismiss() {
        super.dismiss()
        System.gc()
        System.runFinalization()
    }

    /**
     * 是否隐藏键盘
     */
    private fun isHideInput(v: View, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // A touch exactly on an edge counts as outside. Example: an EditText at window
            // position (40,100) sized 200x50 spans x 40..240 and y 100..150, so a touch at x=250
            // returns true.
            return ev.x <= left || ev.x >= right || ev.y <= top || ev.y >= bottom
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            im?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v == null) {
                return super.dispatchTouchEvent(ev)
            } else {
                if (isHideInput(v, ev)) {
                    hideSoftInput(v.windowToken)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    abstract fun afterCreate(savedInstanceState: Bundle?)

    abstract fun setLayout(): Int

}
