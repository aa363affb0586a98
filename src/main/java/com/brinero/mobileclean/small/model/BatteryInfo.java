package com.brinero.mobileclean.small.model;

import android.graphics.drawable.Drawable;

/**
 * One app of the battery ranking. Two entries of the same package are equal, so the ranking merges
 * them.
 */
public class BatteryInfo {
    public String name;
    public String pkgName;
    public Drawable icon;
    public int pid;
    public long processTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BatteryInfo)) {
            return false;
        }
        String other = ((BatteryInfo) o).pkgName;
        return pkgName == null ? other == null : pkgName.equals(other);
    }

    @Override
    public int hashCode() {
        return pkgName == null ? 0 : pkgName.hashCode();
    }
}
