/*
 * Chooses FacebookNativeAd or FirebaseNativeAd by adConfig.adType, sets the listener, then starts
 * the load. The outcome comes back only through the listener.
 */
package com.solvano.adlib.common;

import android.content.Context;

import com.solvano.adlib.facebookads.FacebookNativeAd;
import com.solvano.adlib.firebaseads.FirebaseNativeAd;

public class ADNativeLoader {
    public void loadAdConfig(Context _context, ADConfig adConfig,
                             ADNativeLoadListener adNativeLoadListener) {
        ADNativeAd nativeAd = null;
        switch (adConfig.adType) {
            case FACEBOOK: {
                nativeAd = new FacebookNativeAd();
            }
            break;
            case FIREBASE: {
                nativeAd = new FirebaseNativeAd();
            }
            break;
        }

        // The listener goes on first so callbacks fired during loadAd are not lost.
        nativeAd.setListener(adNativeLoadListener);
        nativeAd.loadAd(_context, adConfig);
    }
}
