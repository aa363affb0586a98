/*
 * Stand-in for RewardedVideoAdListener of the Facebook Audience Network SDK (5.x API, not
 * available here).
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
