/*
 * Holds a card-check result; each field has a default value.
 */
package com.zalrivo.xinyike.pay.unionpay

data class CardCheckResp(
    val bank: String = "",
    val cardType: String = "",
    val key: String = "",
    val stat: String = "",
    val validated: Boolean = false
)
