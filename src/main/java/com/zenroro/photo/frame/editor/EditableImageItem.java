/*
 * Draws one bitmap through a Matrix that maps bitmap pixels to view coordinates, and changes that
 * matrix from touch events. setBitmap and onSizeChanged both call centre, which needs a non-zero
 * view size, so the bitmap is placed once both a bitmap and a layout exist, in either order.
 * corners maps the four bitmap corners through the matrix. onDraw uses them for the border and the
 * two controls, and onTouchEvent uses them for hit tests and as the pivot for scaling and turning.
 * A press picks a mode that the following moves act on until any other action clears it.
 */
package com.zenroro.photo.frame.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker or text bitmap over the photo. The view covers the photo; the bitmap starts centred
 * (scaled down to fit) and is moved, resized and turned inside it. In edit mode a border, a delete
 * control at the top-left corner and a resize-and-turn control at the bottom-right corner are
 * drawn. A press that misses the bitmap and the controls is not consumed, so it reaches the item
 * beneath.
 */
public class EditableImageItem extends View {
    /**
     * Gesture modes: set at ACTION_DOWN and read by each ACTION_MOVE.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    /**
     * Holds the whole transform. centre resets it, and drags and resizes change it in place.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Serves as both the drawn radius of the two controls and the hit radius passed to near.
     */
    private final float controlRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Finger state from the previous event, so each move applies only the change since then.
     */
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    /**
     * Show passes its item type, which is never set, so every item behaves alike.
     */
    public EditableImageItem(Context context, int itemType) {
        super(context);
        // At density 2 the radius is 24 px and the border stroke is 6 px.
        controlRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(controlRadius / 4);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centre();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void centre() {
        // Before layout the size is 0, so this returns and onSizeChanged places the bitmap later.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Scales down to fit but never up. A 50 x 50 bitmap in a 200 x 200 view keeps scale 1 and
        // is shifted by (75, 75). A 400 x 100 bitmap gets min(1, 0.5, 2) = 0.5.
        float scale = Math.min(1.0F, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        centre();
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // Callers check that bitmap is not null before calling this.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, so four lines close the
                // outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Delete is drawn on corner c[0] and resize on c[4], the same corners onTouchEvent
            // tests.
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], controlRadius, resizePaint);
        }
    }

    private static boolean near(float x, float y, float pointX, float pointY, float radius) {
        // The test is inclusive: a touch exactly one radius away still counts.
        return Math.hypot(x - pointX, y - pointY) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        // The finger's distance from the bitmap's centre and its angle round it.
        float midX = (c[0] + c[4]) / 2;
        float midY = (c[1] + c[5]) / 2;
        float distance = (float) Math.hypot(x - midX, y - midY);
        // Because screen y points down, the angle grows clockwise. atan2 keeps it in -180..180.
        float angle = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before resize, and both before the body, so a control that
                // overlaps the bitmap takes the press.
                if (inEdit && near(x, y, c[0], c[1], controlRadius)) {
                    operationListener.onRemove();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5], controlRadius)) {
                    mode = RESIZE;
                    lastDistance = distance;
                    lastAngle = angle;
                    return true;
                }
                // The inverse maps the touch back into bitmap pixels, so the hit test follows
                // rotation and scale. A point inside the turned rectangle lands in 0..width,
                // 0..height.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] point = {x, y};
                inverse.mapPoints(point);
                if (point[0] < 0 || point[1] < 0 || point[0] > bitmap.getWidth() || point[1] > bitmap.getHeight()) {
                    return false;
                }
                // Every body hit brings the item to the front. Only an item not yet in edit mode
                // also gets onSelect.
                operationListener.onBringToFront(this);
                if (!inEdit) {
                    operationListener.onSelect(this);
                }
                mode = MOVE;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // A post-applied translation moves in view coordinates, whatever the rotation
                    // is.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE) {
                    // A zero starting distance would divide by zero, so the scale is skipped in
                    // that case but the turn is still applied.
                    if (lastDistance > 0) {
                        // The resize corner at (125, 125) is about 35.4 px from the centre (100,
                        // 100). Moving to (150, 150) gives 70.7 px, a ratio of 2, so a 50 px side
                        // grows to 100 px.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    // Crossing the -180/180 seam gives a difference such as -340, which turns the
                    // bitmap the same as +20.
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            default:
                // Any other action, including UP, CANCEL and pointer actions, ends the gesture, so
                // the next press picks a mode afresh.
                mode = NONE;
                return true;
        }
    }

    /**
     * Callbacks to the owner: onRemove comes from the delete control; a body press calls
     * onBringToFront and then, if the item was not in edit mode, onSelect.
     */
    public interface OperationListener {
        void onRemove();

        void onSelect(EditableImageItem editableImageItem);

        void onBringToFront(EditableImageItem editableImageItem);
    }
}
