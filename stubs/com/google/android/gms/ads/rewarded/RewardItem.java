/*
 * Stand-in for RewardItem of the Google Mobile Ads SDK (pre-20 API, not available here): the
 * reward a user earned from a rewarded ad.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
