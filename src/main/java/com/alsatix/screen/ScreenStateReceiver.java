/*
 * Turns the screen-on, screen-off and user-present system broadcasts into calls on the monitor's
 * listener, one callback for each, and ignores any other action.
 */
package com.alsatix.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenMonitor monitor;

    ScreenStateReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Overwritten on every broadcast, so it only ever holds the latest action.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            monitor.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            monitor.listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            monitor.listener.onUserPresent();
        }
    }
}
