/*
 * Collects per-app data for the cleaner: the installed packages minus the user's whitelist, and
 * the storage sizes of one app written into an AppInfo. The package scan locks on
 * CleanerApplication.class, the same lock ProcessInfoProvider uses, and size writes lock on
 * AppInfo.class. On API 26 and later the sizes are set before getPkgSize returns. Below that they
 * arrive later through an observer callback, so a caller cannot assume the AppInfo is filled when
 * the call returns.
 */
package com.brinero.mobileclean.small.process;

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
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.xmapps.speed.booster.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {
    private static final String TAG = "AppInfoProvider";


    /**
     * 获取全部的进程和应用
     */
    public static List<ProcessInfo> getAllProcessList(Context context) {
        synchronized (CleanerApplication.class) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<ProcessInfo> packStates = new ArrayList<ProcessInfo>();
            List<String> whitelist = ProcessWhiteDao.getInstance(context).findAll();
            for (PackageInfo packageInfo : packages) {
                ProcessInfo processInfo = new ProcessInfo();
                String packageName = packageInfo.packageName;
                // A null or empty whitelist disables the filter.
                if (whitelist != null && whitelist.size() > 0) {
                    if (whitelist.contains(packageName)) {
                        continue;
                    }
                }

                processInfo.setPackName(packageName);
                try {
                    Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                    String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                    processInfo.setAppIcon(icon);
                    processInfo.setAppName(appName);
                } catch (Exception e) {
                    processInfo.setAppName(packageName);
                    processInfo.setAppIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
                }
                packStates.add(processInfo);

            }
            return packStates;
        }
    }


    /**
     * 获取应用所占的存储大小
     */
    public static void getPkgSize(final Context context, ApplicationInfo applicationInfo, final AppInfo appInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (storageStatsManager != null) {
                try {
                    StorageStats storageStats = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid, applicationInfo.packageName, android.os.Process.myUserHandle());
                    synchronized (AppInfo.class) {
                        appInfo.setCatchSize(storageStats.getCacheBytes());
                        appInfo.setDataSize(storageStats.getDataBytes());
                        appInfo.setCodeSize(storageStats.getAppBytes());
                        // The total is the sum of the three parts, e.g. 2 MB cache + 10 MB data +
                        // 30 MB app = 42 MB.
                        appInfo.setAppSize(storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes());
                        // A zero total is flagged by setting the install location value to 456.
                        if (appInfo.getAppSize() == 0) {
                            appInfo.setInstallLocationis(456);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        try {
            // 通过反射机制获得该隐藏函数
            Method getPackageSizeInfo = PackageManager.class.getMethod(
                    "getPackageSizeInfo", java.lang.String.class,
                    android.content.pm.IPackageStatsObserver.class);

            // 调用该函数，并且给其赋值
            getPackageSizeInfo.invoke(context.getPackageManager(),
                    applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(
                                PackageStats stats, boolean succeeded)
                                throws RemoteException {
                            // Only a successful callback with non-null stats updates the AppInfo;
                            // otherwise its earlier sizes stay.
                            if (succeeded && stats != null) {
                                // Takes the same AppInfo.class lock as the API 26 path, so size
                                // writes from both paths are serialized.
                                synchronized (AppInfo.class) {
                                    appInfo.setCatchSize(stats.cacheSize);
                                    appInfo.setDataSize(stats.dataSize);
                                    appInfo.setCodeSize(stats.codeSize);
                                    appInfo.setAppSize(
                                            stats.cacheSize + stats.codeSize
                                                    + stats.dataSize);

                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

}
