/*
 * Grades colour: saturation 1.1, then red, green, blue scaled 1.5625, 1.125, 1.0, minus 32.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Toaster: a burnt orange with contrast.
 */
public class FilterEffect14 extends GpuFilterItem {
    public FilterEffect14(Context context) {
        super(1.1F, 1.25F, 1.25F, 0.9F, 0.8F);
    }
}
