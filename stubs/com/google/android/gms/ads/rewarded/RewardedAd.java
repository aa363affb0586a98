/*
 * Stand-in for the legacy RewardedAd of the Google Mobile Ads SDK (pre-20 API, not available
 * here). loadAd finishes asynchronously on the main looper: an empty ad unit id fails with error
 * code 1 (invalid request), any other loads a placeholder ad. show opens the stand-in ad screen
 * (AdActivity) once per loaded ad: onRewardedAdOpened fires when it opens; when the user closes it,
 * onUserEarnedReward fires with the fixed reward type "coins", amount 1, then onRewardedAdClosed.
 * Showing an ad that is not loaded fails with error code 2 (not ready).
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NOT_READY = 2;
    private static final String REWARD_TYPE = "coins";
    private static final int REWARD_AMOUNT = 1;

    private final String adUnitId;
    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardedAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
            return;
        }
        // A rewarded ad is shown once; a new one must be loaded after it.
        loaded = false;
        AdActivity.open(activity, new AdActivity.Listener() {
            @Override
            public void onDisplayed() {
                callback.onRewardedAdOpened();
            }

            @Override
            public void onClosed() {
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return REWARD_TYPE;
                    }

                    @Override
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
