/*
 * Lists the user's houses for the fee type passed in the "feeType" extra. queryHouse signs merId,
 * usrMp and feeType. The reply's houseInfos JSON text becomes one string map per house in houses.
 * A SimpleAdapter binds each map's comName and houseAddr to the row layout. Row taps go to
 * PropertyItemClickListener, which is given this activity.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
 * 我的房屋：按 extra "feeType" 查询用户的房屋，点击条目进入房屋详情。
 */
public class MyPropertyActivity extends BaseActivity {
	/**
	 * Request code for queryHouse. A result with any other code is dropped right after the loading
	 * view is hidden.
	 */
	private static final int QUERY_HOUSE = 90;

	List<HashMap<String, String>> houses = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private ListView listView;

	private void queryHouse() {
		showLoading("加载中，请稍候", true);
		String params[][] = new String[4][2];
		params[0][0] = "merId";params[0][1] = AppConfig.merId;
		params[1][0] = "usrMp";params[1][1] = UserManager.getInstance().getMobile();
		// A missing extra gives null, which string concatenation puts into the signature as the
		// text "null".
		params[2][0] = "feeType";params[2][1] = getIntent().getStringExtra("feeType");
		params[3][0] = "chkValue";params[3][1] = digest(params[0][1] + params[1][1] + params[2][1]
				+ AppConfig.signKey).toUpperCase();
		sendRequest("queryHouse", AppConfig.serverUrl, buildParams(params), "post", null, QUERY_HOUSE, 20000);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestResult(HashMap map, int what) {
		super.onRequestResult(map, what);
		hideLoading();
		resultMap = map;
		if (what != QUERY_HOUSE) {
			return;
		}
		if (!"S".equals(resultMap.get("transStat"))) {
			showToast(this, (String) resultMap.get("respMsg"), 2000);
			return;
		}
		try {
			JSONArray array = new JSONArray((String) resultMap.get("houseInfos"));
			// houses is cleared only after the array text parses, so a houseInfos value that is
			// not a JSON array keeps the old list.
			houses.clear();
			for (int i = 0; i < array.length(); i++) {
				houses.add(JsonUtil.toMap(array.getJSONObject(i).toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The SimpleAdapter reads houses itself, so notifying is enough to show the new maps.
		adapter.notifyDataSetChanged();
		if (houses.isEmpty()) {
			// The empty view is attached only when a reply leaves no houses. Once attached,
			// ListView shows it whenever the adapter is empty.
			listView.setEmptyView(findViewById(R.id.property_empty));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_property);
		listView = (ListView) findViewById(R.id.property_list);
		// Keys and view ids pair by position: comName goes to property_item_name and houseAddr to
		// property_item_addr.
		adapter = new SimpleAdapter(this, houses, R.layout.item_my_property,
				new String[] { "comName", "houseAddr" },
				new int[] { R.id.property_item_name, R.id.property_item_addr });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PropertyItemClickListener(this));
		findViewById(R.id.property_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		queryHouse();
	}
}
