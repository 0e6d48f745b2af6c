/*
 * Converts dp to pixels with the shared ScreenMetrics density, rounding to the nearest pixel.
 */
package com.alsatix.util;

public class DimenUtil {

    public static int dpToPx(float dpValue) {
        final float scale = ScreenMetrics.getInstance().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
