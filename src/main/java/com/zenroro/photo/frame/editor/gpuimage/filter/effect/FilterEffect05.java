/*
 * Grades colour: saturation 1.3, then red, green, blue scaled 1.32, 1.2, 1.08, minus 25.6.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Hefe: warm, saturated and contrasty.
 */
public class FilterEffect05 extends GpuFilterItem {
    public FilterEffect05(Context context) {
        super(1.3F, 1.2F, 1.1F, 1.0F, 0.9F);
    }
}
