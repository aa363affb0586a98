/*
 * Stand-in for InterstitialAdListener of the Facebook Audience Network SDK (5.x API, not available
 * here).
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
