/*
 * A mutable record that the app manager fills field by field through setters and reads back
 * through getters. No field is derived from another, and no setter checks its value. Callers
 * therefore have to keep related values consistent, such as the shown and raw time or the total
 * and part sizes.
 */
package com.brinero.mobileclean.small.software.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app or a scanned .apk file, as the app manager lists it. path is set only for .apk
 * entries; installLocationis holds PackageInfo.installLocation, or 456 when the app's total size
 * is 0.
 */
public class AppInfo {
    private String packName;
    private String appName;
    private Drawable appIcon;
    private String version;
    /**
     * showtimeApp is display text and timeApp a raw value; they are set separately, and nothing
     * keeps them in step.
     */
    private String showtimeApp;
    private long timeApp;
    /**
     * The 456 marker lies outside the PackageInfo install-location constants, which run from -1 to
     * 2, so a reader can tell it apart from a real location.
     */
    private int installLocationis;
    private boolean movable;
    /**
     * appSize, codeSize, dataSize and catchSize are stored independently; setting a part never
     * updates appSize.
     */
    private long appSize;
    private long codeSize;
    private long dataSize;
    private long catchSize;
    /**
     * Null for installed apps, so a non-null value marks an entry built from an .apk file.
     */
    private String path;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getShowtimeApp() {
        return showtimeApp;
    }

    public void setShowtimeApp(String showtimeApp) {
        this.showtimeApp = showtimeApp;
    }

    public void setTimeApp(long timeApp) {
        this.timeApp = timeApp;
    }

    public int getInstallLocationis() {
        return installLocationis;
    }

    public void setInstallLocationis(int installLocationis) {
        this.installLocationis = installLocationis;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public long getCodeSize() {
        return codeSize;
    }

    public void setCodeSize(long codeSize) {
        this.codeSize = codeSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setCatchSize(long catchSize) {
        this.catchSize = catchSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
