/*
 * Shows the outcome of a recharge from intent extras, where a missing resultSuccess counts as
 * failure. Only the failure case changes the views: the icon, status text, its colour and the
 * button label are swapped. respMsg is shown in both cases. The OK button's behaviour comes from
 * MobileRechargeResultClickListener, which is given this activity, and the back view finishes the
 * page.
 */
package com.alsatix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.util.WalletApplication;

/**
 * 手机充值结果：extra "resultSuccess" 为 true 显示成功，否则显示失败和 "respMsg"。
 */
public class MobileRechargeResultActivity extends BaseActivity {
	boolean resultSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_mobile_recharge_result);
		// A missing extra defaults to false, so a page opened without it shows the failure state.
		resultSuccess = getIntent().getBooleanExtra("resultSuccess", false);
		TextView statusText = (TextView) findViewById(R.id.mobile_result_status);
		TextView messageText = (TextView) findViewById(R.id.mobile_result_message);
		Button okButton = (Button) findViewById(R.id.mobile_result_ok);
		messageText.setText(getIntent().getStringExtra("respMsg"));
		if (!resultSuccess) {
			((ImageView) findViewById(R.id.mobile_result_icon)).setImageResource(R.drawable.good_pay_failed);
			statusText.setText("充值失败");
			statusText.setTextColor(Color.BLACK);
			okButton.setText("返回");
		}
		okButton.setOnClickListener(new MobileRechargeResultClickListener(this));
		findViewById(R.id.mobile_result_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
