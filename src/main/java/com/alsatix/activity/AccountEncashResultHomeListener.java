/*
 * Handles a click on the withdrawal result screen by bringing up MainActivity and then finishing
 * this result screen.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.view.View;

/*
 * 账户提现结果界面事件监听器
 * */
class AccountEncashResultHomeListener implements View.OnClickListener {

	final AccountEncashResultActivity activity;

	AccountEncashResultHomeListener(AccountEncashResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//跳转到MainActivity界面
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and closes the
		// screens above it, rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		//关闭当前界面
		activity.finish();
	}

}
