/*
 * Grades colour: saturation left at 1, then red, green, blue scaled 0.99, 0.9, 0.81, plus 12.8.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Valencia: a gentle warm fade.
 */
public class FilterEffect15 extends GpuFilterItem {
    public FilterEffect15(Context context) {
        super(1.0F, 0.9F, 1.1F, 1.0F, 0.9F);
    }
}
