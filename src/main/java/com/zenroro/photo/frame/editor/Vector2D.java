package com.zenroro.photo.frame.editor;

import android.graphics.PointF;

/**
 * A two-dimensional vector, such as the span from one finger to another.
 */
public class Vector2D extends PointF {

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * The signed angle in degrees, −180..180, that turns the first vector onto the second.
     */
    public static float getAngle(Vector2D from, Vector2D to) {
        double angle = Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x);
        return (float) Math.toDegrees(Math.atan2(Math.sin(angle), Math.cos(angle)));
    }
}
