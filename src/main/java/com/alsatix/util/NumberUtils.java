package com.alsatix.util;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * Rounds a decimal number's text half up to a whole number: "66.5" gives "67".
     */
    public static String round(String value) {
        return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
