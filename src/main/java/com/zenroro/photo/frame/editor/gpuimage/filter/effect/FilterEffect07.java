/*
 * Grades colour: saturation 0 makes grey, then each channel is scaled 1.1, minus 12.8.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Inkwell: black and white.
 */
public class FilterEffect07 extends GpuFilterItem {
    public FilterEffect07(Context context) {
        super(0.0F, 1.1F, 1.0F, 1.0F, 1.0F);
    }
}
