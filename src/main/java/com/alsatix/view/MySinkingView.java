/*
 * Circular gauge painted in dispatchDraw over its children: a circle clip, a translucent outer
 * ring, a red ring and a light disc. While status is RUNNING it also tiles a wave bitmap inside
 * the disc at a height set by percent and draws the two text lines. It then shifts the wave by
 * step pixels and posts another redraw 20 ms later, which keeps the animation going. setPercent
 * switches to RUNNING and redraws; setStatus only sets the field.
 */
package com.alsatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsatix.activity.R;

public class MySinkingView extends LinearLayout {
    /**
     * 波形偏移量
     */
    private float waveOffset;
    private Paint paint;
    private float percent;
    private Bitmap waveBitmap;
    private Bitmap sourceBitmap;
    /**
     * 波形步长
     */
    private int step = 15;
    /**
     * 动画状态
     */
    private SinkingStatus status;

    /**
     * 波形个数
     */
    private int waveCount = 0;
    private String text1 = "1500W";
    private String text2 = "500W/1500W";
    /**
     * Color.parseColor parses it only when drawn, so a malformed string throws
     * IllegalArgumentException at draw time.
     */
    private String color = "#000000";

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public MySinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        status = SinkingStatus.NONE;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
        int myWidth = this.getWidth();
        int myHeight = this.getHeight();
        Path path = new Path();

        canvas.save();
        path.reset();

        path.addCircle(myWidth / 2, myHeight / 2, myWidth / 2, Path.Direction.CCW);
        canvas.clipPath(path);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#5583736A"));
        // The 30 px stroke is centred on the clip edge, so only its inner 15 px show; with width
        // 300 the ring is visible from radius 135 to 150.
        canvas.drawCircle(myWidth / 2, myHeight / 2, myWidth / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor("#D62400"));
        // At radius w/2 - 15 with stroke 8, the red ring spans w/2 - 19 to w/2 - 11; the disc
        // below, at (w - 38)/2 = w/2 - 19, meets its inner edge.
        canvas.drawCircle(myWidth / 2, myHeight / 2, (myWidth - 30) / 2, paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F8F8F8"));
        canvas.drawCircle(myWidth / 2, myHeight / 2, (myWidth - 38) / 2, paint);

        if (status == SinkingStatus.RUNNING) {
            if (waveBitmap == null) {
                sourceBitmap = BitmapFactory
                        .decodeResource(getContext().getResources(),
                                R.drawable.wave2);
                waveBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                        getWidth(), getHeight(), false);
                sourceBitmap.recycle();
                sourceBitmap = null;
                // The bitmap is scaled to the view width, so the division gives 1, ceil(0.5) is 1
                // and waveCount is 2. Tiles at waveOffset - width and at waveOffset then cover the
                // view for any offset from 0 up to the width.
                waveCount = (int) Math
                        .ceil(getWidth() / waveBitmap.getWidth() - 0.5) + 1;
            }

            canvas.save();
            path.reset();
            path.addCircle(myWidth / 2, myHeight / 2, (myWidth - 38) / 2 + 1, Path.Direction.CCW);
            canvas.clipPath(path);

            for (int i = 0; i < waveCount; i++) {
                // The wave's top sits at (1 - percent) times the height, so percent 0.25 with
                // height 400 puts it at 300.
                canvas.drawBitmap(waveBitmap, waveOffset
                        + (i - 1) * waveBitmap.getWidth()
                        , (float) ((1.0f - percent) * getHeight()), null);
            }
            // The paint is still FILL from the disc step. text1 uses a text size of a fifth of the
            // width with its baseline at the centre; text2 uses a tenth, with its baseline at two
            // thirds of the height.
            paint.setColor(Color.parseColor("#EFEFF4"));
            paint.setTextSize(myWidth / 5);
            canvas.drawText(text1, (getWidth() - paint.measureText(text1)) / 2.0f, getHeight() / 2, paint);
            paint.setColor(Color.parseColor(color));
            paint.setTextSize(myWidth / 10);
            canvas.drawText(text2, (getWidth() - paint.measureText(text2)) / 2.0f, getHeight() * 2 / 3, paint);
            waveOffset += step;
            // With step 15 and width 300 the offset runs 0, 15, ..., 285 and wraps at 300, giving
            // a 20-frame cycle.
            if (waveOffset >= waveBitmap.getWidth()) {
                waveOffset = 0;
            }

            // Only frames drawn in the RUNNING branch post the next one, so a status other than
            // RUNNING ends the loop at the next frame.
            this.postInvalidateDelayed(20);
            canvas.restore();
        }
        canvas.restore();

    }


    public void setPercent(float percent) {
        this.status = SinkingStatus.RUNNING;
        this.percent = percent;
        this.postInvalidate();
    }

    public void setStatus(SinkingStatus status) {
        this.status = status;
    }


}
