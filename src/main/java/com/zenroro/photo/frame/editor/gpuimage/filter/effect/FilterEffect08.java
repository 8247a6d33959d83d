/*
 * Grades colour: saturation 1.5, then red, green, blue scaled 1.3, 1.365, 1.235, minus 38.4.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Lomo: strong colour and contrast.
 */
public class FilterEffect08 extends GpuFilterItem {
    public FilterEffect08(Context context) {
        super(1.5F, 1.3F, 1.0F, 1.05F, 0.95F);
    }
}
