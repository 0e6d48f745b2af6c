package com.alsatix.ads;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded image on the main thread, or null when it could not be had.
 */
public interface ImageLoadCallback {
    public void onImageLoaded(Drawable drawable, String url);
}
