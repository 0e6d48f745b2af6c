/*
 * Lists the crowdfunding products the user holds and opens their details. onCreate sets up the
 * list and sends queryMyGfProduct. The reply's productInfos JSON text is copied, field by field
 * through KEYS, into one string map per product in products, and the adapter, built with this
 * activity, is then refreshed. A tapped row sends its identifying fields to
 * CrowdFundingDetailActivity with isShowRecord set. The empty view is set only when a reply
 * succeeds.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的众筹：用户持有的众筹项目，点击查看项目详情及购买记录
 */
public class MyCrowdfundingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 列表项各字段 */
	private static final String[] KEYS = { "productSeq", "productName", "shortName", "batch", "imagePath", "statDesc",
			"productShare", "productAmt", "prodProfit", "prodCurrenDate", "prodCurrenProfit" };

	List<HashMap<String, String>> products = new ArrayList<HashMap<String, String>>();
	private MyCrowdfundingAdapter adapter;
	private TextView emptyView;

	private void queryMyGfProduct() {
		String[][] params = { { "merId", AppConfig.merId }, { "usrMp", UserManager.getInstance().getMobile() },
				{ "chkValue", null } };
		// The signature covers merId then usrMp, then the signing key, upper-cased.
		params[2][1] = digest(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
		showLoading("正在获取信息，请稍候", false);
		// 58 is the request code. The result handler does not check it.
		sendRequest("queryMyGfProduct", AppConfig.serverUrl, buildParams(params), "post", null, 58, 20000);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		super.onRequestResult(map, what);
		hideLoading();
		if ("S".equals(map.get("transStat"))) {
			// products is cleared before parsing, so bad JSON leaves it empty or partly filled,
			// and the empty view and adapter are still updated.
			products.clear();
			try {
				JSONArray array = new JSONArray((String) map.get("productInfos"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					HashMap<String, String> product = new HashMap<String, String>();
					for (String key : KEYS) {
						// Every key in KEYS is present in each map. optString stores an empty
						// string for a field the reply lacks, so readers of these maps get ""
						// rather than null.
						product.put(key, object.optString(key));
					}
					products.add(product);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A failed reply skips this line, so the empty view keeps whatever visibility it had
			// and only the toast appears.
			emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			showToast(this, (String) map.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header row is added to this list, so position indexes products directly.
		HashMap<String, String> product = products.get(position);
		Intent intent = new Intent(this, CrowdFundingDetailActivity.class);
		intent.putExtra("productSeq", product.get("productSeq"));
		intent.putExtra("imagePath", product.get("imagePath"));
		intent.putExtra("productName", product.get("productName"));
		intent.putExtra("shortName", product.get("shortName"));
		intent.putExtra("batch", product.get("batch"));
		// 详情页显示用户的购买记录
		intent.putExtra("isShowRecord", true);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_crowdfunding);
		findViewById(R.id.myCrowdfundingBack).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.myCrowdfundingEmpty);
		ListView listView = (ListView) findViewById(R.id.myCrowdfundingListView);
		adapter = new MyCrowdfundingAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		queryMyGfProduct();
	}
}
