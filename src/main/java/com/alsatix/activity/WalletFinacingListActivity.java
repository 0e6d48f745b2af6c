/*
 * Lists crowdfunding finance products for the wallet. onCreate builds the views and calls
 * loadProducts(true), which sends a signed queryCfProduct request behind a loading dialog; a list
 * refresh calls it again without the dialog. Each reply arrives in onRequestResult, which ends the
 * refresh, stores the map in resultMap and has parseProducts rebuild the products list that the
 * adapter displays. Tapping a row opens MyTreasureDetailActivity for that product.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.adapter.ProductListAdapter;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.common.ProductItem;
import com.alsatix.user.UserManager;
import com.alsatix.util.NumberUtils;
import com.alsatix.util.WalletApplication;
import com.alsatix.view.ListScrollListener;
import com.alsatix.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包 理财列表
 */
public class WalletFinacingListActivity extends BaseActivity implements OnItemClickListener {
	private RefreshListView listView;
	private ProductListAdapter adapter;
	private ImageView backButton;
	private TextView emptyView;
	
	/**
	 * Passed to ProductListAdapter in initViews and rebuilt in place by parseProducts, which then
	 * calls notifyDataSetChanged.
	 */
	private List<ProductItem> products = new ArrayList<ProductItem>();
	
	/**
	 * Refresh callback for the list: reloads products without the loading dialog, while the scroll
	 * callbacks do nothing.
	 */
	ListScrollListener refreshListener = new ListScrollListener() {
		@Override
		public void onRefresh(int scrollState) {
			loadProducts(false);
		}
		
		@Override
		public void onScrollChanged(AbsListView view, int firstVisibleItem,
				int visibleItemCount) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount, int pageSize) {
			
		}
	};
	
	/**
	 * 计算产品明细进度条
	 */
	private int calcProgress(String surplusAmt, String profitAmt) {
		// 进度 = 100 * (1 - 剩余可投金额 / 该期产品预期收益)
		double surplus = Double.valueOf(surplusAmt);
		double profit = Double.valueOf(profitAmt);
		// With 2500 left of 10000, progress is 100 * (1 - 0.25) = 75.0, which goes through
		// NumberUtils.round and is then parsed as an int.
		double progress = 100 * (1 - surplus / profit);
		
		return Integer.valueOf(NumberUtils.round("" + progress));
	}
	
	/**
	 * 加载理财产品列表
	 */
	private void loadProducts(boolean showLoadConfirm) {
		String transData = "";
		String[][] info = new String[3][2];
		info[0][0] = "merId";
		info[0][1] = AppConfig.merId;
		info[1][0] = "usrMp";
		info[1][1] = UserManager.getInstance().getMobile();
		info[info.length - 1][0] = "chkValue";
		info[info.length - 1][1] = digest(info[0][1] + info[1][1] + AppConfig.signKey).toUpperCase();
		
		transData = buildParams(info);
		
		// A list refresh passes false, so only the list's own refresh indicator shows.
		if (showLoadConfirm) {
     		showLoading("正在努力加载，请稍候", false);
		}
		sendRequest("queryCfProduct", AppConfig.serverUrl, transData, "post", null, 42, 20000);
	}
	
	/**
	 * 初始化控件<br/>
	 */
	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.walletfinacinglist_listview);
		adapter = new ProductListAdapter(context, products);
		backButton = (ImageView) findViewById(R.id.walletfinacinglist_navback);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		emptyView = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
		listView.setonRefreshListener(refreshListener);
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * 解析产品列表返回的数据 <br/>
	 */
	private void parseProducts() {
		// A reply missing transStat or respMsg is reported as a network or system error; any
		// transStat other than S shows the server's respMsg.
		if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// The list is cleared before parsing, so each successful reply replaces the
				// products rather than appending to them.
				products.clear();
				try {
					JSONArray array = new JSONArray((String) resultMap.get("productInfos"));
					// An empty array only shows a toast and leaves the cleared list empty;
					// emptyView is not made visible here.
					if (array.length() == 0) {
						showToast(context, "加载完毕", 2000);
					} else {
						emptyView.setVisibility(View.GONE);
						for(int i = 0; i < array.length(); i++) {
							JSONObject act = array.getJSONObject(i);
							ProductItem item = new ProductItem();
							item.setProductName(act.optString("productName", ""));
							item.setTime(act.optString("time", ""));
							item.setShortName(act.optString("shortName", ""));
							// getString throws for a missing viewSurplusAmt or profitAmt, which
							// ends the loop in the catch below and keeps the items added so far.
							item.setProgress(calcProgress(act.getString("viewSurplusAmt"), act.getString("profitAmt")));
							item.setStat(act.optString("stat", ""));
							item.setTimeLimit(act.optString("timeLimit", ""));
							// The profit amount is shown in units of ten thousand: 250000 becomes
							// 25.0 before rounding.
							item.setProfitAmt(NumberUtils.round(Double.valueOf(act.optString("profitAmt", "")) / 10000 + ""));
							item.setProductSeq(act.optString("productSeq", ""));
							item.setTotalPlusAmtDesc(act.optString("totalPlusAmtDesc", ""));
							item.setViewSurplusAmtDesc("剩余可投: " + act.optString("viewSurplusAmtDesc", ""));
							item.setUsrProfitRate(act.optString("usrProfitRate", ""));
							products.add(item);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs even after a parse error, so a partly filled list is still shown.
				adapter.notifyDataSetChanged();
			} else {
				showMessageDialog(context, (String) resultMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showMessageDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		// The request code is not checked, so every reply is parsed as a product list.
		super.onRequestResult(map, what);
		listView.onRefreshComplete();
		resultMap = map;
		hideLoading();
		parseProducts();
	}
	
	@Override
	void onResetView() {
		super.onResetView();
		// Ends the list's refreshing state when the view is reset.
		listView.onRefreshComplete();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_wallet_finacing_list);
		
		initViews();
		loadProducts(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions are offset by one, so row position 1 reads products index 0.
		intent.putExtra("name", products.get(position - 1).getProductName() + " " + products.get(position - 1).getShortName());
		intent.putExtra("state", products.get(position - 1).getStat());
		intent.putExtra("productSeq", products.get(position - 1).getProductSeq());
		intent.putExtra("unbuy", true);
		intent.setClass(this, MyTreasureDetailActivity.class);
		startActivity(intent);
	}
	
}
