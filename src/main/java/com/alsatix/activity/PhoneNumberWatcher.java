/*
 * Enables the forgot-password next button, with its active colour, only while the phone field
 * holds exactly 11 characters; any other length, including empty, disables it and switches to the
 * inactive colour.
 */
package com.alsatix.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 忘记密码输入手机号码TextWatcher
 */
class PhoneNumberWatcher implements TextWatcher {
	final ForgetPasswordActivity activity;

	PhoneNumberWatcher(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the length is checked here, not whether the characters are digits.
		if (!TextUtils.isEmpty(s) && 11 == s.length()) {
			// 11位手机号
			activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
    		activity.nextButton.setEnabled(true);
		} else {
			activity.nextButton.setEnabled(false);
    		activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
		}
	}
}
