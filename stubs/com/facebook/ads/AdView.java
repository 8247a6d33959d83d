/*
 * Stand-in for the Facebook Audience Network SDK, which is not to be had here. There is no ad
 * server: nothing reaches the network and every load answers onError.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner of the size's height, in dp. */
public class AdView extends View implements Ad {
    private final int height;
    private AdListener adListener;
    private final NoFill noFill = new NoFill();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        height = (int) (adSize.height * context.getResources().getDisplayMetrics().density);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        noFill.report(this, adListener);
    }

    public void destroy() {
        noFill.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
