/*
 * Builds the list of apps the cleaner offers to stop, as ProcessInfo entries pre-checked for
 * selection. getRunningProcessInfos reads running processes from ActivityManager. getTaskInfos
 * picks its source by API level: ProcessManager's usage stats from API 26, its process list below
 * that. The process-based paths measure private dirty memory per pid, drop processes under 1 MB,
 * fold "pkg:suffix" processes into their package and merge entries with the same app label,
 * summing their memory.
 */
package com.brinero.mobileclean.small.process;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.AndroidAppProcess;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfoProvider {

    /**
     * Holds CleanerApplication.class, the lock AppInfoProvider's package scan also takes, so the
     * two scans do not overlap. Returns an empty list when no running processes are reported.
     * Filters run in order: under 1 MB, this app's main process, the whitelist, then a name
     * blocklist.
     */
    public static List<ProcessInfo> getRunningProcessInfos(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        synchronized (CleanerApplication.class) {
            PackageManager pm = context.getPackageManager();
            ProcessWhiteDao processWhiteDao = ProcessWhiteDao.getInstance(context);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
            List<String> whitelist = processWhiteDao.findAll();
            if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    ProcessInfo processInfo = new ProcessInfo();
                    String packName = info.processName;
                    processInfo.setChecked(true);
                    android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                    // getTotalPrivateDirty is in kB, so multiplying by 1024L gives bytes in long
                    // arithmetic. e.g. 2048 kB becomes 2097152 bytes, above the 1048576-byte
                    // cutoff.
                    long size = memInfo[0].getTotalPrivateDirty() * 1024L;
                    if (size < 1048576) {// 忽略占用内存小于1MB的进程
                        continue;
                    }
                    processInfo.setMemSize(size);
                    // This compares the full process name before the ":" suffix is stripped, so
                    // only the main process matches. The app's sub-processes are dropped later by
                    // the blocklist's own-package check.
                    if (context.getPackageName().equals(packName)) {// 将自己过滤掉
                        continue;
                    }
                    // "com.example.app:push" becomes "com.example.app", so its memory can merge
                    // with the main process.
                    if (packName.contains(":")) {
                        packName = packName.split(":")[0];
                    }

                    if (packName != null) {
                        if (whitelist != null && whitelist.size() > 0) {
                            if (whitelist.contains(packName)) {
                                continue;
                            }
                        }
                        // These are substring checks, so any package containing "android", "home"
                        // or "input" anywhere is dropped, e.g. "com.example.homework". Only the
                        // last entry is compared exactly.
                        if (packName.contains("com.android") || packName.contains("cm.security") || packName.contains("android")
                                || packName.contains("launcher") || packName.contains("com.xmapps") || packName.contains("input")
                                || packName.contains("home") || packName.contains(CleanerApplication.getContext().getPackageName())
                                || packName.contains("com.wantu") || packName.contains("com.pipcamera") || packName.contains("cm.du.go.battery") || packName.equals("com.solo.cm.go.locker")) {
                            continue;
                        }
                        processInfo.setPackName(packName);
                        // If the package cannot be loaded, the name falls back to the package name
                        // and the icon to the launcher icon.
                        try {
                            PackageInfo packInfo = pm.getPackageInfo(packName, 0);
                            Drawable icon = packInfo.applicationInfo.loadIcon(pm);
                            processInfo.setAppIcon(icon);
                            processInfo.setAppName(packInfo.applicationInfo.loadLabel(pm).toString());
                        } catch (Exception e) {
                            processInfo.setAppName(packName);
                            processInfo.setAppIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
                        }
                        // Entries merge by app label, not package name, so two packages with the
                        // same label become one entry. Its memory is the sum, e.g. 40 MB + 25 MB =
                        // 65 MB, and it keeps the first entry's package name and icon.
                        if (processInfos.size() > 0) {
                            boolean isExist = false;
                            for (ProcessInfo existing : processInfos) {
                                if (existing.getAppName().equals(processInfo.getAppName())) {
                                    long endSize = existing.getMemSize() + size;
                                    existing.setMemSize(endSize);
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                processInfos.add(processInfo);
                            }
                        } else {
                            processInfos.add(processInfo);
                        }
                    }


                }
            }
            return processInfos;
        }
    }

    /**
     * From API 26 the list comes from usage stats. Memory is unknown there, and no size filter
     * or merge is applied. Below API 26 the list is built from running processes, filtered and
     * merged like getRunningProcessInfos. Both paths skip the whitelists.
     */
    public static List<ProcessInfo> getTaskInfos(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<ProcessInfo> packStates = new ArrayList<ProcessInfo>();
            List<String> whitelist = ProcessWhiteDao.getInstance(context).findAll();
            List<UsageStats> usageStats = ProcessManager.runningUsageApps(context);
            if (null != usageStats) {
                for (UsageStats usageStat : usageStats) {
                    ProcessInfo processInfo = new ProcessInfo();
                    String packName = usageStat.getPackageName();
                    // Drops this app, names TCommonUtils.appInWhite accepts and user-whitelisted
                    // packages, then system apps.
                    if (context.getPackageName().equals(packName) || TCommonUtils.appInWhite(packName)
                            || (whitelist != null && whitelist.contains(packName))) {// 将自己过滤掉
                        continue;
                    }
                    processInfo.setPackName(packName);
                    if (ProcessManager.isSystemApplication(context, packName)) {
                       continue;
                    }
                    processInfo.setChecked(true);
                    // A missing icon falls back to sytem_app_icon and a missing name to the
                    // package name. The pre-26 path instead drops apps with no name.
                    Drawable icon = TCommonUtils.getAppIcon(context, usageStat.getPackageName());
                    if (null == icon) {
                        icon = context.getResources().getDrawable(R.drawable.sytem_app_icon);
                    }
                    processInfo.setAppIcon(icon);
                    String appName = TCommonUtils.getApplicationName(context, packName);
                    if (TextUtils.isEmpty(appName)) {
                        appName = packName;
                    }
                    processInfo.setAppName(appName);
                    processInfo.setMemSize(0);
                    packStates.add(processInfo);
                }
            }
            return packStates;
        } else {
            List<String> whitelist = ProcessWhiteDao.getInstance(context).findAll();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<AndroidAppProcess> appProcesses = null;
            synchronized (CleanerApplication.class) {
                context.getPackageManager();
                appProcesses = ProcessManager.getRunningAppProcesses();
            }
            List<ProcessInfo> processInfos = new ArrayList<>();
            // Iterated directly, so ProcessManager.getRunningAppProcesses must return a non-null
            // list.
            for (AndroidAppProcess p : appProcesses) {
                ProcessInfo processInfo = new ProcessInfo();
                String packName = p.name;
                // The system-app check runs on the full process name, before any ":" suffix is
                // removed.
                if (ProcessManager.isSystemApplication(context, packName)) {
                  continue;
                }
                processInfo.setChecked(true);
                android.os.Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{p.pid});
                // Same kB-to-bytes conversion and 1 MB cutoff as getRunningProcessInfos.
                long size = memInfo[0].getTotalPrivateDirty() * 1024L;
                if (size < 1048576) {// 忽略占用内存小于1MB的进程
                    continue;
                }
                processInfo.setMemSize(size);
                if (packName.contains(":")) {
                    packName = packName.split(":")[0];
                }
                if (packName != null) {
                    if (whitelist != null && whitelist.size() > 0) {
                        if (whitelist.contains(packName)) {
                            continue;
                        }
                    }
                    if (context.getPackageName().equals(packName)
                            || TCommonUtils.appInWhite(packName)) {// 将自己过滤掉
                        continue;
                    }
                    processInfo.setPackName(packName);
                    Drawable icon = TCommonUtils.getAppIcon(context, packName);
                    if (null == icon) {
                        icon = context.getResources().getDrawable(R.drawable.sytem_app_icon);
                    }
                    processInfo.setAppIcon(icon);
                    String appName = TCommonUtils.getApplicationName(context, packName);
                    // An app with no resolvable label is dropped rather than listed under its
                    // package name.
                    if (TextUtils.isEmpty(appName)) {
                      continue;
                    }
                    processInfo.setAppName(appName);
                    // Same label-based merge as getRunningProcessInfos, summing memory into the
                    // first entry.
                    if (processInfos.size() > 0) {
                        boolean isExist = false;
                        for (ProcessInfo existing : processInfos) {
                            if (existing.getAppName().equals(processInfo.getAppName())) {
                                long endSize = existing.getMemSize() + size;
                                existing.setMemSize(endSize);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            processInfos.add(processInfo);
                        }
                    } else {
                        processInfos.add(processInfo);
                    }
                }
            }
            return processInfos;
        }
    }

}
