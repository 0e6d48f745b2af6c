/*
 * Shows one bill from its starting intent's extras and lets a bill in state "I" be paid. The pay
 * button runs queryAcctCash. Its reply, code 15, either opens the password dialog for the bound
 * card or asks the user to add a card. The confirm dialog's code 12 comes back through onSuccess
 * and opens AddBankCardActivity. A code-18 success reply marks the bill as done on screen.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.core.net.util.JsonUtil;
import com.alsatix.user.UserManager;

import java.util.HashMap;

/**
 * 说明：账单详情，等待付款（"I"）的订单可以用默认银行卡付款
 */
public class AccountBookDetailActivity extends BaseActivity implements View.OnClickListener {
	/** 订单号和支付标识，PayPasswordWatcher 读取 */
	String orderId;
	String payId;
	private String transAmt;
	private TextView stateView;
	private Button payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_book_detail);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("ordId");
		// transAmt is used only in the pay dialog, where it is shown after the yuan sign.
		transAmt = intent.getStringExtra("transAmt");
		((TextView) findViewById(R.id.book_detail_trade)).setText(intent.getStringExtra("tradeDesc"));
		((TextView) findViewById(R.id.book_detail_amount)).setText(intent.getStringExtra("transAmtDesc"));
		((TextView) findViewById(R.id.book_detail_date)).setText("交易时间：" + intent.getStringExtra("acctDateDesc"));
		((TextView) findViewById(R.id.book_detail_order)).setText("订单号：" + orderId);
		((TextView) findViewById(R.id.book_detail_seq)).setText("流水号：" + intent.getStringExtra("sysSeqId"));
		stateView = (TextView) findViewById(R.id.book_detail_state);
		stateView.setText(intent.getStringExtra("transStatDesc"));
		payButton = (Button) findViewById(R.id.book_detail_pay);
		// 只有等待付款的订单可以付款
		payButton.setVisibility("I".equals(intent.getStringExtra("state")) ? View.VISIBLE : View.GONE);
		payButton.setOnClickListener(this);
		findViewById(R.id.book_detail_back).setOnClickListener(this);
	}

	/**
	 * 查询默认银行卡
	 */
	private void queryAcctCash() {
		String[][] params = { { "merId", AppConfig.merId },
				{ "usrMp", UserManager.getInstance().getMobile() },
				{ "chkValue", null } };
		// The check value is the upper-case MD5 of merId and usrMp joined with signKey, in that
		// order.
		params[2][1] = digest(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
		showLoading("正在发送请求，请稍候", false);
		sendRequest("queryForAcctCash", AppConfig.serverUrl, buildParams(params), "post", null, 15, 20000);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		// The loading dialog opened by queryAcctCash is closed first, whatever the reply.
		hideLoading();
		if (what == 15 && "S".equals(map.get("transStat"))) {
			if ("Y".equals(map.get("haveCard"))) {
				try {
					// A missing or unparsable card record goes to the catch below, which treats it
					// like having no card.
					HashMap card = JsonUtil.toMap((String) map.get("queryBindCardResult"));
					payId = (String) card.get("payId");
					showPayPasswordDialog((String) card.get("bankId"), "请输入支付密码", "￥" + transAmt,
							(String) card.get("payMethod"), null, new PayPasswordWatcher(this));
				} catch (Exception e) {
					showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
				}
			} else {
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
			}
		} else if (what == 18 && "S".equals(map.get("transStat"))) {
			// 支付成功，订单变为交易成功
			showToast(this, (String) map.get("respMsg"), 2000);
			// The bill stays on this screen as paid, and the button is hidden so it cannot be paid
			// twice.
			stateView.setText("交易成功");
			payButton.setVisibility(View.GONE);
		} else {
			// Every other reply, including a non-S status for either request, only shows the
			// server's message; network failures go to onRetry instead.
			showToast(this, (String) map.get("respMsg"), 2000);
		}
	}

	@Override
	public void onSuccess(int code) {
		if (code == 12) {
			startActivity(new Intent(this, AddBankCardActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_detail_pay:
			queryAcctCash();
			break;
		case R.id.book_detail_back:
			finish();
			break;
		}
	}
}
