/*
 * Stand-in for RewardedVideoAd of the Facebook Audience Network SDK (5.x API, not available here).
 * loadAd() finishes asynchronously on the main looper: an empty placement id fails through
 * onError, any other loads a placeholder ad. show() opens the stand-in ad screen
 * (com.google.android.gms.ads.AdActivity) once per loaded ad: onLoggingImpression fires when it
 * opens; when the user closes it, onRewardedVideoCompleted (the reward; this SDK's callback carries
 * no reward type or amount) fires, then onRewardedVideoClosed. A destroyed ad reports no load
 * result.
 */
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;

public class RewardedVideoAd extends PlaceholderAd {

    private final Context context;
    private RewardedVideoAdListener adListener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        // A rewarded video is shown once; a new one must be loaded after it.
        loaded = false;
        AdActivity.open(context, new AdActivity.Listener() {
            @Override
            public void onDisplayed() {
                adListener.onLoggingImpression(RewardedVideoAd.this);
            }

            @Override
            public void onClosed() {
                adListener.onRewardedVideoCompleted();
                adListener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
