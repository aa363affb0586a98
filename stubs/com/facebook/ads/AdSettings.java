/*
 * Stand-in for AdSettings of the Facebook Audience Network SDK (5.x API, not available here). The
 * stand-in serves the same placeholder ads in every mode, so each setting is only written to
 * logcat.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {

    private static final String TAG = "AdSettings";

    public enum TestAdType {
        DEFAULT
    }

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    public static void setTestMode(boolean testMode) {
        Log.d(TAG, "setTestMode " + testMode);
    }

    public static void setTestAdType(TestAdType testAdType) {
        Log.d(TAG, "setTestAdType " + testAdType);
    }

    public static void turnOnSDKDebugger(Context context) {
        Log.d(TAG, "turnOnSDKDebugger");
    }

    public static void setDebugBuild(boolean debugBuild) {
        Log.d(TAG, "setDebugBuild " + debugBuild);
    }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
        Log.d(TAG, "setMultiprocessSupportMode " + mode);
    }
}
