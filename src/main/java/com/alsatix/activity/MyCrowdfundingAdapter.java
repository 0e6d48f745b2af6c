/*
 * Adapter for the user's crowdfunding products. Each row is built from a string map in
 * activity.products. The row shows the product name with an optional batch number, a holding
 * state, and money and date fields formatted by the activity. A row that is not in the holding
 * state gets a dark header and its detail block hidden.
 */
package com.alsatix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 说明：用于众筹产品列表的适配器
 */
class MyCrowdfundingAdapter extends BaseAdapter {

	final MyCrowdfundingActivity activity;

	MyCrowdfundingAdapter(MyCrowdfundingActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// The row count follows activity.products, so the activity must notify the adapter after
		// it changes that list.
		return activity.products.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so a row hidden for a
		// past product never affects the next one.
		View view = View.inflate(activity,
				R.layout.activity_mycrowdfunding_project_item2, null);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewOnProjectItem);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.myCrowdfundingRelativeLayoutTop);
		TextView stateTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewOnProjectState);
		TextView productNameTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewProductName);
		TextView holdingTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewHolding);
		TextView onMoneyTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewOnMoney);
		TextView totalGainTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewTotalGain);
		TextView nextGainDateTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewNextDate);
		TextView nextGainMoneyTextView = (TextView) view
				.findViewById(R.id.myCrowdfundingTextViewNextMoney);
		LinearLayout gone = (LinearLayout) view
				.findViewById(R.id.myCrowdfundingLinearLayoutGone);
		//设置当前期
		String batch = activity.products.get(position).get("batch");
		// A non-empty batch is added to both name views, so product "A" with batch "3" shows "A
		// 第3期". A null or empty batch shows the name alone.
		if (batch != null && !"".equals(batch)) {
			nameTextView.setText(activity.products.get(position).get(
					"productName")
					+ " 第" + batch + "期");
			productNameTextView.setText(activity.products.get(position).get(
					"productName")
					+ " 第" + batch + "期");
		} else {
			nameTextView.setText(activity.products.get(position).get("productName"));
			productNameTextView.setText(activity.products.get(position).get(
					"productName"));
		}

		String statDesc = activity.products.get(position).get("statDesc");
		//若该产品处于持有中则用默认背景，否则为黑色背景并隐藏下方信息
		if ("持有中".equals(statDesc)) {
			relativeLayout.setBackgroundResource(R.drawable.icon_tab_top);
			// Padding is reset to zero after setBackgroundResource because setting a background
			// can apply the drawable's own padding.
			relativeLayout.setPadding(0, 0, 0, 0);
		} else {
			relativeLayout.setBackgroundResource(R.drawable.icon_tab_top_black);
			relativeLayout.setPadding(0, 0, 0, 0);
			// The detail fields below are still filled even when this block is hidden.
			gone.setVisibility(View.GONE);
		}
		//持有份额
		holdingTextView.setText(activity.formatMoney(activity.products.get(position).get(
				"productShare")));
		//本金
		onMoneyTextView.setText(activity.formatMoney(activity.products.get(position).get(
				"productAmt")));
		//累计收益
		totalGainTextView.setText(activity.formatMoney(activity.products.get(position)
				.get("prodProfit")));
		//下一兑息日
		nextGainDateTextView.setText(activity.formatDate(activity.products.get(position)
				.get("prodCurrenDate")));
		//下一兑息 显示
		nextGainMoneyTextView.setText(activity.formatMoney(activity.products.get(position)
				.get("prodCurrenProfit")));
		// The state label shows statDesc exactly as received, including null.
		stateTextView.setText(statDesc);
		return view;
	}

}
