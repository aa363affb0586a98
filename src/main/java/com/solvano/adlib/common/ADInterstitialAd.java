/*
 * Base for one interstitial ad from any provider. Subclasses load, show and destroy it and report
 * through the listener. Shared fields hold the provider's ad object, its config and its load time
 * in seconds.
 */
package com.solvano.adlib.common;

import android.content.Context;

public abstract class ADInterstitialAd {

    protected ADInterstitialLoadListener listener = null;

    public Object adData;
    public ADConfig adConfig;
    public long loadedSecTime = 0;

    public void setListener(ADInterstitialLoadListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd(Context context, ADConfig adConfig);

    public abstract boolean isAdLoaded();

    // An ad counts as expired 1500 seconds after it was loaded.
    public boolean isAdExpired() {
        // For example, an ad loaded at 1000 s counts as expired from 2501 s. While loadedSecTime
        // stays 0, the check is already true.
        return System.currentTimeMillis() / 1000 - loadedSecTime > 1500;
    }

    public abstract boolean showAd();

    public abstract void destroyAd();

}
