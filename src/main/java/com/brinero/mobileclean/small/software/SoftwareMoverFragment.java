/*
 * Lists apps whose install location is external storage in a two-group expandable list, and lets
 * the user open the system app-details screen for them, either one at a time from a detail dialog
 * or in bulk for the checked rows. setAdapter() runs from onCreateView and takes the app list
 * shared through SmallCleanerMainActivity. It splits that list with
 * showInstalledAppDetails.isInstallOnSDCard, sorts group 0 by code size (largest first) and
 * attaches AppAdapter, which reads the shared `list`. Row checkboxes update the static isSelected
 * map, willuninstall and count, and the bt_yes click uses them up and then resets all three.
 * onPause sets pause, so every later onStart rebuilds group 0 through refreshAfterReturn().
 */
package com.brinero.mobileclean.small.software;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SoftwareMoverFragment extends Fragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Looked up with findViewById, not through the ButterKnife binding, so unbind() never clears
     * it.
     */
    AnimatedExpandableListView lv_app_uninstall;
    private AppAdapter appadapter;
    /**
     * Apps that stay on internal storage and pass the movable test; built by setAdapter, handed to
     * AppAdapter and cleared in onDestroy.
     */
    public List<AppInfo> appInfos;
    /**
     * Group 1 of list; getGroupView draws it with a blank title, no count and its background
     * layout hidden.
     */
    public List<AppInfo> blankGroup = new ArrayList<>();
    Context mContext;
    private PackageManager pm;
    private Dialog dialo;
    /**
     * Package names of the checked rows; row checkbox clicks add and remove them, and the bt_yes
     * click opens one details screen per entry before clearing it.
     */
    private List<String> willuninstall;
    @BindView(R.id.bt_yes)
    Button mBtYes;
    @BindView(R.id.rl_uninstall_loading)
    RelativeLayout rl_uninstall_loading;
    /**
     * Toggled by long clicks; only the true-to-false switch shows the button bar.
     */
    boolean multiplechoice = true;
    @BindView(R.id.rl_button)
    RelativeLayout mRlButton;
    @BindView(R.id.no_install_package)
    RelativeLayout mNoInstallPackage;
    @BindView(R.id.textView_move)
    TextView mTextViewMove;
    /**
     * The full scanned app list, kept so refreshAfterReturn() can reclassify every app without
     * rescanning.
     */
    private List<AppInfo> appallInfos = new ArrayList<AppInfo>();
    /**
     * Gate for onChildClick: set false as a dialog opens and back to true by a thread 300 ms
     * later, so a quick double tap builds only one dialog.
     */
    boolean twoClick = true;
    /**
     * Checked state of group 0 rows, keyed by child position. It is static, so every instance of
     * this fragment shares it. uncheckAll() must refill it whenever group 0 changes, because rows
     * unbox get(position) and a missing key throws NullPointerException.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();//用来记录是否被选中
    /**
     * Apps found on external storage; this same object sits at list index 0, so changes through
     * either reference are the same list.
     */
    private List<AppInfo> appinsd = new ArrayList<AppInfo>();
    /**
     * Number of checked rows as shown in the bt_yes label; each checkbox click raises or lowers it
     * by one, and it returns to 0 whenever the selection is reset.
     */
    private int count = 0;
    String TAG = "SoftwareMoverFragment";
    /**
     * Becomes true once MAIN_OK_LIST_OVER reads true; being a field, it lets a later setAdapter()
     * call on this instance skip the wait loop.
     */
    private boolean size = false;
    /**
     * Index 0 is appinsd (apps on the SD card) and index 1 is blankGroup. setAdapter() fixes that
     * order, and the adapter and refreshAfterReturn() index into it directly.
     */
    public List<List<AppInfo>> list = new ArrayList<List<AppInfo>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_software_move, container, false);
        mContext = getActivity();
        // pm supplies the icons for the rows and the dialog.
        pm = mContext.getPackageManager();
        lv_app_uninstall = (AnimatedExpandableListView) view.findViewById(R.id.lv_app_uninstall);
        // Binding has to come before setAdapter(), which starts by calling mBtYes; unbound, that
        // call would throw and the catch below would hide it.
        ButterKnife.bind(this, view);
        willuninstall = new ArrayList<>();
        try {
            // Any exception here is only printed, so the view is still returned, possibly without
            // an adapter.
            setAdapter();//设置软件的适配
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Failures are printed so that onStart always completes.
            refreshAfterReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //判断是否以前是否都是在sd卡上
    public void refreshAfterReturn() {
        // pause is false on the first onStart, so the list setAdapter has just built is not
        // scanned a second time.
        if (pause) {
            // list.get(0) is appinsd itself, so removing appinsd from it empties group 0 before it
            // is refilled below.
            list.get(0).removeAll(appinsd);
            for (AppInfo appInfo : appallInfos) {
                String packName = appInfo.getPackName();
                // Each package's location is queried again, so apps moved back to internal storage
                // drop out of group 0 and newly moved ones appear.
                boolean installOnSDCard = showInstalledAppDetails.isInstallOnSDCard(mContext, packName);
                if (installOnSDCard) {
                    SharedPreferencesUitl.setUserDefaultBool(Constants.WHETHER_HAVE_MOVE_PHIOE, false);
                    list.get(0).add(appInfo);
                }
            }
            // Resets every checkbox position to false for the new size of group 0, and the selection
            // and its count with them. This has to happen before the adapter redraws, or
            // getRealChildView would read missing keys.
            uncheckAll();
            willuninstall.clear();
            count = 0;
            mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move), count));
            // Same descending code-size order that setAdapter uses, so the refreshed list keeps
            // its layout.
            Collections.sort(list.get(0), new MyIntComparator());
            appadapter.notifyDataSetChanged();
            // An empty group 0 swaps the list for the no-package view, leaving bt_yes in whatever
            // state it had.
            if (list.get(0) != null && list.get(0).size() != 0) {
                mNoInstallPackage.setVisibility(View.INVISIBLE);
                lv_app_uninstall.setVisibility(View.VISIBLE);
                mBtYes.setClickable(true);
            } else {
                mNoInstallPackage.setVisibility(View.VISIBLE);
                lv_app_uninstall.setVisibility(View.INVISIBLE);
            }
        }
        // The default of true keeps the hint visible until some scan finds an app on external
        // storage and stores false.
        if(!SharedPreferencesUitl.getUserDefaultBool(Constants.WHETHER_HAVE_MOVE_PHIOE, true)){
            mTextViewMove.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A dialog left open would outlive the paused fragment, and its buttons act on a row that
        // the rescan in refreshAfterReturn() may remove.
        if (dialo != null) {
            if (dialo.isShowing()) {
                dialo.dismiss();
            }
        }
        // Arms the rescan in refreshAfterReturn() for the next onStart().
        pause = true;
    }

    /**
     * Writes false for keys 0 to size-1; for 3 rows that is keys 0, 1 and 2, and any higher keys
     * from an earlier, longer list keep their values.
     */
    private void uncheckAll() {
        for (int i = 0; i < list.get(0).size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    //设置软件的适配
    public void setAdapter() {
        // Stays unclickable until one of the branches below has set up the list.
        mBtYes.setClickable(false);
        appallInfos = SmallCleanerMainActivity.appInfoProvidesoft;//获取传递的软件
        // Spins on the calling thread, re-reading the shared list, until MAIN_OK_LIST_OVER is
        // true; because the default is true, a missing preference ends the loop on its first pass.
        while (!size) {
            appallInfos=SmallCleanerMainActivity.appInfoProvidesoft;
            size = SharedPreferencesUitl.getUserDefaultBool(Constants.MAIN_OK_LIST_OVER, true);//扫描完成的标志
        }
        // With no shared list, the apps are scanned directly and the thread then sleeps for one
        // second.
        if (appallInfos == null) {
            try {
                appallInfos = AppInfoProvider.getAllAppInfos(mContext);
                SystemClock.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        appInfos = new ArrayList<>();
        // A recreated view lists the apps again, not after those of the earlier view.
        appinsd.clear();
        //遍历软件判断内部和外部
        for (AppInfo appInfo : appallInfos) {
            String packName = appInfo.getPackName();
            boolean installOnSDCard = showInstalledAppDetails.isInstallOnSDCard(mContext, packName);
            // Any app found on external storage stores false, which hides mTextViewMove at the end
            // of this method.
            if (installOnSDCard) {
                SharedPreferencesUitl.setUserDefaultBool(Constants.WHETHER_HAVE_MOVE_PHIOE, false);
                appinsd.add(appInfo);
            }
            // Only internal apps with isMovable() true and getInstallLocationis() other
            // than 456 go into appInfos.
            if (!installOnSDCard) {  //最后判断是放在内部
                if (appInfo.isMovable() && appInfo.getInstallLocationis()!=456) {
                    appInfos.add(appInfo);
                }
            }
        }
        Collections.sort(appinsd, new MyIntComparator());//软件之间的比较
        // WHETHER_HAVE_MOVE is set to true only when nothing was found on external storage.
        if (appinsd == null || appinsd.size() == 0) {
            SharedPreferencesUitl.setUserDefaultBool(Constants.WHETHER_HAVE_MOVE, true);
        }
        // Appended, so appinsd lands at index 0 only when list starts empty; the adapter shows
        // just two groups because group_name has two entries.
        list.add(appinsd);
        list.add(blankGroup);
        if (list.get(0) != null && list.get(0).size() != 0) {
            try {
                mNoInstallPackage.setVisibility(View.INVISIBLE);
                lv_app_uninstall.setVisibility(View.VISIBLE);
                mBtYes.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                mNoInstallPackage.setVisibility(View.VISIBLE);
                lv_app_uninstall.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every row position needs a key before the adapter draws, because rows unbox
        // isSelected.get(childPosition).
        uncheckAll();//初始化
        if (getActivity() != null) {
           try {
                       // 传入参数appInfos,集合数据
                   if (rl_uninstall_loading != null) {
                           rl_uninstall_loading.setVisibility(View.INVISIBLE);
                       }
                       appadapter = new AppAdapter(mContext, appInfos);
                       lv_app_uninstall.setAdapter(appadapter);
                       // Before anything is expanded, the item count equals the number of group
                       // headers, 2 here, so this loop expands both groups.
                       int groupCount = lv_app_uninstall.getCount();
                       for (int i = 0; i < groupCount; i++) {
                           lv_app_uninstall.expandGroup(i);
                       }
                       lv_app_uninstall.setClickable(true);//开启点击事件
                       lv_app_uninstall.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                           @Override
                           public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                               // Toggles with animation, and returning true stops the list's own
                               // expand and collapse from running as well.
                               if (lv_app_uninstall.isGroupExpanded(groupPosition)) {
                                   lv_app_uninstall.collapseGroupWithAnimation(groupPosition);
                               } else {
                                   lv_app_uninstall.expandGroupWithAnimation(groupPosition);
                               }
                               return true;
                           }
                       });
                       lv_app_uninstall.setOnChildClickListener(this); //添加点击事件
                       lv_app_uninstall.setOnItemLongClickListener(this);
                       // Clickable even when group 0 is empty, unlike the else branch above, which
                       // leaves it disabled.
                       mBtYes.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!SharedPreferencesUitl.getUserDefaultBool(Constants.WHETHER_HAVE_MOVE_PHIOE, true)){
            mTextViewMove.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts polling passes for update() over the fragment's whole life.
     */
    private int updatePasses = 0;
    /**
     * Set by onPause and never reset, so every onStart after the first one rescans.
     */
    private boolean pause = false;

    /**
     * Every 3 s a background thread checks IMMEDIATELY_OUT_STOP_FOR and stops at the first false.
     * While it stays true, each pass re-sorts appinsd and posts arg1 = 1. The counter updatePasses is a field
     * and is never reset, so it caps the polls at 10 (about 30 s) over the fragment's life; a
     * later call exits at once.
     */
    public void update() {
        //另起线程用户app的监听
        new Thread() {

            @Override
            public void run() {
                super.run();
                while (true) {
                    if (updatePasses < 10) {
                        SystemClock.sleep(3000);
                        updatePasses++;
                        boolean immediate = SharedPreferencesUitl.getUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, false);
                        if (immediate) {
                            Collections.sort(appinsd, new MyIntComparator());
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            mHandler.sendMessage(message);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Created on the thread that builds the fragment, so update()'s background thread posts UI
     * changes to it. arg1 1 shows the no-package view and arg1 2 shows the list again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                try {
                    mNoInstallPackage.setVisibility(View.VISIBLE);
                    lv_app_uninstall.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.arg1 == 2) {
                try {
                    mNoInstallPackage.setVisibility(View.INVISIBLE);
                    lv_app_uninstall.setVisibility(View.VISIBLE);
                    mBtYes.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The first long click shows the button bar and redraws the rows; the next one only resets
        // the flag and leaves the bar visible.
        if (multiplechoice) {
            multiplechoice = false;
            mRlButton.setVisibility(View.VISIBLE);
            appadapter.notifyDataSetChanged();
        } else {
            multiplechoice = true;
        }

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // A tap during the 300 ms after a dialog opens falls through and returns true without
        // doing anything.
        if (twoClick) {
            twoClick = false;
            final AppInfo Info;
            final PackageManager packageManager = mContext.getPackageManager();
            // groupPosition is the group index and childPosition the child index within that group.
            Info = list.get(groupPosition).get(childPosition);
            //自定义弹框
            dialo = new Dialog(mContext, R.style.add_dialog);
            dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialo.setContentView(R.layout.dialog_view);

            ImageView mIv = (ImageView) dialo.findViewById(R.id.iv);
            TextView mTv_app_name = (TextView) dialo.findViewById(R.id.tv_app_name);
            TextView mTv_viesn = (TextView) dialo.findViewById(R.id.tv_viesn);
            TextView mTv_size = (TextView) dialo.findViewById(R.id.tv_size);
            TextView mTv_data_size = (TextView) dialo.findViewById(R.id.tv_data_size);
            TextView time_set = (TextView) dialo.findViewById(R.id.time_set);
            Button bt_start = (Button) dialo.findViewById(R.id.bt_start);
            Button bt_uninstall = (Button) dialo.findViewById(R.id.bt_uninstall);

            //设置弹框内部的内容
            try {
                // If the package has gone, the icon lookup fails and the dialog keeps its layout's
                // default image.
                mIv.setImageDrawable(pm.getApplicationIcon(Info.getPackName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mTv_app_name.setText(Info.getAppName());
            mTv_viesn.setText(getString(R.string.Dialog_content_particulars_version_number) + "   " + Info.getVersion());
            mTv_size.setText(getString(R.string.Dialog_content_particulars_App_size) + "   " + Formatter.formatFileSize(mContext, Info.getCodeSize()));
            mTv_data_size.setText(getString(R.string.Dialog_content_particulars_data_size) + "   " + Formatter.formatFileSize(mContext, Info.getDataSize()));
            time_set.setText(getString(R.string.Dialog_content_particulars_installation_time) + "   " + Info.getShowtimeApp());
            bt_uninstall.setText(getString(R.string.app_manager_go_move));
            //监听dialog的点击事件
            bt_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //给出报名获取启动的Intent
                    Intent intent = packageManager.getLaunchIntentForPackage(Info.getPackName());
                    if (intent == null) {
                        Toast.makeText(mContext, getString(R.string.Dialog_content_particulars_start_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                    dialo.dismiss();
                }
            });

            bt_uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Despite its id, this button is labelled as the move action; it opens the
                    // system details screen for this one package.
                    showInstalledAppDetails.showInstalledAppDetails(mContext, Info.getPackName());
                    dialo.dismiss();
                }
            });
            //显示dialog
            dialo.show();
            // The gate reopens on a background thread after 300 ms, whether or not the dialog is
            // still showing.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(300);
                    twoClick = true;
                }
            }.start();

        }
        // Always true, so the list's default child-click handling never runs.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.bt_yes)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_yes:
                // With nothing checked, the toast is the only effect, apart from the reset steps
                // that follow.
                if (willuninstall == null || willuninstall.size() == 0) {
                    Toast.makeText(mContext, getString(R.string.app_manager_botto_go_selection_move), Toast.LENGTH_SHORT).show();
                } else {
                    for (String str : willuninstall) {
                        showInstalledAppDetails.showInstalledAppDetails(mContext, str);
                        // The system details screen opens once per selected entry. Group 0 rows
                        // whose package is that entry are removed.
                        for (Iterator<AppInfo> it = list.get(0).iterator(); it.hasNext(); ) {
                            AppInfo app = it.next();
                            if (str.equals(app.getPackName())) {
                                it.remove();
                            }
                        }
                    }
                }
                count = 0;
                if (list.get(0) != null && list.get(0).size() != 0) {
                    // The label is reformatted with count 0; an emptied group gets the "nothing to
                    // move" text and a disabled button, until the visibility branch below sets it
                    // clickable again.
                    mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move), count));
                } else {
                    mBtYes.setText(getString(R.string.app_manager_botto_no_move));
                    mBtYes.setClickable(false);
                }
                // Refilled to the new, smaller row count before notifyDataSetChanged redraws, so
                // every remaining position maps to false.
                uncheckAll();
                willuninstall.clear();
                appadapter.notifyDataSetChanged();
                if (list.get(0) != null && list.get(0).size() != 0) {
                    try {
                        mNoInstallPackage.setVisibility(View.INVISIBLE);
                        lv_app_uninstall.setVisibility(View.VISIBLE);
                        mBtYes.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mNoInstallPackage.setVisibility(View.VISIBLE);
                        lv_app_uninstall.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        // Clears the list that the adapter also references, so the adapter must not draw after
        // this.
        if (appInfos != null) {
            appInfos.clear();
        }
        super.onDestroy();
    }

    /**
     * Caches a row's views in the row's tag, so a reused row skips its findViewById calls.
     */
    class AppViewHolder {
        ImageView iv_app_icon;
        TextView tv_app_name;
        TextView tv_app_size;
        CheckBox cb_app_multiple_choice;
        RelativeLayout rl_app_uninstall, rl_app_multiple_choice;
    }

    /**
     * 自定义数据适配器Adapter
     */
    private class AppAdapter extends MyExpandableListAdapter {

        /**
         * Two titles, and getGroupCount returns their count; group 1's title is a single space.
         */
        String[] group_name = {getString(R.string.app_manager_Can_move_SD), " "};

        private List<AppInfo> appInfos;

        /**
         * The Context argument is not stored; every view built here uses the fragment's mContext.
         */
        public AppAdapter(Context mContext, List<AppInfo> appInfos) {
            this.appInfos = appInfos;
        }

        @Override
        public int getGroupCount() {
            return group_name.length;
        }

        //寻找组
        @Override
        public List<AppInfo> getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        //寻找组中的某个位置的元素
        @Override
        public AppInfo getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).get(childPosition);
        }

        //属于移动的组中的多少个子项
        @Override
        public int getRealChildrenCount(int groupPosition) {
            return list.get(groupPosition).size();
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new header view is inflated on every call and convertView is never reused.
            convertView = View.inflate(mContext, R.layout.item_app_group_move, null);
            TextView groupname = (TextView) convertView.findViewById(R.id.groupname);
            TextView mTextViewWhite = (TextView) convertView.findViewById(R.id.tv_caver_white);
            CheckBox tv_apk = (CheckBox) convertView.findViewById(R.id.tv_apk);
            TextView groupamount = (TextView) convertView.findViewById(R.id.groupamount);
            RelativeLayout mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_backgrond);
            TextView groupsize = (TextView) convertView.findViewById(R.id.groupsize);
            groupname.setText(group_name[groupPosition]);
            groupamount.setText(String.valueOf(list.get(groupPosition).size()));
            groupsize.setText(" ");
            // Group 1 shows its tv_apk checkbox, has no count and hides its background layout;
            // group 0 shows tv_caver_white instead.
            if (groupPosition == 1) {
                groupname.setText(group_name[groupPosition]);
                groupamount.setText(" ");
                mTextViewWhite.setVisibility(View.INVISIBLE);
                tv_apk.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.GONE);
            } else if (groupPosition == 0) {
                mTextViewWhite.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getRealChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            // Rows are taken from the shared list by group and child index, not from this
            // adapter's appInfos.
            final AppInfo iteminfo = list.get(groupPosition).get(childPosition);
            // 判断是否有空闲View可复用,避免重复创建view
            final AppViewHolder viewHolder;
            if (convertView != null) {
                // A recycled row already carries its holder, set in the else branch below.
                viewHolder = (AppViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_app_uninstall, null);
                viewHolder = new AppViewHolder();
                // 初始化View,并获取其中的各个控件的引用
                viewHolder.iv_app_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
                viewHolder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
                viewHolder.tv_app_size = (TextView) convertView.findViewById(R.id.tv_app_size);
                viewHolder.cb_app_multiple_choice = (CheckBox) convertView.findViewById(R.id.cb_app_multiple_choice);
                viewHolder.rl_app_uninstall = (RelativeLayout) convertView.findViewById(R.id.rl_app_uninstall);
                viewHolder.rl_app_multiple_choice = (RelativeLayout) convertView.findViewById(R.id.rl_app_multiple_choice);
                // 当处理后用于复用
                convertView.setTag(viewHolder);
            }
            // 从AppInfo对象中获取图标并显示
            try {
                // The icon is looked up twice; a NameNotFoundException skips both branches and
                // leaves whatever image a recycled row already showed.
                if (pm.getApplicationIcon(iteminfo.getPackName()) != null) {
                    viewHolder.iv_app_icon.setImageDrawable(pm.getApplicationIcon(iteminfo.getPackName()));
                } else {
                    viewHolder.iv_app_icon.setImageResource(R.drawable.ic_launcher);
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String appName = iteminfo.getAppName();
            // Names longer than 18 characters are cut to 16 plus "...", so a 20-character name is
            // shown as 19 characters.
            if(appName!=null&& appName.length()>18) {
                appName = iteminfo.getAppName().substring(0, 16)+"...";
            }
            // 从AppInfo对象中获取名字并显示
            viewHolder.tv_app_name.setText(appName);
            // 显示应用的内存大小
            viewHolder.tv_app_size.setText(Formatter.formatFileSize(mContext, iteminfo.getCodeSize()));
            // Every row shows its checkbox and hides its per-row uninstall layout, whatever
            // multiplechoice holds.
            viewHolder.rl_app_multiple_choice.setVisibility(View.VISIBLE);
            viewHolder.rl_app_uninstall.setVisibility(View.INVISIBLE);
            viewHolder.cb_app_multiple_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key is childPosition alone, and the group index is not part of it; a
                    // position with no key makes this unboxing throw NullPointerException.
                    if (isSelected.get(childPosition)) {
                        willuninstall.remove(iteminfo.getPackName());
                        isSelected.put(childPosition, false);
                        // Passes the same map back, so the static field keeps pointing at the map
                        // it already had.
                        setIsSelected(isSelected);
                        count--;
                        // With two rows checked, count is 2 and the format string gets 2.
                        mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move), count));
                    } else {
                        willuninstall.add(iteminfo.getPackName());
                        isSelected.put(childPosition, true);
                        setIsSelected(isSelected);
                        count++;
                        mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move), count));
                    }
                }
            });
            // 设置卸载按钮
            viewHolder.rl_app_uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen for this row's package without changing the
                    // selection.
                    showInstalledAppDetails.showInstalledAppDetails(mContext, iteminfo.getPackName());

                }
            });
            // Restores the stored state on each bind, because a recycled row would otherwise keep
            // the checkbox state of the row it last showed.
            viewHolder.cb_app_multiple_choice.setChecked(getIsSelected().get(childPosition));
            return convertView;
        }
    }

    /**
     * Returns the static map itself, so callers that change it change the state every instance
     * shares.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SoftwareMoverFragment.isSelected = isSelected;
    }

    //软件之间的排序
    class MyIntComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo1, AppInfo appInfo2) {

            // Sorts in descending order of code size: 5 MB against 3 MB gives a positive
            // difference and -1, so the larger app comes first; equal sizes give 0.
            if (appInfo1.getCodeSize() - appInfo2.getCodeSize() > 0) {
                return -1;
            } else if (appInfo1.getCodeSize() - appInfo2.getCodeSize() < 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }
}
