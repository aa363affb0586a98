/*
 * Static helpers the Robolectric tests share to feed the emulated device and read the result. add
 * installs a package through the shadow PackageManager and gives it a usage-stats entry ending
 * now. battery sends a sticky battery broadcast. until pumps the main looper while real time
 * passes. rowWithText and hasText search a view tree depth-first for an exact text. The private
 * constructor keeps the class from being instantiated.
 */
package com.brinero.mobileclean.small;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Test set-up: installed apps that UsageStatsManager reports as recently used, the battery broadcast, waiting. */
public final class RunningApps {

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An installed, non-system app named label whose usage spans the last usedMillis. */
    public static void add(String pkg, String label, long usedMillis) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        long now = System.currentTimeMillis();
        // The entry's window runs from now minus usedMillis up to now, with last use at now, so
        // usedMillis 60000 gives an entry covering the last minute. It is filed under
        // INTERVAL_BEST.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(now - usedMillis).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
    }

    public static void battery(int level, int temperatureTenths) {
        // scale is fixed at 100, so level reads directly as a percentage. Temperature is in tenths
        // of a degree, e.g. 350 for 35.0.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", temperatureTenths));
    }

    /** Runs the main looper, letting worker threads and time pass, until done is true (at most 20 s). */
    public static void until(Callable<Boolean> done) throws Exception {
        // At most 3000 rounds run. Each advances the main looper's clock by 100 ms and sleeps 20
        // ms of real time so worker threads can run.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // done is checked once more after the loop, so a condition that turned true in the last
        // round still passes.
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** The list row that shows the given text. */
    public static View rowWithText(ViewGroup list, String text) {
        // Only direct children count as rows, but each row's whole subtree is searched, and the
        // first match is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares characters, so styled CharSequence text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private RunningApps() {
    }
}
