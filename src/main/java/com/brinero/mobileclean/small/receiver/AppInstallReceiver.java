/*
 * On a package-added broadcast, this receiver takes the installed package name from the intent
 * data and scans external storage on a worker thread. It collects an ApkInfo for each file whose
 * name contains ".apk". When the scan ends, the worker sends message 1 to the handler. The handler
 * looks for a collected entry with the installed package name and, on a match, opens
 * UserInstallAppActivity with the package, type 1 and that entry's path. The context, packageName,
 * apkPath and the list are shared by onReceive, the worker and the handler, and only the worker
 * adds to the list.
 */
package com.brinero.mobileclean.small.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brinero.mobileclean.small.activity.UserInstallAppActivity;
import com.brinero.mobileclean.small.junkclean.ApkUtils;
import com.brinero.mobileclean.small.model.ApkInfo;
import com.brinero.mobileclean.small.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听用户安装的软件，当安装了apk文件之后，提示用户清理apk文件能节省的空间大小，是否需要删除掉这个已经安装的apk文件
 */
public class AppInstallReceiver extends BroadcastReceiver {
    /**
     * Kept because the scan and the handler both run after onReceive has returned, and both still
     * need a context.
     */
    private Context context;

    /**
     * Belongs to this receiver instance, one per broadcast. It is written in onReceive and read
     * later on the main thread by the handler.
     */
    public String packageName = "";
    /**
     * Set only by isApkFileExist as a side effect of a match, and read by the handler right after
     * that call.
     */
    private String apkPath;
    List<ApkInfo> mAllUnusedApk = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver, so
     * handleMessage runs there rather than on the scan thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // This call must come before the "path" extra is added, because it is what fills
                // apkPath.
                boolean apkFileExist = isApkFileExist(packageName);
                Log.i("aaa", "isApkExist:" + apkFileExist);
                Intent intent = new Intent(context, UserInstallAppActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's non-activity context,
                // and CLEAR_TASK clears any task that activity already has.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("pkg", packageName);
                if (apkFileExist) {
                    intent.putExtra("type", 1);
                    intent.putExtra("path", apkPath);
                    context.startActivity(intent);
                }
            }
        }
    };

    /**
     * On failure, packageName stays empty, so the scan shows nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        try {
            // Package data strings look like "package:com.example.app", so skipping the
            // 8-character scheme prefix leaves "com.example.app".
            packageName = intent.getDataString().substring(8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            //用户安装新的软件
            getAllApkFile();
        }
    }

    private void getAllApkFile() {
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanFiles(filePath, 0);
                // The message is sent only after scanFiles returns, so the handler reads a fully
                // built list.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void scanFiles(String filePath, int fileLevel) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (File value : files) {
                    if (value.isDirectory()) {
                        String absolutePath = value.getAbsolutePath();
                        //扫描除data目录之外的其他的目录
                        if (absolutePath.contains("Android/data")) {
                            continue;
                        }
                        //扫描目录等级
                        if (fileLevel < 5) {
                            scanFiles(value.getAbsolutePath(), fileLevel + 1);
                        }
                    } else {
                        //说明该文件是一个普通的文件，获取到文件名
                        String name = value.getName();
                        //按文件名判断是否为apk
                        if (name.contains(".apk")) {
                            //说明该文件是apk文件
                            ApkInfo apkInfo = ApkUtils.getApkInfo(context, value);
                            // The list keeps whatever getApkInfo returns, and it grows for every
                            // scan this instance runs.
                            mAllUnusedApk.add(apkInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测本地是否包含有该apk的安装包文件
     *
     * @param packageName 安装的apk的包名
     * @return 是否找到该包名的安装包文件
     */
    private boolean isApkFileExist(String packageName) {
        // The first entry whose package name matches wins. An empty name or an empty list returns
        // false without touching apkPath.
        boolean result = false;
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }
        if (ListUtils.isEmpty(mAllUnusedApk)) {
            return result;
        }

        for (ApkInfo apkInfo : mAllUnusedApk) {
            if (packageName.equals(apkInfo.packageName)) {
                result = true;
                apkPath = apkInfo.apkPath;
                break;
            }
        }
        return result;
    }
}
