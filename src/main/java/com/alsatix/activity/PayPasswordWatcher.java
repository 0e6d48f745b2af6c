/*
 * Submits a payment as soon as the pay-password field holds six or more characters: the dialog is
 * dismissed, the text is cached, and a signed repeatTrans request is built from the activity's
 * order and pay ids and sent.
 */
package com.alsatix.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;

class PayPasswordWatcher implements TextWatcher {
	final AccountBookDetailActivity activity;
	/**
	 * 支付密码缓存值<br/>
	 */
	String password;

	PayPasswordWatcher(AccountBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// Runs on every change while the length is at least six, not only when it first reaches
		// six.
		if (null != s && s.length() >= 6) {
			activity.dismissPayDialog();
			password = s.toString();
			
			submitPayment();
		}
	}

	/**
	 * 确认支付请求<br/>
	 */
	private void submitPayment() {
		String transData = "";
		String[][] info = new String[6][2];
		info[0][0] = "merId";
		info[0][1] = AppConfig.merId;
		info[1][0] = "ordId";
		info[1][1] = activity.orderId;
		info[2][0] = "usrMp";
		info[2][1] = UserManager.getInstance().getMobile();
		info[3][0] = "payId";
		info[3][1] = activity.payId;
		info[4][0] = "transPwd";
		// The password is sent only as an upper-cased digest of itself joined with the sign key.
		info[4][1] = activity.digest(password + AppConfig.signKey).toUpperCase();
		info[info.length - 1][0] = "chkValue";
		// chkValue digests the five values above, concatenated in array order, plus the sign key,
		// so changing any field or its order changes the checksum.
		info[info.length - 1][1] = activity.digest(info[0][1] + info[1][1] + info[2][1] + info[3][1] + info[4][1] + AppConfig.signKey).toUpperCase();
		
		transData = activity.buildParams(info);
		
		activity.showLoading("正在支付，请稍候", false);
		activity.sendRequest("repeatTrans", AppConfig.serverUrl, transData, "post", null, 18, 20000);
	}

}
