/*
 * Finds APK files, sorts them into an installed group and a not-installed group in an expandable
 * list, and lets the user tick files to delete, view one file's details, launch its app or open
 * its installer. onCreateView starts scanApks, whose worker thread builds the groups in getApkInfo
 * and then calls setAdapter, which binds the list on the main thread and signals mHandler with
 * numeric codes. The groups in listfather, the path queue willuninstall and two static selection
 * maps keyed by position are shared by the adapter, the button handler and regroupByInstalled. The
 * one button either deletes the ticked files or, once both groups are empty, starts a new scan.
 */
package com.brinero.mobileclean.small.software;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own OnChildClickListener: setAdapter registers it, so a tap on a file row opens the
 * details dialog.
 */
public class PackageManagerFragment extends Fragment implements ExpandableListView.OnChildClickListener {


    /**
     * The hosting activity, set in onCreateView and used for package lookups, size formatting,
     * dialogs and the install intent.
     */
    private Context mContext;

    /**
     * Created only in setAdapter; mHandler codes 4 and 10 call into it, so those codes rely on
     * setAdapter having run first.
     */
    private AppAdapter appadapter;
    /**
     * Paths to scan: copied from SmallCleanerMainActivity.apklist on the first scan and taken from
     * fileUtils.getAllFile on a rescan.
     */
    private List<String> apklist = new ArrayList<String>();
    /**
     * First holds every parsed APK; getApkInfo then removes those whose package is installed,
     * which leaves the not-installed group.
     */
    private List<AppInfo> mApkInfos = new ArrayList<AppInfo>();
    private List<AppInfo> installedPackages = new ArrayList<AppInfo>();
    /**
     * A fresh snapshot taken by regroupByInstalled each time it re-checks the groups.
     */
    private List<AppInfo> installedPackagesNow = new ArrayList<AppInfo>();
    /**
     * APKs whose package name matches an installed package.
     */
    private List<AppInfo> mApkInstalled = new ArrayList<AppInfo>();
    /**
     * Backs group 2, which is drawn as a footer row; nothing in this class adds to it.
     */
    private List<AppInfo> mBlankGroup = new ArrayList<AppInfo>();
    /**
     * Index 0 is installed, 1 is not installed and 2 is blank; the adapter's group positions map
     * straight onto these indexes.
     */
    private List<List<AppInfo>> listfather = new ArrayList<List<AppInfo>>();
    /**
     * Paths queued for deletion. getApkInfo adds every scanned path, so all files start ticked,
     * and each checkbox click adds or removes one path.
     */
    private List<String> willuninstall = new ArrayList<String>();
    /**
     * Checkbox state for group 0, keyed by child position rather than by file, so it has to be
     * refilled whenever entries move; being static, it is shared by every instance of this
     * fragment.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap();
    /**
     * The same position-keyed checkbox state for group 1.
     */
    private static HashMap<Integer, Boolean> isSelectedtwo = new HashMap();
    /**
     * Bytes shown on the button for the ticked files; getApkInfo adds every file's size and each
     * checkbox click adds or subtracts one file.
     */
    private long sizetotal = 0;
    /**
     * Count shown on the button; mHandler resets it to willuninstall.size() on every message, and
     * each checkbox click moves it by one.
     */
    private int total = 0;
    /**
     * Header sum for group 0, in bytes, kept in step as entries move between groups or are
     * deleted.
     */
    private long installedGroupSize = 0;
    private long notInstalledGroupSize = 0;
    /**
     * Lets getApkInfo set total once; the rescan branch of onClick sets it back to true.
     */
    private boolean first = true;
    /**
     * When true, the button starts a rescan instead of deleting.
     */
    private boolean Scan = false;
    /**
     * Marks a rescan started from the button, so setAdapter adds arg2 3 to its message and the
     * button becomes clickable again.
     */
    private boolean isScan = false;
    /**
     * Lets the first press after an empty first scan switch the button into rescan mode, once.
     */
    private boolean firstnoApk = true;
    /**
     * Cleared while a details dialog opens and set again 300 ms later, so quick repeated taps open
     * only one dialog.
     */
    private boolean twoClick = true;
    /**
     * Set by onPause, read by onStart and regroupByInstalled, and cleared at the end of
     * regroupByInstalled.
     */
    private boolean pause = false;
    /**
     * Ends the wait loop in scanApks; nothing sets it back to false, so later scans skip the wait.
     */
    private boolean size = false;
    /**
     * Scratch flag for the second pass of regroupByInstalled, reset after each entry.
     */
    private boolean packagecheck = false;
    private boolean isapk = false;
    /**
     * Set by the rescan thread so that scanApks reads paths from fileUtils instead of the
     * activity's list.
     */
    private boolean Sweep = false;
    /**
     * The details dialog opened by onChildClick; onPause dismisses it.
     */
    private Dialog dialo;
    private List<String> list;
    private FileUtils fileUtils = new FileUtils();
    /**
     * The last APK that regroupByInstalled moved into the installed group.
     */
    public static AppInfo newapp;

    String TAG = "PackageManagerFragment";

    @BindView(R.id.lv_app_uninstall)
    AnimatedExpandableListView lv_app_uninstall;

    @BindView(R.id.rl_uninstall_loading)
    RelativeLayout rl_uninstall_loading;

    @BindView(R.id.rl_uninstall_loading1)
    RelativeLayout mRlUninstallLoading1;

    @BindView(R.id.no_install_package)
    RelativeLayout mNoInstallPackage;

    @BindView(R.id.bt_yes)
    Button mBtYes;

    @BindView(R.id.rl_view)
    RelativeLayout mRlView;


    /**
     * scanApks returns as soon as its thread starts, so this view is returned before any APK is
     * read; the try only covers starting that thread.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_package_manager, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        makeViewSquare();
        try {
            scanApks();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    // Makes mRlView square, using the larger of its measured sides
    public void makeViewSquare() {
        // UNSPECIFIED with size 0 lets the view report the size its content wants, with no limit
        // from the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,

                View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0,

                View.MeasureSpec.UNSPECIFIED);

        // 重新计算控件的宽高

        mRlView.measure(w, h);

        int height = mRlView.getMeasuredHeight();
        int width = mRlView.getMeasuredWidth();

        // For a view measured at 200 by 150, side is 200 and both layout sizes become 200.
        int side = (width >= height) ? width : height;

        ViewGroup.LayoutParams linearParams = mRlView.getLayoutParams();

        linearParams.width = side;

        linearParams.height = side;


        // setLayoutParams requests a new layout, which is what applies the square size.
        mRlView.setLayoutParams(linearParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // pause is set only by onPause, so this refresh runs only when the fragment comes back,
        // for example after the installer opened from the dialog. regroupByInstalled runs on the main thread,
        // where the adapter and the delete button read the lists it changes.
        if (pause) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The 500 ms sleep runs on this worker thread, so onStart returns at once and
                    // the re-check happens half a second later.
                    SystemClock.sleep(500);
                    try {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                regroupByInstalled();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * Re-checks both groups against the installed packages. APKs whose package is now installed
     * move from group 1 to group 0, and APKs whose package is gone move back, with the header sums
     * adjusted by each file's size. The selection maps are refilled from willuninstall after every
     * move.
     */
    public void regroupByInstalled() {

        try {
            // && binds tighter than ||, so this reads as pause and at least one group being
            // non-null; with pause false nothing moves, and pause is only set false again at the
            // end.
            if (pause && listfather.get(0) != null || pause && listfather.get(1) != null) {
                // Installed packages are compared with the APKs by package name only.
                installedPackagesNow = AppInfoProvider.getAllPackages(mContext);
                synchronized (lock) {
                    for (AppInfo info : listfather.get(1)) {
                        for (AppInfo infoW : installedPackagesNow) {
                            if (info.getPackName().equals(infoW.getPackName())) {
                                // For example, a 3 MB file found installed adds 3 MB to the
                                // installed header and takes 3 MB from the not-installed header.
                                installedGroupSize += info.getAppSize();
                                notInstalledGroupSize -= info.getAppSize();
                                listfather.get(0).add(info);
                                newapp = info;

                                // Both maps are re-synced after each move, so their position keys
                                // match the current lists; group 1 still holds the moved entry
                                // until the removeAll below.
                                syncInstalledSelection();
                                syncNotInstalledSelection();
                            }
                        }
                    }
                    // Removing inside the for-each would throw ConcurrentModificationException, so
                    // removal waits until the loop ends, and takes out every entry now in group 0.
                    listfather.get(1).removeAll(listfather.get(0));
                    syncNotInstalledSelection();
                }
                // The second pass moves APKs whose package is no longer installed back to group 1;
                // removing through the Iterator is what lets entries leave the list during the
                // walk.
                if (listfather.get(0) != null) {
                    Iterator<AppInfo> iterator = listfather.get(0).iterator();
                    while (iterator.hasNext()) {
                        AppInfo next = iterator.next();
                        for (AppInfo app : installedPackagesNow) {
                            if (next.getPackName().equals(app.getPackName())) {
                                // Once any installed package matches, packagecheck stays true for
                                // this entry, so a single match keeps it in group 0.
                                packagecheck = true;
                            }
                        }
                        if (!packagecheck) {
                            installedGroupSize -= next.getAppSize();
                            notInstalledGroupSize += next.getAppSize();
                            listfather.get(1).add(next);
                            iterator.remove();
                            syncInstalledSelection();
                            syncNotInstalledSelection();
                        }

                        // Reset so that the next entry starts out unmatched.
                        packagecheck = false;
                    }
                }


                Message msg = Message.obtain();
                // arg1 4 makes the Handler redraw the list, at once, before the list lays out again.
                msg.arg1 = 4;
                // dispatchMessage calls handleMessage on the current thread instead of queuing it,
                // and handleMessage also resets total to willuninstall.size().
                mHandler.dispatchMessage(msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even after an exception, so the next onStart re-checks only after another
        // onPause.
        pause = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        // pause = true is what makes the next onStart call regroupByInstalled; the open dialog is
        // closed before that return.
        if (dialo != null && dialo.isShowing()) {
            dialo.dismiss();
        }
        pause = true;
    }


    /**
     * Runs the whole scan on one worker thread: wait for the path list, read each APK, then bind
     * the list. Each call starts a new thread, and the rescan in onClick calls it from a thread of
     * its own.
     */
    public void scanApks() {
        new Thread() {

            public void run() {
                super.run();
                mBtYes.setClickable(false);
                // Both header sums restart at zero because getApkInfo adds up each group's sizes
                // again.
                installedGroupSize = 0;
                notInstalledGroupSize = 0;
                // Polls every 500 ms until the shared preference reads true; its default is true,
                // so a missing key ends the wait after the first sleep. The activity's list is
                // copied on each pass, so the last copy taken is the one scanned.
                while (!size) {
                    SystemClock.sleep(500);
                    size = SharedPreferencesUitl.getUserDefaultBool(Constants.MAIN_OK_LIST_OVER_PACKAGE, true);
                    apklist = SmallCleanerMainActivity.apklist;
                }

                // On a rescan the activity's list is replaced by a fresh file search, and code 5
                // shows the list view in place of the empty view.
                if (Sweep) {
                    apklist = new ArrayList<String>(fileUtils.getAllFile());
                    if (apklist != null) {

                        Message msg = Message.obtain();
                        msg.arg1 = 5;
                        mHandler.sendMessage(msg);

                    }
                }

                try {
                    // Failures inside getApkInfo are caught, so setAdapter still runs and the
                    // loading view is still hidden.
                    getApkInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setAdapter();
            }
        }.start();
    }

    /**
     * Builds one AppInfo per path, splits them by whether their package is installed and stores
     * the groups in listfather. It reads files and the package manager, so it runs on the worker
     * thread of scanApks.
     */
    public void getApkInfo() {
        for (String path : apklist) {

            File file = new File(path);
            int size;
            try {
                FileInputStream in = new FileInputStream(file);
                // available() on a freshly opened FileInputStream gives the file's byte count as
                // an int; a missing or unreadable file counts as 0 bytes.
                size = in.available();
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                size = 0;
            } catch (IOException e) {
                e.printStackTrace();
                size = 0;
            }

            PackageInfo apkPackage = ApkAppInfoProvide.getPackageInfo(mContext, path);
            AppInfo iteminfo = new AppInfo();
            Drawable iconpic = ApkAppInfoProvide.getAppIcon(mContext, path);
            // The icon falls back to the bundled system icon on API 21 and up, where
            // Context.getDrawable exists; otherwise it stays null and getRealChildView draws the
            // same bundled icon.
            if (iconpic != null) {
                iteminfo.setAppIcon(iconpic);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    iteminfo.setAppIcon(mContext.getDrawable(R.drawable.sytem_app_icon));
                } catch (Exception e) {
                    iteminfo.setAppIcon(null);
                }
            } else {
                iteminfo.setAppIcon(null);
            }
            String appName = (String) ApkAppInfoProvide.getAppLabel(mContext, path);
            // A null label gets the unknown-application text, which getRealChildView later
            // compares against to show the corrupted tag.
            if (appName == null) {
                appName = getString(R.string.package_manager_unknown_application);
            }
            // Names longer than 18 characters keep their first 16 plus an ellipsis, so a
            // 20-character name becomes 19 characters.
            if (appName.length() > 18) {
                String substring = appName.substring(0, 16);
                appName = substring + "...";
            }

            if (apkPackage != null && apkPackage.packageName != null) {
                iteminfo.setPackName(apkPackage.packageName);
            } else {
                // Unparsed APKs all get the same placeholder name; the installed check below
                // compares names, so they stay in the not-installed group unless an installed
                // package has exactly that name.
                iteminfo.setPackName(getString(R.string.package_manager_Unknown_package));
            }
            iteminfo.setAppName(appName);
            long fileSize = size;
            iteminfo.setAppSize(fileSize);
            // sizetotal takes every file's size, just as willuninstall takes every path, so the
            // button's first figures cover all scanned files.
            sizetotal += fileSize;

            // apkPackage may be null here. Reading versionName then throws, and the unknown-version
            // text is used instead.
            try {
                iteminfo.setVersion(apkPackage.versionName);
            } catch (Exception e) {
                iteminfo.setVersion(getString(R.string.package_manager_Unknown_version));
            }

            iteminfo.setPath(path);
            // Every scanned path is queued, so every checkbox starts checked once the maps are
            // synced.
            willuninstall.add(path);
            mApkInfos.add(iteminfo);

        }
        SystemClock.sleep(100);

        // APKs whose package is already installed move to the installed group
        installedPackages = AppInfoProvider.getAllPackages(mContext);
        // The outer loop walks the installed packages and the inner Iterator walks the APKs, so
        // matches can be removed mid-walk; an APK matching any installed package name moves to
        // mApkInstalled.
        for (AppInfo packageinfo : installedPackages) {
            Iterator<AppInfo> iterator = mApkInfos.iterator();
            while (iterator.hasNext()) {
                AppInfo next = iterator.next();
                if (packageinfo.getPackName().equals(next.getPackName())) {
                    packageinfo.getVersion();
                    mApkInstalled.add(next);
                    iterator.remove();
                }

            }
        }

        // total is set only while first is true, counting the APKs in both groups.
        if (first) {
            first = false;
            total = mApkInstalled.size() + mApkInfos.size();
        }

        // Each header sum is the total of its group's file sizes; for example, files of 2 MB and 5
        // MB in group 0 give 7 MB.
        for (AppInfo one : mApkInstalled) {
            installedGroupSize = one.getAppSize() + installedGroupSize;
        }
        for (AppInfo two : mApkInfos) {
            notInstalledGroupSize = two.getAppSize() + notInstalledGroupSize;
        }
        // The three lists are added in the order the adapter's group positions expect.
        listfather.add(mApkInstalled);
        listfather.add(mApkInfos);
        listfather.add(mBlankGroup);
        try {
            // With no APK in either group, what 1 makes mHandler swap the list for the no-package
            // view.
            if (listfather.get(0) == null && listfather.get(1) == null || listfather.get(0).size() == 0 && listfather.get(1).size() == 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Monitor that regroupByInstalled holds while it moves entries out of group 1; being static,
     * one monitor covers every instance.
     */
    public static final Object lock = new Object();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * handleMessage runs there. Codes: arg1 10 after a deletion, 4 redraw, 5 show the list, 2
     * button text, and what 1 for the empty view; arg1 and what are read separately.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first resets total to the number of queued paths, which keeps the
            // button count in step with willuninstall.
            total = willuninstall.size();

            // Code 10 arrives one second after a deletion. It redraws the list, makes it clickable
            // again, and shows either the rescan label with the empty view or the select label
            // with the list, then hides the deletion overlay.
            if (msg.arg1 == 10) {
                appadapter.notifyDataSetChanged();
                lv_app_uninstall.setClickable(true);
                try {
                    if ((listfather.get(0) == null && listfather.get(1) == null) ||
                            (listfather.get(0).size() == 0 && listfather.get(1).size() == 0)) {
                        mBtYes.setText(getString(R.string.package_manager_button_again));
                        mNoInstallPackage.setVisibility(View.VISIBLE);
                        lv_app_uninstall.setVisibility(View.INVISIBLE);
                        Scan = true;
                    } else {
                        mNoInstallPackage.setVisibility(View.INVISIBLE);
                        lv_app_uninstall.setVisibility(View.VISIBLE);
                        mBtYes.setText(getString(R.string.package_manager_button_select));
                    }
                    mRlUninstallLoading1.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.arg1 == 4) {

                // Invalidating and then notifying makes the list rebuild its rows after
                // regroupByInstalled has moved entries.
                appadapter.notifyDataSetInvalidated();
                appadapter.notifyDataSetChanged();
            }
            if (msg.arg1 == 5) {
                try {
                    mNoInstallPackage.setVisibility(View.INVISIBLE);
                    lv_app_uninstall.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // what 1 comes from getApkInfo when nothing was found; the null checks let it act only
            // once both views are bound.
            if (msg.what == 1 && mNoInstallPackage != null && lv_app_uninstall != null) {

                try {
                    mNoInstallPackage.setVisibility(View.VISIBLE);
                    lv_app_uninstall.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Code 2 from setAdapter writes the count and the formatted size into the button. arg2
            // 3 marks a rescan: the button becomes clickable, and if nothing was found it is
            // pressed once, so the delete branch of onClick runs with nothing queued and switches
            // to the rescan label.
            if (msg.arg1 == 2) {

                if (total != 0) {
                    mBtYes.setText(String.format(getResources().getString(R.string.test_xliff), total, Formatter.formatFileSize(mContext, sizetotal)));

                }
                if (msg.arg2 == 3) {
                    mBtYes.setClickable(true);
                    if (total == 0) {
                        mBtYes.callOnClick();
                    }
                }
            }
        }
    };


    /**
     * Reads listfather directly, so group positions equal listfather indexes and any change to
     * those lists shows after a notify call.
     */
    private class AppAdapter extends MyExpandableListAdapter {

        /**
         * Three names give three groups; the third is a single space for the blank footer group.
         */
        String[] group_name = new String[]{getString(R.string.package_manager_already_installed), getString(R.string.package_manager_uninstalled), " "};

        @Override
        public int getRealChildrenCount(int groupPosition) {
            try {
                // A missing group index yields 0 children through the catch instead of throwing.
                return listfather.get(groupPosition).size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        public int getGroupCount() {
            return group_name.length;
        }

        @Override
        public List<AppInfo> getGroup(int groupPosition) {
            return listfather.get(groupPosition);
        }

        @Override
        public AppInfo getChild(int groupPosition, int childPosition) {
            return listfather.get(groupPosition).get(childPosition);
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


            final AppInfo iteminfo = listfather.get(groupPosition).get(childPosition);
            AppViewHolder appViewHolder;

            // Recycled rows reuse the holder kept in their tag; new rows inflate the layout and
            // store a fresh holder.
            if (convertView != null) {

                appViewHolder = (AppViewHolder) convertView.getTag();

            } else {
                convertView = View.inflate(mContext, R.layout.item_apk_delete, null);
                appViewHolder = new AppViewHolder();

                appViewHolder.iv_app_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
                appViewHolder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
                appViewHolder.viewlin = convertView.findViewById(R.id.view);
                appViewHolder.tv_app_size = (TextView) convertView.findViewById(R.id.tv_app_size);
                appViewHolder.tv_apk_damage = (TextView) convertView.findViewById(R.id.tv_apk_damage);
                appViewHolder.cb_app_multiple_choice = (CheckBox) convertView.findViewById(R.id.cb_app_multiple_choice);
                appViewHolder.rl_app_multiple_choice = (RelativeLayout) convertView.findViewById(R.id.rl_app_multiple_choice);
                convertView.setTag(appViewHolder);
            }

            if (iteminfo.getAppIcon() != null) {
                appViewHolder.iv_app_icon.setImageDrawable(iteminfo.getAppIcon());
            } else {
                appViewHolder.iv_app_icon.setImageResource(R.drawable.sytem_app_icon);
            }
            String appname = iteminfo.getAppName();
            // Comparing with the same string resource that getApkInfo gives unlabeled APKs marks
            // those rows as corrupted.
            if (getString(R.string.package_manager_unknown_application).equals(appname)) {
                appViewHolder.tv_apk_damage.setText(getString(R.string.package_manager_corrupted));
                appViewHolder.tv_apk_damage.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.tv_apk_damage.setVisibility(View.INVISIBLE);
            }
            appViewHolder.tv_app_name.setText(appname);
            appViewHolder.tv_app_size.setText(Formatter.formatFileSize(mContext, iteminfo.getAppSize()));

            String version = iteminfo.getVersion();
            if (version != null && version.length() > 18) {
                String substring = version.substring(0, 16);
                version = substring + "...";
            }

            // A new listener is set on every bind and captures this row's group, position and
            // item, so a recycled row acts for the item it now shows.
            appViewHolder.cb_app_multiple_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // isChecked already holds the new state when onClick runs: ticking a 1 MB file
                    // when 2 files of 6 MB are ticked gives 3 files and 7 MB.
                    if (cb.isChecked()) {
                        sizetotal += iteminfo.getAppSize();
                        total++;
                    } else {
                        total--;
                        sizetotal -= iteminfo.getAppSize();
                    }
                    // With nothing ticked, the button goes back to the select label.
                    if (total != 0) {
                        mBtYes.setText(String.format(getResources().getString(R.string.test_xliff), total, Formatter.formatFileSize(mContext, sizetotal)));

                    } else {
                        mBtYes.setText(getString(R.string.package_manager_button_select));
                    }

                    if (groupPosition == 0) {
                        // Unboxing needs an entry for every child position. syncNotInstalledSelection and
                        // syncInstalledSelection, or the reset after deletion, must have filled the map
                        // first.
                        if (isSelected.get(childPosition)) {
                            // The map still holds the state from before the click, so true means
                            // the row was just unticked and its path leaves the queue.
                            willuninstall.remove(iteminfo.getPath());

                            isSelected.put(childPosition, false);
                            setIsSelected(isSelected);
                        } else {
                            willuninstall.add(iteminfo.getPath());
                            isSelected.put(childPosition, true);
                            setIsSelected(isSelected);
                        }
                    }

                    // Group 1 follows the same steps with its own map.
                    if (groupPosition == 1) {
                        if (isSelectedtwo.get(childPosition)) {
                            willuninstall.remove(iteminfo.getPath());
                            isSelectedtwo.put(childPosition, false);
                            setIsSelectedtwo(isSelectedtwo);
                        } else {
                            willuninstall.add(iteminfo.getPath());
                            isSelectedtwo.put(childPosition, true);
                            setIsSelectedtwo(isSelectedtwo);
                        }
                    }
                }
            });


            // The checkbox state comes from the position map, not from willuninstall, so the maps
            // have to be synced before rows are drawn.
            if (groupPosition == 0) {
                appViewHolder.cb_app_multiple_choice.setChecked(isSelected.get(childPosition));

            }
            if (groupPosition == 1) {
                appViewHolder.cb_app_multiple_choice.setChecked(isSelectedtwo.get(childPosition));

            }


            return convertView;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new group view is inflated on every call; convertView is not reused.
            View groupView = View.inflate(mContext, R.layout.item_app_group_move, null);

            if (listfather == null || listfather.size() == 0) {
                return groupView;
            }
            if (group_name == null || group_name.length == 0) {
                return groupView;
            }
            TextView groupname = (TextView) groupView.findViewById(R.id.groupname);
            TextView tv_caver_white = (TextView) groupView.findViewById(R.id.tv_caver_white);
            CheckBox tv_apk = (CheckBox) groupView.findViewById(R.id.tv_apk);
            TextView groupamount = (TextView) groupView.findViewById(R.id.groupamount);
            TextView groupsize = (TextView) groupView.findViewById(R.id.groupsize);
            RelativeLayout rl_backgrond = (RelativeLayout) groupView.findViewById(R.id.rl_backgrond);

            ImageView iv_group = (ImageView) groupView.findViewById(R.id.iv_group);
            groupname.setText(group_name[groupPosition]);
            // The header count is the group's current size, while the header size comes from the
            // running sums rather than from adding up the list here.
            groupamount.setText(String.valueOf(listfather.get(groupPosition).size()));


            if (groupPosition == 0) {
                groupsize.setText(Formatter.formatFileSize(mContext, installedGroupSize));
                tv_caver_white.setVisibility(View.VISIBLE);
                iv_group.setImageResource(R.drawable.installed);
            }
            if (groupPosition == 1) {
                groupsize.setText(Formatter.formatFileSize(mContext, notInstalledGroupSize));
                tv_caver_white.setVisibility(View.INVISIBLE);
                iv_group.setImageResource(R.drawable.no_installed);
            }

            // Group 2 hides the background, shows no count and shows the tv_apk checkbox.
            if (groupPosition == 2) {
                rl_backgrond.setVisibility(View.INVISIBLE);
                groupname.setText(group_name[groupPosition]);
                groupamount.setText(" ");
                tv_apk.setVisibility(View.VISIBLE);
            }


            return groupView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * The one button has two modes chosen by Scan: start a rescan, or delete every queued path and
     * refresh the groups.
     */
    @OnClick(R.id.bt_yes)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_yes:
                try {
                    // An empty first scan turns the first press into a rescan; firstnoApk keeps
                    // this from happening a second time.
                    if (firstnoApk && ((listfather.get(0) == null && listfather.get(1) == null) ||
                            (listfather.get(0).size() == 0 && listfather.get(1).size() == 0))) {
                        firstnoApk = false;
                        Scan = true;
                    }
                    if (Scan == true) {

                        mNoInstallPackage.setVisibility(View.INVISIBLE);
                        rl_uninstall_loading.setVisibility(View.VISIBLE);
                        // first = true lets getApkInfo set total again, and isScan makes the
                        // message from setAdapter re-enable the button.
                        first = true;
                        Scan = false;
                        isScan = true;
                        mBtYes.setText(getResources().getString(R.string.package_manager_button_againing));
                        mBtYes.setClickable(false);
                        // scanApks starts its own thread, so this thread only clears state and
                        // hands off.
                        new Thread() {

                            public void run() {
                                super.run();

                                // Clearing the queue and both maps before scanApks runs means the
                                // new scan's paths and positions start fresh; Sweep makes it
                                // search for files instead of using the activity's list.
                                apklist.clear();
                                isSelected.clear();
                                isSelectedtwo.clear();
                                willuninstall.clear();
                                mApkInfos.clear();
                                Sweep = true;
                                scanApks();
                            }
                        }.start();
                    } else {
                        boolean anySelected = false;
                        // Each queued path is deleted and then removed from whichever group holds
                        // it, with its size taken off that group's header.
                        for (String s : willuninstall) {
                            // anySelected records whether at least one path was non-null. The overlay and
                            // the delayed arg1 10 refresh depend on it.
                            if (s != null) {
                                anySelected = true;
                            }
                            FileUtils.deleteFileAndDir(s);
                            Iterator<AppInfo> iterator = listfather.get(0).iterator();
                            while (iterator.hasNext()) {
                                AppInfo next = iterator.next();
                                // The stored path is compared with equals, so only entries with
                                // exactly this path leave the group.
                                if (next.getPath().equals(s)) {
                                    installedGroupSize -= next.getAppSize();
                                    iterator.remove();
                                }
                            }
                            Iterator<AppInfo> iterator1 = listfather.get(1).iterator();
                            while (iterator1.hasNext()) {
                                AppInfo next = iterator1.next();
                                if (next.getPath().equals(s)) {
                                    notInstalledGroupSize -= next.getAppSize();
                                    iterator1.remove();
                                }
                            }
                        }
                        // The overlay blocks the list until code 10, one second later, redraws the
                        // list and hides it.
                        if (anySelected) {
                            mRlUninstallLoading1.setVisibility(View.VISIBLE);
                            lv_app_uninstall.setClickable(false);
                            new Thread() {

                                public void run() {
                                    super.run();
                                    SystemClock.sleep(1000);
                                    Message msg = Message.obtain();
                                    msg.arg1 = 10;
                                    mHandler.sendMessage(msg);
                                }
                            }.start();
                        }
                        // Positions shift after removals, so both maps are rebuilt with false for
                        // each remaining row, which fills every key that getRealChildView unboxes.
                        isSelected.clear();
                        isSelectedtwo.clear();
                        int length;
                        if (listfather.get(0) != null) {
                            length = listfather.get(0).size();
                            for (int i = 0; i < length; i++) {
                                isSelected.put(i, false);
                                setIsSelected(isSelected);
                            }
                        }
                        if (listfather.get(1) != null) {
                            length = listfather.get(1).size();
                            for (int i = 0; i < length; i++) {
                                isSelectedtwo.put(i, false);
                                setIsSelectedtwo(isSelectedtwo);
                            }
                        }

                        // The queue, count and size all restart at zero, so nothing is ticked
                        // after a deletion.
                        willuninstall.clear();

                        total = 0;
                        sizetotal = 0;
                        // If both groups are now empty, the button's next press starts a rescan.
                        if ((listfather.get(0) == null && listfather.get(1) == null) ||
                                (listfather.get(0).size() == 0 && listfather.get(1).size() == 0)) {
                            mBtYes.setText(getString(R.string.package_manager_button_again));
                            Scan = true;
                        } else {
                            mNoInstallPackage.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Opens a details dialog for the tapped file and returns false, so the click is not marked as
     * consumed.
     */
    @Override
    public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

        // While twoClick is false, taps do nothing; the thread at the end sets it back after 300
        // ms.
        if (twoClick) {
            twoClick = false;
            final PackageManager packageManager = mContext.getPackageManager();
            final AppInfo Info = listfather.get(groupPosition).get(childPosition);
            dialo = new Dialog(mContext, R.style.add_dialog);
            dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialo.setContentView(R.layout.dialog_view);
            ImageView iv = (ImageView) dialo.findViewById(R.id.iv);
            TextView tv_app_name = (TextView) dialo.findViewById(R.id.tv_app_name);
            TextView tv_viesn = (TextView) dialo.findViewById(R.id.tv_viesn);
            TextView tv_size = (TextView) dialo.findViewById(R.id.tv_size);
            TextView tv_data_size = (TextView) dialo.findViewById(R.id.tv_data_size);
            TextView time_set = (TextView) dialo.findViewById(R.id.time_set);
            Button bt_start = (Button) dialo.findViewById(R.id.bt_start);


            Button bt_uninstall = (Button) dialo.findViewById(R.id.bt_uninstall);


            iv.setImageDrawable(Info.getAppIcon());
            tv_app_name.setText(Info.getAppName());
            tv_viesn.setText(getString(R.string.Dialog_content_particulars_version_number) + "   " + Info.getVersion());
            tv_size.setText(getString(R.string.Dialog_content_particulars_package_size) + "   " + Formatter.formatFileSize(mContext, Info.getAppSize()));
            tv_data_size.setText(getString(R.string.Dialog_content_particulars_package_name) + "   " + Info.getPackName());
            time_set.setText(getString(R.string.Dialog_content_particulars_package_path) + "   " + Info.getPath());


            // Files in group 0 have an installed package, so the start button launches it and the
            // second button reads reinstall; in other groups the start button becomes cancel.
            if (groupPosition == 0) {

                bt_uninstall.setText(getString(R.string.Dialog_content_reinstallation));
                bt_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = packageManager.getLaunchIntentForPackage(Info.getPackName());
                        // getLaunchIntentForPackage gives null for a package with no launcher
                        // activity; a toast is shown instead and the dialog stays open.
                        if (intent == null) {
                            Toast.makeText(mContext, getString(R.string.Dialog_content_particulars_start_fail), Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(intent);
                            dialo.dismiss();
                        }
                    }
                });
            } else {

                bt_uninstall.setText(getString(R.string.Dialog_content_installation));
                bt_start.setText(getString(R.string.cance));
                bt_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialo.dismiss();
                    }
                });
            }

            // In every group the second button opens the system installer for this file and closes
            // the dialog; leaving for the installer triggers onPause, and coming back triggers the
            // re-check in onStart.
            bt_uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installApplication(Info.getPath());

                    dialo.dismiss();

                }
            });
            dialo.show();
            // Debounce repeated child clicks
            new Thread() {
                public void run() {
                    super.run();
                    SystemClock.sleep(300);
                    twoClick = true;
                }
            }.start();

        }

        return false;
    }


    /**
     * Opens the system installer for the file, and returns without doing anything when the file no
     * longer exists.
     */
    private void installApplication(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file Uri can't be handed to another app, so the file goes through
        // FileProvider under the package name plus .fileprovider, with read permission granted to
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            try {
                String authority = mContext.getPackageName() + ".fileprovider";
                apkUri = FileProvider.getUriForFile(mContext.getApplicationContext(),
                        authority, file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Older versions take a plain file Uri; NEW_TASK allows starting the activity from a
            // non-activity Context.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(intent);
    }

    /**
     * Holds one row's child views so recycled rows skip findViewById; it is stored as the row's
     * tag.
     */
    static class AppViewHolder {

        ImageView iv_app_icon;
        TextView tv_app_name;
        View viewlin;
        TextView tv_app_size;
        TextView tv_app_time;
        TextView tv_apk_damage;
        CheckBox cb_app_multiple_choice;
        RelativeLayout rl_app_multiple_choice;

    }

    /**
     * Static accessors for the group 0 map; every setter call in this class passes back the map
     * already held, so the reference stays the same.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        PackageManagerFragment.isSelected = isSelected;
    }

    public static HashMap<Integer, Boolean> getIsSelectedtwo() {
        return isSelectedtwo;
    }

    public static void setIsSelectedtwo(HashMap<Integer, Boolean> isSelectedtwo) {
        PackageManagerFragment.isSelectedtwo = isSelectedtwo;
    }

    /**
     * Marks each group 0 position selected when its path is in willuninstall. Only the map changes.
     */
    private void syncInstalledSelection() {
        try {
            // Keys cover positions 0 to size minus 1, and keys beyond that from a longer earlier
            // list keep their old values. For example, with paths A and B in group 0 and only B
            // queued, position 0 maps to false and 1 to true.
            for (int i = 0; i < listfather.get(0).size(); i++) {
                getIsSelected().put(i, willuninstall.contains(listfather.get(0).get(i).getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks each group 1 position selected when its path is in willuninstall, again leaving
     * willuninstall as it is.
     */
    private void syncNotInstalledSelection() {
        try {
            for (int i = 0; i < listfather.get(1).size(); i++) {
                // On an exception the loop stops and later positions keep their old values.
                getIsSelectedtwo().put(i, willuninstall.contains(listfather.get(1).get(i).getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Syncs both maps on the calling thread, then binds the adapter on the main thread; if the
     * fragment is detached, getActivity is null and nothing is bound.
     */
    public void setAdapter() {

        try {
            syncNotInstalledSelection();
            syncInstalledSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        appadapter = new AppAdapter();
                        lv_app_uninstall.setAdapter(appadapter);
                        // The count is read once before any group expands, so expanding groups
                        // does not lengthen the loop.
                        int i = lv_app_uninstall.getCount();
                        for (int position = 0; position < i; position++) {

                            lv_app_uninstall.expandGroup(position);
                        }

                        lv_app_uninstall.setClickable(false);

                        try {
                            if ((listfather.get(0) == null && listfather.get(1) == null) ||
                                    (listfather.get(0).size() == 0 && listfather.get(1).size() == 0)) {
                                lv_app_uninstall.setClickable(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        lv_app_uninstall.setOnChildClickListener(PackageManagerFragment.this);
                        // Group taps animate the toggle, and returning true keeps the list's own
                        // expand or collapse from also running.
                        lv_app_uninstall.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                if (lv_app_uninstall.isGroupExpanded(groupPosition)) {
                                    lv_app_uninstall.collapseGroupWithAnimation(groupPosition);
                                } else {
                                    lv_app_uninstall.expandGroupWithAnimation(groupPosition);
                                }


                                return true;
                            }

                        });

                        // arg2 3 is added only after a button rescan, so mHandler re-enables the
                        // button and may press it once.
                        Message msg = Message.obtain();
                        if (isScan) {

                            isScan = false;
                            msg.arg2 = 3;
                        }
                        msg.arg1 = 2;
                        mHandler.sendMessage(msg);

                        if (rl_uninstall_loading != null) {
                            rl_uninstall_loading.setVisibility(View.INVISIBLE);
                        }

                        mBtYes.setClickable(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
