/*
 * Wraps PackageManager, Intent launching, display metrics, ActivityManager, StatFs and /proc/stat
 * behind static calls. Package lookups turn NameNotFoundException into a fallback value ("", null
 * or false) instead of throwing. Every store or web launch goes through the private startActivity,
 * which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and reports a failed launch as
 * false. Storage figures are block counts times block size from StatFs. readUsage yields raw CPU
 * counters, and the differences between two of its samples give the load over that interval.
 */
package com.brinero.mobileclean.small.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.activity.TWebRedirectViewActivity;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Static helpers for packages, the store, screen, memory, storage and CPU figures.
 */
public class TCommonUtils {

    /**
     * Package of the Play Store app; setting it on an intent stops any other market handler from
     * taking the link.
     */
    private static final String GOOGLE_PLAY = "com.android.vending";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The label of an installed package, or "" when the package is unknown.
     */
    public static String getApplicationName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel returns a CharSequence, possibly styled; toString keeps just the
            // text.
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The icon of an installed package, or null when the package is unknown.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is dropped.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the package's page in the Play Store app. False when the store could not be started.
     */
    public static boolean startGooglePlay(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // With the package fixed, a device without the store app has no handler, so startActivity
        // throws ActivityNotFoundException and this returns false.
        intent.setPackage(GOOGLE_PLAY);
        return startActivity(context, intent);
    }

    public static void startGooglePlayByMarketUrl(String marketUrl, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.setPackage(GOOGLE_PLAY);
        // The launch result is dropped here, so a caller cannot tell whether the store opened.
        startActivity(context, intent);
    }

    /**
     * Opens the package's store page in whatever handles web links, for devices without the
     * store app.
     */
    public static void showAppInAppStore(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(context, intent);
    }

    /**
     * Opens the url in the app's own web page screen.
     */
    public static void openRecommendAppByUrl(Context context, String url) {
        Intent intent = new Intent(context, TWebRedirectViewActivity.class);
        intent.putExtra(TWebRedirectViewActivity.webUriString, url);
        startActivity(context, intent);
    }

    private static boolean startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isUpApi26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Whether the user has granted this app usage access.
     */
    public static boolean hasUsageEnable() {
        // Uses the application context, so callers need not pass one.
        Context context = CleanerApplication.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the permission check, is
        // reported as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Packages the boost and the CPU cooler never stop: the same names their own process lists
     * skip.
     */
    public static boolean appInWhite(String packageName) {
        // Matches are substrings, so any package containing one of the words is kept, for example
        // any name with "home" anywhere in it; only the last entry must match exactly.
        return packageName.contains("com.android") || packageName.contains("cm.security")
                || packageName.contains("android") || packageName.contains("launcher")
                || packageName.contains("xmapps") || packageName.contains("input")
                || packageName.contains("home")
                || packageName.contains(CleanerApplication.getContext().getPackageName())
                || packageName.contains("com.wantu") || packageName.contains("com.pipcamera")
                || packageName.contains("cm.du.go.battery") || packageName.equals("com.solo.cm.go.locker");
    }

    /**
     * Available RAM in bytes.
     */
    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills the passed object in place; availMem and totalMem are read from it afterwards.
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getSDTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so large volumes do not overflow: 1,000,000 blocks of 4096 bytes
        // give 4,096,000,000 bytes.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getSDAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks are those an app may use, which can be fewer than the free blocks.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getRomTotalSize() {
        // The data partition, where apps and their data live, as opposed to the shared storage
        // above.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getRomAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * One sample of the CPU counters in /proc/stat: [0] idle time, [1] total time, in clock
     * ticks. Null when the file cannot be read.
     */
    public static long[] readUsage() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            // Only the first line, the sum over all CPUs, is read.
            String line = reader.readLine();
            reader.close();
            // "cpu  user nice system idle iowait irq softirq ..."
            String[] fields = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                // Sums every counter after the label; for example "cpu 100 20 30 800 50 0 0" gives
                // total 1000.
                total += Long.parseLong(fields[i]);
            }
            // Index 4 is the idle counter (800 in that example), so iowait falls in the busy
            // share. Between two samples with idle 800 to 900 and total 1000 to 1200, load is 1 -
            // 100/200 = 50%.
            long idle = Long.parseLong(fields[4]);
            return new long[]{idle, total};
        } catch (Exception e) {
            // A missing file, a short line or a non-numeric field all end here as null.
            return null;
        }
    }
}
