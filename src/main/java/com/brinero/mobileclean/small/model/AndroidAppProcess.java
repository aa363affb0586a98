package com.brinero.mobileclean.small.model;

/**
 * A running app process read from /proc by ProcessManager. name is the process name, which may
 * carry a ":suffix" after the package name.
 */
public class AndroidAppProcess {
    public String name;
    public int pid;

    public AndroidAppProcess(String name, int pid) {
        this.name = name;
        this.pid = pid;
    }

    public String getPackageName() {
        return name.split(":")[0];
    }
}
