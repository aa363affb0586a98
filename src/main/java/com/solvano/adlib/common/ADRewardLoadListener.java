/*
 * Lifecycle callbacks for a rewarded ad, each passing the ad. onADRewardEarned also passes the
 * reward item, and failure passes an error message.
 */
package com.solvano.adlib.common;

public interface ADRewardLoadListener {
    void onADRewardLoaded(ADRewardAd adRewardAd);

    void onADRewardDisplayed(ADRewardAd adRewardAd);

    void onADRewardClosed(ADRewardAd adRewardAd);

    void onADRewardClicked(ADRewardAd adRewardAd);

    void onADRewardFailed(ADRewardAd adRewardAd, String error);

    void onADRewardEarned(ADRewardAd adRewardAd, ADRewardItem adRewardItem);
}
