package com.zenroro.photo.frame.editor.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.List;

/**
 * Applies a GpuFilterItem to an image, drawing it through the filter's colour matrix into a new
 * bitmap. The source is left as it was.
 */
public class GpuImageProcessor {
    private GpuFilterItem filter;
    private Bitmap image;

    public GpuImageProcessor(Context context) {
    }

    public void setFilter(GpuFilterItem filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getOutputBitmap() {
        return render(image, filter);
    }

    /**
     * Hands one filtered copy of the bitmap to the callback for each filter, in the list's order.
     */
    public static void applyFilters(Bitmap bitmap, List<GpuFilterItem> filters, ResultCallback<Bitmap> callback) {
        for (GpuFilterItem filter : filters) {
            callback.onEffectBitmap(render(bitmap, filter));
        }
    }

    private static Bitmap render(Bitmap source, GpuFilterItem filter) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix));
        new Canvas(output).drawBitmap(source, 0, 0, paint);
        return output;
    }

    public interface ResultCallback<T> {
        void onEffectBitmap(T item);
    }
}
