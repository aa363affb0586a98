/*
 * Stand-in for RewardedAdCallback of the Google Mobile Ads SDK (pre-20 API, not available here):
 * show events; the reward must be handled, the others do nothing unless overridden.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
