/*
 * Stand-in for the Facebook Audience Network SDK, which is not to be had here. There is no ad
 * server: nothing reaches the network and every load answers onError.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private final NoFill noFill = new NoFill();

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        noFill.report(this, adListener);
    }

    public void destroy() {
        noFill.cancel();
    }

    /** No ad is ever loaded, so there is none to show. */
    public boolean show() {
        return false;
    }
}
