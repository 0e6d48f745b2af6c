package com.alsatix.view;

import java.util.TimerTask;

/**
 * Clears a GestureLockView's selection once its reset timer fires, so a new gesture can start.
 * Runs on the Timer's thread, so it redraws with postInvalidate.
 */
class ResetTask extends TimerTask {
    private final GestureLockView view;

    ResetTask(GestureLockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.points != null) {
            for (int i = 0; i < view.points.length; i++) {
                view.points[i].setSelected(false);
            }
        }
        view.selectedPoints.clear();
        view.drawing = true;
        view.postInvalidate();
    }
}
