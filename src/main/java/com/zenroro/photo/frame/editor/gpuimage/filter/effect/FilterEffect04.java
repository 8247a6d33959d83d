/*
 * Grades colour: saturation 0.8, then red, green, blue scaled 0.9775, 0.85, 0.68, plus 19.2.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Earlybird: a faded warm vintage.
 */
public class FilterEffect04 extends GpuFilterItem {
    public FilterEffect04(Context context) {
        super(0.8F, 0.85F, 1.15F, 1.0F, 0.8F);
    }
}
