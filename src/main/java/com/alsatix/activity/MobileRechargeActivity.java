/*
 * Recharges a phone number through two server calls. A text watcher is attached to the phone
 * field, and this class only reads phoneValid, which gates the face-value query. That query fills
 * faceValues and opens a picker. Picking an entry stores it in selectedProduct and re-evaluates
 * whether submit is enabled. Submitting sends the recharge request, and the reply opens the result
 * page whether it succeeded or not. Both replies arrive in onRequestResult and are told apart by
 * their request code.
 */
package com.alsatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.core.net.util.JsonUtil;
import com.alsatix.user.UserManager;
import com.alsatix.util.WalletApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 手机充值：输入手机号，查询并选择充值面额，提交充值后打开结果页。
 */
public class MobileRechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes passed to sendRequest and matched in onRequestResult to tell the two replies
	 * apart.
	 */
	private static final int QUERY_FACE_VALUES = 80;
	private static final int MOBILE_RECHARGE = 81;

	private EditText phoneEdit;
	private Button submitButton;
	TextView faceValueTextView;//选中的面额
	TextView faceValueHintView;//面额提示
	/**
	 * Stays null until a face value is picked, and while it is null submit stays disabled. It
	 * holds the server record read by the keys productId, faceValue and price.
	 */
	HashMap<String, String> selectedProduct;//选中的面额，一条faceValues记录
	boolean phoneValid;
	Activity hostActivity = this;
	private List<HashMap<String, String>> faceValues = new ArrayList<HashMap<String, String>>();

	/**
	 * 手机号格式：1开头的11位数字，第二位3到9
	 */
	boolean checkPhoneFormat(String phone) {
		// matches needs the whole string to match. For example, 13800000000 passes, 12800000000
		// fails on its second digit, and a 10-digit or 12-digit number fails on length.
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 查询充值面额
	 */
	void queryFaceValues() {
		showLoading("正在查询充值面额", true);
		// chkValue is the digest of merId, usrMp and phoneNo joined in that order, then the
		// signing key, upper-cased. Reordering the parts changes the value.
		String params[][] = new String[4][2];
		params[0][0] = "merId";params[0][1] = AppConfig.merId;
		params[1][0] = "usrMp";params[1][1] = UserManager.getInstance().getMobile();
		params[2][0] = "phoneNo";params[2][1] = phoneEdit.getText().toString();
		params[3][0] = "chkValue";params[3][1] = digest(params[0][1] + params[1][1] + params[2][1]
				+ AppConfig.signKey).toUpperCase();
		sendRequest("queryFaceValues", AppConfig.serverUrl, buildParams(params), "post", null,
				QUERY_FACE_VALUES, 20000);
	}

	/**
	 * 手机号有效且选了面额才能提交
	 */
	void refreshSubmitState() {
		// Both conditions must hold. The method is called once from onCreate and again after each
		// pick.
		boolean enabled = phoneValid && selectedProduct != null;
		submitButton.setEnabled(enabled);
		// The enabled state uses bt_color and the disabled state bt_color_enable.
		submitButton.setBackgroundColor(getResources().getColor(
				enabled ? R.color.bt_color : R.color.bt_color_enable));
	}

	private void recharge() {
		showLoading("正在充值，请稍候", false);
		// The signing order here is merId, ordId, usrMp, phoneNo, productId, then the key.
		// createOrderId is called afresh on every submit.
		String params[][] = new String[6][2];
		params[0][0] = "merId";params[0][1] = AppConfig.merId;
		params[1][0] = "ordId";params[1][1] = createOrderId();
		params[2][0] = "usrMp";params[2][1] = UserManager.getInstance().getMobile();
		params[3][0] = "phoneNo";params[3][1] = phoneEdit.getText().toString();
		// selectedProduct must be non-null here. The submit button being disabled until a pick is
		// made is what keeps this call from running earlier.
		params[4][0] = "productId";params[4][1] = selectedProduct.get("productId");
		params[5][0] = "chkValue";params[5][1] = digest(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[4][1] + AppConfig.signKey).toUpperCase();
		sendRequest("mobileRecharge", AppConfig.serverUrl, buildParams(params), "post", null,
				MOBILE_RECHARGE, 20000);
	}

	/**
	 * 面额列表，选中一项即为充值面额
	 */
	private void showFaceValueDialog() {
		// Each label reads face value then price, e.g. a record with faceValue 30 and price 29.8
		// shows as "30元（售价29.8元）".
		String[] items = new String[faceValues.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = faceValues.get(i).get("faceValue") + "元（售价" + faceValues.get(i).get("price") + "元）";
		}
		new AlertDialog.Builder(this).setTitle("选择充值面额")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is a position in items, and items was built in faceValues order,
						// so the same index selects the matching record.
						selectedProduct = faceValues.get(which);
						faceValueTextView.setText(selectedProduct.get("faceValue") + "元");
						faceValueHintView.setText("售价" + selectedProduct.get("price") + "元");
						refreshSubmitState();
					}
				}).show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestResult(HashMap map, int what) {
		super.onRequestResult(map, what);
		hideLoading();
		// The reply is kept in the inherited resultMap before branching on the request code.
		resultMap = map;
		switch (what) {
		case QUERY_FACE_VALUES:
			if ("S".equals(resultMap.get("transStat"))) {
				try {
					// The array is parsed before faceValues is cleared, so reply text that is not
					// a JSON array keeps the old list. Any JSONException skips the dialog.
					JSONArray array = new JSONArray((String) resultMap.get("faceValues"));
					faceValues.clear();
					for (int i = 0; i < array.length(); i++) {
						faceValues.add(JsonUtil.toMap(array.getJSONObject(i).toString()));
					}
					showFaceValueDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(this, (String) resultMap.get("respMsg"), 2000);
			}
			break;
		case MOBILE_RECHARGE:
			// The result page opens for every recharge reply. Success is passed as a boolean
			// derived from transStat being "S".
			Intent intent = new Intent(this, MobileRechargeResultActivity.class);
			intent.putExtra("resultSuccess", "S".equals(resultMap.get("transStat")));
			intent.putExtra("respMsg", (String) resultMap.get("respMsg"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_recharge_back:
			finish();
			break;
		case R.id.mobile_recharge_face_layout:
			// Without a valid number, the face values are not queried and only a toast is shown.
			if (phoneValid) {
				queryFaceValues();
			} else {
				showToast(this, "请输入正确的手机号码", 2000);
			}
			break;
		case R.id.mobile_recharge_submit:
			recharge();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_mobile_recharge);
		phoneEdit = (EditText) findViewById(R.id.mobile_recharge_phone);
		faceValueTextView = (TextView) findViewById(R.id.mobile_recharge_face_value);
		faceValueHintView = (TextView) findViewById(R.id.mobile_recharge_face_hint);
		submitButton = (Button) findViewById(R.id.mobile_recharge_submit);
		findViewById(R.id.mobile_recharge_back).setOnClickListener(this);
		findViewById(R.id.mobile_recharge_face_layout).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new MobilePhoneWatcher(this));
		// Run once at start, when selectedProduct is still null, so the button begins disabled.
		refreshSubmitState();
	}
}
