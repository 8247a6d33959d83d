/*
 * Feeds synthetic pointer events straight to TransformGestureDetector through a recording listener
 * and checks when a two-finger gesture begins, changes and ends, where its focus and span lie, and
 * how its scale factor is measured. JUnit creates a fresh instance for each test, so calls, scales
 * and keepSpan start empty or false. The listener appends to calls, stores each change's scale
 * factor and returns keepSpan from onGestureChange, which the scale test switches on to make later
 * spans become the new base.
 */
package com.zenroro.photo.frame.editor;

import static com.zenroro.photo.frame.editor.ShowTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransformGestureDetectorTest {
    private final StringBuilder calls = new StringBuilder();
    private final List<Float> scales = new ArrayList<>();
    /**
     * Returned from onGestureChange; it stays false until a test sets it.
     */
    private boolean keepSpan;

    private final TransformGestureDetector detector = new TransformGestureDetector(
            new TransformGestureDetector.TransformGestureListener() {
                @Override
                public boolean onGestureBegin(View view, TransformGestureDetector detector) {
                    calls.append("begin ");
                    return true;
                }

                @Override
                public boolean onGestureChange(View view, TransformGestureDetector detector) {
                    scales.add(detector.getScaleFactor());
                    calls.append("change ");
                    return keepSpan;
                }
            });

    private void send(int action, float... xy) {
        // The view argument is null because the listener never reads it.
        detector.onTouchEvent(null, touch(action, xy));
    }

    private void twoFingersDown() {
        int before = calls.length();
        send(MotionEvent.ACTION_DOWN, 0, 0);
        send(MotionEvent.ACTION_MOVE, 0, 0);
        // One finger going down and moving must not reach the listener at all.
        assertEquals(before, calls.length());
        // Pointer 1 goes down at (100, 40) while pointer 0 stays at (0, 0), so the focus is their
        // midpoint (50, 20) and the span vector runs from the first finger to the second, (100,
        // 40).
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 0, 100, 40);
        assertTrue(detector.isInProgress());
        assertEquals(50, detector.getFocusX(), 0.001);
        assertEquals(20, detector.getFocusY(), 0.001);
        assertEquals(100, detector.getCurrentSpanVector().x, 0.001);
        assertEquals(40, detector.getCurrentSpanVector().y, 0.001);
    }

    @Test
    public void beginsOnTheSecondFingerAndEndsWhenOneLifts() {
        twoFingersDown();
        send(MotionEvent.ACTION_MOVE, 0, 0, 200, 80);
        assertEquals("begin change ", calls.toString());
        // Lifting pointer 1 ends the gesture, and a later move with the remaining finger reaches
        // the listener no more.
        send(MotionEvent.ACTION_POINTER_UP | (1 << 8), 0, 0, 200, 80);
        assertFalse(detector.isInProgress());
        send(MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals("begin change ", calls.toString());

        twoFingersDown();
        // Cancel also ends a gesture that is in progress, with both fingers still down.
        send(MotionEvent.ACTION_CANCEL, 0, 0, 100, 40);
        assertFalse(detector.isInProgress());
    }

    @Test
    public void scaleFactorIsRelativeToTheSpanLastAccepted() {
        twoFingersDown();
        // Declined changes keep the span of the begin; accepted ones take their own.
        send(MotionEvent.ACTION_MOVE, 0, 0, 200, 80);
        send(MotionEvent.ACTION_MOVE, 0, 0, 300, 120);
        keepSpan = true;
        send(MotionEvent.ACTION_MOVE, 0, 0, 600, 240);
        send(MotionEvent.ACTION_MOVE, 0, 0, 1200, 480);
        // Against the begin span (100, 40), (200, 80) gives 2 and (300, 120) gives 3, because both
        // changes were declined; with keepSpan on, (600, 240) gives 6 and is accepted, so (1200,
        // 480) is measured against it and gives 2.
        float[] expected = {2, 3, 6, 2};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], scales.get(i), 0.001);
        }
    }
}
