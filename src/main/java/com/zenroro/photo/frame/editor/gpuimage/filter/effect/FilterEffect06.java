/*
 * Grades colour: saturation left at 1, then red, green, blue scaled 0.99, 1.1, 1.32, minus 12.8.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Hudson: cool and crisp.
 */
public class FilterEffect06 extends GpuFilterItem {
    public FilterEffect06(Context context) {
        super(1.0F, 1.1F, 0.9F, 1.0F, 1.2F);
    }
}
