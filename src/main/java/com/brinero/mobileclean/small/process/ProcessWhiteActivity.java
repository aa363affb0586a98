/*
 * Shows the saved process white list and lets the user remove entries from it. setAdapter loads
 * the entries on a background thread and only then creates the adapter, so processInfos and
 * processadapter stay null until that load ends. Each ProcessInfo carries its own checked flag,
 * which the row check boxes toggle and removeChecked reads. removeChecked drops the checked
 * entries from both the list and the database. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reloads the list when the white-list change action arrives.
 */
package com.brinero.mobileclean.small.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

//进程锁
public class ProcessWhiteActivity extends FullscreenActivity implements View.OnClickListener{

	private ImageView iv_process_white_back;
	private ListView lv_process_all;
	/**
	 * Backs the adapter. It is null until setAdapter's load finishes, and the checked flag on each
	 * entry mirrors its row's check box.
	 */
	private List<ProcessInfo> processInfos;
	private ProcessWhiteAdapter processadapter;
	private RelativeLayout rl_process_white_loading;
	private ProcessWhiteDao whitedao;
	private Button bt_white_remove;
	/**
	 * Rebuilt on every remove press with the entries checked at that moment, so the UI-thread
	 * runnable works on a fixed set.
	 */
	private List<ProcessInfo> processchecked;
	private ImageView iv_process_white_add_title;
	private MyContactReceiver whiteReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_white);
		
		//初始化视图
		iv_process_white_back = (ImageView) findViewById(R.id.iv_process_white_back);
		lv_process_all = (ListView) findViewById(R.id.lv_process_all);
		rl_process_white_loading = (RelativeLayout) findViewById(R.id.rl_process_white_loading);
		bt_white_remove = (Button) findViewById(R.id.bt_white_remove);
		iv_process_white_add_title = (ImageView) findViewById(R.id.iv_process_white_add_title);
		
		//创建dao
		whitedao = ProcessWhiteDao.getInstance(this);
		
		iv_process_white_back.setOnClickListener(this);
		bt_white_remove.setOnClickListener(this);
		iv_process_white_add_title.setOnClickListener(this);
		
		// Lets another screen tell this one to reload from the database after the table changes.
		// The matching unregister is in onDestroy.
		whiteReceiver = new MyContactReceiver();
        IntentFilter myfilter = new IntentFilter();
        myfilter.addAction("com.xmapps.supercleaner.WHITEPROCESSCHANGE");
        registerReceiver(whiteReceiver, myfilter);
		
		// Starts the asynchronous load, so the list is empty and the loading view shows until it
		// finishes.
		setAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_process_white_back:
			finish();
			overridePendingTransition(R.anim.hold, R.anim.fade_out);
			break;
		case R.id.iv_process_white_add_title:
			Intent intent = new Intent(this, ProcessListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.bt_white_remove:
			removeChecked();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the whole table off the main thread, then hides the loading view and attaches a new
	 * adapter on the UI thread. The adapter exists only after this runs, which is why
	 * removeChecked and the receiver test it for null.
	 */
	public void setAdapter() {
		new Thread(){
			public void run() {
				processInfos = whitedao.findAllInfo();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rl_process_white_loading.setVisibility(View.INVISIBLE);
						processadapter = new ProcessWhiteAdapter();
						lv_process_all.setAdapter(processadapter);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Does nothing when no entry is checked. For example, with 3 entries of which 1 is checked,
	 * only that one leaves the list and the database.
	 */
	public void removeChecked(){
		
		processchecked = new ArrayList<>();
		
		if (processInfos != null && processInfos.size() > 0) {
			for (ProcessInfo info : processInfos) {
				if(info.isChecked()){
					processchecked.add(info);
				}
			}
		}
		
		if(processchecked != null && processchecked.size() > 0){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					for(ProcessInfo info:processchecked){
						// Each removal is followed by an adapter refresh, so the rows disappear
						// one by one as the loop runs.
						try {
							processInfos.remove(info);
							if(processadapter != null){
								processadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
						}
						// Deletes every row stored under this package name, so repeated rows for
						// the same package all go at once.
						whitedao.deleteAll(info.getPackName());
					}
					updateButtonStatus();
				}
			});
		}
	}
	
	public void updateButtonStatus(){
		List<ProcessInfo> processlist = new ArrayList<>();
		if (processInfos != null && processInfos.size() > 0) {
			for (ProcessInfo info : processInfos) {
				if(info.isChecked()){
					processlist.add(info);
				}
			}
		}
	}
	
	//list每一个进程对应的视图
	private class ProcessWhiteAdapter extends BaseAdapter {

		/**
		 * Rows themselves ignore taps; only the check box inside each row reacts.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() {
			// Depends on processInfos being non-null, which holds because the adapter is created
			// only after the load assigns it.
			return processInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			final ProcessInfo iteminfo = processInfos.get(position);
			ProcessViewHolder holder;
			// A recycled row already carries its holder as a tag, so its child views are not
			// looked up again.
			if (convertView != null) {
				view = convertView;
				holder = (ProcessViewHolder) view.getTag();
			} else {
				view = View.inflate(getApplicationContext(), R.layout.item_process_white, null);
				holder = new ProcessViewHolder();
				holder.iv_process_white_icon = (ImageView) view.findViewById(R.id.iv_process_white_icon);
				holder.tv_item_process_white_name = (TextView) view.findViewById(R.id.tv_item_process_white_name);
				holder.cb_process_white = (CheckBox) view.findViewById(R.id.cb_process_white);
				view.setTag(holder);
			}
			holder.iv_process_white_icon.setImageDrawable(iteminfo.getAppIcon());
			String appname = iteminfo.getAppName();
			// Long names are cut to fit the row; for example, a 25-character name shows its first
			// 19 characters.
			if (appname.length() > 18) {
				appname = iteminfo.getAppName().substring(0, 19);
			}
			
			holder.tv_item_process_white_name.setText(appname);
			// Rows are recycled, so the box is set from the model on every bind. Without this, a
			// reused row would keep the previous item's tick.
			if (iteminfo.isChecked()) {
				holder.cb_process_white.setChecked(true);
			}else{
				holder.cb_process_white.setChecked(false);
			}
			
			final ProcessViewHolder viewholder = holder;
			//点击checkbox时切换该进程的选中状态
			holder.cb_process_white.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (iteminfo.isChecked()) {
                        iteminfo.setChecked(false);
                        viewholder.cb_process_white.setChecked(false);
                    } else {
                        iteminfo.setChecked(true);
                        viewholder.cb_process_white.setChecked(true);
                    }
                    updateButtonStatus();
                }
            });
			return view;
		}
	}
	
	class ProcessViewHolder {
		ImageView iv_process_white_icon;
		TextView tv_item_process_white_name;
		CheckBox cb_process_white;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}
	
	/**
	 * Reloads only once the adapter exists; a broadcast that arrives before the first load
	 * completes is ignored.
	 */
	private class MyContactReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.xmapps.supercleaner.WHITEPROCESSCHANGE")) {
            	if(processadapter != null){
					runOnUiThread(new Runnable() {
						public void run() {
							// Swaps the list reference. The adapter reads processInfos on every
							// call, so notifying it is enough to show the new data.
							processInfos = whitedao.findAllInfo();
							processadapter.notifyDataSetChanged();
						}
					});
            	}
            } 
        }
    }
	
	@Override
    protected void onDestroy() {
        unregisterReceiver(whiteReceiver);
        whiteReceiver = null;
        super.onDestroy();
    }
}
