/*
 * Turns downward drags at the top of the list into a header that grows with the finger, and starts
 * a refresh when the drag is released past threshold. onTouchEvent tracks the drag in pullDistance
 * and sizes the header through setHeaderHeight. startRefresh and a footer tap call the
 * XListViewListener. refreshing and loading stay set until the owner calls stopRefresh or
 * stopLoadMore, which blocks repeat calls in the meantime.
 */
package com.alsatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and an optional "加载更多" footer. The header is always
 * row 0, so adapter rows start at position 1. Header and footer are not item-clickable.
 */
public class XListView extends ListView {

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新";
    private static final String HINT_REFRESHING = "正在刷新";
    private static final String FOOTER_MORE = "加载更多";
    private static final String FOOTER_LOADING = "正在加载";

    private XListViewListener listener;
    private LinearLayout headerContent;
    private TextView hintView;
    private TextView timeView;
    private TextView footerView;
    private boolean footerAdded;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no ACTION_DOWN has been seen yet; a move then counts as a zero step.
     */
    private float lastY = -1;
    private float pullDistance;
    /** Drag distance, in px, past which a release refreshes. */
    private int threshold;
    /**
     * Header height held while a refresh runs.
     */
    private int refreshHeight;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2, threshold is 120 px and the refreshing header is 100 px.
        threshold = (int) (60 * density);
        refreshHeight = (int) (50 * density);

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setText(HINT_PULL);
        timeView = new TextView(context);
        timeView.setVisibility(View.GONE);
        headerContent.addView(hintView);
        headerContent.addView(timeView);
        LinearLayout header = new LinearLayout(context);
        // The header row holds headerContent at height 0, so it takes no space until pulled; only
        // headerContent's height changes later.
        header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footerView = new TextView(context);
        footerView.setText(FOOTER_MORE);
        footerView.setGravity(Gravity.CENTER);
        // A quarter of refreshHeight above and below, which is 25 px at density 2.
        footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Adds or removes the "加载更多" footer.
     */
    public void setPullLoadEnable(boolean enable) {
        // footerAdded keeps the footer from being added twice or removed when absent.
        if (enable && !footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        } else if (!enable && footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Collapses the header after a refresh.
     */
    public void stopRefresh() {
        refreshing = false;
        hintView.setText(HINT_PULL);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(FOOTER_MORE);
    }

    /**
     * Text under the header hint; hidden when null or empty.
     */
    public void setRefreshTime(String time) {
        timeView.setText(time);
        timeView.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is the finger's step since the last event, positive downward.
                float dy = lastY < 0 ? 0 : ev.getY() - lastY;
                lastY = ev.getY();
                // A pull starts only on a downward step with the list at its top, and never while
                // a refresh runs. Once a pull has started, upward steps also count so the header
                // can shrink.
                if (!refreshing && isAtTop() && (pullDistance > 0 || dy > 0)) {
                    // Clamped at 0, so pushing back up collapses the header without going
                    // negative. At density 2, a 130 px pull shows 松开刷新 and a 130 px header.
                    pullDistance = Math.max(0, pullDistance + dy);
                    hintView.setText(pullDistance > threshold ? HINT_RELEASE : HINT_PULL);
                    setHeaderHeight((int) pullDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pullDistance > 0) {
                    // A cancelled gesture never refreshes, even past threshold; a short pull just
                    // collapses.
                    if (pullDistance > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Reset on every up or cancel, so the next gesture starts from zero.
                pullDistance = 0;
                lastY = -1;
                break;
        }
        // Always passed on, so the list scrolls normally alongside the header.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // True only when row 0, the header, is first and not scrolled above the top, or when there
        // are no child views.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void startRefresh() {
        // Set before the listener call, so pulls during the refresh are ignored until stopRefresh.
        refreshing = true;
        hintView.setText(HINT_REFRESHING);
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Without a listener a tap does nothing, and while loading, taps are ignored until
        // stopLoadMore.
        if (!loading && listener != null) {
            loading = true;
            footerView.setText(FOOTER_LOADING);
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Only headerContent's height changes, and the header row around it grows with it.
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }
}
