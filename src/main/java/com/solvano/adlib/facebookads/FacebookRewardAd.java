/*
 * Wraps a Facebook Audience Network rewarded video ad. loadAd replaces any earlier SDK ad,
 * attaches a listener that forwards SDK events to the library listener, and starts the request. A
 * successful load records the ad in adData and the load time in loadedSecTime. showAd plays the
 * video only once the SDK reports it loaded. destroyAd releases the SDK ad, so showAd returns
 * false until the next loadAd.
 */
package com.solvano.adlib.facebookads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADRewardAd;
import com.solvano.adlib.common.ADTools;

public class FacebookRewardAd extends ADRewardAd {

    private static String TAG = "FacebookRewardAd";
    /**
     * This is null before the first load and after destroyAd, which showAd checks before using it.
     */
    RewardedVideoAd rewardedVideoAd;

    @Override
    public void loadAd(Context context, ADConfig config) {
        adConfig = config;

        // Each call destroys the previous SDK ad and builds a new one, so showAd and destroyAd act
        // on the most recent request.
        destroyAd();
        rewardedVideoAd = new RewardedVideoAd(context, config.adId);
        // Set the listeners
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ADTools.LogD(TAG, "Reward ad failed to load: " + adError.getErrorMessage());
                if (listener != null) {
                    listener.onADRewardFailed(FacebookRewardAd.this, "Reward ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad was loaded.
                ADTools.LogD(TAG, "Reward ad is loaded and ready to be displayed!");
                adData = ad;
                // The load time is kept in whole seconds since the epoch; for example, 1234567 ms
                // becomes 1234.
                loadedSecTime = System.currentTimeMillis() / 1000L;
                if (listener != null) {
                    listener.onADRewardLoaded(FacebookRewardAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                ADTools.LogD(TAG, "Reward ad clicked!");
                if (listener != null) {
                    listener.onADRewardClicked(FacebookRewardAd.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                ADTools.LogD(TAG, "Reward ad impression!");
                if (listener != null) {
                    // An SDK impression is reported to the library as the ad being displayed.
                    listener.onADRewardDisplayed(FacebookRewardAd.this);
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                ADTools.LogD(TAG, "Reward ad completed, give earn!");
                if (listener != null) {
                    // No reward item is passed; completing the video is itself the signal that the
                    // reward was earned.
                    listener.onADRewardEarned(FacebookRewardAd.this, null);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                ADTools.LogD(TAG, "Reward ad closed!");
                if (listener != null) {
                    listener.onADRewardClosed(FacebookRewardAd.this);
                }
            }
        });

        // Request an ad
        rewardedVideoAd.loadAd();
    }

    @Override
    public boolean showAd(Activity activity) {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            return rewardedVideoAd.show();
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = null;
    }
}
