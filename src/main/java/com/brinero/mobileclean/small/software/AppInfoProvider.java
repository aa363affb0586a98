/*
 * Collects information about installed packages into AppInfo objects. getAllAppInfos lists every
 * non-system app except this one, and getAppInfo fills the same fields for one package and also
 * loads its icon. getUserAppInfos returns only package names, and getAllPackages returns names and
 * versions. Each of these holds the CleanerApplication class lock, so only one scan runs at a
 * time. getPkgSize fills the size fields, at once through StorageStatsManager on Android O and
 * later, or through a reflective observer callback on older releases.
 */
package com.brinero.mobileclean.small.software;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.RemoteException;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用来获取手机中安装的程序的信息的一个工具类
 * 和程序相关的信息,都可以从这里面获取
 * 应用程序的名称,
 */
public class AppInfoProvider {

    private  static final String TAG="AppInfoProvider";
    private static boolean size;
    private final static Object total = new Object();

    /**
     * 返回一个与安装应用程序信息相关联的对象
     * 并且返回包信息中一些有关程序的信息
     * 和最终的应用程序信息
     *
     * @param context
     * @return
     */
    public static List<AppInfo> getAllAppInfos(Context context) {
        // Locking on CleanerApplication.class serializes this scan with the other list methods
        // here and with any other code holding that lock.
        synchronized (CleanerApplication.class) {
            //获取packagemanager
            PackageManager pm = context.getPackageManager();
            //获取手机当中的Packages
            List<PackageInfo> packs = pm
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            List<AppInfo> appInfos = new ArrayList<AppInfo>();
            for (PackageInfo p : packs) {
                // The scan continues only while the stored IMMEDIATELY_OUT_STOP_FOR flag is true.
                // Once it reads false, or is absent, the loop ends and the apps gathered so far
                // are returned.
                if(!SharedPreferencesUitl.getUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR,false)){
                    break;
                }
                AppInfo appInfo = new AppInfo();
                //获取到安装包名称
                String packageName = p.packageName;
                String appName;

                try {
                    appName = p.applicationInfo.loadLabel(pm).toString();
                } catch (Exception e) {
                    // If the label cannot be loaded, the name comes from the stored NO_APP_NAME
                    // string, or "name" when nothing is stored.
                    appName = SharedPreferencesUitl.getUserDefaultString(Constants.NO_APP_NAME,"name");
                }
                // The install time is formatted as a day-only string for display, while the raw
                // milliseconds go to setTimeApp.
                String showtimeApp = getFormatedDateTime("yyyy-MM-dd", p.firstInstallTime);

                int flags = p.applicationInfo.flags;
                // This is a substring match, so it skips this app and any package whose name
                // contains this app's package name.
                if (packageName.contains(context.getPackageName()) ) {
                    continue;
                }
                //系统预安装
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else {
                    // Before O the sizes can be set after this method returns, because they arrive
                    // through the observer callback.
                    getPkgSize(context, p.applicationInfo, appInfo);

                    appInfo.setShowtimeApp(showtimeApp);
                    appInfo.setTimeApp(p.firstInstallTime);
                    // The bulk list leaves the icon empty. Only getAppInfo loads one.
                    appInfo.setAppIcon(null);
                    appInfo.setAppName(appName);
                    appInfo.setPackName(packageName);
                    appInfo.setVersion(p.versionName);
                    appInfo.setInstallLocationis(p.installLocation);
                    // Only the auto and prefer-external install locations mark the app movable;
                    // internal-only or any other value gives false.
                    if (p.installLocation == PackageInfo.INSTALL_LOCATION_AUTO || p.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                        appInfo.setMovable(true); //可装
                    } else {
                        appInfo.setMovable(false); //不可装
                    }
                    appInfos.add(appInfo);
                }

            }
            return appInfos;
        }
    }

    /**
     * Scans every installed package for the one named packName. If none matches, or the match is a
     * system app or contains "cm.security", the returned AppInfo is left as newly constructed.
     */
    public static AppInfo getAppInfo(Context context,String packName) {

        synchronized (CleanerApplication.class) {
            AppInfo appInfo = new AppInfo();
            //获取packagemanager
            PackageManager pm = context.getPackageManager();
            //获取手机当中的Packages
            List<PackageInfo> packs = pm
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo p : packs) {
                if(!packName.equals(p.packageName)){
                    continue;
                }
                String packageName = p.packageName;
                // The icon and label are loaded before the filters below, so they are read even
                // for a package that is then skipped.
                Drawable appIcon = p.applicationInfo.loadIcon(pm);
                //得到应用程序的名称
                String appName = p.applicationInfo.loadLabel(pm).toString();
                String showtimeApp = getFormatedDateTime("yyyy-MM-dd", p.firstInstallTime);
                int flags = p.applicationInfo.flags;
                //系统预安装

                if (packageName.contains("cm.security")) {
                    continue;
                }
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else {
                    getPkgSize(context, p.applicationInfo, appInfo);
                    appInfo.setShowtimeApp(showtimeApp);
                    appInfo.setTimeApp(p.firstInstallTime);
                    appInfo.setAppIcon(appIcon);
                    appInfo.setAppName(appName);
                    appInfo.setPackName(packageName);
                    appInfo.setVersion(p.versionName);
                    appInfo.setInstallLocationis(p.installLocation);

                    if (p.installLocation == PackageInfo.INSTALL_LOCATION_AUTO || p.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                        appInfo.setMovable(true); //可装
                    } else {
                        appInfo.setMovable(false); //不可装
                    }
                }
            }
            return appInfo;
        }
    }

    /**
     * 返回一个与安装应用程序信息相关联的对象
     * 并且返回包信息中一些有关程序的信息
     * 和最终的应用程序信息
     *
     * @param context
     * @return
     */
    public static List<AppInfo> getUserAppInfos(Context context) {
        synchronized (CleanerApplication.class) {
            //获取packagemanager
            PackageManager pm = context.getPackageManager();
            //获取手机当中的Packages
            List<PackageInfo> packs = pm
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            List<AppInfo> appInfos = new ArrayList<AppInfo>();

            for (PackageInfo p : packs) {
                AppInfo appInfo = new AppInfo();
                //获取到安装包名称
                String packageName = p.packageName;

                int flags = p.applicationInfo.flags;

                //系统预安装
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // System packages are dropped, and each kept entry carries only its package
                    // name.
                    continue;
                } else {
                    appInfo.setPackName(packageName);
                }
                appInfos.add(appInfo);

            }
            return appInfos;
        }
    }

    public static List<AppInfo> getAllPackages(Context context) {
        synchronized (CleanerApplication.class) {
            //获取packagemanager
            PackageManager pm = context.getPackageManager();
            //获取手机当中的Packages
            List<PackageInfo> packs = pm
                    .getInstalledPackages(0);
            List<AppInfo> appInfos = new ArrayList<AppInfo>();

            for (PackageInfo p : packs) {
                AppInfo appInfo = new AppInfo();
                //获取到安装包名称
                String packageName = p.packageName;

                appInfo.setVersion(p.versionName);
                appInfo.setPackName(packageName);
                appInfos.add(appInfo);

            }

            return appInfos;
        }
    }

    /**
     * Formats epoch milliseconds with the default time zone and locale. With "yyyy-MM-dd",
     * 86400000 gives 1970-01-02 when the zone is UTC.
     */
    public static String getFormatedDateTime(String pattern, long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }

    public static void getPkgSize(Context context, final ApplicationInfo applicationInfo, final AppInfo appinfo) {

        // From Android O the sizes come synchronously from StorageStatsManager for the current
        // user, and the method returns before reaching the reflective path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (storageStatsManager != null) {
                StorageStats storageStats = null;
                try {
                    // If the query throws one of the caught exceptions, the sizes stay unset and
                    // the exception is only printed.
                    storageStats = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid,
                            applicationInfo.packageName, android.os.Process.myUserHandle());
                    synchronized (AppInfo.class) {
                        appinfo.setCatchSize(storageStats.getCacheBytes());
                        appinfo.setDataSize(storageStats.getDataBytes());
                        appinfo.setCodeSize(storageStats.getAppBytes());
                        // The total is the sum of the three parts: for example, 1000 cache, 2000
                        // data and 3000 code bytes give 6000.
                        appinfo.setAppSize(storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes());
                        // A zero total overwrites the install location field with 456, so that
                        // field no longer holds the PackageInfo install location.
                        if (appinfo.getAppSize()==0){
                            appinfo.setInstallLocationis(456);  //大小为0时标记
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    // Thrown without usage access; the app is still listed, without sizes.
                    e.printStackTrace();
                }
            }

            return;
        }


        // 得到该应用程序的包名
        String pkgName = applicationInfo.packageName;
        try {
            // 使用反射 调用getPackageSizeInfo方法
            final PackageManager pm = context.getPackageManager();
            // getPackageSizeInfo is looked up by reflection with a (String, IPackageStatsObserver)
            // signature. A missing method or a failed call lands in the catch below and leaves the
            // sizes unset.
            Method getPackageSizeInfo = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(pm, pkgName,
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats,
                                                        boolean succeeded) throws RemoteException {
                            // A failed or null result leaves all size fields untouched.
                            if (succeeded && stats != null) {
                                synchronized (AppInfo.class) {
                                    appinfo.setCatchSize(stats.cacheSize);
                                    appinfo.setDataSize(stats.dataSize);
                                    appinfo.setCodeSize(stats.codeSize);
                                    appinfo.setAppSize(stats.cacheSize + stats.codeSize + stats.dataSize);
                                    // The same zero-total rule as the O path applies, again
                                    // replacing the install location with 456.
                                    if ((stats.cacheSize + stats.codeSize + stats.dataSize) == 0) {
                                        appinfo.setInstallLocationis(456);  //大小为0时标记
                                    }
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
