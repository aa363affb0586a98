/*
 * A serializable holder for one app: its name, package, size and APK path, plus flags for
 * selection, system app and SD-card install.
 */
package com.brinero.mobileclean.small.junkclean;

import java.io.Serializable;

/**
 * 软件信息实体，区分是否系统
 */
public class SoftInfo implements Serializable {
    private static final long serialVersionUID = -6189333496515367080L;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * 软件名称
     */
    public String appName;
    /**
     * 软件包名
     */
    public String packageName;
    /**
     * 软件占用大小
     */
    public long size;
    /**
     * 是否是系统软件
     */
    public boolean isSystemApp;
    /**
     * 是否在SD卡运行的软件
     */
    public boolean isInSd;
    /**
     * apk包路径
     */
    public String apkPath = "";

}
