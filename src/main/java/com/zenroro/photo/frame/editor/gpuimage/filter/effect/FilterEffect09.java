/*
 * Grades colour: saturation 1.2, then red, green, blue scaled 1.43, 1.155, 0.77, minus 12.8.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Lord Kelvin: a warm orange glow.
 */
public class FilterEffect09 extends GpuFilterItem {
    public FilterEffect09(Context context) {
        super(1.2F, 1.1F, 1.3F, 1.05F, 0.7F);
    }
}
