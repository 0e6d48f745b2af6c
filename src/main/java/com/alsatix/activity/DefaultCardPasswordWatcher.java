/*
 * Watches the six-digit pay-password field and submits the payment once six characters are
 * present. The order code is fixed when the watcher is created and is passed on with the password.
 */
package com.alsatix.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 说明：6位密码输入监听事件
 */

class DefaultCardPasswordWatcher implements TextWatcher {

	private final String code;
	final InvestmentSureActivity activity;

	DefaultCardPasswordWatcher(InvestmentSureActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Input shorter than six characters is ignored, so a submit happens only when the length
		// reaches six or more.
		if (s == null || s.length() < 6) {
			return;
		}
		// The pay dialog is closed before the payment is submitted.
		activity.dismissPayDialog();
		String payPassword = s.toString();
		//提交支付
		activity.submitCrowdFundingPay(code, payPassword);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
