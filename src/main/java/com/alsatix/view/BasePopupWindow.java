package com.alsatix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow with an inflated content view, shown over the activity it is made with. It is
 * focusable and closes on an outside touch.
 */
public class BasePopupWindow {

    private final Context context;
    private final PopupWindow window;
    private View contentView;
    private boolean positioned;
    private int x;
    private int y;

    public BasePopupWindow(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        window.setContentView(contentView);
    }

    /**
     * Looks the id up in the content view; null before setContentView.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void setWindowSize(int width, int height) {
        window.setWidth(width);
        window.setHeight(height);
    }

    /**
     * Top-left corner used by show, in window coordinates.
     */
    public void setWindowPosition(int x, int y) {
        this.x = x;
        this.y = y;
        positioned = true;
    }

    /**
     * Shows over the context's activity at the position given to setWindowPosition, or centred
     * when none was given.
     */
    public void show() {
        View parent = ((Activity) context).getWindow().getDecorView();
        if (positioned) {
            window.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        } else {
            window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        window.dismiss();
    }
}
