package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Xp roll: vivid, contrasty, green and yellow.
 */
public class FilterEffect17 extends GpuFilterItem {
    public FilterEffect17(Context context) {
        super(1.4F, 1.35F, 1.0F, 1.05F, 0.85F);
    }
}
