/*
 * Stand-in for the Facebook Audience Network SDK, which is not to be had here. There is no ad
 * server: nothing reaches the network and every load answers onError.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with onError on the main thread, as a load that found no ad would. */
final class NoFill {
    private final Handler handler = new Handler(Looper.getMainLooper());

    void report(final Ad ad, final AdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError("No ad loaded: this build has no ad service"));
            }
        });
    }

    /** A destroyed ad gives no answer that is still to come. */
    void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
