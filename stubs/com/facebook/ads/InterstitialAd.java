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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(InterstitialAd.this, new AdError("Placement id is empty"));
                    return;
                }
                loaded = true;
                adListener.onAdLoaded(InterstitialAd.this);
            }
        });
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

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
