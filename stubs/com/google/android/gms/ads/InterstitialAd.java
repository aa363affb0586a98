/*
 * Stand-in for the legacy InterstitialAd of the Google Mobile Ads SDK (pre-20 API, not available
 * here). loadAd finishes asynchronously on the main looper: an empty ad unit id fails with error
 * code 1 (invalid request), any other loads a placeholder ad. show() opens the stand-in ad screen
 * (AdActivity) once per loaded ad; onAdOpened fires when it opens, onAdClosed when it is closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // An interstitial is shown once; a new one must be loaded after it.
        loaded = false;
        AdActivity.open(context, new AdActivity.Listener() {
            @Override
            public void onDisplayed() {
                adListener.onAdOpened();
            }

            @Override
            public void onClosed() {
                adListener.onAdClosed();
            }
        });
    }
}
