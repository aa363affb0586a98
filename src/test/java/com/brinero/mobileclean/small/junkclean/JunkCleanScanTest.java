/*
 * Checks the scanning side of junk cleaning. The first test writes files of each kind to external
 * storage, lets the clean screen scan them, and compares each row's title and size, the APK detail
 * list and the headline total with the sizes written. The other tests cover an empty storage going
 * straight to the result screen, a large APK picked up by the big-file scan, and the per-package
 * cache lookup answered from stats registered with the package manager.
 */
package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanScanTest {

    @Test
    public void scanShowsEachKindWithItsSizeAndTheTotal() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        write(new File(ext, "someapp/cache/a.tmp"), 3000);
        write(new File(ext, "DCIM/.thumbnails/t1.jpg"), 2000);
        // A removed app's folder, whose own cache folder counts once, as residual.
        write(new File(ext, "Android/data/com.removed.app/files/x.dat"), 5000);
        // This 700-byte cache file lies inside the removed app's folder, so it adds to the
        // residual row (5000 + 700 = 5700) while cache junk stays at 3000.
        write(new File(ext, "Android/data/com.removed.app/cache/y.dat"), 700);
        File goodApk = new File(ext, "Download/good.apk");
        goodApk.getParentFile().mkdirs();
        // Copying the app's own resource package gives a well-formed APK, next to broken.apk's
        // 1000 zero bytes.
        Files.copy(Paths.get(appResourceApk()), goodApk.toPath());
        write(new File(ext, "Download/broken.apk"), 1000);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        View scanView = activity.findViewById(R.id.rl_scan_view);
        runUntil(() -> scanView.getVisibility() == View.GONE);

        LinearLayout rows = activity.findViewById(R.id.llyt_clean_item);
        // Four rows, one per kind, in the order cache, thumbnails, residual and APK.
        assertEquals(4, rows.getChildCount());
        assertRow(rows.getChildAt(0), "Cache junk", FileUtils.formatFileSize(3000));
        assertRow(rows.getChildAt(1), "Thumbnails", FileUtils.formatFileSize(2000));
        assertRow(rows.getChildAt(2), "Residual files", FileUtils.formatFileSize(5700));
        // The APK row is the good archive's real length plus the broken file's 1000 bytes,
        // formatted with the platform Formatter.
        long apkSize = goodApk.length() + 1000;
        assertRow(rows.getChildAt(3), "APK files",
                android.text.format.Formatter.formatFileSize(activity, apkSize));

        ListAdapter apks = ((ListView) rows.getChildAt(3).findViewById(R.id.lv_junk_details)).getAdapter();
        assertEquals(2, apks.getCount());
        // The two names are joined so that exactly one can be required to read Damaged APK: after
        // its first occurrence is removed, none may be left, so the good archive carries another
        // name.
        String names = name(apks, 0, rows) + "|" + name(apks, 1, rows);
        assertTrue(names, names.contains("Damaged APK"));
        assertFalse(names, names.replaceFirst("Damaged APK", "").contains("Damaged APK"));

        // The total is every row added up: 3000 + 2000 + 5700 + the APK bytes. The screen shows
        // the number and the unit in two text views, which are joined here.
        String total = FileUtils.formatFileSize(3000 + 2000 + 5700 + apkSize);
        String shown = ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString()
                + ((TextView) activity.findViewById(R.id.tv_clean_size_type)).getText();
        assertEquals(total, shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_junk_clean).getVisibility());
    }

    @Test
    public void nothingFoundGoesStraightToTheResult() throws Exception {
        // No files are written, so the scan finds nothing and the screen finishes into the result
        // screen without any click.
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        runUntil(activity::isFinishing);
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBigApkIsListedAmongTheBigFiles() throws Exception {
        // An 11 MiB APK, which the test expects to be the one big file found.
        write(new File(Environment.getExternalStorageDirectory(), "Download/big.apk"), 11 * 1024 * 1024);
        CacheCleanUtils utils = new CacheCleanUtils(RuntimeEnvironment.getApplication());
        AtomicBoolean finished = new AtomicBoolean();
        utils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override public void cacheChange() { }
            @Override public void scanningFileChange() { }
            @Override public void scanFinish() { finished.set(true); }
        });
        // The list is read only once the observer's scanFinish has been called; the other two
        // callbacks are ignored.
        utils.getAllBigFile();
        runUntil(finished::get);
        assertEquals(1, utils.getBigFileInfos().size());
    }

    @Test
    public void appCacheIsTheAskedPackagesOwn() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = 4000;
        // The package is registered with 4000 bytes of cache in its stats, plus an icon.
        shadowOf(pm).addPackage(info, stats);
        shadowOf(pm).setApplicationIcon(info.packageName, new ColorDrawable());
        // This app is never registered with the package manager, so getAppCache is expected to
        // return null for it.
        ApplicationInfo noCache = new ApplicationInfo();
        noCache.packageName = "com.example.nocache";
        CacheCleanUtils utils = new CacheCleanUtils(RuntimeEnvironment.getApplication());
        utils.getAllCache(); // looks up the size query getAppCache uses

        CacheListItem cached = appCache(utils, info.applicationInfo);
        assertEquals(4000, cached.cacheSize);
        assertNull(appCache(utils, noCache));
    }

    /** Asks off the main thread, as the size query answers on it, and lets its answer through. */
    private static CacheListItem appCache(CacheCleanUtils utils, ApplicationInfo app) throws InterruptedException {
        AtomicReference<CacheListItem> item = new AtomicReference<>();
        Thread asking = new Thread(() -> item.set(utils.getAppCache(app)));
        asking.start();
        // runUntil keeps pumping the main looper while it waits for the thread, so a query that
        // answers on the main thread can complete; the final idle runs anything posted after that.
        runUntil(() -> !asking.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        return item.get();
    }

    private static void assertRow(View row, String title, String size) {
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_clean_junk_title)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.tv_clean_junk_size)).getText().toString());
    }

    private static String name(ListAdapter adapter, int position, LinearLayout parent) {
        // Each row is built fresh from the adapter with no recycled view, so the name can be read
        // whether or not the list has laid out.
        View item = adapter.getView(position, null, parent);
        return ((TextView) item.findViewById(R.id.tv_junk_details_name)).getText().toString();
    }

    /** The app's own linked resources are a well-formed package archive. */
    private static String appResourceApk() throws Exception {
        // A test_config.properties resource on the classpath gives the resource APK's path under
        // its android_resource_apk key.
        Properties p = new Properties();
        try (InputStream in = JunkCleanScanTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            p.load(in);
        }
        return p.getProperty("android_resource_apk");
    }
}
