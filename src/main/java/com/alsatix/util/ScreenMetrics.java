/*
 * Process-wide holder for a copy of the display metrics, read by DimenUtil and the popup code. Its
 * public fields stay zero until updateMetrics copies them from a Context's resources, and they
 * keep that copy until updateMetrics is called again.
 */
package com.alsatix.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public int screenWidth;

    public int screenHeight;

    public float density;

    public float scaledDensity;

    public int densityDpi;

    public float xdpi;

    public float ydpi;

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    static final ScreenMetrics instance = new ScreenMetrics();

    private ScreenMetrics() {

    }

    public static ScreenMetrics getInstance() {
        return instance;
    }

    public static void updateMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        instance.screenWidth = dm.widthPixels;
        instance.screenHeight = dm.heightPixels;
        instance.density = dm.density;
        instance.scaledDensity = dm.scaledDensity;
        instance.densityDpi = dm.densityDpi;
        instance.xdpi = dm.xdpi;
        instance.ydpi = dm.ydpi;
    }
}
