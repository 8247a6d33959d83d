package com.zenroro.photo.frame.editor.gpuimage.filter.effect;

import android.content.Context;

import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;

/**
 * Amaro: brighter, a little cool and vivid.
 */
public class FilterEffect02 extends GpuFilterItem {
    public FilterEffect02(Context context) {
        super(1.2F, 1.1F, 1.05F, 1.05F, 1.15F);
    }
}
