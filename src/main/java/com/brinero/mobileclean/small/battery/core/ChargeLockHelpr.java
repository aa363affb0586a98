/*
 * Decides on each checkChargeLock call whether this app should run its charging lock screen. It
 * does this by inspecting a marker folder whose subfolders are named after packages. If the first
 * subfolder found belongs to another installed package, the answer is no; otherwise the answer is
 * yes and a subfolder named after this package is created. The answer is kept in the static
 * needChargeLock and copied to the user defaults under ChargeLockHelperNeedChargeLock, where
 * BatteryPreferencesUtil reads it. The folder path is resolved once and cached in KFileFolderPath.
 */
package com.brinero.mobileclean.small.battery.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import java.io.File;

/**
 * 充电锁屏帮助类
 */
public class ChargeLockHelpr {
    /**
     * The cached folder path. Once it is non-null and non-empty, fileFolderPath returns it and
     * recreates the directory if it has been removed.
     */
    private static String KFileFolderPath;
    private static String KFolderName = ".fotoable_charge";
    public static boolean isChargeDisplayed = false; //充电通知是否弹出
    /**
     * False until checkChargeLock runs in this process, which then sets it to true or false.
     */
    public static boolean needChargeLock;

    /**
     * If isOtherChargeLockOpened hits an exception it returns true, so a storage failure ends with
     * needChargeLock false and "no lock" being stored.
     */
    public static void checkChargeLock(Context context){
        try{
            if (isOtherChargeLockOpened(context)){
                needChargeLock = false;
                SharedPreferencesUitl.setUserDefaultBool(Constants.ChargeLockHelperNeedChargeLock, needChargeLock);
            }else{
                needChargeLock = true;
                SharedPreferencesUitl.setUserDefaultBool(Constants.ChargeLockHelperNeedChargeLock, needChargeLock);
                // Creates this package's own subfolder. A later check by this app that meets that
                // subfolder first returns false, so the lock stays enabled.
                setChargeLockOpened(context);
            }

        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    /**
     * Uses DCIM/<folder>/ when external storage is mounted, and otherwise the app-private
     * directory from getDir("Download"); the chosen path is then cached. Returns null on any
     * failure, which makes new File(null) in isOtherChargeLockOpened throw inside its try.
     */
    private static String fileFolderPath(Context context){
        try
        {
            if (KFileFolderPath!=null && KFileFolderPath.length()>0){
                File folder = new File(KFileFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                return KFileFolderPath;
            }

            String myFolderPath = null;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                myFolderPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString()
                        + "/" + KFolderName + "/";

                File folder = new File(myFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }


            }
            else
            {
                myFolderPath = context.getDir("Download",
                        Context.MODE_PRIVATE)
                        .getAbsolutePath();
                File folder = new File(myFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }

            KFileFolderPath = myFolderPath;
            return KFileFolderPath;
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Scans the marker folder for per-package subfolders. Plain files are deleted and skipped, and
     * the first subfolder decides the result. This package's own name gives false, an installed
     * package gives true, and an uninstalled one is deleted and gives false. An empty or
     * unlistable folder, or one holding no subfolder, gives false.
     */
    private static boolean isOtherChargeLockOpened(Context context){

        try{
            // The path is resolved through fileFolderPath both here and for each entry. The cache
            // makes the repeated calls return the same string.
            File folder = new File(fileFolderPath(context));
            String[] listed_files = folder.list();

            if (listed_files == null || listed_files.length == 0)
            {
                return false;
            }
            else
            {
                for (int i = 0; i < listed_files.length; i++)
                {
                    String currentFile = listed_files[i];
                    File currentTemp = new File(fileFolderPath(context), currentFile);
                    if (currentTemp.exists() & currentTemp.isFile()){
                        currentTemp.delete();
                    }else if (currentTemp.isDirectory()){
                        // Package names are compared case-insensitively. Meeting this app's own
                        // marker returns false at once.
                        if (!currentFile.equalsIgnoreCase(context.getPackageName())){
                            if (isInstalled(context,currentFile)){
                                return true;
                            }else{
                                if (currentTemp.exists()) {
                                    currentTemp.delete();
                                }

                                return false;

                            }
                        }else{
                            return false;
                        }
                    }

                }
                return false;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        // Reached only after an exception has been caught, so a failure counts as another lock
        // being open.
        return true;
    }


    private static void setChargeLockOpened(Context context){
        try{
            File newPackageFile = new File(fileFolderPath(context),context.getPackageName());
            if (!newPackageFile.exists()) {
                newPackageFile.mkdirs();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

    }


    /**
     * Asks PackageManager for the package with no flags. NameNotFoundException leaves packageInfo
     * null and gives false, and a null name gives false without any lookup.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null)
            return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

}
