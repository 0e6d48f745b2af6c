/*
 * Shows the add-card layout; its back button, the only view given this listener, closes the page.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 添加银行卡（入口页，只有返回按钮和标题）
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		findViewById(R.id.addBankCardBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
