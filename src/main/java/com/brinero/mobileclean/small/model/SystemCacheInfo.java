package com.brinero.mobileclean.small.model;

import android.graphics.drawable.Drawable;

/**
 * Cache of one installed app, as listed for the system-cache clean.
 */
public class SystemCacheInfo {
    public String packname;
    public long systemcachesize;
    public String applicationname;
    public Drawable icon;
    public boolean checked;
}
