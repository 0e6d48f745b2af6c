package com.alsatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header, which is row 0, so adapter rows start at position 1.
 * Scroll events go to the ListScrollListener.
 */
public class RefreshListView extends ListView {

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新";
    private static final String HINT_REFRESHING = "正在刷新";

    private ListScrollListener listener;
    private TextView hintView;
    private boolean refreshing;
    private float lastY = -1;
    private float pullDistance;
    /** Drag distance, in px, past which a release refreshes. */
    private int threshold;
    private int refreshHeight;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int lastFirst = -1;
    private int lastVisible = -1;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        refreshHeight = (int) (50 * density);

        hintView = new TextView(context);
        hintView.setText(HINT_PULL);
        hintView.setGravity(Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        header.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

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
        refreshing = false;
        hintView.setText(HINT_PULL);
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getY() - lastY;
                lastY = ev.getY();
                if (!refreshing && isAtTop() && (pullDistance > 0 || dy > 0)) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    hintView.setText(pullDistance > threshold ? HINT_RELEASE : HINT_PULL);
                    setHeaderHeight((int) pullDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pullDistance > 0) {
                    if (pullDistance > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                pullDistance = 0;
                lastY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void startRefresh() {
        refreshing = true;
        hintView.setText(HINT_REFRESHING);
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh(scrollState);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = hintView.getLayoutParams();
        lp.height = height;
        hintView.setLayoutParams(lp);
    }
}
