package com.alsatix.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** The amount formats. */
public class AmountFormatterTest {

    @Test
    public void formatsGroupCutAndStrip() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("1,234,567.50", AmountFormatter.formatAmount(1234567.5));
            assertEquals("0.05", AmountFormatter.formatAmount(0.05));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("3.99", AmountFormatter.formatTwoDecimals("3.999"));
        assertEquals("3.40", AmountFormatter.formatTwoDecimals("3.4"));
        assertEquals("3.45", AmountFormatter.formatTwoDecimals("3.45"));
        assertEquals("7.00", AmountFormatter.formatTwoDecimals("7"));
        assertEquals("3.00", AmountFormatter.formatTwoDecimals("3."));
        assertEquals("12", AmountFormatter.stripDecimals("12.99"));
        assertEquals("12", AmountFormatter.stripDecimals("12"));
    }
}
