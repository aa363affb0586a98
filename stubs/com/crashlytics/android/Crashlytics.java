/*
 * Stand-in for Crashlytics of the Crashlytics SDK (not available here): a Fabric kit. Nothing is
 * sent anywhere: a logged exception is only written to logcat.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
