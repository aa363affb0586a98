package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.RemoteConfigTool;

/**
 * Static helpers for the network, screen units and the switches read from remote config.
 */
public class TCommUtil {

    public static final int LOCAL_INSTALLDAYS_SWITCH_OPEN_TRUE = 1;
    public static final int LOCAL_INSTALLDAYS_SWITCH_OPEN_FALSE = 0;

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean checkNetWorkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when remote config names a version code above the installed one.
     */
    public static boolean hasNewVersion(Context context) {
        return RemoteConfigTool.getInstance().getLong(Constants.CLEANER_APP_VERSION_CODE) > getVersionCode(context);
    }

    /**
     * True when remote config demands an upgrade to a version code above the installed one.
     */
    public static boolean needStrongUpgrate(Context context) {
        return RemoteConfigTool.getInstance().getLong(Constants.CLEANER_APP_STRONG_VERSION_CODE) > getVersionCode(context);
    }

    /**
     * Open once the app has been installed for at least the number of days remote config names.
     */
    public static int installDaysSwitchStatus() {
        long firstTime = SharedPreferencesUitl.getUserDefaultLong(Constants.APP_FIRST_INSTALL_TIME, System.currentTimeMillis());
        long days = (System.currentTimeMillis() - firstTime) / DAY;
        if (days >= RemoteConfigTool.getInstance().getLong(Constants.CLEAN_AD_INSTALL_DAYS_SWITCH)) {
            return LOCAL_INSTALLDAYS_SWITCH_OPEN_TRUE;
        }
        return LOCAL_INSTALLDAYS_SWITCH_OPEN_FALSE;
    }

    private static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
