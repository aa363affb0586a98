/*
 * Scans an Android device for reclaimable storage and gathers it into per-category lists and byte
 * totals that callers read through getters. getAllRubbishFile starts a background thread that runs
 * getAllCache (per-app cache reported by the system), then collects leftover Android/data folders,
 * then walks external storage sorting caches, thumbnails, logs, empty entries and APKs.
 * getAllBigFile runs a separate walk for large archives, APKs and media files. Progress goes to a
 * CacheChangeObservor, and the volatile mBlinker field is the stop flag that stopScan clears.
 * cleanCache and getAppCache call hidden PackageManager methods through reflection and block until
 * the system callback fires.
 */
package com.brinero.mobileclean.small.junkclean;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.ApkInfo;
import com.brinero.mobileclean.small.model.BigFileInfo;
import com.brinero.mobileclean.small.model.SystemCacheInfo;
import com.brinero.mobileclean.small.process.MyAccessibilityService;
import com.brinero.mobileclean.small.process.ProcessManager;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Each instance keeps the results of its latest scans in fields, and each scan method replaces the
 * lists and totals it fills.
 */
public class CacheCleanUtils {
    /**
     * Installed applications from the latest getAllCache call; if the PackageManager query throws,
     * the previous list is kept, and it stays null until the first success.
     */
    List<ApplicationInfo> packages = null;

    private Context mContext;

    private ArrayList<File> mLogFileList;
    private ArrayList<File> mEmptyFileList;
    private ArrayList<File> mCacheFileList;
    private ArrayList<File> mThumbnailList;
    private ArrayList<ApkInfo> mUnusedApkList;
    private List<File> mUnusedDirList;
    private ArrayList<CacheListItem> mSystemCacheList;
    private List<BigFileInfo> mBigFileInfos;
    public List<SystemCacheInfo> hasSystemCachepackages = null;

    /** 垃圾文件总大小 */
    private long mSumCacheSize;

    /** 系统垃圾文件总大小 */
    private long mSystemCacheSize;

    /** Log 文件总大小 */
    private long mLogFileSize;

    /** 缩略图总大小 */
    private long mThumbnailSize;

    /** 缓存文件总大小 */
    private long mCacheFileSize;

    /** 应用残留文件总大小 */
    private long mResidualSize;

    /**
     * Reflection handles are cached after the first lookup so later calls skip getMethod; both
     * target hidden PackageManager methods, and a failed lookup makes the calling method give up.
     */
    private Method mFreeStorageAndNotifyMethod;

    private Method mGetPackageSizeInfoMethod;

    /**
     * Carries the result of getAppCache out of the asynchronous stats callback to the waiting
     * caller; it is reset to null at the start of each call.
     */
    private CacheListItem cacheListItem;

    /** 定义大文件的默认值 */
    private static int BIG_FILE_SIZE = 1024 * 1024 * 10;

    private CacheChangeObservor mCacheChangeObservor;

    // 递归遍历获取文件，并不是海量文件。就设定在5层
    private final int SCAN_DEPTH = 5;

    /**
     * Stop flag for the rubbish scan: the scan thread stores itself here, and getAllCache and
     * classifyFiles return early once it is null. It is volatile so that a stopScan call from
     * another thread is seen by the running loop. getAllBigFile never sets or reads it.
     */
    private volatile Thread mBlinker;

    /** 正在扫描的路径 */
    private String mScanningFile = null;


    /**
     * Total last reported to the observer; comparing it with mSumCacheSize decides between
     * cacheChange and scanningFileChange.
     */
    private long currentCacheSize;

    /**
     * Thread CPU time, from SystemClock.currentThreadTimeMillis, of the last observer notification
     * in classifyFiles; used to throttle callbacks to one per 30 ms of scan-thread CPU time.
     */
    long lastCheckTime;

    public CacheCleanUtils(Context context) {
        mContext = context;
    }

    /**
     * Builds the per-app system cache list for user-installed apps and returns it, or null if the
     * getPackageSizeInfo lookup fails or the scan is stopped. It zeroes mSumCacheSize and
     * mSystemCacheSize, which is why getAllRubbishFile runs it before the collectors that add to
     * mSumCacheSize. Because the loops return null when mBlinker is null, calling it outside a
     * running rubbish scan yields null as soon as a loop reaches its first package.
     */
    public ArrayList<CacheListItem> getAllCache() {
        mSumCacheSize = 0;
        mSystemCacheSize = 0;
        mSystemCacheList = new ArrayList<>();
        hasSystemCachepackages = new ArrayList<>();
        try {
            // The lookup runs on every Android version, so a failure returns null even on the
            // StorageStatsManager path that never uses the method.
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass()
                        .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Locking on the application class serializes this query with any other code that
            // locks the same class.
            synchronized (CleanerApplication.class) {
                packages = mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            if (packages != null && packages.size() > 0) {
                // Android 8.0 and later read cache sizes synchronously from StorageStatsManager;
                // older versions go through the asynchronous hidden getPackageSizeInfo call in the
                // else branch.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Without usage access, as reported by TCommonUtils.hasUsageEnable, the loop
                    // is skipped and the empty list is returned.
                    if (TCommonUtils.hasUsageEnable()) {
                        StorageStatsManager storageStatsManager = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                        for (ApplicationInfo applicationInfo : packages) {
                            // Checked once per package, so stopScan ends the system-cache phase
                            // between packages.
                            if (mBlinker == null) {
                                return null;
                            }
                            // This app itself, system apps and apps whose label is empty are
                            // skipped, so only named user apps are listed.
                            if (mContext.getPackageName().equals(applicationInfo.packageName)) {
                                continue;
                            }

                            if (ProcessManager.isSystemApplication(mContext, applicationInfo.packageName)) {
                                continue;
                            }
                            // PROCESS TO GET cache size...................................................................................................

                            String applicationname = null;
                            applicationname = TCommonUtils.getApplicationName(mContext, applicationInfo.packageName);
                            if (TextUtils.isEmpty(applicationname)) {
                                continue;
                            }

                            StorageStats storageStats = null;
                            if (storageStatsManager != null) {
                                try {
                                    // Stats are queried for the app's storage volume and the
                                    // current user; an IOException or a missing package leaves
                                    // storageStats null and the app is skipped.
                                    storageStats = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid, applicationInfo.packageName, android.os.Process.myUserHandle());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (storageStats != null) {
                                long cache = storageStats.getCacheBytes();
                                // Only caches above 102,400 bytes (100 KB) are listed; an app with
                                // 80 KB of cache is left out, while one with 150 KB is listed and
                                // its bytes added to mSystemCacheSize.
                                if (cache > 100 * 1024) {
                                    Drawable mdrawable = null;
                                    try {
                                        mdrawable = mContext.getPackageManager().getApplicationIcon(applicationInfo.packageName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        // Falls back to this app's launcher icon when the
                                        // package's own icon cannot be loaded.
                                        mdrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
                                        e.printStackTrace();
                                    }

                                    // Two parallel records are kept: a CacheListItem for the
                                    // returned list and a SystemCacheInfo in the public
                                    // hasSystemCachepackages field, both with the same package,
                                    // name, icon and size.
                                    mSystemCacheList.add(new CacheListItem(applicationInfo.packageName, applicationname, mdrawable, storageStats.getCacheBytes()));
                                    SystemCacheInfo systemCacheInfo = new SystemCacheInfo();

                                    systemCacheInfo.packname = applicationInfo.packageName;
                                    systemCacheInfo.systemcachesize = storageStats.getCacheBytes();
                                    systemCacheInfo.applicationname = applicationname;
                                    systemCacheInfo.icon = mdrawable;

                                    hasSystemCachepackages.add(systemCacheInfo);

                                    mSystemCacheSize += storageStats.getCacheBytes();
                                }
                            }
                            mScanningFile = applicationInfo.packageName;
                            if (mCacheChangeObservor != null) {
                                // The comparison uses mSumCacheSize, the file-scan total; growth
                                // of mSystemCacheSize in this loop does not count as a change
                                // here.
                                if (currentCacheSize != mSumCacheSize) {
                                    mCacheChangeObservor.cacheChange();
                                } else {
                                    mCacheChangeObservor.scanningFileChange();
                                }
                            }
                            currentCacheSize = mSumCacheSize;
                        }
                    }
                } else {


                    // Same filtering as the branch above, but each size arrives later through
                    // onGetStatsCompleted; the loop does not wait, so entries can still be added
                    // after getAllCache returns.
                    for (ApplicationInfo applicationInfo : packages) {
                        if (mBlinker == null) {
                            return null;
                        }
                        if (mContext.getPackageName().equals(applicationInfo.packageName)) {
                            continue;
                        }

                        if (ProcessManager.isSystemApplication(mContext, applicationInfo.packageName)) {
                            continue;
                        }

                        final String applicationname = TCommonUtils.getApplicationName(mContext, applicationInfo.packageName);
                        if (TextUtils.isEmpty(applicationname)) {
                            continue;
                        }

                        mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                // Callbacks can run on a different thread than the loop, so
                                // additions to the list and to the system total are made under the
                                // list's lock.
                                synchronized (mSystemCacheList) {

                                    // A failed query or a cache of 100 KB or less is ignored,
                                    // matching the threshold of the newer branch.
                                    if (succeeded && pStats.cacheSize > 100 * 1024) {

                                        Drawable mdrawable = null;

                                        try {
                                            mdrawable = mContext.getPackageManager().getApplicationIcon(pStats.packageName);

                                        } catch (PackageManager.NameNotFoundException e) {
                                            mdrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
                                            e.printStackTrace();
                                        }


                                        mSystemCacheList.add(new CacheListItem(pStats.packageName, applicationname, mdrawable, pStats.cacheSize));
                                        SystemCacheInfo systemCacheInfo = new SystemCacheInfo();

                                        systemCacheInfo.packname = pStats.packageName;
                                        systemCacheInfo.systemcachesize = pStats.cacheSize;
                                        systemCacheInfo.applicationname = applicationname;
                                        systemCacheInfo.icon = mdrawable;

                                        hasSystemCachepackages.add(systemCacheInfo);

                                        mSystemCacheSize = mSystemCacheSize + pStats.cacheSize;
                                    }
                                }
                            }
                        });
                        mScanningFile = applicationInfo.packageName;
                        if (mCacheChangeObservor != null) {
                            if (currentCacheSize != mSumCacheSize) {
                                mCacheChangeObservor.cacheChange();
                            } else {
                                mCacheChangeObservor.scanningFileChange();
                            }
                        }
                        currentCacheSize = mSumCacheSize;
                    }

                }
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside getPackageSizeInfo ends the whole loop; whatever was
            // collected up to then is still returned.
            e.printStackTrace();
            handleException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return mSystemCacheList;
    }

    /**
     * Unwraps an InvocationTargetException to its cause and reads that cause's message; nothing is
     * returned or stored, so the scan's results are unaffected.
     */
    private void handleException(Exception e) {
        if (e instanceof InvocationTargetException) {
            InvocationTargetException targetException = (InvocationTargetException) e;
            Throwable actualException = targetException.getTargetException();
            if (actualException != null) {
                actualException.getMessage();
            }
        } else {
            e.getMessage();
        }
    }


    /**
     * Fetches the cache size of one package and wraps it in a CacheListItem with its label and
     * icon, adding the size to mSumCacheSize. Unlike getAllCache there is no 100 KB threshold: any
     * cache above 0 bytes counts.
     */
    public CacheListItem getAppCache(final ApplicationInfo pkg) {

        cacheListItem = null;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            // Precondition: only getAllCache sets mGetPackageSizeInfoMethod, so it must have run
            // first. The callback is asynchronous, so the calling thread waits for it below; the
            // item is null when the package has no cache or its stats are not found.
            mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), pkg.packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

                    // The lock is on the caller's ApplicationInfo object, so it only orders
                    // callbacks made for that same instance.
                    synchronized (pkg) {
                        if (succeeded && pStats.cacheSize > 0) {
                            try {
                                cacheListItem = new CacheListItem(
                                        pStats.packageName, mContext.getPackageManager().getApplicationLabel(
                                        mContext.getPackageManager().getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)
                                ).toString(), mContext.getPackageManager().getApplicationIcon(pStats.packageName), pStats.cacheSize);
                                mSumCacheSize += cacheListItem.cacheSize;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Counting down outside the success branch releases the waiting caller on
                    // failure, on zero cache and on a missing package as well.
                    countDownLatch.countDown();
                }
            });
            // Blocks with no timeout until onGetStatsCompleted fires, so this must not run on the
            // UI thread.
            countDownLatch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // An interrupt ends the wait early and returns whatever cacheListItem holds at that
        // moment, possibly null.
        return cacheListItem;
    }

    /**
     * Asks the system, through the hidden freeStorageAndNotify, to free as many bytes as the data
     * partition holds in total, then waits for the completion callback. A failed lookup returns
     * without requesting anything.
     */
    public void cleanCache() {
        try {
            if (mFreeStorageAndNotifyMethod == null) {
                mFreeStorageAndNotifyMethod = mContext.getPackageManager().getClass()
                        .getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // StatFs on the data directory supplies the partition's block count and block size.
        StatFs statFs = new StatFs(android.os.Environment.getDataDirectory().getAbsolutePath());
        try {
            // The cast applies to getBlockCount before the multiplication, so the product is
            // computed in long: 1,000,000 blocks of 4096 bytes is 4,096,000,000, which would
            // overflow an int whose maximum is 2,147,483,647.
            mFreeStorageAndNotifyMethod.invoke(mContext.getPackageManager(), (long) statFs.getBlockCount() * statFs.getBlockSize(), new IPackageDataObserver.Stub() {

                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    countDownLatch.countDown();
                }
            });

            // Blocks with no timeout until onRemoveCompleted fires, so this must not run on the UI
            // thread; an interrupt or reflection failure returns silently.
            countDownLatch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 运行在子线程中
     */
    public void getAllBigFile() {

        final String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // The list is replaced before the thread starts, so getBigFileInfos returns a fresh list
        // that keeps filling during the scan.
        mBigFileInfos = new ArrayList<BigFileInfo>();

        new Thread(new Runnable() {
            @Override
            public void run() {


                // The whole walk runs on a new thread; stopScan does not affect it, and it ends
                // with the same scanFinish callback the rubbish scan uses.
                CacheCleanUtils.this.classifyBigFiles(filePath);

                if (mCacheChangeObservor != null) {
                    mCacheChangeObservor.scanFinish();
                }

            }
        }).start();
    }

    /**
     * 获取所有垃圾文件（缓存、Log、缩略图）
     */

    public void getAllRubbishFile() {
        final String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // All lists and totals are reset on the calling thread before the scan thread starts, so
        // the getters return empty lists and zero sizes right away rather than the previous scan's
        // results.
        mLogFileList = new ArrayList<File>();
        mEmptyFileList = new ArrayList<File>();
        mThumbnailList = new ArrayList<File>();
        mCacheFileList = new ArrayList<File>();
        mUnusedApkList = new ArrayList<ApkInfo>();
        mUnusedDirList = new ArrayList<File>();
        mSumCacheSize = 0;
        mSystemCacheSize = 0;
        mCacheFileSize = 0;
        mLogFileSize = 0;
        mThumbnailSize = 0;
        mResidualSize = 0;

        Thread scanThread = new Thread() {
            @Override
            public void run() {
                super.run();


                // Registers this thread as the running scan; stopScan clears it and the collectors
                // then return early.
                mBlinker = Thread.currentThread();
                // Starts the throttle clock in this thread, since currentThreadTimeMillis measures
                // CPU time of the calling thread only.
                lastCheckTime = SystemClock.currentThreadTimeMillis();
                // Order matters: getAllCache zeroes mSumCacheSize and mSystemCacheSize, so it runs
                // before the collectors that add to mSumCacheSize. Its return value is not used
                // here; results are read back through getAllSysCacheFile.
                getAllCache();
                // Residual folders under Android/data are collected here because classifyFiles
                // skips any path containing Android/data; this step does not check mBlinker, so it
                // still runs after a stop.
                mUnusedDirList.addAll(getUninstalledApkFile());
                classifyFiles(filePath, 0);
                if (mCacheChangeObservor != null) {
                    // Reached whether the scan completed or was stopped, since the collectors
                    // simply return early.
                    mCacheChangeObservor.scanFinish();
                }
            }

        };

        scanThread.start();
    }

    /**
     * Only clears the flag; the running thread notices at its next check, between packages or
     * files, and still calls scanFinish.
     */
    public void stopScan() {
        mBlinker = null;
    }

    /**
     * Last package name or file path visited by the rubbish scan, for progress display; written by
     * the scan thread without locking.
     */
    public String getScanningFile() {
        return mScanningFile;
    }

    /**
     * Recursively gathers files over BIG_FILE_SIZE (10 MB, 10,485,760 bytes) under filePath into
     * mBigFileInfos. A directory is entered only when FileUtils.getDirSize reports more than the
     * same threshold, so smaller folders are skipped without listing. A null listing, as for an
     * unreadable directory, is skipped.
     */
    public void classifyBigFiles(String filePath) {
        File file = new File(filePath);
        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {

                if (f.isDirectory()) {
                    if (FileUtils.getDirSize(f) > BIG_FILE_SIZE) {
                        classifyBigFiles(f.getAbsolutePath());
                    }
                } else {
                    if (f.length() > BIG_FILE_SIZE) {

                        BigFileInfo bigFileInfo = new BigFileInfo();
                        // Four kinds are kept: APKs, described by ApkUtils with app name, icon and
                        // the size it reports; ZIP archives; and music and video files by
                        // extension. Any other large file, such as a 50 MB .iso, is ignored.
                        // Checks run on the lowercased name, so "Movie.MKV" counts as video.
                        if (f.getName().toLowerCase().endsWith(".apk")) {

                            ApkInfo apkInfo = ApkUtils.getApkInfo(this.mContext, f);
                            bigFileInfo.setTitle(apkInfo.appName);
                            bigFileInfo.setIcon(apkInfo.icon);
                            bigFileInfo.setPath(f.getAbsolutePath());
                            bigFileInfo.setSize(apkInfo.size);
                            mBigFileInfos.add(bigFileInfo);
                        } else if (f.getName().toLowerCase().endsWith(".zip")) {
                            bigFileInfo.setTitle(f.getName());
                            bigFileInfo.setPath(f.getAbsolutePath());
                            bigFileInfo.setSize(f.length());
                            mBigFileInfos.add(bigFileInfo);
                        } else if (isMusic(f)) {
                            bigFileInfo.setTitle(f.getName());
                            bigFileInfo.setPath(f.getAbsolutePath());
                            bigFileInfo.setSize(f.length());
                            mBigFileInfos.add(bigFileInfo);
                        } else if (isVideo(f)) {
                            bigFileInfo.setTitle(f.getName());
                            bigFileInfo.setPath(f.getAbsolutePath());
                            bigFileInfo.setSize(f.length());
                            mBigFileInfos.add(bigFileInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 运行在非UI线程中
     * 分类文件
     *
     * @param filePath
     */


    public void classifyFiles(String filePath, int scanDepth) {
        // Recursive classifier for the rubbish scan, checked on entry and before each child. An
        // empty directory listing records the directory itself as empty; a null listing, from an
        // unreadable path or a plain file, is ignored.
        if (mBlinker == null)
            return;
        File file = new File(filePath);
        File[] files = file.listFiles();

        if (files != null) {

            if (files.length == 0) {
                mEmptyFileList.add(file);
            } else {
                for (File f : files) {
                    if (mBlinker == null)
                        return;
                    if (f.isDirectory()) {
                        // Paths containing Android/data are left to getUninstalledApkFile and are
                        // not counted here.
                        if (f.getAbsolutePath().contains("Android/data")) {

                            continue;
                        }
                        // Directories are tested cache first, then thumbnail, then log; a matching
                        // directory is sized as a whole by FileUtils.getDirSize and not descended
                        // into. A folder named "logcache" is therefore counted as cache, not log.
                        if (isCache(f)) {
                            mCacheFileList.add(f);
                            final long tmpSize = FileUtils.getDirSize(f);
                            mSumCacheSize += tmpSize;
                            mCacheFileSize += tmpSize;
                        } else if (isThumbnail(f)) {
                            mThumbnailList.add(f);
                            final long tmpSize = FileUtils.getDirSize(f);
                            mSumCacheSize += tmpSize;
                            mThumbnailSize += tmpSize;
                        } else if (isLog(f)) {
                            mLogFileList.add(f);
                            final long tmpSize = FileUtils.getDirSize(f);
                            mSumCacheSize += tmpSize;
                            mLogFileSize += tmpSize;

                        } else {

                            // Unmatched directories are descended while scanDepth is below
                            // SCAN_DEPTH; starting from 0 at the storage root, directories down to
                            // depth 5 are listed and their subfolders are not, six levels in all.
                            if (scanDepth < SCAN_DEPTH) {
                                classifyFiles(f.getAbsolutePath(), scanDepth + 1);
                            }
                        }
                    } else {
                        // Files are tested in a different order: log, thumbnail, zero length,
                        // cache, APK. isThumbnail is false for every plain file, and a zero-length
                        // file adds nothing to the total. A file named "cache.log" therefore
                        // counts as a log.
                        long tmpSize = f.length();
                        if (isLog(f)) {
                            mLogFileList.add(f);
                            mSumCacheSize += tmpSize;
                            mLogFileSize += tmpSize;
                        } else if (isThumbnail(f)) {
                            mThumbnailList.add(f);
                            mSumCacheSize += tmpSize;
                            mThumbnailSize += tmpSize;
                        } else if (f.length() == 0) {
                            mEmptyFileList.add(f);
                            mSumCacheSize += f.length();
                        } else if (isCache(f)) {
                            mCacheFileList.add(f);
                            mSumCacheSize += tmpSize;
                            mCacheFileSize += tmpSize;
                        } else if (f.getName().contains(".apk")) {

                            // The test is a substring match, so "app.apk.bak" is treated as an
                            // APK; its size comes from ApkUtils rather than from the file length.
                            ApkInfo apkInfo = ApkUtils.getApkInfo(this.mContext, f);
                            mUnusedApkList.add(apkInfo);
                            mSumCacheSize += apkInfo.size;
                        }
                    }

                    mScanningFile = f.getAbsolutePath();

                    if (mCacheChangeObservor != null) {
                        // Observer calls fire only when more than 30 ms of this thread's CPU time
                        // has passed since the last one. cacheChange is sent when the total moved
                        // since the last report, and currentCacheSize is only updated then.
                        if (SystemClock.currentThreadTimeMillis() - lastCheckTime > 30) {
                            lastCheckTime = SystemClock.currentThreadTimeMillis();
                            if (currentCacheSize != mSumCacheSize) {
                                mCacheChangeObservor.cacheChange();
                                currentCacheSize = mSumCacheSize;
                            } else {
                                mCacheChangeObservor.scanningFileChange();
                            }
                        }
                    }
                }
            }
        }
    }

    public long getCacheFileSize() {
        return mCacheFileSize;
    }

    public long getSysCacheSize() {
        return mSystemCacheSize;
    }

    public long getLogFileSize() {
        return mLogFileSize;
    }

    public long getThumbnailSize() {
        return mThumbnailSize;
    }

    public long getResidualSize() {
        return mResidualSize;
    }

    public void setCacheChangeObservor(CacheChangeObservor cacheChangeObservor) {
        this.mCacheChangeObservor = cacheChangeObservor;
    }

    /**
     * Callbacks run on whichever thread performs the scan, the background thread for
     * getAllRubbishFile and getAllBigFile, so an implementation that updates views must post to
     * the UI thread itself.
     */
    public interface CacheChangeObservor {
        /**
         * 当垃圾大小发生变化时，调用此方法
         */
        public void cacheChange();

        /**
         * 当扫描文件发生变化时，调用此方法
         */
        public void scanningFileChange();

        /**
         *  扫描结束
         */
        public void scanFinish();
    }

    /**
     * Grand total shown during a scan: mSumCacheSize holds file caches, thumbnails, logs, APKs and
     * residual folders plus anything getAppCache added, and mSystemCacheSize holds the per-app
     * system caches.
     */
    public long getCurrentCacheSize() {
        return mSumCacheSize + mSystemCacheSize;
    }

    public List<BigFileInfo> getBigFileInfos() {
        return mBigFileInfos;
    }

    /**
     * These getters return the live lists, so they keep growing while the scan thread runs, are
     * replaced by the next scan, and are null before the first getAllRubbishFile call.
     */
    public List<File> getAllCacheFile() {
        return mCacheFileList;
    }

    public List<CacheListItem> getAllSysCacheFile() {
        return mSystemCacheList;
    }

    public List<File> getAllLogFile() {
        return mLogFileList;
    }

    public List<File> getAllThumbnailFile() {
        return mThumbnailList;
    }

    public List<ApkInfo> getAllUnusedApk() {
        return mUnusedApkList;
    }

    public List<File> getAllUnusedDir() {
        return mUnusedDirList;
    }

    /**
     * Case-sensitive substring test on the name: "webcache" and "Cache" match, while "CACHE" and
     * ".TEMP" do not.
     */
    public boolean isCache(File file) {
        String fileName = file.getName();
        return fileName.contains("Cache") || fileName.contains("cache") || fileName.contains(".temp") || fileName.contains(".Temp");
    }

    /**
     * Directories must match one of four exact names; files only need to contain one of four
     * fragments, so "app_log.txt" and even "catalogs.db", which contains "logs", count as logs.
     */
    public boolean isLog(File file) {

        if (file.isDirectory()) {
            if (TextUtils.equals(file.getName(), "log") || TextUtils.equals(file.getName(), ".log")
                    || TextUtils.equals(file.getName(), "logs") || TextUtils.equals(file.getName(), "_log")) {
                return true;
            }
        } else {
            if (file.getName().contains(".log") || file.getName().contains("log.txt")
                    || file.getName().contains("_log") || file.getName().contains("logs")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only directories named exactly ".thumbnails" or ".prenew" qualify; plain files never do.
     */
    public boolean isThumbnail(File file) {
        if (file.isDirectory()) {
            if (TextUtils.equals(file.getName(), ".thumbnails") || TextUtils.equals(file.getName(), ".prenew")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lowercases the name and checks ten extensions; the non-short-circuit | evaluates every test
     * but gives the same result as ||.
     */
    public boolean isMusic(File file) {
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".mp3") | fileName.endsWith(".mav") | fileName.endsWith(".ram") | fileName.endsWith(".au")
                | fileName.endsWith(".aac") | fileName.endsWith(".aif") | fileName.endsWith(".wma") | fileName.endsWith(".mmf")
                | fileName.endsWith(".amr") | fileName.endsWith(".flac");
    }

    /**
     * Same approach as isMusic with twelve video extensions.
     */
    public boolean isVideo(File file) {
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".mp4") | fileName.endsWith(".avi") | fileName.endsWith(".rmvb") | fileName.endsWith(".asf")
                | fileName.endsWith(".rm") | fileName.endsWith(".divx") | fileName.endsWith(".mpg") | fileName.endsWith(".mpge")
                | fileName.endsWith(".mpe") | fileName.endsWith(".wmv") | fileName.endsWith(".mkv") | fileName.endsWith(".vob");
    }

    /**
     * Treats folders under external Android/data whose name starts with "com." but matches no
     * installed package as leftovers of uninstalled apps. A folder "com.example.gone" with no such
     * package counts, while "org.example" or a name starting with a dot is skipped. Each kept
     * folder's size goes into both mSumCacheSize and mResidualSize.
     */
    public List<File> getUninstalledApkFile() {

        String dirPath = android.os.Environment.getExternalStorageDirectory() + "/Android/data";
        List<String> packages = ApkUtils.getAllInstalledApk(mContext);
        List<File> files = new ArrayList<>();

        File file = new File(dirPath);

        File[] fs = file.listFiles();
        if (fs != null && fs.length > 0) {
            for (File f : fs) {

                String fileName = f.getName();

                // A null package list skips every folder, so nothing is counted when
                // ApkUtils.getAllInstalledApk returns null.
                if (packages == null || fileName == null || packages.contains(fileName) || fileName.startsWith(".") || !fileName.startsWith("com.")) {
                    if (mCacheChangeObservor != null) {
                        mCacheChangeObservor.scanningFileChange();
                    }
                    continue;
                }
                files.add(f);

                long size = FileUtils.getDirSize(f);
                mSumCacheSize += size;
                mResidualSize += size;

                // Unlike classifyFiles, this notifies for every folder without throttling and
                // without checking mBlinker.
                if (mCacheChangeObservor != null) {
                    mCacheChangeObservor.cacheChange();
                }
            }
        }

        return files;
    }

    /**
     * Returns true only when accessibility is globally enabled and this app's
     * MyAccessibilityService appears in the colon-separated ENABLED_ACCESSIBILITY_SERVICES
     * setting. The expected entry is the package name, a slash and the service's canonical class
     * name, compared ignoring case; a missing ACCESSIBILITY_ENABLED setting leaves the flag at 0
     * and the result false.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = mContext.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException e) {
            Log.e("CacheCleanUtils", "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("CacheCleanUtils", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v("CacheCleanUtils", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("CacheCleanUtils", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("CacheCleanUtils", "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

}
