/*
 * Fills two text views from intent extras and wires the back and home buttons.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 众筹投资结果：显示投资金额和起息日，可返回首页
 */
public class InvestmentResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_result);
		// formatMoney writes the amount with two decimals; formatDate inserts dashes into an
		// eight-character date and leaves any other text as it is.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.investmentResultAmount)).setText(formatMoney(intent.getStringExtra("billAmt")) + "元");
		((TextView) findViewById(R.id.investmentResultStartDate)).setText(formatDate(intent.getStringExtra("startDate")));
		findViewById(R.id.investmentResultBack).setOnClickListener(this);
		findViewById(R.id.investmentResultHome).setOnClickListener(new InvestmentResultHomeListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, so any click here closes the page.
		finish();
	}
}
