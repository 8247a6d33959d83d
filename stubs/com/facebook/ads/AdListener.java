/*
 * Stand-in for the Facebook Audience Network SDK, which is not to be had here. There is no ad
 * server: nothing reaches the network and every load answers onError.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
