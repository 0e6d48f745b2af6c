/*
 * Static helpers that turn amounts into display strings: one groups thousands and rounds to two
 * decimals, one cuts a numeric string to two decimals, and one drops the fraction.
 */
package com.alsatix.util;

import java.text.DecimalFormat;

public class AmountFormatter {

    @SuppressWarnings("unused")
    public static String formatAmount(double amount) {
        // DecimalFormat rounds half-even by default, so 1234567.891 gives "1,234,567.89" and 0.125
        // gives "0.12".
        DecimalFormat df = new DecimalFormat("##,###,###,###,##0.00");
        return df.format(amount);
    }

    @SuppressWarnings("unused")
    public static String formatTwoDecimals(String payamount) {
        StringBuffer amountBuffer = new StringBuffer();
        // Cuts off digits beyond two places without rounding: "3.456" gives "3.45", "3.4" gives
        // "3.40", "3." gives "3.00" and "7" gives "7.00".
        if (payamount.contains(".")) {
            // Appending "0" keeps a fraction element for input that ends in a dot: "3.".split
            // drops the trailing empty string, while "3.0" splits into "3" and "0".
            String[] tempArray = (payamount + "0").split("\\.");
            amountBuffer.append(tempArray[0] + ".");
            if (tempArray[1].length() == 1) {
                amountBuffer.append(tempArray[1] + "0");
            } else if (tempArray[1].length() == 2) {
                amountBuffer.append(tempArray[1]);
            } else {
                amountBuffer.append(tempArray[1].substring(0, 2));
            }
        } else {
            amountBuffer.append(payamount + ".00");
        }
        return amountBuffer.toString();
    }

    @SuppressWarnings("unused")
    public static String stripDecimals(String payamount) {
        String[] tempArray = null;
        if (payamount.contains(".")) {
            // Truncates without rounding, so "12.9" gives "12".
            tempArray = payamount.split("\\.");
            payamount = tempArray[0];
        }
        return payamount;
    }

}
