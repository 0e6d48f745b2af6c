/*
 * Timer task that, when it runs, sends message 0 to the launch activity's handler, so the move to
 * the login screen runs on that handler's looper rather than on the timer thread.
 */
package com.alsatix.activity;

import java.util.TimerTask;

/**
 * 说明：启动页面的定时任务
 */
class SplashTimerTask extends TimerTask {
	final LaunchActivity activity;

	SplashTimerTask(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
