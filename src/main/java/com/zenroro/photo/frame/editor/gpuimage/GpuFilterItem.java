package com.zenroro.photo.frame.editor.gpuimage;

import android.graphics.ColorMatrix;

/**
 * One effect: a colour grade made of a saturation, a contrast about mid grey and a gain for each
 * of red, green and blue.
 */
public class GpuFilterItem {
    final ColorMatrix colorMatrix = new ColorMatrix();

    protected GpuFilterItem(float saturation, float contrast, float red, float green, float blue) {
        colorMatrix.setSaturation(saturation);
        float offset = 128.0F * (1.0F - contrast);
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                red * contrast, 0, 0, 0, offset,
                0, green * contrast, 0, 0, offset,
                0, 0, blue * contrast, 0, offset,
                0, 0, 0, 1, 0}));
    }
}
