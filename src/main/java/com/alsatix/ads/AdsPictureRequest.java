/*
 * Downloads an image on a new thread for each call and posts the result back through a Handler
 * bound to the main looper, so the callback runs on the UI thread. A failed connection, a timeout,
 * or a stream that does not decode is reported as a null drawable with the same url. Each load
 * that ends normally or with an exception gives exactly one callback.
 */
package com.alsatix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one picture on a background thread and hands it to the callback on the main thread.
 */
public class AdsPictureRequest {

    /**
     * Static, so every request posts through one handler on the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(final String url, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read timeouts of 20 seconds each. Exceeding either throws, and
                    // the callback gets null.
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data it cannot decode, which leaves drawable
                    // null.
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the posted Runnable captures it.
                final Drawable result = drawable;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(result, url);
                    }
                });
            }
        }).start();
    }
}
