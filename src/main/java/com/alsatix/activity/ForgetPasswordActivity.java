/*
 * Collects a phone number for a password reset. It starts with the next button disabled, attaches
 * PhoneNumberWatcher to the number box and runs a CountdownTask when resend is clicked. Text meant
 * for the screen goes through ForgetPasswordHandler by way of sendMessage.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 说明：忘记登录密码，输入手机号获取验证码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	Button nextButton;
	TextView resendView;
	private EditText phoneEdit;
	private ForgetPasswordHandler handler;
	private CountdownTask countdownTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		handler = new ForgetPasswordHandler(this);
		phoneEdit = (EditText) findViewById(R.id.forget_phone);
		nextButton = (Button) findViewById(R.id.forget_next);
		resendView = (TextView) findViewById(R.id.forget_resend);
		// 输满11位手机号才能下一步
		nextButton.setEnabled(false);
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
		resendView.setOnClickListener(this);
		findViewById(R.id.forget_back).setOnClickListener(this);
	}

	/**
	 * 发消息给 handler，在界面上显示 text
	 */
	void sendMessage(int what, String text) {
		// obtainMessage puts the text in the message's obj field, and the handler processes it
		// later on the thread it is bound to.
		handler.sendMessage(handler.obtainMessage(what, text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_resend:
			// 60秒倒计时，结束前不能再点
			countdownTask = new CountdownTask(this);
			countdownTask.execute();
			break;
		case R.id.forget_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (countdownTask != null) {
			// Stops a running countdown so it does not outlive the page.
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
}
