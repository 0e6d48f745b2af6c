/*
 * Handler for the launch screen that, on message 0, opens the login screen and closes the launch
 * screen. If the static update info says an update is needed, that info is attached to the login
 * intent.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 说明：启动页面_Handler
 */
class LaunchHandler extends Handler {

	/**
	 * A weak reference lets the launch activity be collected while a message is still pending, so
	 * the handler does not keep it alive.
	 */
	private WeakReference activityRef;

	public LaunchHandler(LaunchActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LaunchActivity activity = (LaunchActivity) activityRef.get();
		// If the activity is already gone, the message is dropped without any effect.
		if (activity != null) {
			switch (msg.what) {
			// Message 0 is the only message that does anything; other values are ignored.
			case 0:
				//进入登录界面
				if (activity.loginIntent == null) {
					activity.loginIntent = new Intent(activity,
							LoginActivity.class);
				}
				if (LaunchActivity.updateInfo != null) {
					// Update info is attached only when isNeedUpdate is exactly "Y".
					if ("Y".equals(LaunchActivity.updateInfo.get("isNeedUpdate"))) {
						activity.loginIntent.putExtra("updateInfo",
								LaunchActivity.updateInfo);
					}
				}
				activity.startActivity(activity.loginIntent);
				// Finishing the launch screen keeps the back button from returning to it.
				activity.finish();
				break;
			}
		}
	}
}
