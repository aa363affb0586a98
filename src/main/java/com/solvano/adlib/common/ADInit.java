/*
 * initSdk starts both ad SDKs. The Audience Network SDK starts only when it is not yet initialized
 * and isInAdsProcess reports true, with test settings when ADTools.DEBUG is on. Google Mobile Ads
 * is initialized on every call. A new ADInit acts as the Audience Network init listener and logs
 * the result message.
 */
package com.solvano.adlib.common;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class ADInit implements AudienceNetworkAds.InitListener {

    private static void facebookSdkInitialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (AudienceNetworkAds.isInAdsProcess(context)) {
                // The flag is read once here, so ADTools.setDEBUG has to be called before initSdk
                // for test mode to apply.
                if (ADTools.DEBUG) {
                    AdSettings.setTestMode(true);
                    AdSettings.setTestAdType(AdSettings.TestAdType.DEFAULT);

                    AdSettings.turnOnSDKDebugger(context);
                    AdSettings.setDebugBuild(true);
                }
                // The multiprocess mode is set ahead of initialize() so it applies to this
                // initialization.
                AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
                AudienceNetworkAds.buildInitSettings(context).withInitListener(new ADInit()).initialize();
            }
        }
    }

    private static void firebaseSdkInitialize(Context context) {
        MobileAds.initialize(context);
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // This message is logged whatever ADTools.DEBUG says.
        Log.d("FBAudienceNetwork", result.getMessage());
    }

    /**
     * The Mobile Ads step runs even when the Audience Network step was skipped.
     */
    public static void initSdk(Context context) {
        facebookSdkInitialize(context);
        firebaseSdkInitialize(context);
    }
}
