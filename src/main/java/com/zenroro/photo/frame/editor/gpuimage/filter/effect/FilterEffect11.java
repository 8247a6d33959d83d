/*
 * Grades colour: saturation 0.9, then red, green, blue scaled 0.88, 0.84, 0.76, plus 25.6.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Rise: a soft golden light.
 */
public class FilterEffect11 extends GpuFilterItem {
    public FilterEffect11(Context context) {
        super(0.9F, 0.8F, 1.1F, 1.05F, 0.95F);
    }
}
