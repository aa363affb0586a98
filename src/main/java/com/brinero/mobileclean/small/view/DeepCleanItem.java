/*
 * Junk-clean entry for system caches: it copies the scanner's list of packages that hold cache and
 * shows one checkable row per app in an expandable detail list. Row toggles call update(), which
 * re-sums the checked sizes into mCleanSize and refreshes the texts and list. scanFinish() checks
 * every entry and opens the details. cleanJunk() hands the checked entries to static lists in
 * MyAccessibilityService and SystemCacheListActivity and starts that service. The end of the run
 * arrives as a "Cache_clean_over" EventBus message, which calls onCleanFinished().
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.junkclean.BaseCleanJunScanItem;
import com.brinero.mobileclean.small.junkclean.CacheCleanUtils;
import com.brinero.mobileclean.small.junkclean.ExpandableLayout;
import com.brinero.mobileclean.small.junkclean.SystemCacheListActivity;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.model.SystemCacheInfo;
import com.brinero.mobileclean.small.process.MyAccessibilityService;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.PermissionsUtils;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanItem extends BaseCleanJunScanItem{

	private ListView lvJunkDetails;
	/**
	 * A new list that holds the same SystemCacheInfo objects as the scanner's list, so the checked
	 * flags set here change those shared objects; it stays null while the scanner's list is null.
	 */
	private List<SystemCacheInfo> systemCacheInfoList;
	private JunkAdapter mAdapter;

	public DeepCleanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super(context, cacheCleanUtils);
		if(mCacheCleanUtils.hasSystemCachepackages != null){
			systemCacheInfoList = new ArrayList<SystemCacheInfo>();
			for (SystemCacheInfo cacheinfo:mCacheCleanUtils.hasSystemCachepackages){
				systemCacheInfoList.add(cacheinfo);
			}
		}
		// mAdapter is assigned only in initData, so this call depends on initData having already
		// run during construction.
		mAdapter.notifyDataSetChanged();
	}
	
	//初始化数据
	@Override
	protected void initData() {
		// Starting state before a scan: zero sizes, and the header checkbox hidden because
		// selection is made per row.
		tvCleanJunkContent.setVisibility(View.VISIBLE);
		tvCleanJunkTitle.setText(R.string.system_cache_title);//设置标题
		String content = mContext.getResources().getString(R.string.junk_selected);	
		content = String.format(content, "0B");
		tvCleanJunkContent.setText(content);//设置内容
		tvCleanJunkSize.setText("0B");//设置垃圾体积
		cbCleanJunk.setVisibility(View.INVISIBLE);
		ivCleanJunkIcon.setImageResource(R.drawable.junk_sys_cache_icon);//设置图标
		
		//详情按钮
		ivCleanJunkDetailIcon.setVisibility(View.VISIBLE);
		// The background is cleared so only the open or closed arrow image shows.
		ivCleanJunkDetailIcon.setBackground(null);
		ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_close);
		
		//详情listview
		lvJunkDetails = (ListView) mRootView.findViewById(R.id.lv_junk_details);
		
		//初始化listview适配器
		mAdapter = new JunkAdapter(this);
		lvJunkDetails.setAdapter(mAdapter);
		
		//设置点击事件
		exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
			
			// Without accessibility permission a header click opens that permission's settings
			// screen, and the return value differs from the granted case.
			@Override
			public boolean headerClicked() {
				//权限是否获取
				if(PermissionsUtils.hasAccessibilityPermission(mContext)){//已获取
					return false;	
				}else {//没获取
					PermissionsUtils.openSetting_AccessibilityPermission(mContext);
					return true;
				}
			}
			
			@Override
			public void openContent() {
				ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
			}
			
			@Override
			public void closeContent() {
				ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_close);
			}
			
		});
		// EventBus throws when an object that is already registered registers again; the catch
		// keeps such a repeat call from breaking setup.
		try {
			//注册eventbus事件
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	public void update() {
		updateUI();
	}

	@Override
	public void scanFinish() {
		// If the scanner's list is null, the previous copy is kept and the loop below runs over
		// it.
		if(mCacheCleanUtils.hasSystemCachepackages != null){
			systemCacheInfoList = new ArrayList<SystemCacheInfo>();
			for (SystemCacheInfo cacheinfo:mCacheCleanUtils.hasSystemCachepackages){
				systemCacheInfoList.add(cacheinfo);
			}
		}
		//设置为选中状态
		for (int i = 0; i < systemCacheInfoList.size(); i++) {
			systemCacheInfoList.get(i).checked = true;
		}
		updateUI();
		//展开详情
		if(!exlyt.isOpened()){
			ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
			exlyt.show();
		}
	}
	
	//更新ui
	private void updateUI() {
		//设置文字
		if (systemCacheInfoList != null && systemCacheInfoList.size() > 0) {
			// Both sums restart from zero on every call. Example: sizes 3000 (checked) and 2000
			// (unchecked) give mCleanSize 3000 and total 5000, so the content line shows the
			// cleanable total and the size text shows the selected 3000 bytes.
			mCleanSize = 0;
			total = 0;
			for (int i = 0; i < systemCacheInfoList.size(); i++) {
				if (systemCacheInfoList.get(i).checked) {
					mCleanSize += systemCacheInfoList.get(i).systemcachesize;
				}
				total += systemCacheInfoList.get(i).systemcachesize;
			}
			
			String cleanSize = Formatter.formatFileSize(mContext, mCleanSize);
			String size = mContext.getResources().getString(R.string.cleanadble) + " "
					+ Formatter.formatFileSize(mContext, total);
			
			//设置内容
			tvCleanJunkContent.setText(size);
			
			//设置垃圾体积
			tvCleanJunkSize.setText(cleanSize);
			selectSizeChanged();
		}
		
		//刷新适配器
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public long getCleanJunkSize() {
		return mCleanSize;
	}

	@Override
	public void cleanJunk() {
		// Without the permission nothing is handed to the service and the item reports finished at
		// once, with nothing cleaned.
		if (!PermissionsUtils.hasAccessibilityPermission(mContext)) {
			Log.d(getClass().getSimpleName(), "no hasAccessibilityPermission");
			onCleanFinished();
			return;
		}

		if(systemCacheInfoList != null && systemCacheInfoList.size() != 0){
			// Both static collections are cleared first so entries from an earlier run do not
			// carry over; only checked entries are added back.
			MyAccessibilityService.clearCacheinfos();
			SystemCacheListActivity.needcleansystemcache.clear();
			for (SystemCacheInfo cacheinfo:systemCacheInfoList){
				if(cacheinfo.checked){
					MyAccessibilityService.addCacheInfoItem(cacheinfo);
					SystemCacheListActivity.needcleansystemcache.add(cacheinfo);
				}
			}
			// MyCacheDesktopLayout counts and totals the run from these two.
			SystemCacheListActivity.systemcachecleansize = mCleanSize;
			Intent intent = new Intent(mContext, MyAccessibilityService.class);
			// The "accesstype" extra tells the service to run in cache-cleaning mode; its end is
			// reported back through onMessageEvent.
			intent.putExtra("accesstype", MyAccessibilityService.TYPE_CLEAN_CACHE);
			Log.d(getClass().getSimpleName(), "start service MyAccessibilityService");
			mContext.startService(intent);
		}else{
			// With nothing listed, the item finishes at once instead of starting the service.
			onCleanFinished();
		}
	}


	/**
	 * Reads the outer systemCacheInfoList on each call, so a list replaced in scanFinish() shows
	 * once notifyDataSetChanged() runs.
	 */
	private class JunkAdapter extends BaseAdapter {

		private BaseCleanJunScanItem mJunScanItem;

		public JunkAdapter(BaseCleanJunScanItem junScanItem) {
			mJunScanItem = junScanItem;
		}

		@Override
		public int getCount() {
			return systemCacheInfoList != null ? systemCacheInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder holder;
			// Recycled row views keep their looked-up children in a ViewHolder tag, so inflating
			// and findViewById happen once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(parent.getContext(), R.layout.view_item_junk_details, null);
				holder.cbJunkDetails = (CheckBox) convertView.findViewById(R.id.cb_junk_details);
				holder.tvJunkDetailsSize = (TextView) convertView.findViewById(R.id.tv_junk_details_size);
				holder.tvJunkDetailsName = (TextView) convertView.findViewById(R.id.tv_junk_details_name);
				holder.ivJunkDetailsIcon = (ImageView) convertView.findViewById(R.id.iv_junk_details_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvJunkDetailsName.setText(systemCacheInfoList.get(position).applicationname);
			holder.ivJunkDetailsIcon.setImageDrawable(systemCacheInfoList.get(position).icon);
			holder.cbJunkDetails.setChecked(systemCacheInfoList.get(position).checked);
			holder.tvJunkDetailsSize.setText(FileUtils.formatFileSize(systemCacheInfoList.get(position).systemcachesize));
			
			// Listeners are set again on each bind so the captured position matches the entry the
			// recycled row now shows.
			holder.cbJunkDetails.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checkbox and the whole row flip the same flag. update() then re-sums the
					// sizes and refreshes the list, which rebinds the checkbox to the new flag.
					systemCacheInfoList.get(position).checked = !systemCacheInfoList.get(position).checked;
					mJunScanItem.update();
				}
			});
			
			//条目点击
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					systemCacheInfoList.get(position).checked = !systemCacheInfoList.get(position).checked;
					mJunScanItem.update();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tvJunkDetailsName;// 应用名称
			CheckBox cbJunkDetails;// 是否选中
			ImageView ivJunkDetailsIcon;// 应用图标
			TextView tvJunkDetailsSize;// 占用空间
		}
	}

	/**
	 * MAIN thread mode makes onCleanFinished() run on the UI thread whatever thread posted the
	 * event. Names are matched ignoring case, and every other message is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEventBus event) {
		Log.i("DeepCleanItem", "junk eventbus " + "receiveName:" + event.receiveName + "type:" + event.type);
		if (!TextUtils.isEmpty(event.receiveName) && event.receiveName.equalsIgnoreCase("Cache_clean_over")) {
			onCleanFinished();
		}
	}
}
