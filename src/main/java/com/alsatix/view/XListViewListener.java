package com.alsatix.view;

/**
 * Pull-to-refresh and load-more callbacks of XListView.
 */
public interface XListViewListener {

    public void onRefresh();

    public void onLoadMore();

}
