/*
 * Shows the purchase-result layout after registering itself with WalletApplication through
 * addActivity.
 */
package com.alsatix.activity;

import android.os.Bundle;

import com.alsatix.util.WalletApplication;

public class FinacingBuyResultActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_buyfinacingresult);
	}
}
