/*
 * Grades colour: saturation 0.9, then red, green, blue scaled 1.02, 0.85, 0.8075, plus 19.2.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Nashville: soft, pink and warm.
 */
public class FilterEffect10 extends GpuFilterItem {
    public FilterEffect10(Context context) {
        super(0.9F, 0.85F, 1.2F, 1.0F, 0.95F);
    }
}
