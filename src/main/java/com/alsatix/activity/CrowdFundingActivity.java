/*
 * Loads the crowdfunding products with a signed request, code 56, and copies each product into a
 * map of the KEYS fields for the list. onCreate opens the loading dialog and sends the first
 * request. Both a reply and a network failure stop the pull-to-refresh header. A row click passes
 * the product's key fields on to CrowdFundingDetailActivity.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;
import com.alsatix.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众筹项目列表：下拉刷新重新加载，点击进入项目详情
 */
public class CrowdFundingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 列表项各字段，与 CrowdFundingAdapter 读取的一致 */
	private static final String[] KEYS = { "productName", "shortName", "batch", "closePeriod", "imagePath",
			"productSeq", "profitAmt", "stat", "timeLimit", "timeSecond", "time", "usrProfitRate", "viewSurplusAmt" };

	/**
	 * Filled only by onRequestResult, which clears it on each successful reply before refilling.
	 */
	List<Map<String, String>> productList = new ArrayList<Map<String, String>>();
	private RefreshListView listView;
	private CrowdFundingAdapter adapter;

	/**
	 * 查询众筹项目列表
	 */
	void loadData() {
		String[][] params = { { "merId", AppConfig.merId }, { "usrMp", UserManager.getInstance().getMobile() },
				{ "chkValue", null } };
		// Upper-case MD5 of merId, usrMp and signKey, in that order.
		params[2][1] = digest(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
		sendRequest("queryGfProduct", AppConfig.serverUrl, buildParams(params), "post", null, 56, 20000);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		super.onRequestResult(map, what);
		hideLoading();
		// The header is released for every reply, not only successful ones.
		listView.onRefreshComplete();
		if ("S".equals(map.get("transStat"))) {
			productList.clear();
			try {
				JSONArray array = new JSONArray((String) map.get("productInfos"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Map<String, String> product = new HashMap<String, String>();
					// optString turns a missing field into an empty string, so no row value is
					// null.
					for (String key : KEYS) {
						product.put(key, object.optString(key));
					}
					productList.add(product);
				}
			} catch (JSONException e) {
				// A bad entry stops the loop, leaving the rows read before it; the list is still
				// refreshed below.
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			// On a failed status the old rows stay as they were.
			showToast(this, (String) map.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}

	@Override
	void onResetView() {
		super.onResetView();
		// A network failure also ends the refresh, after the base class hides the loading dialog
		// and shows its message.
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新的头部
		Map<String, String> product = productList.get(position - 1);
		Intent intent = new Intent(this, CrowdFundingDetailActivity.class);
		intent.putExtra("productSeq", product.get("productSeq"));
		intent.putExtra("imagePath", product.get("imagePath"));
		intent.putExtra("productName", product.get("productName"));
		intent.putExtra("shortName", product.get("shortName"));
		intent.putExtra("batch", product.get("batch"));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding);
		((ImageView) findViewById(R.id.crowdfundingListBack)).setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.crowdfundingListView);
		adapter = new CrowdFundingAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(new CrowdFundingScrollListener(this));
		showLoading("正在获取信息，请稍候", false);
		loadData();
	}
}
