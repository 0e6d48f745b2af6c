package com.alsatix.view;

/**
 * Called by GestureLockView when the finger lifts after touching at least one point.
 */
public interface GestureFinishListener {

    /**
     * @param password the touched point indices in order, e.g. "0125"
     * @param matched  whether the gesture equals the view's key
     */
    public void onGestureFinish(String password, boolean matched);

}
