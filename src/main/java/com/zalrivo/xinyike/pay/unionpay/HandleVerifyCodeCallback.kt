/*
 * Single callback that receives an entered verification code string.
 */
package com.zalrivo.xinyike.pay.unionpay

/**
 * 处理短信验证码
 */
interface HandleVerifyCodeCallback {
    fun onVerifyCode(verifyCode:String)
}
