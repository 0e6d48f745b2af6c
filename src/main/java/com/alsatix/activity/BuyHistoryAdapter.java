/*
 * Adapter that turns the investment screen's shared purchase records into list rows. Each record
 * is a string map read by key. A row shows either an anonymous label or a masked phone number,
 * followed by the amount and a formatted purchase date and time.
 */
package com.alsatix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 *
 * 说明：购买历史记录列表适配器
 *
 */
class BuyHistoryAdapter extends BaseAdapter {
	final InvestmentSureActivity activity;

	BuyHistoryAdapter(InvestmentSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Row count follows activity.records directly, so the activity must call
		// notifyDataSetChanged after it changes that list.
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 是否是匿名购买，若匿名则显示匿名。否则为电话号码。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row view is
		// reused.
		View areaItemView = View.inflate(activity,
				R.layout.finacingproduct_buyhistory_item, null);
		TextView infoTextView = (TextView) areaItemView
				.findViewById(R.id.buyhistory_info);
		TextView dateTextView = (TextView) areaItemView
				.findViewById(R.id.buyhistory_date);
		// Only the exact value "Y" counts as anonymous; a missing key or any other value falls
		// through to the phone branch.
		if ("Y".equals(activity.records.get(position).get("isAnonymous"))) {
			infoTextView.setText("匿名用户购买了"
					+ activity.records.get(position).get("purchaseAmt") + "元");
		} else {
			String phone = activity.records.get(position).get("phoneNo");
			// The number keeps its first three characters and everything from index 8 on, so
			// "13812345678" becomes "138*****678". A phone number shorter than eight characters
			// throws here.
			infoTextView.setText(phone.substring(0, 3) + "*****"
					+ phone.subSequence(8, phone.length()) + "购买了"
					+ activity.records.get(position).get("purchaseAmt")
					+ "元");
		}
		// purchaseTime must have at least six characters in HHmmss form, so "093015" is shown as
		// "09:30:15" after the date that formatDate produces.
		String date = activity.records.get(position).get("purchaseTime");
		dateTextView.setText(activity.formatDate(activity.records.get(position).get(
				"purchaseDate"))
				+ " "
				+ date.substring(0, 2)
				+ ":"
				+ date.substring(2, 4)
				+ ":"
				+ date.substring(4, 6));

		return areaItemView;
	}

}
