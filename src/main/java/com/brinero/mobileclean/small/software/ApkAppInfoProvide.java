/*
 * Reads an APK file, installed or not, and returns its icon or its label. getAppIcon and
 * getAppLabel both parse the archive through getPackageInfo and return null when that gives
 * nothing. Otherwise they point the parsed ApplicationInfo's source paths at the file before
 * asking PackageManager for the resource.
 */
package com.brinero.mobileclean.small.software;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ApkAppInfoProvide {

    public static Drawable getAppIcon(final Context context, String apkPath) {
        final PackageManager pm = context.getPackageManager();
        //获取未安装APK的包信息
        PackageInfo info = getPackageInfo(context, apkPath);
        if (info == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        //用于获取包的资源信息,这里获取到的是未安装的apk信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Setting both source paths to the archive makes PackageManager load the icon from the
            // APK file itself.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        //得到应用程序的图标
        return pm.getApplicationIcon(appInfo);
    }

    /**
     * 获取软件的名字
     */
    public static CharSequence getAppLabel(final Context context, String apkPath) {
        final PackageManager pm = context.getPackageManager();
        //获取未安装APK的包信息
        PackageInfo info = getPackageInfo(context, apkPath);
        if (info == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        //用于获取包的资源信息,这里获取到的是未安装的apk信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        return pm.getApplicationLabel(appInfo);
    }

    /**
     * 获取PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any exception while parsing becomes null, and both callers pass that null on
            // unchanged.
            return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);//这里得到未安装apk的包的信息
        } catch (Exception e) {
            return null;
        }
    }

}
