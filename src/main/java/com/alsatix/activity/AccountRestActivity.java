/*
 * Reuses the shared intent-target layout, setting its title in code and closing on back.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 账户余额（入口页，只有返回按钮和标题）
 */
public class AccountRestActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_target);
		((TextView) findViewById(R.id.intent_target_title)).setText("账户余额");
		findViewById(R.id.intent_target_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so every click closes the page.
		finish();
	}
}
