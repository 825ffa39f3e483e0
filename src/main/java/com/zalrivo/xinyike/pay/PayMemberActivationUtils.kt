/*
 * Builds the list of qualification choices offered for a membership level, and provides a small
 * helper that appends a value to an array. loadVipTypeData starts from a fixed list of 13 items.
 * For levels 2 and 3 it trims that list and pre-checks and locks certain entries, depending on
 * switchLoanState. Level 1, and any other level, keeps the whole list untouched.
 */
package com.zalrivo.xinyike.pay

/**
 * 数据过滤
 */
fun loadVipTypeData(vipState: Int, switchLoanState: Int): List<SelectItemBean> {
    // A fresh list is built on every call, so the flags set below only touch this call's items.
    // Sorting by itemId keeps the result in id order; ids 12 and 13 never appear.
    val arraySelectList = listOf(
        SelectItemBean(1, "打卡工资4000以上"),
        SelectItemBean(2, "现金流水4000以上"),
        SelectItemBean(3, "芝麻分600以上"),
        SelectItemBean(4, "连续6个月社保"),
        SelectItemBean(5, "连续6个月公积金"),
        SelectItemBean(6, "一年以上商业保险"),
        SelectItemBean(7, "有微粒贷订单"),
        SelectItemBean(8, "房抵贷"),
        SelectItemBean(9, "房信贷"),
        SelectItemBean(10, "车抵贷（质押）"),
        SelectItemBean(11, "车主贷（抵押证）"),
        SelectItemBean(14, "营业执照"),
        SelectItemBean(15, "信用卡"),
    ).sortedWith(compareBy { it.itemId })
    var newArraySelectList = arraySelectList
    if (vipState == 1) {
    } else if (vipState == 2 || vipState == 3) {
        when (switchLoanState) {
            // Leaves ids 1, 3, 4, 5, 10 and 11, and returns ids 1 and 4 checked and locked.
            16 -> {
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 2 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 6 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 7 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 8 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 9 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 14 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 15 }
                newArraySelectList.forEach {
                    val itemType = it.itemId
                    if (itemType == 1) {
                        it.itemCheckState = true
                        it.itemLocking = true
                    }
                    if (itemType == 4) {
                        it.itemCheckState = true
                        it.itemLocking = true
                    }
                }
            }
            // Leaves ids 6, 7, 8, 9, 14 and 15, and returns ids 6 and 14 checked and locked.
            17 -> {
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 1 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 2 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 3 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 4 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 5 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 10 }
                newArraySelectList = newArraySelectList.filterNot { it.itemId == 11 }
                newArraySelectList.forEach {
                    val itemType = it.itemId
                    if (itemType == 6) {
                        it.itemCheckState = true
                        it.itemLocking = true
                    }
                    if (itemType == 14) {
                        it.itemCheckState = true
                        it.itemLocking = true
                    }
                }
            }
        }

    }
    return newArraySelectList
}

/**
 * array 中增加元素
 */
fun addItem(itemArr: Array<Int>, item: Int): Array<Int> {
    // Copies into a primitive array one slot longer, puts item in the last slot, then boxes the
    // result back into an Array<Int>. For example, [3, 5] with 9 gives [3, 5, 9], and an empty
    // array gives [item]. The input array is not modified.
    val newItemArr = IntArray(itemArr.size + 1)
    for (index in itemArr.indices) {
        newItemArr[index] = itemArr[index]
    }
    newItemArr[itemArr.size] = item
    return newItemArr.toTypedArray()
}
