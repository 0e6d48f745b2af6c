/*
 * Shows one house's id, community name, community address and house address. Each is read from an
 * intent extra and placed after its Chinese label, so a missing extra shows as "null" after the
 * label. The back view finishes the page.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 房屋详情：显示传入的 houseId、comName、comAddr 和 houseAddr。
 */
public class MyPropertyDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_property_details);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.property_details_house_id)).setText("房屋编号：" + intent.getStringExtra("houseId"));
		((TextView) findViewById(R.id.property_details_com_name)).setText("小区名称：" + intent.getStringExtra("comName"));
		((TextView) findViewById(R.id.property_details_com_addr)).setText("小区地址：" + intent.getStringExtra("comAddr"));
		((TextView) findViewById(R.id.property_details_house_addr)).setText("房屋地址：" + intent.getStringExtra("houseAddr"));
		findViewById(R.id.property_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
