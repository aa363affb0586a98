/*
 * Shows the system-cache entries from the junk scan as a checkable list and turns the user's picks
 * into shared static results. onCreate copies the static scanned list into systemCacheList, and
 * the adapter reads that same list. Each row tap flips the entry's checked flag, redraws the list
 * and recomputes the clean button's total. The clean button copies every checked entry into
 * needcleansystemcache and closes the screen without deleting anything, so the selection is the
 * result.
 */
package com.brinero.mobileclean.small.junkclean;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.model.SystemCacheInfo;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class SystemCacheListActivity extends FullscreenActivity{
	
	private ListView lv_system_cache;
	public SystemCacheListAdapter systemcacheadapter;
	private Button bt_system_cache_clean;
	private ImageView iv_system_cahce_list_back;
	public List<SystemCacheInfo> systemCacheList = null;
	/**
	 * Static, so its contents outlive this activity after finish(); it is cleared and refilled on
	 * each clean click.
	 */
	public static List<SystemCacheInfo> needcleansystemcache = new ArrayList<SystemCacheInfo>();
    /**
     * Sum of the checked entries' sizes, written only by updateButtonText; until the first row tap
     * it keeps whatever value it had before.
     */
    public static long systemcachecleansize = 0;
	/**
	 * What SystemCacheItem scanned; its card sets this before it opens the screen.
	 */
	static List<SystemCacheInfo> scannedsystemcache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_cache_list);
		initView();
		// Must run before the adapter is attached, because getCount calls size() on
		// systemCacheList; scannedsystemcache therefore has to be non-null by now.
		getInfoFromJunkClean();
		systemcacheadapter = new SystemCacheListAdapter();
		lv_system_cache.setAdapter(systemcacheadapter);
	}

	private void initView() {
		lv_system_cache = (ListView) findViewById(R.id.lv_system_cache);
		iv_system_cahce_list_back = (ImageView) findViewById(R.id.iv_system_cahce_list_back);
		bt_system_cache_clean = (Button) findViewById(R.id.bt_system_cache_clean);
		
		lv_system_cache.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so this is the very object
				// in systemCacheList and flipping checked changes the shared list.
				Object itemAtPosition = lv_system_cache.getItemAtPosition(position);
				if(itemAtPosition!=null){
					if(((SystemCacheInfo)itemAtPosition).checked){
							((SystemCacheInfo)itemAtPosition).checked = false;
					}else{
							((SystemCacheInfo)itemAtPosition).checked = true;
					}
				}
				// Rows take their checkbox state only from checked in getView, so the list must be
				// redrawn to show the toggle.
				systemcacheadapter.notifyDataSetChanged();
				updateButtonText();
			}
		});
		
		iv_system_cahce_list_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		bt_system_cache_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemCacheCleanClick();
			}
		});
		
	}
			
	public void systemCacheCleanClick() {
		needcleansystemcache.clear();
		// Walks the list in display order, so needcleansystemcache keeps the same order as the
		// rows.
		for (SystemCacheInfo group : systemCacheList) {
				if(group.checked){
						needcleansystemcache.add(group);
				}
		}
        finish();
    };
    
	
	
	class SystemCacheListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
				return systemCacheList.size();
		}

		@Override
		public Object getItem(int position) {
			return systemCacheList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing here reads the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SystemCacheInfo systemCacheinfo = systemCacheList.get(position);
			View view;
			SystemCacheListViewHolder viewHolder;
			
			// Recycled rows already carry their view holder in the tag, which skips repeated
			// findViewById calls.
			if (convertView != null) {
				view = convertView;
				viewHolder = (SystemCacheListViewHolder) view.getTag();
			} else {
				view = View.inflate(getApplicationContext(),R.layout.item_system_cache_list, null);
				viewHolder = new SystemCacheListViewHolder();
				viewHolder.iv_system_cache_icon = (ImageView) view.findViewById(R.id.iv_system_cache_icon);
				viewHolder.tv_item_system_cache_name = (TextView) view.findViewById(R.id.tv_item_system_cache_name);
				viewHolder.tv_item_system_cache_size = (TextView) view.findViewById(R.id.tv_item_system_cache_size);
				viewHolder.cb_system_cache = (CheckBox) view.findViewById(R.id.cb_system_cache);
				view.setTag(viewHolder);
			}
			
		    viewHolder.iv_system_cache_icon.setImageDrawable(systemCacheinfo.icon);
			String applicationname = systemCacheinfo.applicationname;
			// Names longer than 26 characters are cut to their first 25, so a 30-character name
			// shows 25 and a 26-character name shows in full.
			if (applicationname.length() > 26) {
				applicationname = systemCacheinfo.applicationname.substring(0,25);
			}
			viewHolder.tv_item_system_cache_name.setText(applicationname);
			String systemcachesize = Formatter.formatFileSize(getApplicationContext(), systemCacheinfo.systemcachesize);
			viewHolder.tv_item_system_cache_size.setText(systemcachesize);
			
			// Set on every bind, because a recycled row keeps the checkbox state of whatever entry
			// it showed before.
			if (systemCacheinfo.checked) {
				viewHolder.cb_system_cache.setChecked(true);
			} else {
				viewHolder.cb_system_cache.setChecked(false);
			}
			return view;
		}
	}
	
	
	class SystemCacheListViewHolder {
		ImageView iv_system_cache_icon;
		TextView tv_item_system_cache_name;
		TextView tv_item_system_cache_size;
		CheckBox cb_system_cache;
	}

	private void getInfoFromJunkClean() {
		systemCacheList = scannedsystemcache;
	}

	/**
	 * Adds up the sizes of checked entries. For two checked entries of 300 and 700 bytes,
	 * cleanSize is 1000, the button is enabled and shows the dialog_clean text followed by 1000
	 * bytes formatted in brackets. With nothing checked the sum is 0 and the button is disabled.
	 */
	public void updateButtonText(){
		long cleanSize = 0;
		for (SystemCacheInfo group : systemCacheList) {
				if(group.checked){
					cleanSize = cleanSize + group.systemcachesize;
				}
		}
		systemcachecleansize = cleanSize;
		if(cleanSize>0){
			bt_system_cache_clean.setEnabled(true);
		}else{
			bt_system_cache_clean.setEnabled(false);
		}
		String cleanText = getResources().getString(R.string.dialog_clean);
		bt_system_cache_clean.setText(cleanText + "(" + Formatter.formatFileSize(getApplicationContext(), cleanSize) + ")");	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so this fade replaces the default closing animation.
		overridePendingTransition(R.anim.hold,R.anim.fade_out);
	}
}
