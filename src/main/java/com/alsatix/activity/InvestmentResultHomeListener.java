/*
 * Click listener on the investment result screen that brings up MainActivity over the current
 * task.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.view.View;

/**
 * 说明：投资结果界面返回首页的监听器
 */
class InvestmentResultHomeListener implements View.OnClickListener{
	final InvestmentResultActivity activity;

	InvestmentResultHomeListener(InvestmentResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and closes the screens
		// above it. This activity is not finished explicitly.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

}
