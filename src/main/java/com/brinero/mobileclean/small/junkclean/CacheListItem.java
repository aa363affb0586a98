package com.brinero.mobileclean.small.junkclean;

import android.graphics.drawable.Drawable;

/**
 * Cache of one installed app found by CacheCleanUtils; cacheSize is in bytes.
 */
public class CacheListItem {
    public String packageName;
    public String applicationName;
    public Drawable icon;
    public long cacheSize;

    public CacheListItem(String packageName, String applicationName, Drawable icon, long cacheSize) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.icon = icon;
        this.cacheSize = cacheSize;
    }
}
