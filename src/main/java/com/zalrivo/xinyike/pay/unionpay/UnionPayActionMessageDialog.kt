/*
 * Shows a result dialog with an icon and a message for a card-binding or payment outcome, and
 * closes it on confirm. afterCreate uses the type and optional message given at construction to
 * choose a success or error icon. It shows the caller's text, or a built-in default when none is
 * given. A handler passed to addCallback runs before the dialog dismisses.
 */
package com.zalrivo.xinyike.pay.unionpay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zalrivo.xinyike.R
import com.zalrivo.xinyike.base.BaseDialog

class UnionPayActionMessageDialog(context: Context):
    BaseDialog(context) {
    private var callback: View.OnClickListener? = null
    private var msg: String = ""
    /**
     * This stays null with the primary constructor, and afterCreate then sets no icon or text.
     */
    private var actionType: PaymentActionType? = null

    /**
     * msg defaults to empty, which makes afterCreate use the type's built-in text.
     */
    constructor(context: Context, actionType: PaymentActionType, msg: String = "") : this(context) {
        this.actionType = actionType
        this.msg = msg
    }

    override fun setLayout(): Int {
        return R.layout.dialog_union_pay_message
    }

    /**
     * Returns the dialog so calls can be chained. The callback is read at click time, so it can be
     * added any time before confirm is pressed.
     */
    fun addCallback(callback: View.OnClickListener): UnionPayActionMessageDialog{
        this.callback = callback
        return this
    }

    override fun afterCreate(savedInstanceState: Bundle?) {

        val ivMessage = findViewById<ImageView>(R.id.iv_message)
        val tvMessage = findViewById<TextView>(R.id.tv_message)

        when(actionType){
            PaymentActionType.BIND_SUCCESS -> {
                ivMessage?.setImageResource(R.drawable.icon_uniondo_success)
                // An empty msg means there is no custom text; each branch below follows the same
                // rule.
                if(msg.isEmpty()){
                    tvMessage?.text = "恭喜！添加成功~"
                }else{
                    tvMessage?.text = msg
                }
            }

            PaymentActionType.BIND_FAILED -> {
                ivMessage?.setImageResource(R.drawable.icon_uniondo_error)
                if(msg.isEmpty()){
                    tvMessage?.text = "抱歉！添加失败~"
                }else{
                    tvMessage?.text = msg
                }
            }

            PaymentActionType.PAYMENT_SUCCESS -> {
                ivMessage?.setImageResource(R.drawable.icon_uniondo_success)
                if(msg.isEmpty()){
                    tvMessage?.text = "恭喜！充值成功~"
                }else{
                    tvMessage?.text = msg
                }
            }


            // The default failure text names insufficient balance, so callers pass msg for any
            // other cause.
            PaymentActionType.PAYMENT_FAILED -> {
                ivMessage?.setImageResource(R.drawable.icon_uniondo_error)
                if(msg.isEmpty()){
                    tvMessage?.text = "抱歉！余额不足，充值失败~"
                }else{
                    tvMessage?.text = msg
                }
            }

            else -> {}
        }


        findViewById<Button>(R.id.btn_confirm)?.let {btn ->
            btn.setOnClickListener {
                // The callback receives the confirm button as its view. Without a callback, the
                // button only closes the dialog.
                callback?.onClick(btn)
                dismiss()
            }
        }

    }
}
