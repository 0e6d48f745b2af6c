package com.alsatix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown text such as "剩余2天03:04:05", ticking once a second on the main thread until zero.
 */
public class TimerTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };
    /** Remaining time in seconds. */
    private long remaining;
    private boolean running;
    private String prefix = "剩余";

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context) {
        super(context);
    }

    /**
     * Sets the remaining time and shows it. Negative totals count as zero.
     */
    public void setTimes(long days, long hours, long minutes, long seconds) {
        remaining = Math.max(0, ((days * 24 + hours) * 60 + minutes) * 60 + seconds);
        updateText();
    }

    /**
     * "S" (selling) shows "剩余", "I" (not started) shows "距开始"; anything else shows no words.
     */
    public void setState(String state) {
        if ("S".equals(state)) {
            prefix = "剩余";
        } else if ("I".equals(state)) {
            prefix = "距开始";
        } else {
            prefix = "";
        }
        if (running) {
            updateText();
        }
    }

    /**
     * Starts counting down. Does nothing when already running or when the time is zero.
     */
    public void run() {
        updateText();
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(ticker, 1000);
    }

    public boolean isRunning() {
        return running;
    }

    private void tick() {
        if (remaining > 0) {
            remaining--;
        }
        updateText();
        if (remaining > 0) {
            handler.postDelayed(ticker, 1000);
        } else {
            running = false;
        }
    }

    private void updateText() {
        long s = remaining;
        setText(String.format(Locale.US, "%s%d天%02d:%02d:%02d", prefix, s / 86400, s / 3600 % 24,
                s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop ticking for a view that left the screen; the caller's isRunning check restarts it.
        handler.removeCallbacks(ticker);
        running = false;
    }
}
