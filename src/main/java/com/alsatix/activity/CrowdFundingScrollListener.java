/*
 * Connects the crowdfunding list's refresh callback to the activity: onRefresh reloads data
 * through loadData, while both scroll callbacks do nothing.
 */
package com.alsatix.activity;

import android.widget.AbsListView;

import com.alsatix.view.ListScrollListener;

class CrowdFundingScrollListener implements ListScrollListener {
	final CrowdFundingActivity activity;

	CrowdFundingScrollListener(CrowdFundingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pageSize) {
		
	}

	@Override
	public void onRefresh(int scrollState) {
		activity.loadData();
	}
}
