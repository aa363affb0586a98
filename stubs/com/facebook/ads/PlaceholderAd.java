/*
 * Part of the Facebook Audience Network stand-in (not available here), no SDK type: the load that
 * InterstitialAd, RewardedVideoAd and NativeAd share. loadAd() finishes asynchronously on the main
 * looper: an empty placement id fails through onError, any other loads a placeholder ad. A
 * destroyed ad reports no load result.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class PlaceholderAd implements Ad {

    private final String placementId;
    boolean loaded = false;
    private boolean destroyed = false;

    PlaceholderAd(String placementId) {
        this.placementId = placementId;
    }

    abstract AdListener listener();

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener().onError(PlaceholderAd.this, new AdError("Placement id is empty"));
                    return;
                }
                loaded = true;
                listener().onAdLoaded(PlaceholderAd.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
