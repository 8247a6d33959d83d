/*
 * Grades colour: saturation 0.6, then red, green, blue scaled 1.08, 0.96, 1.14, minus 25.6.
 */
package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Sutro: dark, muted purple tones.
 */
public class FilterEffect13 extends GpuFilterItem {
    public FilterEffect13(Context context) {
        super(0.6F, 1.2F, 0.9F, 0.8F, 0.95F);
    }
}
