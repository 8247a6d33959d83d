/*
 * Lets a view be dragged with one finger and moved, scaled and rotated with two. Every event goes
 * first to TransformGestureDetector, whose TransformGestureHandler packs each multi-touch step
 * into a TransformInfo and hands it to applyTransform; onTouch itself handles the one-finger drag
 * only while the detector reports no gesture in progress. The public flags gate each kind of
 * change, rotation also needs rotationApplied to be true, and scale stays within minScale and
 * maxScale.
 */
package com.zenroro.photo.frame.editor;

import android.view.MotionEvent;
import android.view.View;

public class TransformTouchListener implements View.OnTouchListener {
    public boolean rotatable = true;
    public boolean scalable = true;
    public boolean translatable = true;
    /**
     * The scale bounds are copied into each TransformInfo, so changing them takes effect on the
     * next gesture step.
     */
    public float minScale = 0.5F;
    public float maxScale = 8.0F;
    public boolean rotationApplied = false;
    private int activePointerId = -1;
    private float downX;
    private float downY;
    private GestureCallback listener = null;
    private TransformGestureDetector gestureDetector;

    public TransformTouchListener() {
        this.gestureDetector = new TransformGestureDetector(new TransformTouchListener.TransformGestureHandler());
    }

    /**
     * Wraps an angle into [-180, 180] with a single shift of 360: 190 becomes -170 and -200
     * becomes 160.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0F) {
            return angle - 360.0F;
        } else {
            return angle < -180.0F ? angle + 360.0F : angle;
        }
    }

    /**
     * Changing the pivot moves where a scaled or rotated view lands, so the shift of its mapped
     * origin is subtracted from the translation. At scale 2, moving the x pivot from 0 to 100
     * moves the origin by -100, so translationX grows by 100 and the view stays put.
     */
    private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] originalPosition = new float[]{0.0F, 0.0F};
            view.getMatrix().mapPoints(originalPosition);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] newPosition = new float[]{0.0F, 0.0F};
            view.getMatrix().mapPoints(newPosition);
            float offsetX = newPosition[0] - originalPosition[0];
            float offsetY = newPosition[1] - originalPosition[1];
            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }

    }

    /**
     * Touch deltas are in the view's own coordinates; mapVectors turns them into parent space
     * through scale and rotation, without adding translation. At scale 2, a finger move of 20
     * parent pixels reads as 10 local ones and maps back to 20, so the view follows the finger.
     */
    private static void translateView(View view, float dx, float dy) {
        float[] parentTranslation = new float[]{dx, dy};
        view.getMatrix().mapVectors(parentTranslation);
        view.setTranslationX(view.getTranslationX() + parentTranslation[0]);
        view.setTranslationY(view.getTranslationY() + parentTranslation[1]);
    }

    /**
     * The pivot is set first so the scale and rotation that follow turn around the gesture's start
     * focus; a scale of 4 times a factor of 3 gives 12, clamped to maxScale 8.
     */
    private void applyTransform(View view, TransformTouchListener.TransformInfo info) {
        setPivotKeepPosition(view, info.pivotX, info.pivotY);
        translateView(view, info.deltaX, info.deltaY);
        float targetScale = view.getScaleX() * info.deltaScale;
        targetScale = Math.max(info.minScaleLimit, Math.min(info.maxScaleLimit, targetScale));
        view.setScaleX(targetScale);
        view.setScaleY(targetScale);
        if (this.rotationApplied) {
            float targetAngle = view.getRotation() + info.deltaAngle;
            targetAngle = normalizeAngle(targetAngle);
            view.setRotation(targetAngle);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.gestureDetector.onTouchEvent(view, event);
        // With translatable off, one-finger drags are ignored and only the detector's scale and
        // rotation can act.
        if (!this.translatable) {
            return true;
        } else {
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    if (this.listener != null) {
                        this.listener.onGestureStart(view);
                    }

                    // The down point is not updated on move: the view shifts under the finger, so
                    // the local touch point stays near it and each move applies only the remaining
                    // offset.
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    return true;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    if (this.listener != null) {
                        this.listener.onGestureEnd(view);
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex != -1) {
                        float currentX = event.getX(pointerIndex);
                        float currentY = event.getY(pointerIndex);
                        // Skipped during a two-finger gesture so the drag does not add to the
                        // handler's translation.
                        if (!this.gestureDetector.isInProgress()) {
                            translateView(view, currentX - this.downX, currentY - this.downY);
                        }
                    }

                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel resets the tracked pointer, then falls through to the common return.
                    this.activePointerId = -1;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_POINTER_DOWN:
                default:
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    // When the tracked finger lifts, the other of the first two pointers takes over
                    // and the down point is rebased to avoid a jump.
                    int liftedPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(liftedPointerIndex);
                    if (pointerId == this.activePointerId) {
                        int newPointerIndex = liftedPointerIndex == 0 ? 1 : 0;
                        this.downX = event.getX(newPointerIndex);
                        this.downY = event.getY(newPointerIndex);
                        this.activePointerId = event.getPointerId(newPointerIndex);
                    }

                    return true;
            }
        }
    }

    public interface GestureCallback {
        void onGestureStart(View view);

        void onGestureEnd(View view);
    }

    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;

    }

    private class TransformGestureHandler extends TransformGestureDetector.TransformGestureListener {
        private float startFocusX;
        private float startFocusY;
        private Vector2D startVector;

        TransformGestureHandler() {
            this.startVector = new Vector2D(this.startFocusX, this.startFocusX);
        }

        @Override
        public boolean onGestureBegin(View view, TransformGestureDetector detector) {
            this.startFocusX = detector.getFocusX();
            this.startFocusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onGestureChange(View view, TransformGestureDetector detector) {
            // Each step builds a fresh TransformInfo; disabled transforms get neutral values, 1
            // for scale and 0 for angle and shift, and the pivot stays at the focus where the
            // gesture began.
            TransformTouchListener.TransformInfo info = new TransformTouchListener.TransformInfo();
            info.deltaScale = TransformTouchListener.this.scalable ? detector.getScaleFactor() : 1.0F;
            info.deltaAngle = TransformTouchListener.this.rotatable ? Vector2D.getAngle(this.startVector, detector.getCurrentSpanVector()) : 0.0F;
            info.deltaX = TransformTouchListener.this.translatable ? detector.getFocusX() - this.startFocusX : 0.0F;
            info.deltaY = TransformTouchListener.this.translatable ? detector.getFocusY() - this.startFocusY : 0.0F;
            info.pivotX = this.startFocusX;
            info.pivotY = this.startFocusY;
            info.minScaleLimit = TransformTouchListener.this.minScale;
            info.maxScaleLimit = TransformTouchListener.this.maxScale;
            TransformTouchListener.this.applyTransform(view, info);
            return false;
        }
    }
}
