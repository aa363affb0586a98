/*
 * Wraps a Google Mobile Ads interstitial behind the ADInterstitialAd contract. loadAd stores the
 * config, builds a new SDK interstitial, attaches a listener that forwards each SDK event to the
 * library listener, and then starts the request. When the load succeeds, the SDK object is saved
 * as adData and the load time is recorded in whole seconds. isAdLoaded and showAd both ask the SDK
 * object itself, so both report false before the first loadAd and after destroyAd.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADInterstitialAd;
import com.solvano.adlib.common.ADTools;

public class FirebaseInterstitialAd extends ADInterstitialAd {
    private static String TAG = "FirebaseInterstitialAd";

    private InterstitialAd interstitialAd;

    @Override
    public void loadAd(Context context, ADConfig config) {
        // Stored before the asynchronous load starts, so the base class sees this load's config
        // while callbacks are still pending.
        adConfig = config;

        // Each loadAd creates a new SDK object and replaces the previous one in the field.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(config.adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ADTools.LogD(TAG, "Interstitial ad onAdLoaded.");
                // Reads the field when the callback runs, not when the listener was attached.
                adData = interstitialAd;
                // Integer division truncates milliseconds to whole seconds, so 12,999 ms becomes
                // 12.
                loadedSecTime = System.currentTimeMillis() / 1000;
                // The listener may be unset, so every callback checks for null and drops the event
                // when there is none.
                if (listener != null) {
                    listener.onADInterstitialLoaded(FirebaseInterstitialAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ADTools.LogD(TAG, "Interstitial ad onAdFailedToLoad " + errorCode);
                if (listener != null) {
                    // The reason string carries the SDK's numeric error code.
                    listener.onADInterstitialFailed(FirebaseInterstitialAd.this, "Interstitial ad onAdFailedToLoad " + errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                ADTools.LogD(TAG, "Interstitial ad displayed");
                if (listener != null) {
                    listener.onADInterstitialDisplayed(FirebaseInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked() {
                ADTools.LogD(TAG, "Interstitial ad onAdClicked");
                if (listener != null) {
                    listener.onADInterstitialClicked(FirebaseInterstitialAd.this);
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is only logged and never reaches the library listener.
                ADTools.LogD(TAG, "Interstitial ad onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                ADTools.LogD(TAG, "Interstitial ad onAdClosed");
                if (listener != null) {
                    listener.onADInterstitialClosed(FirebaseInterstitialAd.this);
                }
            }
        });

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // In debug builds the request marks one fixed device as a test device.
        if (ADTools.isDEBUG()) {
            requestBuilder.addTestDevice("C734CE30F09320D2B53BE9208FBCFC59");
        }

        final AdRequest request = requestBuilder.build();
        interstitialAd.loadAd(request);
    }

    @Override
    public boolean isAdLoaded() {
        // The field is null before the first loadAd and after destroyAd.
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }

    @Override
    public boolean showAd() {
        // Returns false when nothing has finished loading or after destroyAd, so the caller can
        // fall back.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;

        }
        return false;
    }

    @Override
    public void destroyAd() {
        // Only the SDK reference is cleared; adData, adConfig and the listener stay as they were.
        interstitialAd = null;
    }
}
