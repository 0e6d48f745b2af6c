/*
 * Lists the user's bound bank cards from one queryBindCard request sent in onCreate. The reply's
 * queryBindCardResults JSON text is parsed into BankCard entries in cards, and the adapter, built
 * with this activity, is then told to refresh. A tap on the row at position cards.size(), one past
 * the last card, opens AddBankCardActivity. Any click on the back view finishes the page.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.d.BankCard;
import com.alsatix.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡：列出绑定的银行卡，最后一行添加新卡
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	List<BankCard> cards = new ArrayList<BankCard>();
	private MyCardAdapter adapter;

	private void queryBindCard() {
		// 查询全部卡类型，不含余额支付
		String[][] params = { { "merId", AppConfig.merId }, { "usrMp", UserManager.getInstance().getMobile() },
				{ "isAcctBalPay", "N" }, { "cardType", "" }, { "chkValue", null } };
		// 签名顺序：merId、usrMp、cardType、isAcctBalPay
		params[4][1] = digest(params[0][1] + params[1][1] + params[3][1] + params[2][1] + AppConfig.signKey)
				.toUpperCase();
		showLoading("查询中，请稍候", false);
		// 23 is the request code. onRequestResult does not check it, since this is the only
		// request the page sends.
		sendRequest("queryBindCard", AppConfig.serverUrl, buildParams(params), "post", null, 23, 20000);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		super.onRequestResult(map, what);
		hideLoading();
		if ("S".equals(map.get("transStat"))) {
			// cards is cleared before parsing, so a malformed reply leaves the list empty or
			// partly filled, and the adapter is still refreshed.
			cards.clear();
			try {
				JSONArray array = new JSONArray((String) map.get("queryBindCardResults"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					// optString gives an empty string for a missing bankCode or bankName, so a
					// BankCard never receives null from here.
					cards.add(new BankCard(object.optString("bankCode"), object.optString("bankName")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			showToast(this, (String) map.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so any click here finishes the page.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 最后一行是"添加银行卡"
		if (position == cards.size()) {
			startActivity(new Intent(this, AddBankCardActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);
		findViewById(R.id.myCardBack).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.myCardListView);
		adapter = new MyCardAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		queryBindCard();
	}
}
