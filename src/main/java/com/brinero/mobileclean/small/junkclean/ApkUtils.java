/*
 * Gathers installed-package data from the PackageManager and keeps a plain-text record of package
 * names on external storage, so a later scan can pick out apps not seen in the last record.
 * findAllApks builds SoftInfo entries for non-system apps, and updateQueryRecord writes their
 * names one per line. contrastRecord reads the file back through readQueryRecord and returns only
 * the entries that are absent from it. getApkInfo parses an archive on disk into an ApkInfo, and
 * getInstalledStatus compares an archive's version code with the installed one.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.ApkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApkUtils {
    /**
     * Status codes from getInstalledStatus: 0 means the same version is installed, 1 means the
     * given version is newer than the installed one, and 2 means no installed package has that
     * name with an equal or lower version.
     */
    private static final int INSTALLED_UPDATE = 1;
    private static final int INSTALLED = 0;
    private static final int UNINSTALLED = 2;
    /**
     * The record file holds one package name per line. updateQueryRecord rewrites it whole and
     * readQueryRecord reads it.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cm.security.booster.applock/file/installApk.txt";

    /**
     * Covers every installed package, system apps included. The list is created only after the
     * PackageManager call, so an exception in that call is printed and null is returned.
     */
    public static List<String> getAllInstalledApk(Context context) {
        List<String> allPackageNameList = null;
        try {
            List<PackageInfo> packageInfos = null;
            // Uses the same class lock as getApkInfo, so these two PackageManager queries never
            // overlap.
            synchronized (CleanerApplication.class) {
                packageInfos = context.getPackageManager().getInstalledPackages(0);
            }

            allPackageNameList = new ArrayList<String>();
            if (null != packageInfos && packageInfos.size() > 0) {
                for (PackageInfo packageInfo : packageInfos) {
                    String packageName = packageInfo.packageName;
                    allPackageNameList.add(packageName);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allPackageNameList;
    }

    /**
     * Only apps without FLAG_SYSTEM are added, so every returned entry has isSystemApp false. size
     * is the byte length of the base APK at sourceDir, and File.length gives 0 if that file can't
     * be read.
     */
    public static List<SoftInfo> findAllApks(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<SoftInfo> infos = new ArrayList<>();
        for (PackageInfo info : packageInfos) {
            SoftInfo softInfo = new SoftInfo();
            softInfo.packageName = info.packageName;
            softInfo.appName = info.applicationInfo.loadLabel(pm).toString();
            softInfo.apkPath = info.applicationInfo.sourceDir;
            softInfo.size = new File(softInfo.apkPath).length();
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                softInfo.isInSd = true;
            } else {
                softInfo.isInSd = false;
            }
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                softInfo.isSystemApp = true;
            } else {
                softInfo.isSystemApp = false;
                infos.add(softInfo);
            }
        }
        return infos;
    }

    /**
     * Maps each recorded package name to true. Reading stops at the first empty line or at end of
     * file, so names after a blank line are ignored. A missing or unreadable file is printed and
     * yields the names read so far, which is an empty map when the file does not exist.
     */
    public static HashMap<String, Boolean> readQueryRecord() {
        HashMap<String, Boolean> queryRecord = new HashMap<>();
        File file = new File(PATH);
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String packageName = reader.readLine();
            while (!TextUtils.isEmpty(packageName)) {
                queryRecord.put(packageName, true);
                packageName = reader.readLine();
            }
            return queryRecord;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so only one of the
            // two is closed.
            if (reader == null) {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return queryRecord;
    }

    /**
     * Overwrites the whole record in list order, skips null entries and creates the parent
     * directories first. Write errors are printed and not rethrown.
     */
    public static void updateQueryRecord(List<SoftInfo> installPackages) throws Exception {
        File file = new File(PATH);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            for (int i = 0; i < installPackages.size(); i++) {
                if (installPackages.get(i) != null) {
                    writer.write(new String(installPackages.get(i).packageName.getBytes(), "UTF-8"));
                    writer.newLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer == null) {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps, in order, the entries whose package name is neither in the record nor this app's own
     * package. Example: the record holds a and b, the own package is c, and input a, c, d gives
     * just d. With no record file, every package except this app's own is returned.
     */
    public static ArrayList<SoftInfo> contrastRecord(List<SoftInfo> apkinfos, Context context) {
        ArrayList<SoftInfo> installPackages = new ArrayList<SoftInfo>();
        String packageName = context.getPackageName();
        HashMap<String, Boolean> hashMap = readQueryRecord();
        for (int i = 0; i < apkinfos.size(); i++) {
            if (!hashMap.containsKey(apkinfos.get(i).packageName) && !apkinfos.get(i).packageName.equals(packageName)) {
                installPackages.add(apkinfos.get(i));
            }
        }

        return installPackages;
    }

    /**
     * Uses the first installed package with a matching name. Example: versionCode 5 against
     * installed 3 returns 1 (INSTALLED_UPDATE). Against installed 7 that match is skipped, and the
     * method ends with 2 (UNINSTALLED).
     */
    public int getInstalledStatus(PackageManager packageManager, String packageName, int versionCode) {
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);// GET_UNINSTALLED_PACKAGES代表已删除，但还有安装目录的

        for (int j = 0; j < pkgList.size(); j++) {
            PackageInfo pI = pkgList.get(j);
            String name = pI.packageName;
            int code = pI.versionCode;
            if (packageName.equals(name)) {
                if (versionCode == code) {
                    return ApkUtils.INSTALLED;
                } else if (versionCode > code) {
                    return ApkUtils.INSTALLED_UPDATE;
                }
            }
        }
        return ApkUtils.UNINSTALLED;
    }

    /**
     * An archive the PackageManager can't parse is marked damaged and gets no name, icon or
     * version. Size, path and isSelected are set either way, and isSelected always starts true.
     */
    public static ApkInfo getApkInfo(Context context, File apk) {
        //解析安装包文件，获取其包信息
        String archiveFilePath = apk.getAbsolutePath();
        PackageManager pm = null;
        PackageInfo info = null;
        synchronized (CleanerApplication.class) {
            pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        }
        ApkInfo apkInfo = new ApkInfo();
        if (info == null) {//说明损坏了
            apkInfo.isDamaged = true;
        } else {
            apkInfo.isDamaged = false;
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and getApplicationLabel read
            // resources from the uninstalled file.
            appInfo.sourceDir = archiveFilePath;
            appInfo.publicSourceDir = archiveFilePath;
            Drawable icon = null;
            // An icon load failure is printed and leaves the icon null, and the rest of the parse
            // still completes.
            try {
                icon = appInfo.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            apkInfo.icon = icon;
            apkInfo.packageName = info.packageName;
            apkInfo.versionName = info.versionName;
            apkInfo.versionCode = info.versionCode;
            apkInfo.appName = pm.getApplicationLabel(info.applicationInfo).toString();
        }
        apkInfo.isSelected = true;
        apkInfo.size = apk.length();
        apkInfo.apkPath = apk.getAbsolutePath();
        return apkInfo;
    }
}
