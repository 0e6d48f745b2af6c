/*
 * Shows the user's transaction log in pages, split into a waiting-payment list and a done list.
 * The first load and the list's pull and load-more callbacks all go through loadTransLog. Its
 * reply arrives in onRequestResult, which sorts the entries into the two lists, advances pageNum
 * and notifies the adapter. pageNum is the only paging state: onRefresh resets it to 1 so the next
 * reply replaces both lists, while load-more reuses it to append.
 */
package com.alsatix.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsatix.activity.R;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.model.AccountBookItem;
import com.alsatix.user.UserManager;
import com.alsatix.view.XListView;
import com.alsatix.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账本：用户的交易记录，分等待付款和交易成功两组，下拉刷新、上拉加载下一页
 */
public class AccountBookFragment extends BaseFragment implements XListViewListener {

	Context context;
	/** 1：只显示等待付款一组（AccountBookAdapter） */
	int mode;
	/**
	 * Filled by onRequestResult: entries whose transStat is "I" go here, and all others go to
	 * doneItems.
	 */
	List<AccountBookItem> waitingItems = new ArrayList<AccountBookItem>();
	List<AccountBookItem> doneItems = new ArrayList<AccountBookItem>();
	private XListView listView;
	private AccountBookAdapter adapter;
	/** 下一次请求的页码，从1开始；为1时回复替换列表 */
	private int pageNum = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for toasts and requests, and set before createView and the first request run.
		context = getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_book, container, false);
		listView = (XListView) view.findViewById(R.id.accountBookListView);
		// Adds the footer whose tap calls onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new AccountBookAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AccountBookItemClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Closed by onRequestResult, or by BaseFragment's failure path when the request fails.
		showProgressDialog("加载中，请稍候", true);
		loadTransLog();
	}

	private void loadTransLog() {
		String[][] params = new String[6][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merId;
		params[1][0] = "usrMp";
		params[1][1] = UserManager.getInstance().getMobile();
		params[2][0] = "pageNum";
		params[2][1] = pageNum + "";
		params[3][0] = "transType";
		params[3][1] = "";
		params[4][0] = "transStat";
		params[4][1] = "";
		params[5][0] = "chkValue";
		// The check value signs only merId, mobile and page number, followed by the key, and is
		// upper-cased. For page 1 and mobile 13800138000 it digests merId + "13800138000" + "1" +
		// signKey. The empty transType and transStat are left out of it.
		params[5][1] = digest(params[0][1] + params[1][1] + params[2][1] + AppConfig.signKey).toUpperCase();
		sendRequest("queryTransLogPage", AppConfig.serverUrl, buildParams(params), "post", null, 31, 20000, context);
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		dismissProgressDialog();
		// Both are stopped on every reply, failed or not, so the header and footer never stay in
		// their waiting state.
		listView.stopRefresh();
		listView.stopLoadMore();
		// On a failed reply pageNum is left as it is, so the next pull or load-more asks for the
		// same page again.
		if (!"S".equals(map.get("transStat"))) {
			showToast(context, (String) map.get("respMsg"), 2000);
			return;
		}
		// Page 1 comes from the first load or a refresh, so clearing here makes its reply replace
		// the lists rather than add to them.
		if (pageNum == 1) {
			waitingItems.clear();
			doneItems.clear();
		}
		try {
			JSONArray array = new JSONArray((String) map.get("transEntryLogs"));
			if (array.length() == 0) {
				// An empty page still advances pageNum below.
				showToast(context, pageNum == 1 ? "暂无数据" : "加载完毕", 2000);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject record = array.getJSONObject(i);
				// optString gives "" for a missing key, so an entry without transStat lands in
				// doneItems.
				AccountBookItem item = new AccountBookItem(record.optString("tradeDesc"),
						record.optString("acctDateDesc"), record.optString("transStatDesc"),
						record.optString("transAmtDesc"), record.optString("ordId"), record.optString("sysSeqId"),
						record.optString("transType"), record.optString("acctDate"), record.optString("transStat"),
						record.optString("transAmt"));
				// "I" 等待付款，其余为交易成功
				if ("I".equals(item.getTransStat())) {
					waitingItems.add(item);
				} else {
					doneItems.add(item);
				}
			}
		} catch (JSONException e) {
			// Entries read before the bad one are kept, and pageNum still advances.
			e.printStackTrace();
		}
		pageNum++;
		adapter.notifyDataSetChanged();
	}

	@Override
	void onResetView() {
		// Runs after a failed request so the header and footer stop waiting.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		loadTransLog();
	}

	@Override
	public void onLoadMore() {
		loadTransLog();
	}

	/**
	 * 打开账单详情（AccountBookItemClickListener）
	 */
	void openDetail(Intent intent) {
		startActivity(intent);
	}
}
