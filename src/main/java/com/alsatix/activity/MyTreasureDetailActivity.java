/*
 * Reuses the intent-target layout, takes its title from the "name" extra and finishes when the
 * back view, its only click target, is tapped.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 理财产品详情（入口页，只有返回按钮和标题，标题为传入的 name）
 */
public class MyTreasureDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_target);
		((TextView) findViewById(R.id.intent_target_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.intent_target_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
