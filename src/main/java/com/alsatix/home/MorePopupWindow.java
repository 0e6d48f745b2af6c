/*
 * Popup menu with two items that share the caller's click listener, so the caller tells them apart
 * by view id; the window is sized 220 by 180 dp.
 */
package com.alsatix.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.activity.R;
import com.alsatix.util.DimenUtil;
import com.alsatix.util.ScreenMetrics;
import com.alsatix.view.BasePopupWindow;

public class MorePopupWindow extends BasePopupWindow {

    private LinearLayout transferItem;
    private LinearLayout violationItem;
    private View.OnClickListener clickListener;

    /**
     * The listener is stored before initViews runs because initViews attaches it to both items.
     */
    public MorePopupWindow(Context context, View.OnClickListener cl) {
        super(context);
        clickListener = cl;
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.wallet_more_windown);
        transferItem = (LinearLayout) findViewById(R.id.wallet_more_tranfer);
        violationItem = (LinearLayout) findViewById(R.id.wallet_more_Vehicle_violation);

        transferItem.setOnClickListener(clickListener);
        violationItem.setOnClickListener(clickListener);

        setWindowSize(DimenUtil.dpToPx(220), DimenUtil.dpToPx(180));
    }

    public void close() {
        dismiss();
    }

    public void showAtCenter() {
        // The position is the screen centre less 150 dp to the left and 230 dp up. It needs
        // ScreenMetrics.updateMetrics to have run first, because until then width, height and
        // density are all 0.
        setWindowPosition(ScreenMetrics.getInstance().screenWidth / 2 - DimenUtil.dpToPx(150), ScreenMetrics.getInstance().screenHeight / 2 - DimenUtil.dpToPx(230));
        show();
    }
}
