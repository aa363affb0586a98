package com.solvano.adlib.facebookads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADInterstitialAd;
import com.solvano.adlib.common.ADTools;

/**
 * Wraps the Facebook interstitial as an ADInterstitialAd. Each SDK callback is logged and, when a
 * listener is set, forwarded with this wrapper as the source.
 */
public class FacebookInterstitialAd extends ADInterstitialAd {

    private static String TAG = "FacebookInterstitialAd";
    private InterstitialAd interstitialAd = null;

    @Override
    public void loadAd(Context context, ADConfig config) {
        adConfig = config;

        // Each call destroys the previous SDK ad and builds a new one, so isAdLoaded, showAd and
        // destroyAd act on the most recent request only.
        destroyAd();
        interstitialAd = new InterstitialAd(context, config.adId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                ADTools.LogD(TAG, "Interstitial ad displayed.");
                if (listener != null) {
                    listener.onADInterstitialDisplayed(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                ADTools.LogD(TAG, "Interstitial ad dismissed.");
                if (listener != null) {
                    listener.onADInterstitialClosed(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ADTools.LogD(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Failures are reported with the SDK error message behind a fixed prefix.
                if (listener != null) {
                    listener.onADInterstitialFailed(FacebookInterstitialAd.this,
                            "Interstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                ADTools.LogD(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // adData and loadedSecTime are set only on a successful load. loadedSecTime is in
                // whole seconds, so 90500 ms becomes 90.
                adData = ad;
                loadedSecTime = System.currentTimeMillis() / 1000L;
                if (listener != null) {
                    listener.onADInterstitialLoaded(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                ADTools.LogD(TAG, "Interstitial ad clicked!");
                if (listener != null) {
                    listener.onADInterstitialClicked(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                ADTools.LogD(TAG, "Interstitial ad impression ADTools.ADTools.LogD!");
            }
        });

        // Request an ad
        interstitialAd.loadAd();
    }


    @Override
    public boolean isAdLoaded() {
        // False before loadAd or after destroyAd, when no SDK ad exists.
        if (interstitialAd != null) {
            return interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public boolean showAd() {
        // show is only called on a loaded ad. Otherwise this returns false without asking the SDK.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return interstitialAd.show();
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Cleared so later isAdLoaded and showAd return false. A second call skips destroy.
        interstitialAd = null;
    }

}
