package com.brinero.mobileclean.small.model;

import android.graphics.drawable.Drawable;

/**
 * An .apk file found on storage, filled by ApkUtils.getApkInfo. A damaged file keeps packageName,
 * appName, versionName and icon unset.
 */
public class ApkInfo {
    public boolean isDamaged;
    public Drawable icon;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String appName;
    public boolean isSelected;
    public long size;
    public String apkPath;
}
