/*
 * Reads the current display size on every call and returns it in pixels as a raw map, with Integer
 * values under "screenWidth" and "screenHeight"; callers must cast the values.
 */
package com.alsatix.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class DisplayInfo {

    public static HashMap getScreenSize(Context context) {
        HashMap screenSize = new HashMap(2);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        screenSize.put("screenWidth", screenWidth);
        screenSize.put("screenHeight", screenHeight);
        return screenSize;
    }

}
