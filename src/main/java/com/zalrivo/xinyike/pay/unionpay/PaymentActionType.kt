/*
 * Four bind and payment outcomes that pick the dialog's icon and text.
 */
package com.zalrivo.xinyike.pay.unionpay

/**
 * 银联提示信息类型
 */
enum class PaymentActionType{
    BIND_SUCCESS,
    BIND_FAILED,
    PAYMENT_SUCCESS,
    PAYMENT_FAILED
}
