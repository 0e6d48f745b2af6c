/*
 * Click listener for the payment confirmation dialog. It closes the dialog and then either starts
 * a bound-card query or reopens the pay dialog.
 */
package com.alsatix.activity;

import android.view.View;

/**
 * 购买产品的付款确认界面的对话框点击事件监听器。
 *
 */
class InvestmentConfirmClickListener implements View.OnClickListener {
	final InvestmentSureActivity activity;

	InvestmentConfirmClickListener(InvestmentSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The exchange view leads to the bound-card query. Any other id closes and reopens the pay
		// dialog, which leaves a single fresh dialog on screen.
		case R.id.paypassworddialog_exchange:
			activity.dismissPayDialog();
			activity.queryBindCard();
			break;
		default:
			activity.dismissPayDialog();
			activity.showPayDialog();
			break;
		}

	}
}
