/*
 * Stand-in for FacebookSdk of the Facebook core SDK (not available here). Nothing is sent
 * anywhere, so each call is only written to logcat.
 */
package com.facebook;

import android.util.Log;

public class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAutoInitEnabled(boolean enabled) {
        Log.d(TAG, "setAutoInitEnabled " + enabled);
    }

    public static void fullyInitialize() {
        Log.d(TAG, "fullyInitialize");
    }
}
