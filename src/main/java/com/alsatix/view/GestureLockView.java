/*
 * Nine-point gesture pad. The first layout with a usable width builds a 3 by 3 grid, and touches
 * select each point under the finger, appending its index once in the order reached. Lifting the
 * finger freezes input and records whether at least four points were chosen. It then joins the
 * indices into a digit string, compares that with key when one is set, reports both to the
 * listener, and schedules ResetTask 300 ms later. onDraw colours the rings, dots and connecting
 * line from mode, matched, valid and compareState.
 */
package com.alsatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsatix.model.LockPoint;
import com.alsatix.util.WalletApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GestureLockView extends View {

    public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GestureLockView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * normalPaint strokes unselected rings and selectedPaint selected ones; fillPaint draws a
     * selected point's inner dot and pathPaint draws the connecting line.
     */
    private Paint normalPaint;
    private Paint selectedPaint;

    private Paint fillPaint;
    private Paint pathPaint;
    private Paint outlinePaint;
    /**
     * Null until onLayout builds it; onDraw needs it built.
     */
    LockPoint points[];
    Path path = new Path();
    /**
     * Boxed point indices in selection order, with no repeats; the password string is these
     * indices joined, so a stroke through 0, 3, 6, 7, 8 gives "03678".
     */
    List selectedPoints = new ArrayList();
    boolean drawing = true; // whether fingers leave the screen or not
    private boolean matched; // whether the password is correct, if customized
    // by the user, then the matched field is not
    // used
    int lastX;
    int lastY;
    /**
     * Digit string the finished stroke is compared against.
     */
    private String key; // the raw string of gesture password
    private GestureFinishListener finishListener;
    private Timer resetTimer;
    private int mode = 1; // 1 means input password, 2 means to compare the
    // password
    public int compareState = -1; // -1 means not defined yet, 1 means correct,
    // 2 means erroneous
    public boolean valid = false; // whether at least four points were selected
    private int normalColor = Color.rgb(108, 119, 138);
    private int selectedColor = Color.rgb(1, 152, 241);
    @SuppressWarnings("deprecation")
    private int translucentColor = Color.argb(127, 1, 152, 241);
    @SuppressWarnings("deprecation")
    private int errorTranslucentColor = Color.argb(127, 255, 0, 0);
    @SuppressWarnings("deprecation")
    private int errorColor = Color.argb(240, 255, 0, 0);

    private void initPaints() {
        this.normalPaint = new Paint();
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setStrokeWidth(3);
        this.normalPaint.setStyle(Paint.Style.STROKE);

        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setStrokeWidth(3);
        this.selectedPaint.setStyle(Paint.Style.STROKE);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.pathPaint = new Paint();
        this.pathPaint.setAntiAlias(true);
        this.pathPaint.setStyle(Paint.Style.STROKE);
        this.pathPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pathPaint.setStrokeWidth(10);

        this.outlinePaint = new Paint();
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(3);
    }

    /**
     * Builds one polyline through the selected points in order and then on to lastX, lastY, so
     * while drawing the line follows the finger; with no selection nothing is drawn.
     */
    private void drawPath(Canvas canvas) {
        path.reset();
        if (selectedPoints.size() > 0) {
            for (int i = 0; i < selectedPoints.size(); i++) {
                int p = (Integer) selectedPoints.get(i);
                if (i == 0)
                    path.moveTo(points[p].getX(), points[p].getY());
                else
                    path.lineTo(points[p].getX(), points[p].getY());
            }
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, pathPaint);
        }
    }

    private void drawPoint(LockPoint p, Canvas canvas) {
        // The inner dot's radius is the ring radius over 2.5, so a radius of 50 gives a dot of
        // radius 20.
        canvas.drawCircle(p.getX(), p.getY(), (float) (p.getRadius() / 2.5), fillPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are shared, so each point's pass resets their colours, and the colours left
        // after the last point also apply to the path drawn at the end.
        for (int i = 0; i < points.length; i++) {
            switch (mode) {
                case 1:
                    // Mode 1 shows the error colours only once the finger has lifted and the
                    // stroke did not match key.
                    if (!drawing && !matched) {
                        selectedPaint.setColor(errorTranslucentColor);
                        fillPaint.setColor(errorColor);
                        pathPaint.setColor(errorTranslucentColor);
                    } else {
                        if (points[i].isSelected()) {
                            selectedPaint.setColor(selectedColor);
                            fillPaint.setColor(selectedColor);
                            pathPaint.setColor(translucentColor);
                        } else {
                            normalPaint.setColor(normalColor);
                            fillPaint.setColor(selectedColor);
                            pathPaint.setColor(translucentColor);
                        }
                    }
                    break;
                case 2:
                    // && binds tighter than ||, so the error colours show after a lift with fewer
                    // than four points, or whenever compareState is 2, even mid-stroke.
                    if (!drawing && !valid || compareState == 2) {
                        selectedPaint.setColor(errorTranslucentColor);
                        fillPaint.setColor(errorColor);
                        pathPaint.setColor(errorTranslucentColor);
                    } else {
                        if (points[i].isSelected() || compareState == 1 || valid) {
                            selectedPaint.setColor(selectedColor);
                            fillPaint.setColor(selectedColor);
                            pathPaint.setColor(translucentColor);
                        } else {
                            normalPaint.setColor(normalColor);
                            fillPaint.setColor(selectedColor);
                            pathPaint.setColor(translucentColor);
                        }
                    }
                    break;
                default:
                    break;
            }

            if (points[i].isSelected()) {
                canvas.drawCircle(points[i].getX(), points[i].getY(), points[i].getRadius(), selectedPaint);
                drawPoint(points[i], canvas);
            } else
                canvas.drawCircle(points[i].getX(), points[i].getY(), points[i].getRadius(), normalPaint);
        }

        drawPath(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The grid is built once, at the first layout with a width of at least 6. With width 600,
        // unit is 100: centres at 100, 300 and 500, radius 50. Indices run row by row, 0 at top left
        // and 8 at bottom right.
        if (points == null) {
            int w = getWidth();
            int unit = w / 6;
            if (unit > 0) {
                points = new LockPoint[9];
                for (int i = 0; i < 3; i++)
                    for (int j = 0; j < 3; j++) {
                        LockPoint p = new LockPoint();
                        p.setIndex(i * 3 + j);
                        p.setX(unit * (1 + j * 2));
                        p.setY(unit * (1 + i * 2));
                        p.setRadius(unit * 0.5f);

                        points[i * 3 + j] = p;
                    }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both specs makes the view square, with its height following
        // its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the finger has lifted, events are consumed without effect for as long as drawing
        // stays false.
        if (!drawing)
            return true;

        // A down event and each move both select under the current touch, so a tap on a single
        // point selects it too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                selectHitPoints();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Snapping lastX, lastY to the final selected point first keeps the line from
                // ending where the finger lifted.
                updateLastPoint();
                drawing = false;
                // valid is set before checkPassword, so a listener reading it sees this stroke's
                // result, and before the redraw that reads it in mode 2.
                valid = hasEnoughPoints();
                checkPassword();
                // Each lift creates a new Timer with its own thread; ResetTask runs on that
                // thread, not the UI thread, 300 ms later.
                startResetTimer();
                break;
            }
        }

        invalidate();

        // Returning true keeps the gesture's move and up events coming to this view.
        return true;
    }

    private void updateLastPoint() {
        if (selectedPoints != null && selectedPoints.size() != 0) {
            lastX = points[(Integer) selectedPoints.get(selectedPoints.size() - 1)].getX();
            lastY = points[(Integer) selectedPoints.get(selectedPoints.size() - 1)].getY();
        }
    }

    /**
     * Every point is checked against the touch, so a single event may select more than one, and
     * they are added in index order.
     */
    private void selectHitPoints() {
        if (points != null && points.length != 0) {
            for (int i = 0; i < points.length; i++) {
                if (points[i].contains(lastX, lastY)) {
                    points[i].setSelected(true);
                    // This check keeps an index from being added twice when the finger passes back
                    // over a point.
                    if (!selectedPoints.contains(points[i].getIndex()))
                        selectedPoints.add(points[i].getIndex());
                }
            }
        }
    }

    private void checkPassword() {
        // With no selection the listener is not called.
        if (selectedPoints == null || selectedPoints.size() == 0)
            return;

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < selectedPoints.size(); i++) {
            sb.append(selectedPoints.get(i));
        }

        // only the length is logged, never the gesture itself
        WalletApplication.getInstance().log("sb>>>>>>>>>>>>>>>>>>>>>>:" + sb.length());

        // matched is left unchanged when key is null or empty, so the listener then gets its
        // earlier value, which starts as false.
        if (key != null && !"".equals(key))
            matched = key.equals(sb.toString());

        if (finishListener != null)
            finishListener.onGestureFinish(sb.toString(), matched);
    }

    public boolean hasEnoughPoints() {
        return selectedPoints != null && selectedPoints.size() >= 4;
    }

    /**
     * Returns the same joined index string that checkPassword reports, or an empty string when
     * nothing is selected.
     */
    public String getGesturePassworld() {
        StringBuffer sb = new StringBuffer();

        if (selectedPoints != null && selectedPoints.size() != 0) {
            for (int i = 0; i < selectedPoints.size(); i++) {
                sb.append(selectedPoints.get(i));
            }
        }

        return sb.toString();
    }

    private void startResetTimer() {
        resetTimer = new Timer();
        resetTimer.schedule(new ResetTask(this), 300);
    }

    public String getKey() {
        return key;
    }

    /**
     * Read by onDraw only in mode 2, where a value of 2 forces the error colours; no redraw is
     * requested here.
     */
    public void setCompareState(int compareState) {
        this.compareState = compareState;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * onDraw handles only the values 1 and 2.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnGestureFinishListener(GestureFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
