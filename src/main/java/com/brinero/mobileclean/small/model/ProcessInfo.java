package com.brinero.mobileclean.small.model;

import android.graphics.drawable.Drawable;

/**
 * A running or recently used app as listed by the boost, CPU and battery screens. Memory size is
 * in bytes; rows start unchecked.
 */
public class ProcessInfo {
    private String packName;
    private String appName;
    private Drawable appIcon;
    private long memSize;
    private boolean checked;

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

    public long getMemSize() {
        return memSize;
    }

    public void setMemSize(long memSize) {
        this.memSize = memSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
