package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Brannan: high contrast, muted, a metallic yellow.
 */
public class FilterEffect03 extends GpuFilterItem {
    public FilterEffect03(Context context) {
        super(0.7F, 1.3F, 1.1F, 1.05F, 0.85F);
    }
}
