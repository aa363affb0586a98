/*
 * Thin wrappers that pass the tag and message straight to android.util.Log.
 */
package com.brinero.mobileclean.small.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
