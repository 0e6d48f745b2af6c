/*
 * Button handler for the confirm dialog that logs the user out, opens the login screen and
 * finishes the hosting activity.
 */
package com.alsatix.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsatix.user.UserManager;

/**
 * 说明：退出时登录框点击事件监听器
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
	final DialogBaseActivity activity;

	LogoutDialogListener(DialogBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The user is logged out before the login screen starts.
		UserManager.getInstance().logout();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// CLEAR_TOP with SINGLE_TOP reuses any LoginActivity already in the task. The hosting
		// activity is then finished at once.
		activity.startActivityForResult(intent, 1);
		activity.finish();
	}
}
