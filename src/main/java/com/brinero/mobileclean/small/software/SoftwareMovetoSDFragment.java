/*
 * Builds a two-group expandable list of installed apps that can still go to SD storage and passes
 * chosen apps to showInstalledAppDetails. setAdapter fills the list once when the view is created,
 * after waiting on a shared preference flag and the main activity's static app list.
 * refreshAfterReturn filters the same list again on each onStart after the first pause. Selection
 * lives in three places that must change together: the static position-keyed isSelected map, the
 * willuninstall package names and the count shown on bt_yes. Child taps open a detail dialog,
 * checkbox taps change the selection, and bt_yes acts on the selection and removes those rows.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Lists apps that can be moved to SD storage. Group 0 holds apps whose package is not on the SD
 * card and whose isMovable() is true. Package names of checked rows collect in
 * willuninstall, and bt_yes opens the system details page for each of them.
 */
public class SoftwareMovetoSDFragment extends Fragment implements
        AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Found with findViewById in onCreateView rather than through the generated binding; its
     * animated expand and collapse calls drive group header taps.
     */
    AnimatedExpandableListView lv_app_uninstall;
    private PackageManager pm;
    /**
     * The movable-app group itself: setAdapter puts this same list object at list index 0, so
     * removing from list.get(0) also removes from appInfos, and clearing appInfos empties the
     * group.
     */
    public List<AppInfo> appInfos;
    /**
     * Every known app before the SD, movability and install-location filter; both setAdapter and
     * refreshAfterReturn build group 0 from it.
     */
    private List<AppInfo> appallInfos = new ArrayList<>();
    /**
     * Nothing in this class adds to it, so here group 1 has no children and only draws its header.
     */
    public List<AppInfo> blankGroup = new ArrayList<>();
    Context mContext;
    /**
     * Package names of checked rows in the order they were checked; bt_yes walks this list and
     * then clears it.
     */
    private List<String> willuninstall;
    private AppAdapter appadapter;
    /**
     * Index 0 is appInfos (the "can move" group) and index 1 is blankGroup. AppAdapter maps these to
     * group_name by position, so the two must stay in this order.
     */
    public List<List<AppInfo>> list = new ArrayList<>();
    /**
     * Checked state keyed by child position alone, not by group or package. It is static, so every
     * instance of this fragment shares one map. uncheckAll must put false at each position before
     * rows bind, since the row code unboxes get() directly.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Number of checked rows shown in bt_yes's text; the checkbox listener moves it by one, and it
     * returns to 0 whenever the selection is reset.
     */
    private int count = 0;
    @BindView(R.id.rl_button)
    RelativeLayout mRlButton;
    @BindView(R.id.bt_yes)
    Button mBtYes;
    /**
     * Flipped by each long press; only the flip from true to false shows the button bar.
     */
    boolean multiplechoice = true;
    /**
     * Gate for onChildClick: false for about 300 ms after a dialog opens, so a quick second tap
     * does not open another dialog.
     */
    boolean twoClick = true;
    String TAG = "SoftwareMoverFragment";
    @BindView(R.id.rl_uninstall_loading)
    RelativeLayout rl_uninstall_loading;
    @BindView(R.id.no_install_package)
    RelativeLayout mNoInstallPackage;
    private Dialog dialo;
    int updatePasses = 0;
    int time = 0;
    /**
     * Exit flag for the wait loop in setAdapter; once true it stays true, so later setAdapter
     * calls skip the wait.
     */
    private boolean size = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_software_move_tosd, container, false);

        // The adapter and dialogs read mContext and pm, so both are set before setAdapter runs.
        mContext = getActivity();
        pm = mContext.getPackageManager();
        lv_app_uninstall = view.findViewById(R.id.lv_app_uninstall);
        // Must run before setAdapter, which uses mBtYes, mNoInstallPackage and
        // rl_uninstall_loading through the bound fields.
        ButterKnife.bind(this, view);
        /*list of packages selected to move*/
        willuninstall = new ArrayList<String>();

        /*set list adapter*/
        setAdapter();

        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        // refreshAfterReturn does nothing until the fragment has been paused once. Errors are printed so a
        // failed refresh does not abort onStart.
        try {
            refreshAfterReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters appallInfos into group 0 again, so rows follow where each package is installed now:
     * a package that isInstallOnSDCard now reports on the SD card drops out on return. pause is
     * never set back to false, so each onStart after the first pause repeats this.
     */
    public void refreshAfterReturn() {

        if (pause == true) {
            // list.get(0) is appInfos itself, so this empties the group before it is refilled.
            list.get(0).removeAll(appInfos);
            for (AppInfo install : appallInfos) {
                String name = install.getPackName();

                // Same three-part filter as setAdapter.
                if (!showInstalledAppDetails.isInstallOnSDCard(mContext, name) && install.isMovable() && install.getInstallLocationis() != 456) {
                    list.get(0).add(install);
                }
            }
            // Row positions change after the rebuild and sort, so every position flag is reset to
            // unchecked, and the selection and its count with them.
            uncheckAll();
            willuninstall.clear();
            count = 0;
            mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move_SD), count));
            // Largest code size first, as in setAdapter.
            Collections.sort(list.get(0), new MyIntComparator());
            appadapter.notifyDataSetChanged();
            // An empty group swaps the list for the no-package layout; bt_yes becomes clickable
            // again only in the non-empty branch.
            if (list.get(0) == null || list.get(0).size() == 0) {
                mNoInstallPackage.setVisibility(View.VISIBLE);
                lv_app_uninstall.setVisibility(View.INVISIBLE);
            } else {
                mNoInstallPackage.setVisibility(View.INVISIBLE);
                lv_app_uninstall.setVisibility(View.VISIBLE);
                mBtYes.setClickable(true);
            }


        }


    }

    /**
     * Set by onPause and never cleared; refreshAfterReturn acts only once this is true, so the
     * first onStart after onCreateView does not filter again.
     */
    private boolean pause = false;

    @Override
    public void onPause() {
        super.onPause();
        // A detail dialog left open would outlive the pause, so it is closed here.
        if (dialo != null && dialo.isShowing()) {
            dialo.dismiss();
        }
        pause = true;
    }

    /**
     * Writes false for positions 0 through appInfos.size() + appallInfos.size() - 1. appInfos is
     * drawn from appallInfos, so the range covers every child position: with 30 apps of which 12
     * are movable, it writes keys 0 to 41.
     */
    private void uncheckAll() {
        for (int i = 0; i < appInfos.size() + appallInfos.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Loads the app list, builds group 0, then attaches the adapter and listeners. The filter and
     * sort must finish before the adapter is created, because AppAdapter reads list directly on
     * every bind.
     */
    public void setAdapter() {

        // Kept unclickable until a non-empty list is known.
        mBtYes.setClickable(false);
        appallInfos = SmallCleanerMainActivity.appInfoProvidesoft;

        // Spins on the calling thread, rereading the main activity's shared list, until the
        // MAIN_OK_LIST_OVER preference reads true. The preference defaults to true, so with no
        // stored value the loop runs once.
        while (!size) {
            appallInfos = SmallCleanerMainActivity.appInfoProvidesoft;
            size = SharedPreferencesUitl.getUserDefaultBool(Constants.MAIN_OK_LIST_OVER, true);
        }

        // When the main activity has supplied no list, the apps are loaded directly, then the
        // calling thread pauses one second.
        if (appallInfos == null) {
            try {
                appallInfos = AppInfoProvider.getAllAppInfos(mContext);
                SystemClock.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appInfos = new ArrayList<>();


        for (AppInfo install : appallInfos) {
            String name = install.getPackName();

            // An app joins group 0 only if it is not on the SD card, isMovable() is true and its
            // install location value is not 456.
            if (!showInstalledAppDetails.isInstallOnSDCard(mContext, name) && install.isMovable() && install.getInstallLocationis() != 456) {
                appInfos.add(install);
            }
        }
        // MyIntComparator puts the largest code size first.
        Collections.sort(appInfos, new MyIntComparator());
        // Adds the two groups in the order AppAdapter expects, in place of those of an earlier view.
        list.clear();
        list.add(appInfos);
        list.add(blankGroup);

        if (list.get(0) == null || list.get(0).size() == 0) {
            try {
                mNoInstallPackage.setVisibility(View.VISIBLE);
                lv_app_uninstall.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mNoInstallPackage.setVisibility(View.INVISIBLE);
                lv_app_uninstall.setVisibility(View.VISIBLE);
                mBtYes.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Puts false at every position before the adapter binds any checkbox.
        uncheckAll();

        // Skipped when the fragment is detached, which leaves appadapter unset; the later refresh
        // and bt_yes paths call it without a check.
        if (getActivity() != null) {
            try {
                if (rl_uninstall_loading != null) {
                    rl_uninstall_loading.setVisibility(View.INVISIBLE);
                }
                appadapter = new AppAdapter();
                lv_app_uninstall.setAdapter(appadapter);
                // Before any group is expanded, getCount counts only the two group headers, so
                // this loop opens both groups.
                final int groupCount1 = lv_app_uninstall.getCount();
                for (int i = 0; i < groupCount1; i++) {
                    lv_app_uninstall.expandGroup(i);
                }
                lv_app_uninstall.setClickable(true);


                lv_app_uninstall.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                        // Returning true below consumes the tap, so the list's own instant toggle
                        // does not run after the animated one.
                        if (lv_app_uninstall.isGroupExpanded(groupPosition)) {
                            lv_app_uninstall.collapseGroupWithAnimation(groupPosition);
                        } else {
                            lv_app_uninstall.expandGroupWithAnimation(groupPosition);
                        }
                        return true;
                    }
                });


                // The fragment itself handles child taps and long presses.
                lv_app_uninstall.setOnChildClickListener(this);
                lv_app_uninstall.setOnItemLongClickListener(this);
                mBtYes.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }


    /*update SD pag list*/
    public void update() {
        // Wakes every 2 s while IMMEDIATELY_OUT_STOP_FOR stays true, posting arg1 = 1 each time. updatePasses
        // is a field that is never reset, so all calls share one budget of ten passes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (updatePasses < 10) {
                    SystemClock.sleep(2000);
                    updatePasses++;
                    if (!SharedPreferencesUitl.getUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, false)) {
                        break;
                    }
                    Collections.sort(appInfos, new MyIntComparator());
                    Message msg = Message.obtain();
                    // arg1 = 1 makes mHandler show the no-package layout and hide the list.
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }

            }
        }.start();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment, where the views may be touched. arg1 values other than 1 and 2
     * are ignored.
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

    // long click listener
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press changes the screen, showing the button bar and redrawing rows.
        // The next press only resets the flag, and the bar stays visible.
        if (multiplechoice) {
            multiplechoice = false;
            mRlButton.setVisibility(View.VISIBLE);
            appadapter.notifyDataSetChanged();
        } else {
            multiplechoice = true;
        }
        // true consumes the long press.
        return true;
    }

    /**
     * Holds a child row's views on the row's tag, so recycled rows skip findViewById.
     */
    class AppViewHolder {
        ImageView iv_app_icon;
        TextView tv_app_name;
        TextView tv_app_size;
        CheckBox cb_app_multiple_choice;
        RelativeLayout rl_app_uninstall, rl_app_multiple_choice;

    }

    /**
     * Reads the fragment's list on every call and keeps no copy, so changes to list show after
     * notifyDataSetChanged.
     */
    private class AppAdapter extends MyExpandableListAdapter {
        /* navigation title */
        String[] group_name = {getString(R.string.app_manager_Can_move), "  "};

        @Override
        public int getGroupCount() {
            return group_name.length;
        }

        @Override
        public List<AppInfo> getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public AppInfo getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).get(childPosition);
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return list.get(groupPosition).size();
        }

        /*the parent element*/
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // A new header view is inflated on every call; convertView is not reused.
            View view = View.inflate(mContext, R.layout.item_app_group_move, null);
            RelativeLayout caver = view.findViewById(R.id.rl_backgrond);
            TextView tv_groupname = view.findViewById(R.id.groupname);
            TextView tv_white = view.findViewById(R.id.tv_caver_white);
            CheckBox fa_view = view.findViewById(R.id.tv_apk);
            TextView tv_amount = view.findViewById(R.id.groupamount);
            TextView tv_groupsize = view.findViewById(R.id.groupsize);

            tv_groupname.setText(group_name[groupPosition]);
            // Group 0 shows its app count; for group 1 this count is overwritten with a blank
            // below.
            tv_amount.setText(String.valueOf((list.get(groupPosition).size())));

            tv_groupsize.setText(" ");
            // Group 1 hides the header background and white label and shows the tv_apk checkbox
            // instead.
            if (groupPosition == 1) {
                tv_white.setVisibility(view.INVISIBLE);
                caver.setVisibility(view.GONE);
                tv_groupname.setText(group_name[groupPosition]);
                tv_amount.setText(" ");
                fa_view.setVisibility(view.VISIBLE);

            } else if (groupPosition == 0) {
                tv_white.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /*the child element*/
        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final AppInfo iteminfo = list.get(groupPosition).get(childPosition);
            AppViewHolder holder;

            // A recycled row already carries its holder as tag; only a new row inflates its layout
            // and looks up its views.
            if (convertView != null) {
                holder = (AppViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_app_uninstall, null);
                holder = new AppViewHolder();

                convertView.setTag(holder);

                holder.iv_app_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
                holder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
                holder.tv_app_size = (TextView) convertView.findViewById(R.id.tv_app_size);
                holder.cb_app_multiple_choice = (CheckBox) convertView.findViewById(R.id.cb_app_multiple_choice);
                holder.rl_app_uninstall = (RelativeLayout) convertView.findViewById(R.id.rl_app_uninstall);
                holder.rl_app_multiple_choice = (RelativeLayout) convertView.findViewById(R.id.rl_app_multiple_choice);
            }

            //Load program icon
            try {
                // getApplicationIcon throws NameNotFoundException for a package that is no longer
                // installed. The exception is only printed, and the icon view is left unchanged.
                if (pm.getApplicationIcon(iteminfo.getPackName()) != null) {
                    holder.iv_app_icon.setImageDrawable(pm.getApplicationIcon(iteminfo.getPackName()));
                } else {
                    holder.iv_app_icon.setImageResource(R.drawable.ic_launcher);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Loaded program name
            String name = iteminfo.getAppName();
            // Names longer than 18 characters keep their first 16 plus an ellipsis, so a
            // 20-character name shows as 19 characters.
            if (name.length() > 18) {
                name = iteminfo.getAppName().substring(0, 16) + "...";
            }
            holder.tv_app_name.setText(name);
            holder.tv_app_size.setText(Formatter.formatFileSize(mContext, iteminfo.getCodeSize()));

            // Each row shows the checkbox area and hides rl_app_uninstall, so the checkbox is the
            // row's only control here.
            holder.rl_app_multiple_choice.setVisibility(View.VISIBLE);
            holder.rl_app_uninstall.setVisibility(View.INVISIBLE);

            /*checkBox click event*/
            holder.cb_app_multiple_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on each bind, so it captures this row's position
                    // and package. The map decides which way the selection moves: the package is
                    // added or removed, the flag flips, and count changes by one.
                    if (isSelected.get(childPosition)) {
                        willuninstall.remove(iteminfo.getPackName());
                        isSelected.put(childPosition, false);
                        setIsSelected(isSelected);
                        --count;
                        mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move_SD), count));
                    } else {
                        willuninstall.add(iteminfo.getPackName());
                        isSelected.put(childPosition, true);
                        setIsSelected(isSelected);
                        ++count;
                        mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move_SD), count));
                    }
                }
            });

            //Moving to jump settings page
            holder.rl_app_uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInstalledAppDetails.showInstalledAppDetails(mContext, iteminfo.getPackName());
                }
            });
            // Restores the checked state from the map; otherwise a recycled checkbox would keep
            // the state of the row it last showed.
            holder.cb_app_multiple_choice.setChecked(getIsSelected().get(childPosition));
            return convertView;
        }
    }

    /**
     * Opens showInstalledAppDetails for each selected package and drops the matching rows from
     * group 0 at once, without checking whether any app was moved. A later refreshAfterReturn
     * brings back rows whose apps are still off the SD card.
     */
    @OnClick(R.id.bt_yes)
    public void onClick(View v) {
        if (v.getId() == R.id.bt_yes) {
            if (willuninstall == null || willuninstall.size() == 0) {
                Toast.makeText(mContext, getString(R.string.app_manager_botto_go_selection_move), Toast.LENGTH_SHORT).show();

            } else {
                for (String pack : willuninstall) {
                    showInstalledAppDetails.showInstalledAppDetails(mContext, pack);
                    // An iterator is used so rows can be removed during the walk; each row with
                    // this package name is removed.
                    for (Iterator<AppInfo> it = list.get(0).iterator(); it.hasNext(); ) {
                        String packName = it.next().getPackName();
                        if (pack.equals(packName)) {
                            it.remove();
                        }
                    }
                }
            }

            // Positions shift after rows are removed, so all flags go back to false along with the
            // count.
            uncheckAll();
            count = 0;

            //bt_yes
            if (list.get(0) == null || list.get(0).size() == 0) {
                // With no rows left, the button shows the no-move text and stops responding to
                // taps.
                mBtYes.setText(getString(R.string.app_manager_botto_no_move));
                mBtYes.setClickable(false);
            } else {
                mBtYes.setText(String.format(getResources().getString(R.string.app_manager_botto_go_move_SD), count));
            }

            //Display information has been installed
            if (list.get(0) == null || list.get(0).size() == 0) {
                try {
                    mNoInstallPackage.setVisibility(View.VISIBLE);
                    lv_app_uninstall.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mNoInstallPackage.setVisibility(View.INVISIBLE);
                    lv_app_uninstall.setVisibility(View.VISIBLE);
                    mBtYes.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cleared only after the loop above, which iterates over it.
            willuninstall.clear();
            appadapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders apps by code size, largest first, returning only -1, 1 or 0: with sizes of 8 MB and 3
     * MB, the 8 MB app sorts ahead. Equal sizes give 0, and Collections.sort is stable, so those
     * apps keep their previous order.
     */
    class MyIntComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            return lhs.getCodeSize() - rhs.getCodeSize() > 0 ? -1 : lhs.getCodeSize() - rhs.getCodeSize() < 0 ? 1 : 0;
        }
    }

    /**
     * Static access to the shared selection map; the adapter reads and writes the map through it.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared map; the checkbox listener passes back the same map, so that call
     * changes nothing.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelecteds) {
        isSelected = isSelecteds;
    }

    @Override
    public void onDestroy() {
        // appInfos is also list index 0, so this empties the displayed group as well.
        if (appInfos != null) {
            appInfos.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

        // Opens a detail dialog for the tapped app. twoClick blocks a second dialog until a worker
        // thread sets it back after 300 ms. The dialog is kept in dialo so onPause can close it.
        if (twoClick) {
            twoClick = false;
            final PackageManager packageManager = mContext.getPackageManager();
            final AppInfo Info = list.get(groupPosition).get(childPosition);
            //Jump to a popup dialog box
            dialo = new Dialog(mContext, R.style.add_dialog);
            dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialo.setContentView(R.layout.dialog_view);

            //specified controls
            ImageView iconApp = (ImageView) dialo.findViewById(R.id.iv);
            TextView titleApp = (TextView) dialo.findViewById(R.id.tv_app_name);
            TextView versionApp = (TextView) dialo.findViewById(R.id.tv_viesn);
            TextView sizeApp_s = (TextView) dialo.findViewById(R.id.tv_size);
            TextView sizeApp_d = (TextView) dialo.findViewById(R.id.tv_data_size);
            TextView sizeTime = (TextView) dialo.findViewById(R.id.time_set);
            Button btnStart = (Button) dialo.findViewById(R.id.bt_start);
            Button btnColse = (Button) dialo.findViewById(R.id.bt_uninstall);

            try {
                // If the package is missing, the dialog icon stays unset and the error is only
                // printed.
                iconApp.setImageDrawable(pm.getApplicationIcon(Info.getPackName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            titleApp.setText(Info.getAppName());
            versionApp.setText(getString(R.string.Dialog_content_particulars_version_number) + "   " + Info.getVersion());
            sizeApp_s.setText(getString(R.string.Dialog_content_particulars_App_size) + "   " + Formatter.formatFileSize(mContext, Info.getCodeSize()));
            sizeApp_d.setText(getString(R.string.Dialog_content_particulars_data_size) + "   " + Formatter.formatFileSize(mContext, Info.getDataSize()));
            sizeTime.setText(getString(R.string.Dialog_content_particulars_installation_time) + "   " + Info.getShowtimeApp());
            btnColse.setText(getString(R.string.app_manager_go_move));


            btnStart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //send the package intent
                    Intent intent = packageManager.getLaunchIntentForPackage(Info.getPackName());
                    // An app without a launcher entry gives a null intent; the toast reports it,
                    // and the dialog stays open.
                    if (intent == null) {
                        Toast.makeText(mContext, getString(R.string.Dialog_content_particulars_start_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        //start the package
                        startActivity(intent);
                        dialo.dismiss();
                    }
                }
            });
            btnColse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog button with the move text opens the same system details page as
                    // bt_yes, for this one app.
                    showInstalledAppDetails.showInstalledAppDetails(mContext, Info.getPackName());
                    dialo.dismiss();
                }
            });


            dialo.show();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(300);
                    twoClick = true;

                }
            }.start();
        }
        // Always true: the tap is consumed whether or not a dialog opened.
        return true;
    }
}
