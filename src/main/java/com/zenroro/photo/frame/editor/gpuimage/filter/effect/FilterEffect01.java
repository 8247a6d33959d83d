/*
 * Grades colour: saturation 1.1, then red, green, blue scaled 0.99, 0.855, 0.945, plus 12.8.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * 1977: a faded pink cast.
 */
public class FilterEffect01 extends GpuFilterItem {
    public FilterEffect01(Context context) {
        super(1.1F, 0.9F, 1.1F, 0.95F, 1.05F);
    }
}
