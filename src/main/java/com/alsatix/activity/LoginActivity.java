/*
 * Signs in with a phone number and password. login builds a signed request with code 1. A
 * successful reply stores the trimmed number in UserManager and opens MainActivity. Any other
 * reply shows the server's message, and a network failure goes to the base class's onRetry.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;

import java.util.HashMap;

/**
 * 说明：登录界面，手机号和登录密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView forgetView;
	/** 登录请求中的手机号，成功后存入 UserManager */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_button);
		forgetView = (TextView) findViewById(R.id.login_forget);
		findViewById(R.id.login_back).setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
	}

	private void login() {
		// Only the number is trimmed; the password is used exactly as typed.
		mobile = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (mobile.length() == 0 || password.length() == 0) {
			showToast(this, "请输入手机号和登录密码", 2000);
			return;
		}
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merId;
		params[1][0] = "usrMp";
		params[1][1] = mobile;
		params[2][0] = "loginPwd";
		// The password is sent as the upper-case MD5 of itself followed by signKey, never as plain
		// text.
		params[2][1] = digest(password + AppConfig.signKey).toUpperCase();
		params[3][0] = "chkValue";
		// The check value covers merId, the number and the hashed password, then signKey.
		params[3][1] = digest(params[0][1] + params[1][1] + params[2][1] + AppConfig.signKey).toUpperCase();
		showLoading("正在登录，请稍候", false);
		sendRequest("login", AppConfig.serverUrl, buildParams(params), "post", null, 1, 20000);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		// The reply code is not checked, since login is the only request this screen sends.
		hideLoading();
		if ("S".equals(map.get("transStat"))) {
			// This screen is not finished after MainActivity opens, so it stays beneath it.
			UserManager.getInstance().setMobile(mobile);
			// 进入主界面（钱包页）
			startActivity(new Intent(this, MainActivity.class));
		} else {
			showToast(this, (String) map.get("respMsg"), 2000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.login_back:
			finish();
			break;
		}
	}
}
