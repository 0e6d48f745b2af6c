package com.alsatix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app's own views, driven through their public methods and touches. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void touch(View v, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws at the current state and returns the colour onDraw gave the dot paint. */
    private int fillColour(GestureLockView v) throws Exception {
        v.draw(canvas);
        return ((Paint) field(v, "fillPaint")).getColor();
    }

    private static void waitForReset(GestureLockView v) throws InterruptedException {
        for (int i = 0; i < 100 && !v.drawing; i++) {
            Thread.sleep(20);
        }
        assertTrue(v.drawing);
        assertTrue(v.selectedPoints.isEmpty());
        for (int i = 0; i < 9; i++) {
            assertFalse(v.points[i].isSelected());
        }
    }

    @Test
    public void gestureLockReportsGestureAndResets() throws Exception {
        GestureLockView v = new GestureLockView(context);
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 600);
        assertEquals(600, v.getMeasuredHeight());
        assertEquals(300, v.points[4].getX());
        assertEquals(500, v.points[8].getY());
        List<String> reports = new ArrayList<>();
        v.setOnGestureFinishListener((password, matched) -> reports.add(password + ":" + matched));
        v.setKey("0125");
        v.draw(canvas);

        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 300, 120);
        touch(v, MotionEvent.ACTION_MOVE, 110, 100);
        touch(v, MotionEvent.ACTION_MOVE, 500, 100);
        touch(v, MotionEvent.ACTION_MOVE, 480, 300);
        touch(v, MotionEvent.ACTION_UP, 480, 300);
        touch(v, MotionEvent.ACTION_DOWN, 300, 300);
        assertEquals("0125", v.getGesturePassworld());
        assertEquals("[0125:true]", reports.toString());
        assertTrue(v.valid);
        assertEquals(Color.rgb(1, 152, 241), fillColour(v));
        waitForReset(v);

        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 300, 100);
        touch(v, MotionEvent.ACTION_UP, 300, 100);
        assertEquals("[0125:true, 01:false]", reports.toString());
        assertFalse(v.valid);
        int errorColour = Color.argb(240, 255, 0, 0);
        assertEquals(errorColour, fillColour(v));
        v.setMode(2);
        assertEquals(errorColour, fillColour(v));
        waitForReset(v);

        touch(v, MotionEvent.ACTION_DOWN, 200, 200);
        touch(v, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(2, reports.size());
        waitForReset(v);
    }

    @Test
    public void progressBarShowsWholePercentage() {
        MyProgressBar bar = new MyProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(3);
        bar.setProgress(2);
        assertEquals("66%", bar.text);
    }

    @Test
    public void sinkingViewWavesUntilStopped() throws Exception {
        MySinkingView v = new MySinkingView(context, null);
        v.layout(0, 0, 300, 300);
        v.setPercent(0.25f);
        assertEquals(SinkingStatus.RUNNING, field(v, "status"));
        // Draws as in an app that targets Android 9, whose canvas takes only intersect and difference clips.
        int target = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 28));
        try {
            v.draw(canvas);
            v.draw(canvas);
        } finally {
            ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, target));
        }
        assertEquals(30f, (float) field(v, "waveOffset"), 0f);
        v.setStatus(SinkingStatus.NONE);
        v.draw(canvas);
        assertEquals(30f, (float) field(v, "waveOffset"), 0f);
    }

    @Test
    public void timerCountsDownOncePerSecond() {
        TimerTextView t = new TimerTextView(context);
        t.setTimes(0, 0, 0, 3);
        t.run();
        assertTrue(t.isRunning());
        assertEquals("剩余0天00:00:03", t.getText().toString());
        t.setState("I");
        assertEquals("距开始0天00:00:03", t.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("距开始0天00:00:02", t.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("距开始0天00:00:00", t.getText().toString());
        assertFalse(t.isRunning());
        t.setState("");
        t.setTimes(1, 2, 3, 4);
        assertEquals("1天02:03:04", t.getText().toString());
    }
}
