/*
 * Callbacks an interstitial ad raises during its life. Each passes the ad itself, so one listener
 * can serve several ads, and failure also carries an error message.
 */
package com.solvano.adlib.common;

public interface ADInterstitialLoadListener {
    void onADInterstitialLoaded(ADInterstitialAd interstitialAd);

    void onADInterstitialClosed(ADInterstitialAd interstitialAd);

    void onADInterstitialClicked(ADInterstitialAd interstitialAd);

    void onADInterstitialDisplayed(ADInterstitialAd interstitialAd);

    void onADInterstitialFailed(ADInterstitialAd interstitialAd, String error);
}
