/*
 * Grades colour: saturation 0.75, then red, green, blue scaled 0.84, 0.8, 0.8, plus 25.6.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Sierra: faded and soft.
 */
public class FilterEffect12 extends GpuFilterItem {
    public FilterEffect12(Context context) {
        super(0.75F, 0.8F, 1.05F, 1.0F, 1.0F);
    }
}
