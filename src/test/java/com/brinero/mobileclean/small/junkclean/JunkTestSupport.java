/*
 * Helpers shared by the junk-clean tests. They write files of an exact size, pump the main looper
 * until a condition holds, mark the app's accessibility service as enabled in secure settings, and
 * install apps whose cache size the storage stats service reports.
 */
package com.brinero.mobileclean.small.junkclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.brinero.mobileclean.small.process.MyAccessibilityService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Storage, packages and settings the junk-clean tests start from. */
final class JunkTestSupport {

    /**
     * Writes size zero bytes, creating the parent folders first; an existing file is overwritten,
     * so its length afterwards is exactly size.
     */
    static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper, while the scan and clean threads work, until done holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 30000 rounds, each giving the looper 50 ms of its own time and background threads
        // a real 2 ms sleep, so a test fails only after at least 60 s of real waiting.
        for (int i = 0; i < 30000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        // The condition is checked once more, so a condition met in the last round still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    static void enableAccessibilityService() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled-services entry takes the package/class form of the service's component.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
    }

    /** An installed user app whose cache StorageStatsManager reports, readable with usage access. */
    static void installAppWithCache(String packageName, String label, long cacheBytes) {
        Application app = RuntimeEnvironment.getApplication();
        // Usage-stats access is granted to this app's uid, as StorageStatsManager requires to read
        // other packages' stats.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The default volume is used both here and when the stats are added, so a lookup by the
        // app's storageUuid finds them.
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }
}
