/*
 * Lists running apps for the CPU-cooling feature, as plain package names or as ProcessInfo entries
 * ready for display. Both methods cut the ":suffix" from process names so that several processes
 * of one app collapse to its package name, and then drop names that match a filter.
 * getRunningProcessInfos filters by substring against fixed fragments. getTaskInfos builds icon,
 * label and memory data and picks its data source by platform level: processes with pids before
 * Android O, usage stats from O onward. The two methods are independent and share no state.
 */
package com.brinero.mobileclean.small.cpucool;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.AndroidAppProcess;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.process.ProcessManager;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class CpuInfoProvider {
    /**
     * Returns package names of running processes, deduplicated and in first-seen order, skipping
     * any name that contains one of the listed fragments.
     */
    public static List<String> getRunningProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        List<String> result = new ArrayList<String>();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            String processName = info.processName;
            // A name such as "com.example.app:remote" becomes "com.example.app", so a service
            // process and its app's main process produce the same name.
            if (processName.contains(":")) {
                processName = processName.split(":")[0];
            }
            // Matching is by substring, so the "android" test alone excludes every "com.android"
            // name, and "home" excludes any package with those letters anywhere in it.
            if (processName.contains("com.android") || processName.contains("cm.security")
                    || processName.contains("android") || processName.contains("launcher")
                    || processName.contains("xmapps") || processName.contains("input")
                    || processName.contains("home")
                    || processName.contains(CleanerApplication.getContext().getPackageName())
                    || processName.contains("com.wantu") || processName.contains("com.pipcamera")
                    || processName.contains("cm.du.go.battery") || processName.equals("com.solo.cm.go.locker")) {
                continue;
            }

            // A linear scan keeps the list free of duplicates, and the first occurrence fixes its
            // position.
            if (result.size() > 0) {
                boolean canAdd = true;
                for (String packageName : result) {
                    if (packageName.equals(processName)) {
                        canAdd = false;
                        break;
                    }
                }
                if (canAdd) {
                    result.add(processName);
                }
            } else {
                result.add(processName);
            }
        }
        return result;
    }

    /**
     * Builds checked ProcessInfo entries for apps a user could stop. It skips this app, names
     * accepted by appInWhite, system apps and apps without a label. Before O each entry carries
     * its private dirty memory, and processes under 1 MB are dropped.
     */
    public static List<ProcessInfo> getTaskInfos(Context context) {
        // get all process information
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            List<AndroidAppProcess> runningAppProcesses = ProcessManager.getRunningAppProcesses();
            List<ProcessInfo> processinfos = new ArrayList<ProcessInfo>();
            ActivityManager aManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (AndroidAppProcess appProcess : runningAppProcesses) {
                ProcessInfo processinfo = new ProcessInfo();
                String packageName = appProcess.name;
                if (packageName.contains(":")) {
                    packageName = packageName.split(":")[0];
                }
                // Uses contains rather than equals, so any process whose name includes this app's
                // package name is skipped as well.
                if (packageName.contains(context.getPackageName()) == true) {
                    continue;
                }

                if (TCommonUtils.appInWhite(packageName)) {
                    continue;
                }

                processinfo.setPackName(packageName);

                if (ProcessManager.isSystemApplication(context, packageName)) {
                    continue;
                }

                processinfo.setChecked(true);
                Drawable drawable = TCommonUtils.getAppIcon(context, packageName);
                // Falls back to a bundled icon when no app icon is found, so setAppIcon never
                // receives null from this path.
                if (drawable == null) {
                    drawable = context.getResources().getDrawable(com.xmapps.speed.booster.R.drawable.sytem_app_icon);
                }
                processinfo.setAppIcon(drawable);

                String name = TCommonUtils.getApplicationName(context, packageName);
                // An entry without a label is dropped, even though its icon has already been
                // loaded.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                processinfo.setAppName(name);

                if (aManager != null) {
                    Debug.MemoryInfo[] memory = aManager
                            .getProcessMemoryInfo(new int[]{appProcess.pid});
                    // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes;
                    // for example, 900 kB becomes 921600 bytes, which is under 1048576, and that
                    // process is skipped.
                    long memSize = memory[0].getTotalPrivateDirty() * 1024l;

                    // skip processes using less than 1 MB
                    if (memSize < (1024 * 1024)) {
                        continue;
                    }
                    processinfo.setMemSize(memSize);
                } else {
                    processinfo.setMemSize(0);
                }

                // Only the first process seen for a package is kept, so an app with several
                // processes is listed once, with the memory of whichever process came first.
                boolean canAdd = true;
                if (processinfos.size() > 0) {
                    for (ProcessInfo existing : processinfos) {
                        if (existing.getPackName().equals(packageName)) {
                            canAdd = false;
                            break;
                        }
                    }
                    if (canAdd) {
                        processinfos.add(processinfo);
                    }
                } else {
                    processinfos.add(processinfo);
                }
            }
            return processinfos;
        } else {
            List<ProcessInfo> processinfos = new ArrayList<ProcessInfo>();
            // From O onward, apps come from usage statistics and not from the process list, so no
            // pid is available and entries are not deduplicated here.
            List<UsageStats> runningAppProcesses = ProcessManager.runningUsageApps(context);
            // A null from runningUsageApps yields an empty list, not null.
            if (runningAppProcesses == null) {
                return processinfos;
            }

            for (UsageStats appProcess : runningAppProcesses) {
                ProcessInfo processinfo = new ProcessInfo();
                String packName = appProcess.getPackageName();
                processinfo.setPackName(packName);

                // As in the branch above, this app, the appInWhite names and system apps are skipped.
                if (context.getPackageName().equals(packName) || TCommonUtils.appInWhite(packName)
                        || ProcessManager.isSystemApplication(context, packName)) {
                    continue;
                }

                processinfo.setChecked(true);
                Drawable drawable = TCommonUtils.getAppIcon(context, appProcess.getPackageName());
                if (drawable == null) {
                    drawable = context.getResources().getDrawable(com.xmapps.speed.booster.R.drawable.sytem_app_icon);
                }
                processinfo.setAppIcon(drawable);

                String name = TCommonUtils.getApplicationName(context, packName);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                processinfo.setAppName(name);
                // With no pid there is no memory reading, so every entry on this path reports a
                // size of 0.
                processinfo.setMemSize(0);
                processinfos.add(processinfo);
            }

            return processinfos;
        }
    }
}
