/*
 * Shows the cash-out result and closes on back; the home button's click goes to
 * AccountEncashResultHomeListener, which is given this screen.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 提现结果：返回首页按钮回到 MainActivity 并关闭本页。
 */
public class AccountEncashResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_encash_result);
		findViewById(R.id.encash_result_home).setOnClickListener(new AccountEncashResultHomeListener(this));
		findViewById(R.id.encash_result_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only closes this page, returning to the screen beneath it.
				finish();
			}
		});
	}
}
