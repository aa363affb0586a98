/*
 * Walks external storage depth first and collects the absolute path of each file whose name ends
 * in .apk, in any letter case. deleteFileAndDir only forwards to the method of the same name in
 * the utils FileUtils.
 */
package com.brinero.mobileclean.small.software;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The .apk packages on external storage, for the package manager lists.
 */
public class FileUtils {

    /**
     * Paths of every .apk file under external storage.
     */
    public List<String> getAllFile() {
        List<String> apks = new ArrayList<String>();
        addApkFiles(Environment.getExternalStorageDirectory(), apks);
        return apks;
    }

    private static void addApkFiles(File dir, List<String> apks) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error, and that branch
        // is then skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                addApkFiles(f, apks);
            } else if (f.getName().toLowerCase().endsWith(".apk")) {
                apks.add(f.getAbsolutePath());
            }
        }
    }

    public static void deleteFileAndDir(String path) {
        com.brinero.mobileclean.small.utils.FileUtils.deleteFileAndDir(path);
    }
}
