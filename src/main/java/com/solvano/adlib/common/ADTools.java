/*
 * Holds the library-wide debug switch, which starts false. Logging and stack-trace printing happen
 * only while it is true.
 */
package com.solvano.adlib.common;

import android.util.Log;

public class ADTools {
    /**
     * Protected, so classes in this package such as ADInit can read it directly.
     */
    protected static boolean DEBUG = false;

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG) {
        ADTools.DEBUG = DEBUG;
    }

    public static void LogD(String TAG, String msg) {
        if (DEBUG) {
            // A prefix marks the level in the text; for example, LogD("Ad", "ok") logs "LogD: ok".
            Log.d(TAG, "LogD: " + msg);
        }
    }

    public static void LogE(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, "LogE: " + msg);
        }
    }

    public static void throwable(Throwable throwable) {
        if (DEBUG) {
            throwable.printStackTrace();
        }
    }
}
