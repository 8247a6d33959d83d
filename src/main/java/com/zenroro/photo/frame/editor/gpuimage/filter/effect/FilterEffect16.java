/*
 * Grades colour: saturation 0.85, then red, green, blue scaled 0.935, 0.935, 0.765, plus 19.2.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Walden: washed out and yellow.
 */
public class FilterEffect16 extends GpuFilterItem {
    public FilterEffect16(Context context) {
        super(0.85F, 0.85F, 1.1F, 1.1F, 0.9F);
    }
}
