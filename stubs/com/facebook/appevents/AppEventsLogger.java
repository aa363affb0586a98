/*
 * Stand-in for AppEventsLogger of the Facebook core SDK (not available here). Nothing is sent
 * anywhere: the app activation is only written to logcat.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
