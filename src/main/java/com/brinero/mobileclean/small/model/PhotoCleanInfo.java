package com.brinero.mobileclean.small.model;

/**
 * One photo of the photo clean screens: its file, when it was taken, its size in bytes, whether
 * it is checked for deletion and the index of the similar group it belongs to.
 */
public class PhotoCleanInfo {
    private String path;
    private long takeTime;
    private long size;
    private boolean checked;
    private int rowIndex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
