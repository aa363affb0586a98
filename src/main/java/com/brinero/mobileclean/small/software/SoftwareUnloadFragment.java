/*
 * Lists the user's installed apps, largest first, lets the user tick several and opens the system
 * uninstall prompt for each, and shows a details dialog with launch and uninstall buttons when a
 * row is tapped. setAdapter fills appInfos on a background thread, then attaches AppAdapter on the
 * main thread. Ticked packages are kept in willuninstall, and the static isSelected map mirrors
 * them by row position; syncSelection rebuilds that map whenever rows change. The uninstall prompt
 * gives no result back, so the requested package names are stored, and once onPause has run, each
 * onStart calls refreshAfterReturn to drop rows whose packages are gone and to add an app left in
 * PackageManagerFragment.newapp.
 */
package com.brinero.mobileclean.small.software;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.List;

public class SoftwareUnloadFragment extends Fragment implements AdapterView.OnItemClickListener
{
	@BindView(R.id.lv_app_uninstall)  ListView      lv_app_uninstall;
	@BindView(R.id.rl_uninstall_loading) RelativeLayout rl_uninstall_loading;
	@BindView(R.id.bt_yes) Button mBtYes;
	@BindView(R.id.lr_goto_move) RelativeLayout mLrGotoMove;

	/**
	 * Receives taps on the move row, passing mLrGotoMove as the view; with no listener set the tap
	 * does nothing.
	 */
	private OnFragmentClickListener mOnFragmentClickListener;
	public SoftManagerActivity mSoftManagerActivity;

	/**
	 * Package names ticked in the list, in tick order; the bt_yes handler uninstalls them all and
	 * then empties it.
	 */
	private List<String> willuninstall;
    /**
     * Running sum of the ticked apps' getAppSize values: a checkbox tick adds the size, an untick
     * subtracts it, and bt_yes resets it to 0.
     */
    private long             total              = 0;
    private Context            mContext;
    private AppAdapter appadapter;
    private PackageManager     pm;
    private Dialog            dialo;
    /**
     * Scratch slot for refreshAfterReturn: the row to drop, set back to null after each package is
     * checked.
     */
    private AppInfo            removedApp;
    /**
     * Package chosen with the dialog's uninstall button; refreshAfterReturn checks it once and
     * then sets it back to null.
     */
    private String packagename;
    /**
     * Tap guard for onItemClick: false from the moment a dialog opens until a background thread
     * sets it back about 300 ms later.
     */
    private boolean twoClick = true;
    /**
     * Rows shown by AppAdapter. setAdapter may point this at the very list object in
     * SmallCleanerMainActivity.appInfoProvide, so adds, removes, sorts and the clear in onDestroy
     * then act on that shared list.
     */
    public  List<AppInfo>      appInfos           = new ArrayList<AppInfo>();
    public  List<AppInfo>      appInfosPause      = new ArrayList<AppInfo>();
    /**
     * Static, so every instance of this fragment shares one map from row position to ticked state.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Ends the wait loop in setAdapter once the MAIN_OK_LIST_OVER preference reads true.
     */
    private boolean size = false;
    /**
     * Becomes true on the first onPause and is not set back to false here, so from then on every
     * onStart refreshes.
     */
    private boolean pause = false;
    private boolean packagecheck = false;
    private boolean packagenamecheck = false;
    /**
     * Copy of the last batch passed to bt_yes. It is not set back to null, so each later
     * refreshAfterReturn checks these names again; names already removed then match no row.
     */
    public  List<String> appInfospackagename;
    int  sizeWaitPasses=0;
    //安装卸载界面
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_software_unload, container, false);
		mContext=getActivity();
		ButterKnife.bind(this,view);
		if (showInstalledAppDetails.SDExist(mContext)==false){
			mLrGotoMove.setVisibility(View.GONE);
		}
		pm = mContext.getPackageManager();
		mSoftManagerActivity = ((SoftManagerActivity)getActivity());
		// Replaces the activity's click listener with one that does nothing, so taps the activity
		// forwards are ignored here.
		mSoftManagerActivity.setOnActivityClickListener(new SoftManagerActivity.OnActivityClickListener() {
			@Override
			public void onClickMyBt(View v) {

			}
		});
		//多选应用列表   装载数据的list
		willuninstall=new ArrayList<>();
		// Returns at once; the list appears when the loader thread finishes, and until then bt_yes
		// and the move row do not respond.
		setAdapter();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // On the very first start pause is still false, so no refresh runs before the list has
            // been loaded.
            if (pause==true){
                refreshAfterReturn();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // The details dialog is closed before the screen is left. pause makes every later onStart
        // call refreshAfterReturn.
        if (dialo != null && dialo.isShowing()) {
            dialo.dismiss();
        }
        pause=true;
    }

	/**
	 * Brings the list back in line with what is installed after the user returns. A background
	 * thread handles an app added in the meantime, while the two name checks run on the calling
	 * thread: a package still listed by AppInfoProvider.getUserAppInfos, as after a cancelled
	 * prompt, keeps its row.
	 */
	public void refreshAfterReturn(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(800);
                if (pause){
                    if (PackageManagerFragment.newapp!=null) {
                        AppInfo appInfo = AppInfoProvider.getAppInfo(mContext, PackageManagerFragment.newapp.getPackName());
                        // Cleared before waiting so the same app is added only once even if
                        // onStart runs again.
                        PackageManagerFragment.newapp=null;
                        // sizeWaitPasses is a field and is never reset, so all calls together wait at
                        // most 5 × 500 ms for a nonzero size. The same appInfo object is checked
                        // on each pass.
                        while (sizeWaitPasses < 5) {
                            if (appInfo.getAppSize() != 0) {
                                break;
                            }
                            sizeWaitPasses++;
                            SystemClock.sleep(500);
                        }
                        // The add, the sort and the list refresh go through mHandler, so they run
                        // on the main thread, where the list reads appInfos.
                        Message msg = Message.obtain();
                        msg.arg1 = 1;
                        msg.obj = appInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }.start();

        // Example: the dialog's uninstall is tapped for package p and confirmed; on return p is
        // missing from getUserAppInfos, packagenamecheck stays false and p's row is removed. If
        // the prompt was cancelled the flag turns true and the row stays.
        if (pause&&packagename!=null) {
            appInfosPause=AppInfoProvider.getUserAppInfos(mContext);
            for (AppInfo userApp : appInfosPause) {
                if (packagename.equals(userApp.getPackName())) {
                    packagenamecheck = true;
                }
            }
            if (!packagenamecheck ) {
                for (AppInfo app : appInfos){
                    if (app.getPackName().equals(packagename)){
                        removedApp = app;
                    }
                }
                // When no row matches, removedApp is null and remove leaves the list unchanged.
                appInfos.remove(removedApp);
                syncSelection();
            }
            packagename = null;
            removedApp = null;
            packagenamecheck = false;
            appadapter.notifyDataSetChanged();
        }

        // Each batch name is checked on its own, and the flag is reset after each one, so a
        // still-installed package does not stop the next removed one from being dropped.
        if (pause&&appInfospackagename!=null) {
            appInfosPause=AppInfoProvider.getUserAppInfos(mContext);
            for(String name : appInfospackagename ) {
                for (AppInfo userApp : appInfosPause) {
                    if (name.equals(userApp.getPackName())) {
                        packagecheck = true;
                    }
                }
                if (!packagecheck) {
                    for (AppInfo app : appInfos) {
                        if (app.getPackName().equals(name)) {
                            removedApp = app;
                        }
                    }
                    appInfos.remove(removedApp);
                    syncSelection();
                }
                removedApp = null;
                packagecheck=false;
            }
            // The list is redrawn even when no row was removed.
            appadapter.notifyDataSetChanged();
        }
    }

    /**
     * Only messages with arg1 == 1 refresh the list, and only while an activity is attached. Their
     * obj, a newly installed app, is added first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                try {
                    appInfos.add((AppInfo) msg.obj);
                    // The new row is placed by size, so syncSelection must follow to move the
                    // ticks onto the shifted positions.
                    Collections.sort(appInfos, new MyIntComparator());
                    syncSelection();
                    if (getActivity() != null) {
                        appadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setOnFragmentClickListener(OnFragmentClickListener listener){
		mOnFragmentClickListener = listener;
	}
	public interface OnFragmentClickListener{
		public void onMyBottonClick(View v);
	}
	// Each position is checked when its package is in willuninstall, so the map follows the rows
	// after they are added, removed or sorted.
	private void syncSelection() {
		// Keys at or past the current row count keep their old values; getView only asks for
		// positions below getCount.
		for (int i = 0; i < appInfos.size(); i++) {
			getIsSelected().put(i, willuninstall.contains(appInfos.get(i).getPackName()));
		}
	}
	/**
	 * Adapter over appInfos; every row shows the multiple-choice checkbox and hides the single
	 * uninstall area.
	 */
	private  class AppAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return appInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position rather than the AppInfo; code here reads appInfos directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

		/**
		 * @param position
		 *            第几个item
		 * @return 是否启用
		 */
		@Override
		public boolean isEnabled(int position) {
			return true;
		}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
        	if (appInfos==null||appInfos.size()==0){
        		return null;
			}
            final AppInfo iteminfo = appInfos.get(position);
            final AppViewHolder holder;
            View view;
            // A recycled row reuses the AppViewHolder stored in its tag, so the child lookups run
            // once per row view.
            if (convertView != null)
            {
                view = convertView;
                holder = (AppViewHolder) view.getTag();
            }
            else
            {
                view = View.inflate(mContext, R.layout.item_app_uninstall, null);
                holder = new AppViewHolder();
                holder.iv_app_icon = (ImageView) view.findViewById(R.id.iv_app_icon);
                holder.tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
                holder.tv_app_size = (TextView) view.findViewById(R.id.tv_app_size);
                holder.cb_app_multiple_choice = (CheckBox) view.findViewById(R.id.cb_app_multiple_choice);
                holder.rl_app_uninstall = (RelativeLayout) view.findViewById(R.id.rl_app_uninstall);
                holder.rl_app_multiple_choice = (RelativeLayout) view.findViewById(R.id.rl_app_multiple_choice);
                view.setTag(holder);
            }
            try
            {
                // A package that is not installed makes getApplicationIcon throw
                // NameNotFoundException, which is only logged.
                if (pm.getApplicationIcon(iteminfo.getPackName()) != null)
                {
                    holder.iv_app_icon.setImageDrawable(pm.getApplicationIcon(iteminfo.getPackName()));
                }
                else
                {
                    holder.iv_app_icon.setImageResource(R.drawable.ic_launcher);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            String appname = iteminfo.getAppName();
            // Example: a 20-character name shows as its first 16 characters plus "..."; names of
            // 17 or 18 characters are shown whole.
            if (null != appname && appname.length() > 18)
            {
                appname = iteminfo.getAppName().substring(0, 16) + "...";
            }
            holder.tv_app_name.setText(appname);
            holder.tv_app_size.setText(Formatter.formatFileSize(mContext, iteminfo.getAppSize()));
            holder.rl_app_multiple_choice.setVisibility(View.VISIBLE);
            holder.rl_app_uninstall.setVisibility(View.INVISIBLE);
			holder.cb_app_multiple_choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle follows the map, not the CheckBox state. Example: with total 0,
					// ticking a 30 MB app adds its package and makes total 30 MB; unticking it
					// removes the package and returns total to 0.
					if (getIsSelected().get(position)) {
						willuninstall.remove(iteminfo.getPackName());
						total= total- iteminfo.getAppSize();
						getIsSelected().put(position, false);
						setIsSelected(getIsSelected());
					} else {
						willuninstall.add(iteminfo.getPackName());
						total=total+iteminfo.getAppSize();
						getIsSelected().put(position, true);
						setIsSelected(getIsSelected());
					}
				}
			});
            holder.rl_app_uninstall.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    uninstallApplication(iteminfo.getPackName());
                }
            });
            // A position not yet in the map is shown unticked.
            if(getIsSelected().get(position) != null){
                holder.cb_app_multiple_choice.setChecked(getIsSelected().get(position));
            } else {
                holder.cb_app_multiple_choice.setChecked(false);
            }
            return view;
        }
    }
    /**
     * Caches one row's child views so getView does not search for them again.
     */
    class AppViewHolder
    {
        ImageView iv_app_icon;
        TextView tv_app_name;
        TextView tv_app_size;
        CheckBox cb_app_multiple_choice;
        RelativeLayout rl_app_uninstall, rl_app_multiple_choice;
    }

    /**
     * ACTION_DELETE with a package: URI opens the system uninstall prompt. This returns at once
     * without the result, which refreshAfterReturn checks after the user comes back. A failure to start the
     * prompt is only logged.
     */
    private void uninstallApplication(String packagename)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packagename));
        try
        {
			startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * Polls every 500 ms until MAIN_OK_LIST_OVER reads true (true when unset), taking
	 * SmallCleanerMainActivity.appInfoProvide on each pass, so at least one 500 ms wait happens.
	 * If that list is null or empty, AppInfoProvider.getAllAppInfos loads it and 3 s more pass
	 * before the list is shown.
	 */
	public void setAdapter(){
		// Both buttons stay off until the adapter is attached, because their handlers use appInfos
		// and appadapter.
		mLrGotoMove.setClickable(false);
		mBtYes.setClickable(false);
		new Thread(){
			@Override
			public void run() {
				while (size==false){
					size =SharedPreferencesUitl.getUserDefaultBool(Constants.MAIN_OK_LIST_OVER,true);
					appInfos= SmallCleanerMainActivity.appInfoProvide;
					SystemClock.sleep(500);
				}
                //启动APP的时候开启的线程完成前，直接从该界面进入时会出现数据为空界面
                if (appInfos==null||appInfos.size()==0){
					try {
						appInfos = AppInfoProvider.getAllAppInfos(mContext);
						SystemClock.sleep(3000);
					} catch (Exception e){
						e.printStackTrace();
					}
                }
				// No package is ticked yet at this point, so every position maps to false before
				// the sort.
				syncSelection();
				Collections.sort(appInfos, new MyIntComparator());
				// If the fragment is no longer attached, the adapter is never set and the buttons
				// stay unclickable.
				if(getActivity() != null){
				    getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            try {
                                if(rl_uninstall_loading != null){
                                    rl_uninstall_loading.setVisibility(View.INVISIBLE);
                                }
                                appadapter = new AppAdapter();
                                lv_app_uninstall.setLayoutAnimation(getListAnim());
                                lv_app_uninstall.setAdapter(appadapter);
                                lv_app_uninstall.setClickable(true);
                                lv_app_uninstall.setOnItemClickListener(SoftwareUnloadFragment.this);
                                mBtYes.setClickable(true);
                                mLrGotoMove.setClickable(true);
                            } catch (Exception e){
                                e.printStackTrace();
                            }


						}
					});
				}
			}
		}.start();
	}

    //布局动画
    public LayoutAnimationController getListAnim(){
        AnimationSet set = new AnimationSet(true);
        //淡入动画 0到1 表示透明度由全透明到不透明 不透明
        AlphaAnimation alphaAnima = new AlphaAnimation(0.0f, 1.0f);
        alphaAnima.setDuration(600);
        set.addAnimation(alphaAnima);

        //垂直位移  相对于自己的位置移动
        TranslateAnimation translateAnima = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0
                ,Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0);
        translateAnima.setDuration(500);
        set.addAnimation(translateAnima);
        //指定出现顺序
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Opens a details dialog for the tapped row. Taps arriving in the 300 ms before twoClick is
     * set back open no second dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(twoClick) {
            twoClick=false;
            final PackageManager packageManager = mContext.getPackageManager();
            final AppInfo Info = appInfos.get(position);
            // Kept in a field so that onPause can close it.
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
            try {
                iv.setImageDrawable(pm.getApplicationIcon(Info.getPackName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            tv_app_name.setText(Info.getAppName());
            tv_viesn.setText(getString(R.string.Dialog_content_particulars_version_number) + "   " + Info.getVersion());
            // The dialog shows code size and data size separately, while the list row shows
            // getAppSize.
            tv_size.setText(getString(R.string.Dialog_content_particulars_App_size) + "   " + Formatter.formatFileSize(mContext, Info.getCodeSize()));
            tv_data_size.setText(getString(R.string.Dialog_content_particulars_data_size) + "   " + Formatter.formatFileSize(mContext, Info.getDataSize()));
            time_set.setText(getString(R.string.Dialog_content_particulars_installation_time) + "   " + Info.getShowtimeApp());
            bt_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent localIntent = packageManager.getLaunchIntentForPackage(Info.getPackName());
                    // An app with no launch entry gives a null intent; a toast is shown and the
                    // dialog stays open.
                    if (localIntent == null) {
                        Toast.makeText(mContext, getString(R.string.Dialog_content_particulars_start_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(localIntent);
                        dialo.dismiss();
                    }
                }
            });
            bt_uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstallApplication(Info.getPackName());
                    // Recorded so that refreshAfterReturn can drop this row if the uninstall went through.
                    packagename = Info.getPackName();
                    dialo.dismiss();
                }
            });
            // A failure to show the dialog is only logged; the guard is still reset below.
            try {
                dialo.show();
            } catch (Exception e){
                e.printStackTrace();
            }




            new Thread(){
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(300);
                    twoClick=true;
                }
            }.start();
        }
    }


	/**
	 * Opens one uninstall prompt per ticked package in willuninstall order, or shows a toast when
	 * nothing is ticked. Either way the batch is copied, the ticks cleared and the list redrawn
	 * with every row unticked.
	 */
	@OnClick(R.id.bt_yes)
	public void onClick(View view) {
		if (view.getId() == R.id.bt_yes) {
			// Rebuilds the map first so it matches the current rows before the batch is read.
			syncSelection();

			if (willuninstall != null && willuninstall.size() != 0) {
				// Reset because every tick is cleared below.
				total=0;
				for (String name : willuninstall) {
					uninstallApplication(name);
				}
			} else {
				Toast.makeText(mContext, getString(R.string.software_unload_button_go), Toast.LENGTH_SHORT).show();
			}

            // Copied before willuninstall is cleared, so refreshAfterReturn can later check which of these
            // packages were really removed.
            appInfospackagename = new ArrayList<>(willuninstall);
                willuninstall.clear();
			syncSelection();
            appadapter.notifyDataSetChanged();
		}
	}
	@OnClick(R.id.lr_goto_move)
	public void onClick() {
		if(mOnFragmentClickListener != null){
			mOnFragmentClickListener.onMyBottonClick(mLrGotoMove);
		}
	}
	/**
	 * The map is static, so these accessors need no fragment instance.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SoftwareUnloadFragment.isSelected = isSelected;
	}

    @Override
    public void onDestroy() {
        // When appInfos is the list from SmallCleanerMainActivity.appInfoProvide, that shared list
        // is emptied too.
        if (appInfos != null){
            appInfos.clear();
        }
        super.onDestroy();
    }

	/**
	 * Sorts by getAppSize, largest first. Example: compare(10, 30) gives 1, so 30 comes first;
	 * equal sizes give 0, and Collections.sort, being stable, keeps their order.
	 */
	class MyIntComparator implements Comparator<AppInfo> {

		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return lhs.getAppSize() - rhs.getAppSize() > 0  ? -1 : lhs.getAppSize() - rhs.getAppSize() < 0 ? 1 : 0;
		}
	}
}
