/*
 * Item click listener for the rental house list. It opens the house details screen and passes the
 * tapped house's fields from activity.houses as extras.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 说明：点击出租房列表的监听器。
 */
class PropertyItemClickListener implements AdapterView.OnItemClickListener {
	final MyPropertyActivity activity;

	PropertyItemClickListener(MyPropertyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击条目跳转到房屋详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到房屋详情界面
		Intent intent = new Intent(activity,
				MyPropertyDetailsActivity.class);
		// 房屋id
		intent.putExtra("houseId", activity.houses.get(position).get("houseId"));
		// 公司地址
		intent.putExtra("comAddr", activity.houses.get(position).get("comAddr"));
		// 添加公司名称
		intent.putExtra("comName", activity.houses.get(position).get("comName"));
		// 出租房屋地址
		intent.putExtra("houseAddr", activity.houses.get(position).get("houseAddr"));
		// The four extras are the string values from the house map; a missing key is passed on as
		// null.
		activity.startActivity(intent);
	}

}
