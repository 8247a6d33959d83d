package com.zenroro.photo.frame.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers. A gesture begins when the second finger goes down, changes with
 * each move, and ends when one of the two lifts or the events are cancelled.
 */
public class TransformGestureDetector {
    private final TransformGestureListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private final Vector2D currentSpanVector = new Vector2D(0.0F, 0.0F);
    private float previousSpan;
    private float currentSpan;

    public TransformGestureDetector(TransformGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    read(event);
                    previousSpan = currentSpan;
                    inProgress = listener.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    read(event);
                    // A listener that returns false keeps the span it last took, so its scale
                    // factor stays relative to that.
                    if (listener.onGestureChange(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() < 2) {
                    inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void read(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2.0F;
        focusY = (y0 + y1) / 2.0F;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = currentSpanVector.length();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpanVector;
    }

    public float getScaleFactor() {
        return previousSpan > 0.0F ? currentSpan / previousSpan : 1.0F;
    }

    public abstract static class TransformGestureListener {
        /** Returns whether the gesture goes on. */
        public abstract boolean onGestureBegin(View view, TransformGestureDetector detector);

        /** Returns whether the detector takes this span as the base of the next scale factor. */
        public abstract boolean onGestureChange(View view, TransformGestureDetector detector);
    }
}
