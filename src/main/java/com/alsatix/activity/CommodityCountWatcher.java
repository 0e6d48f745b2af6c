/*
 * Keeps a purchase form's total price in step with the quantity field: each text change parses the
 * count into the activity's goodCount and shows currentPriceDouble times that count, rounded and
 * formatted, in totalPriceView.
 */
package com.alsatix.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alsatix.util.WalletApplication;

class CommodityCountWatcher implements TextWatcher {
	final CommoditySubmitActivity activity;

	CommodityCountWatcher(CommoditySubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// Empty input or a leading zero shows a zero total and leaves goodCount at its previous
		// value; for "3" at a price of 12.5 the shown total comes from roundPrice(37.5).
		if (!TextUtils.isEmpty(s) && !s.toString().startsWith("0")) {
			activity.updateGoodCount(s.toString());
			activity.goodCount = Integer.parseInt(s.toString()); 
			WalletApplication.getInstance().log("goodCount:" + activity.goodCount + ";currentPriceDouble:" + activity.currentPriceDouble + ";all：" + activity.roundPrice(activity.currentPriceDouble * activity.goodCount));
			activity.totalPriceView.setText("￥" + activity.formatPrice(activity.roundPrice(activity.currentPriceDouble * activity.goodCount) + ""));
		} else {
			activity.totalPriceView.setText("￥" + activity.formatPrice("0.00"));
		}
	}
}
