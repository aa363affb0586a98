/*
 * Holds the title, icon, path and size of one large file; the object starts empty and the caller
 * fills each field through its setter.
 */
package com.brinero.mobileclean.small.model;

import android.graphics.drawable.Drawable;

/**
 * A file above the big-file limit, collected by CacheCleanUtils.classifyBigFiles.
 */
public class BigFileInfo {
    private String title;
    private Drawable icon;
    private String path;
    private long size;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
