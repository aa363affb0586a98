/*
 * Stand-in for RewardedAdLoadCallback of the Google Mobile Ads SDK (pre-20 API, not available
 * here): load events, each doing nothing unless overridden.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
