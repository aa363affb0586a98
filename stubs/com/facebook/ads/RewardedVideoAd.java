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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;

public class RewardedVideoAd implements Ad {

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(RewardedVideoAd.this, new AdError("Placement id is empty"));
                    return;
                }
                loaded = true;
                adListener.onAdLoaded(RewardedVideoAd.this);
            }
        });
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

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
