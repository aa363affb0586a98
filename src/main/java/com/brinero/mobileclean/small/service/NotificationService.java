package com.brinero.mobileclean.small.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.residentnotification.NotificationTool;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

/**
 * Started by the main screen; keeps the resident notification up unless the user switched it
 * off, and asks to be restarted when the system stops it.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, true)) {
            NotificationTool.getInstance().createNotification();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
