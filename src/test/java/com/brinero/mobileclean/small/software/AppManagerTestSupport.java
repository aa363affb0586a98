package com.brinero.mobileclean.small.software;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Installs fake apps and fills the main screen's lists the way SmallCleanerMainActivity does. */
final class AppManagerTestSupport {
    /** Storage mounted and no app handed over from the APK tab, as in a new process. */
    static void startClean() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static, so it outlives a test as it outlives a screen; a new process starts without it.
        PackageManagerFragment.newapp = null;
    }

    /** An .apk file of the given size on external storage, which the package manager reads as pkg. */
    static File apk(Context ctx, String name, int bytes, String pkg) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(ctx.getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        return file;
    }

    static PackageInfo install(Context ctx, String pkg, boolean onSd, long codeBytes) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg;
        pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        if (onSd) {
            pi.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        StorageStats stats = new StorageStats();
        stats.codeBytes = codeBytes;
        shadowOf(ctx.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
        return pi;
    }

    /** Fills the lists as SmallCleanerMainActivity.loadAppInfos and loadApkList do, then opens the screen. */
    static ActivityController<SoftManagerActivity> openAppManager(Context ctx) {
        SharedPreferencesUitl.setUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, true);
        SmallCleanerMainActivity.appInfoProvide = AppInfoProvider.getAllAppInfos(ctx);
        SmallCleanerMainActivity.appInfoProvidesoft = SmallCleanerMainActivity.appInfoProvide;
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER, true);
        SmallCleanerMainActivity.apklist = new ArrayList<>(new FileUtils().getAllFile());
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER_PACKAGE, true);
        return Robolectric.buildActivity(SoftManagerActivity.class).setup();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A bound (debounced) click, then the main looper runs so the next bound click is taken. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }
}
