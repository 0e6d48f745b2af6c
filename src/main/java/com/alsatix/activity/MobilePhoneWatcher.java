/*
 * Watches the recharge phone field on every change. Each change clears the chosen face value and
 * resets the hint. When the number has eleven characters and passes the activity's format check,
 * the watcher marks the phone valid and queries face values. It ends by refreshing the submit
 * button state.
 */
package com.alsatix.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 *
 * 说明：充值页面的手机号监听器，监听手机号输入，根据手机号输入情况显示面值提示，并且刷新提交按钮状态，如果手机号有效进入查询充值面值。
 *
 */
class MobilePhoneWatcher implements TextWatcher {
	final MobileRechargeActivity activity;

	MobilePhoneWatcher(MobileRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit drops the chosen product, so a value picked for the old number cannot be
		// submitted with the new one.
		activity.selectedProduct = null;
		activity.faceValueTextView.setText("");
		activity.faceValueHintView.setText("点击获取充值面额");
		// 判断号码位数
		if (!TextUtils.isEmpty(s) && s.length() == 11) {
			if (activity.checkPhoneFormat(s.toString())) {
				activity.phoneValid = true;
				//查询充值面值
				activity.queryFaceValues();
			} else {
				activity.showToast(activity.hostActivity, "手机号格式错误",
						2000);
			}
		} else {
			activity.phoneValid = false;
		}
		// Runs after every change, including the ones that fail the format check.
		activity.refreshSubmitState();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
