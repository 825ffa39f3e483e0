package com.zalrivo.xinyike.utils;

import java.math.BigDecimal;

/**
 * 金额换成以万为单位的文字：50000 → 5，5000 → 0.5，15000 → 1.5
 */
public class AmountUtils {

    public static String wan(int amount) {
        return BigDecimal.valueOf(amount, 4).stripTrailingZeros().toPlainString();
    }
}
