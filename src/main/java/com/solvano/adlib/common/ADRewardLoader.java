/*
 * Builds the rewarded ad class that matches adConfig.adType, attaches the listener and starts
 * loading. It returns nothing, so callers learn the result from the listener.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookRewardAd;
import com.solvano.adlib.firebaseads.FirebaseRewardAd;

public class ADRewardLoader {
    public void loadAdConfig(Context _context, ADConfig adConfig,
                             ADRewardLoadListener adRewardLoadListener) {
        ADRewardAd rewardAd = null;

        switch (adConfig.adType) {
            case FACEBOOK: {
                rewardAd = new FacebookRewardAd();
            }
            break;
            case FIREBASE: {
                rewardAd = new FirebaseRewardAd();
            }
            break;
        }

        // The listener goes on before loadAd so early callbacks reach it.
        rewardAd.setListener(adRewardLoadListener);
        rewardAd.loadAd(_context, adConfig);
    }
}
