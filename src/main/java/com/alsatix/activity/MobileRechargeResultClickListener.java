/*
 * Click handler on the phone recharge result screen. It returns to MainActivity after a success
 * and closes the screen in either case.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.view.View;

/*
 * 手机充值结果界面点击事件监听器
 * */
class MobileRechargeResultClickListener implements View.OnClickListener {

	final MobileRechargeResultActivity activity;

	MobileRechargeResultClickListener(MobileRechargeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// After a failure only finish runs, so the user goes back to the previous screen. After a
		// success, CLEAR_TOP returns to an existing MainActivity.
		if (activity.resultSuccess) { // 如果结果是成功
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
