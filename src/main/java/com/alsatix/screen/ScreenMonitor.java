package com.alsatix.screen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock to a listener between begin and end.
 */
public class ScreenMonitor {
    private final Context context;
    private ScreenStateReceiver receiver;
    /**
     * Read by ScreenStateReceiver for every broadcast.
     */
    ScreenStateListener listener;

    public ScreenMonitor(Context context) {
        this.context = context;
    }

    /**
     * Stores the listener and registers for the three broadcasts. Calling it again replaces the
     * earlier registration.
     */
    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        end();
        receiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregisters the receiver. Does nothing when not registered.
     */
    public void end() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
