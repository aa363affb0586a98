/*
 * Stand-in for InterstitialAd of the Facebook Audience Network SDK (5.x API, not available here).
 * loadAd() finishes asynchronously on the main looper: an empty placement id fails through
 * onError, any other loads a placeholder ad. show() opens the stand-in ad screen
 * (com.google.android.gms.ads.AdActivity) once per loaded ad: onInterstitialDisplayed and
 * onLoggingImpression fire when it opens, onInterstitialDismissed when it is closed. A destroyed ad
 * reports no load result.
 */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;

public class InterstitialAd extends PlaceholderAd {

    private final Context context;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        // An interstitial is shown once; a new one must be loaded after it.
        loaded = false;
        AdActivity.open(context, new AdActivity.Listener() {
            @Override
            public void onDisplayed() {
                adListener.onInterstitialDisplayed(InterstitialAd.this);
                adListener.onLoggingImpression(InterstitialAd.this);
            }

            @Override
            public void onClosed() {
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
