/*
 * Progress bar that paints its percentage as white text centred over the bar, with the text size
 * equal to the view height. setProgress refreshes the text before delegating, and refreshText
 * recomputes it from the current progress, for example after the maximum changes.
 */
package com.alsatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

    Paint textPaint;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
    }

    String text;

    private void setText(int progress) {
        // Integer arithmetic truncates: progress 37 of max 200 gives 3700 / 200 = 18, so the text
        // is "18%".
        int pct = progress * 100 / getMax();
        text = String.valueOf(pct) + "%";
    }

    public void refreshText() {
        this.setText(getProgress());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();

        int fontSize = getHeight();
        textPaint.setTextSize(fontSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text bounds are measured from the baseline origin, so subtracting their centre centres
        // the glyphs: with height 40 and bounds from -30 to 0, y = 20 + 15 = 35.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);

    }

}
