/*
 * Stand-in for MobileAds of the Google Mobile Ads SDK (not available here). The stand-in ads need
 * no set-up, so initialize only writes the call to logcat.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize " + context.getPackageName());
    }
}
