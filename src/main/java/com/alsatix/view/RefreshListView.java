/*
 * Adapts XListView's refresh callback and ListView's scroll events to one ListScrollListener, set
 * through setonRefreshListener. Both are wired in init, which each constructor runs.
 */
package com.alsatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * An XListView without the "加载更多" footer: its pull-down refresh, whose header is row 0, so
 * adapter rows start at position 1, calls the ListScrollListener, which also gets the scroll
 * events.
 */
public class RefreshListView extends XListView {

    private ListScrollListener listener;
    /**
     * Updated by onScrollStateChanged and handed to onRefresh, so the listener knows whether the
     * list was still moving.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Starting at -1 makes the first onScroll always report a change.
     */
    private int lastFirst = -1;
    private int lastVisible = -1;

    public RefreshListView(Context context) {
        super(context);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This takes the parent's only listener slot; onLoadMore stays empty because no footer is
        // added.
        setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(scrollState);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Set through super. Calling setOnScrollListener on this view later would replace this
        // listener and stop both scroll callbacks.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (listener == null) {
                    return;
                }
                if (first != lastFirst || visible != lastVisible) {
                    lastFirst = first;
                    lastVisible = visible;
                    listener.onScrollChanged(view, first, visible);
                }
                // The visible row count is passed on as pageSize.
                listener.onScroll(view, first, visible, total, visible);
            }
        });
    }

    public void setonRefreshListener(ListScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses the header after a refresh.
     */
    public void onRefreshComplete() {
        stopRefresh();
    }
}
