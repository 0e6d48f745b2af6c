package com.alsatix.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen broadcasts reach the matching listener method while the monitor is on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

    @Test
    public void broadcastsCallTheMatchingMethod() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        ScreenMonitor monitor = new ScreenMonitor(app);
        monitor.begin(new ScreenStateListener() {
            public void onScreenOn() { calls.add("on"); }
            public void onScreenOff() { calls.add("off"); }
            public void onUserPresent() { calls.add("present"); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        new ScreenStateReceiver(monitor).onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertEquals("[off, on, present]", calls.toString());

        monitor.end();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls.size());
    }
}
