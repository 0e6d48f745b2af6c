/*
 * Applies UI updates sent as messages for the forgot-password screen: what code 1 puts the message
 * object's text on resendView, and every other code is ignored.
 */
package com.alsatix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 忘记登录密码handler
 */
class ForgetPasswordHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/* 倒计时 */
		case 1:
			if (null != msg.obj.toString()) {
				activity.resendView.setText(msg.obj.toString());
			}
			break;

		default:
			break;
		}
	};
}
