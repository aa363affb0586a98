/*
 * Wraps a Google Mobile Ads rewarded ad. loadAd creates a RewardedAd and loads it with
 * adLoadCallback; on success adData and loadedSecTime are set and the listener is notified. showAd
 * presents the ad with adCallback, which forwards open, close and earned-reward events and turns
 * the SDK reward into an ADRewardItem. destroyAd drops the reference, so a later showAd returns
 * false. Unlike the interstitial and native classes, the request adds no test device in debug
 * builds.
 */
package com.solvano.adlib.firebaseads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADRewardAd;
import com.solvano.adlib.common.ADRewardItem;
import com.solvano.adlib.common.ADTools;

public class FirebaseRewardAd extends ADRewardAd {
    private static String TAG = "FirebaseRewardAd";

    /**
     * A new instance replaces this one on every loadAd.
     */
    private RewardedAd rewardedAd;

    @Override
    public void loadAd(Context context, ADConfig config) {
        this.adConfig = config;
        rewardedAd = new RewardedAd(context, config.adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }


    /**
     * Created once with the object, so every loadAd call shares the same callback.
     */
    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            ADTools.LogD(TAG, "Reward ad loaded!");
            // Reads the field when the callback runs, not the instance the load began on.
            adData = rewardedAd;
            // Whole seconds, truncated: 12,999 ms becomes 12.
            loadedSecTime = System.currentTimeMillis() / 1000;
            if (listener != null) {
                listener.onADRewardLoaded(FirebaseRewardAd.this);
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            ADTools.LogD(TAG, "Reward ad fail to load " + errorCode);
            if (listener != null) {
                listener.onADRewardFailed(FirebaseRewardAd.this, "Reward ad fail to load " + errorCode);
            }
        }
    };


    @Override
    public boolean showAd(Activity activity) {
        // Returns false when nothing has finished loading or after destroyAd. Showing needs an
        // Activity, not just a Context.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, adCallback);
            return true;
        }
        return false;
    }

    /**
     * Like the load callback, created once and reused by every showAd.
     */
    RewardedAdCallback adCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            // Ad opened.
            ADTools.LogD(TAG, "Reward ad opened");
            if (listener != null) {
                listener.onADRewardDisplayed(FirebaseRewardAd.this);
            }
        }

        @Override
        public void onRewardedAdClosed() {
            // Ad closed.
            ADTools.LogD(TAG, "Reward ad closed");
            if (listener != null) {
                listener.onADRewardClosed(FirebaseRewardAd.this);
            }
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            // User earned reward.
            ADTools.LogD(TAG, "Reward ad Earned");
            if (listener != null) {
                // The SDK reward's type and amount are copied into the library's own reward type,
                // and only when a listener is set.
                ADRewardItem rewardItem = new ADRewardItem(reward.getType(),reward.getAmount());
                listener.onADRewardEarned(FirebaseRewardAd.this, rewardItem);
            }
        }

        // Show failures reach neither the log nor the listener.
        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            // Ad failed to display
        }
    };

    @Override
    public void destroyAd() {
        rewardedAd = null;
    }
}
