/*
 * Stand-in for Fabric of the Fabric SDK (not available here). Nothing is started or sent
 * anywhere: the kits it is given are only written to logcat.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "with " + kit.getClass().getName());
        }
    }
}
