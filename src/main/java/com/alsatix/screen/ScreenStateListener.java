/*
 * Three screen-state events, each called by ScreenStateReceiver for its matching system broadcast.
 */
package com.alsatix.screen;

public interface ScreenStateListener {

    public void onScreenOn();

    public void onScreenOff();

    public void onUserPresent();

}
