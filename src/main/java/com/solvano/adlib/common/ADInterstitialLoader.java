/*
 * Picks the interstitial class from adConfig.adType, attaches the listener and starts loading.
 * Nothing is returned, so the result arrives only through the listener.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookInterstitialAd;
import com.solvano.adlib.firebaseads.FirebaseInterstitialAd;

public class ADInterstitialLoader {
    public void loadAdConfig(Context _context, ADConfig adConfig,
                             ADInterstitialLoadListener adInterstitialLoadListener) {
        ADInterstitialAd interstitialAd = null;

        switch (adConfig.adType) {
            case FACEBOOK: {
                interstitialAd = new FacebookInterstitialAd();
            }
            break;
            case FIREBASE: {
                interstitialAd = new FirebaseInterstitialAd();
            }
            break;
        }

        // The listener is set before loadAd so that a load which reports at once still reaches it.
        interstitialAd.setListener(adInterstitialLoadListener);
        interstitialAd.loadAd(_context, adConfig);
    }
}
