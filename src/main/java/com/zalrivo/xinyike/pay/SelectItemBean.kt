/*
 * Holds one option's id, text, lock flag and check state.
 */
package com.zalrivo.xinyike.pay

class SelectItemBean constructor(var itemId:Int, var itemText:String) {

    // 是否锁定
    var itemLocking:Boolean = false
    // 选择状态
    var itemCheckState:Boolean = false
}
