/*
 * Draws an HSV color picker: a hue and saturation disc in the middle, a half ring on the right
 * that sets brightness, and a half ring on the left filled with the chosen color. onSizeChanged
 * derives every radius from the width and builds the disc bitmap and both ring paths, so it must
 * run before onDraw. Touches write the shared hsv array and invalidate, and onDraw redraws the
 * thumb, brightness indicator and selector from it. getColor and setColor convert between that
 * array and an ARGB int, and the array is kept across instance-state saving.
 */
package com.zenroro.photo.frame.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    private final int markerCount = 4;
    private final int markerOffset = 5;
    private final int sliderSteps = 2;
    private final int maxCount = 10;
    /**
     * Holds hue in degrees and saturation and value in 0..1; it starts as white, with zero
     * saturation and full value.
     */
    private float[] hsv = {0.0F, 0.0F, 1.0F};
    private int ringStrokeWidth;
    private int gapWidth;
    private int selectorLength;
    private int ringWidth;
    private int outerRadius;
    private int innerRadius;
    private int wheelRadius;
    private Paint strokePaint;
    private Paint wheelPaint;
    private Paint selectorPaint;
    private Paint fillPaint;
    private Paint indicatorPaint;
    private Paint sweepPaint;
    private RectF outerRect;
    private RectF innerRect;
    private RectF thumbRect;
    private Path ringPath;
    private Path sweepPath;
    private Path selectorPath;
    private Matrix rotationMatrix;
    private Bitmap wheelBitmap;

    public ColorWheelView(Context context) {
        super(context);
        initPaints();
    }
    
    /**
     * Builds the disc once per size: a sweep of fully saturated hues overlaid by a radial gradient
     * that starts white at the center, matching saturation 0 at distance 0 in onTouchEvent. The
     * radial layer uses wheelRadius, so onSizeChanged must set it before calling this.
     */
    private Bitmap createSweepBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] colors = new int[13];
        float[] hsv = new float[]{0.0F, 1.0F, 1.0F};
 
        // hues in 30 degree steps, starting at 180
        for (int i = 0; i < colors.length; ++i) {
            // Hue 180 sits at angle 0, pointing right, and rises clockwise on screen; for i = 3
            // the stop lies a quarter turn on, pointing down, with hue 270, matching hue = 180 +
            // atan2 in onTouchEvent.
            final int degree = (i * 30 + 180) % 360;
            hsv[0] = degree;
            colors[i] = Color.HSVToColor(hsv);
        }
 
        colors[colors.length - 1] = colors[0];
        Shader shaders = new ComposeShader(
        		new SweepGradient(width / 2, height / 2, colors, null), 
        		new RadialGradient(width / 2, height / 2, wheelRadius, Color.WHITE, 16777215, Shader.TileMode.CLAMP), 
        		PorterDuff.Mode.SRC_OVER);
        this.wheelPaint.setShader(shaders);
        (new Canvas(bitmap)).drawCircle(
        		width / 2, 
        		height / 2, 
        		wheelRadius, this.wheelPaint);
        return bitmap;
    }
 
    /**
     * The triangle's tip lies on outerRadius and its base sits selectorLength further out, spread
     * 1.875 degrees to each side of the value angle.
     */
    private void drawSelector(Canvas canvas) {
        int cx = this.getWidth() / 2;
        int cy = this.getHeight() / 2;
        // Value maps to an angle of pi * (v - 0.5): 0 points straight up, 0.5 points right and 1
        // points straight down, the mapping onTouchEvent inverts.
        float angle = this.hsv[2] - 0.5F;
        double theta = Math.PI * angle;
        double offset = 1.875D * Math.PI / 180.0D;
        double ax = this.outerRadius * Math.cos(theta);
        double ay = this.outerRadius * Math.sin(theta);
        double bx = (this.outerRadius + this.selectorLength) * Math.cos(theta + offset);
        double by = (this.outerRadius + this.selectorLength) * Math.sin(theta + offset);
        double cx_ = (this.outerRadius + this.selectorLength) * Math.cos(theta - offset);
        double cy_ = (this.outerRadius + this.selectorLength) * Math.sin(theta - offset);
 
        this.selectorPath.reset();
        this.selectorPath.moveTo((float)ax + cx, (float)ay + cy);
        this.selectorPath.lineTo((float)bx + cx, (float)by + cy);
        this.selectorPath.lineTo((float)cx_ + cx, (float)cy_ + cy);
        this.selectorPath.lineTo((float)ax + cx, (float)ay + cy);
        this.selectorPaint.setColor(Color.HSVToColor(hsv));
        this.selectorPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(selectorPath, selectorPaint);
        this.selectorPaint.setStyle(Paint.Style.STROKE);
        this.selectorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.selectorPaint.setColor(Color.BLACK);
        canvas.drawPath(selectorPath, selectorPaint);
    }
 
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0F);
        strokePaint.setARGB(128, 0, 0, 0);

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2.0F);

        selectorPaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setDither(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        ringPath = new Path();
        sweepPath = new Path();
        selectorPath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        thumbRect = new RectF();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }
 
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        canvas.drawBitmap(wheelBitmap, cx - wheelRadius, cy - wheelRadius, null);

        fillPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(ringPath, fillPaint);
        // brightness ring shaded from black through the current hue to white
        float[] sweepHsv = {hsv[0], hsv[1], 1.0F};
        Shader sweepShader = new SweepGradient(cx, cy, new int[]{Color.BLACK, Color.HSVToColor(sweepHsv), Color.WHITE}, null);
        // Rotating the gradient 270 degrees about the center moves its start to the top, so the
        // right half ring runs from black at the top, where value is 0, to the pure hue at the
        // bottom.
        sweepShader.setLocalMatrix(rotationMatrix);
        sweepPaint.setShader(sweepShader);
        canvas.drawPath(sweepPath, sweepPaint);
        float angle = (float) Math.toRadians(hsv[0]);
        float thumbSize = wheelRadius * 0.075F;
        // The thumb mirrors the touch mapping: hue 180 gives -cos(pi) = 1, so at saturation 1 the
        // thumb sits wheelRadius to the right; half the thumb size is subtracted so its box is
        // centered on that point.
        float thumbX = (int) ((int) (-Math.cos(angle) * hsv[1] * wheelRadius) + cx - thumbSize / 2.0F);
        float thumbY = (int) ((int) (-Math.sin(angle) * hsv[1] * wheelRadius) + cy - thumbSize / 2.0F);
        thumbRect.set(thumbX, thumbY, thumbX + thumbSize, thumbY + thumbSize);
        canvas.drawOval(thumbRect, strokePaint);
        // The line is gray at 1 - value, so it is white where the ring is dark and black where it
        // is bright.
        indicatorPaint.setColor(Color.HSVToColor(new float[]{0.0F, 0.0F, 1.0F - this.hsv[2]}));
        double theta = Math.PI * (hsv[2] - 0.5F);
        float cosTheta = (float) Math.cos(theta);
        float sinTheta = (float) Math.sin(theta);
        canvas.drawLine(cx + innerRadius * cosTheta, cy + innerRadius * sinTheta, cx + outerRadius * cosTheta, cy + outerRadius * sinTheta, indicatorPaint);
        if (selectorLength > 0) {
            drawSelector(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and keeps the smaller, so the view is always
        // square.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        desiredWidth = Math.min(desiredWidth, desiredHeight);
        desiredHeight = desiredWidth;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            hsv = bundle.getFloatArray("build/intermediates/exploded-aar/com.android.support/appcompat-v7/23.1.1/res/color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("build/intermediates/exploded-aar/com.android.support/appcompat-v7/23.1.1/res/color", hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Every size is a percentage of the width; for width 500: ring stroke 25, gap 10, selector
        // 20, ring 50, so outerRadius = 250 - 10 - 20 = 220, innerRadius = 170 and wheelRadius =
        // 145, giving a 290-pixel disc bitmap.
        int cx = width / 2;
        int cy = height / 2;
        ringStrokeWidth = 5 * width / 100;
        gapWidth = 2 * width / 100;
        selectorLength = 4 * width / 100;
        ringWidth = 10 * width / 100;
        outerRadius = cx - gapWidth - selectorLength;
        innerRadius = outerRadius - ringWidth;
        wheelRadius = innerRadius - ringStrokeWidth;

        outerRect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        wheelBitmap = createSweepBitmap(wheelRadius * 2, wheelRadius * 2);
        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270.0F, cx, cy);
        ringPath.reset();
        sweepPath.reset();
        // ringPath runs along the outer arc from top to bottom through the left, then back along
        // the inner arc, enclosing the left half; sweepPath does the same through the right.
        ringPath.arcTo(outerRect, 270.0F, -180.0F);
        ringPath.arcTo(innerRect, 90.0F, 180.0F);
        sweepPath.arcTo(outerRect, 270.0F, 180.0F);
        sweepPath.arcTo(innerRect, 90.0F, -180.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Handles down and move only; other actions go to super.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX() - getWidth() / 2;
            int y = (int) event.getY() - getHeight() / 2;
            double distance = Math.sqrt(x * x + y * y);
            // Inside the disc, the angle sets hue as 180 + atan2 in degrees, giving (0, 360], and
            // distance sets saturation; a touch 72.5 pixels from the center of a 145-radius disc
            // gives 0.5.
            if (distance <= wheelRadius) {
                hsv[0] = (float) (180.0D + Math.toDegrees(Math.atan2(y, x)));
                hsv[1] = Math.max(0.0F, Math.min(1.0F, (float) (distance / wheelRadius)));
            } else {
                // Outside the disc only the right half at or beyond innerRadius changes value;
                // touches in the left half or in the gap between the disc and innerRadius are
                // consumed without change.
                if ((int) event.getX() < getWidth() / 2 || !(distance >= innerRadius)) {
                    return true;
                }

                // atan2 / pi + 0.5 maps the right half from 0 at the top to 1 at the bottom; a
                // touch straight right gives 0.5.
                hsv[2] = (float) Math.max(0.0D, Math.min(1.0D, Math.atan2(y, x) / Math.PI + 0.5D));
            }

            invalidate();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
    }
}
