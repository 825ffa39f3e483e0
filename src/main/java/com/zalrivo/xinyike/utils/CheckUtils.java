package com.zalrivo.xinyike.utils;

public class CheckUtils {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    /**
     * 18 位身份证号：前 17 位数字，末位为按加权和算出的校验码（0-9 或 X）
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK.charAt(sum % 11);
    }
}
