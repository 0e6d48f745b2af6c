package com.alsatix.view;

import android.widget.AbsListView;

/**
 * Scroll and pull-to-refresh callbacks of RefreshListView.
 */
public interface ListScrollListener {

    /**
     * Called when the first visible row or the number of visible rows changes.
     */
    public void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount);

    /**
     * Called on every scroll; pageSize is the number of rows one screen shows.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int pageSize);

    /**
     * Called when a pull past the threshold is released; scrollState is the list's last scroll state.
     */
    public void onRefresh(int scrollState);

}
