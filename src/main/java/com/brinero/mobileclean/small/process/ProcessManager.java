package com.brinero.mobileclean.small.process;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.brinero.mobileclean.small.model.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Running app processes from /proc (before API 26), recently used apps from usage stats (API 26
 * on), and the system-app test.
 */
public class ProcessManager {

    /**
     * How far back an app counts as recently used.
     */
    private static final long USAGE_WINDOW = 60 * 60 * 1000L;

    /**
     * App processes (uid in the application range) listed in /proc; never null.
     */
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            int pid;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                int appId = readUid(pid) % 100000;
                if (appId < Process.FIRST_APPLICATION_UID || appId > Process.LAST_APPLICATION_UID) {
                    continue;
                }
                String name = readLine("/proc/" + pid + "/cmdline");
                if (name == null) {
                    continue;
                }
                int end = name.indexOf('\0');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
                name = name.trim();
                if (name.length() > 0) {
                    processes.add(new AndroidAppProcess(name, pid));
                }
            } catch (IOException | NumberFormatException e) {
                // the process ended or is not readable
            }
        }
        return processes;
    }

    private static int readUid(int pid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } finally {
            reader.close();
        }
        return -1;
    }

    private static String readLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * One entry per app used within the last hour. Empty without usage access; null when the
     * service is missing.
     */
    public static List<UsageStats> runningUsageApps(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long begin = now - USAGE_WINDOW;
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(begin, now);
        List<UsageStats> result = new ArrayList<>();
        for (UsageStats usageStats : stats.values()) {
            if (usageStats.getLastTimeUsed() >= begin) {
                result.add(usageStats);
            }
        }
        return result;
    }

    /**
     * True for a package installed as part of the system image; false for an unknown package.
     */
    public static boolean isSystemApplication(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
