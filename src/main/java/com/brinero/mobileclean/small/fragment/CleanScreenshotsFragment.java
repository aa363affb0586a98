/*
 * Shows a grid of screenshot entries handed in at creation, lets the user check items, and deletes
 * the checked files after a confirmation dialog. A single list, mInfos, is shared by the adapter,
 * the tap callbacks, the receiver and the details launch, and each item's checked flag is the
 * selection. On confirm, the list is split on the main thread, and a worker thread removes files,
 * database rows and media entries before posting message 1 to the handler, which refreshes the
 * views. The receiver drops one entry whenever a broadcast names a deleted path.
 */
package com.brinero.mobileclean.small.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.activity.ScreenshotDetialsActivity;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.photoclean.ChildAdapter;
import com.brinero.mobileclean.small.photoclean.PhotoCleanManager;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.MediaImageUtils;
import com.brinero.mobileclean.small.view.CustomStyleBigDialog;
import com.xmapps.speed.booster.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanScreenshotsFragment extends Fragment{
	private Context mContext;
	/**
	 * The fragment's own list, filled by getNewFragment; the adapter is built over this same
	 * object, so removals here change what the grid shows once refreshItemData runs.
	 */
	private List<PhotoCleanInfo> mInfos;
	//gridview
	private GridView gvScreenshots;
	private ChildAdapter adapter;
	
	private TextView btnDelete;
	private TextView btnSelectAll;
	
	/**
	 * Byte sums over mInfos, rewritten by each setTotalScreenshotsSize call, so they are current
	 * only right after setBtnDelete.
	 */
	private long totalscreenSize;
	private long selectscreenSize;
	
	private RelativeLayout rlNoScreenshots;
	private RelativeLayout rlScreenshots;
	
	private MyReceiver mReceiver;
	private CustomStyleBigDialog dialog = null;
	
/**
 * Built with the no-argument constructor, so messages run on the looper of the thread that creates
 * the fragment. Message 1 arrives once the worker thread has finished deleting, and hiding the
 * loading view here lets both buttons respond again.
 */
private Handler handler=new Handler(){

	    @Override
	    public void handleMessage(Message msg) {
	    	if(msg.what==1){
	    		adapter.refreshItemData(mInfos);
	    		setBtnDelete();
	    		setRelScreenLayout();
	         	// Passes the remaining total in bytes, not a number of screenshots.
	         	if(mListener!=null)
	    			mListener.onScreenshotsCountClicked(totalscreenSize);
	    		rlLoading.setVisibility(View.GONE);
	    	}	    		
	    }
	
};
	
	public CleanScreenshotsFragment(){
	}
	
	/**
	 * mContext and mInfos are set only here, so the fragment must come from this method before its
	 * view is made. Null infos gives an empty list. The list is new, but its elements are shared
	 * with the caller, so checked flags set later show in the caller's objects too.
	 */
	public static CleanScreenshotsFragment getNewFragment(Context context,List<PhotoCleanInfo> infos){
		CleanScreenshotsFragment fragment = new CleanScreenshotsFragment();
		fragment.mContext = context;
		fragment.mInfos = new  ArrayList<PhotoCleanInfo>();
		if(infos != null)
			fragment.mInfos.addAll(infos);
		return fragment;
	}
	
    private RelativeLayout rlLoading;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound before the adapter is built, and the button state is computed only after
		// the adapter exists, since later refreshes go through it.
		View rootView = inflater.inflate(R.layout.fragment_clean_screenshots, container, false);
		initViewLayout(rootView);
		initLoadData();
		setBtnDelete();
		setRelScreenLayout();
		registerDeleteReceiver();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any exception from unregistering is ignored, and the field is cleared only when
		// unregistering succeeds.
		try {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		} catch (Exception e) {
		}		
	}
	
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A visible loading view means a deletion is running, and taps are ignored until the
			// handler hides it.
			if(rlLoading.getVisibility()==View.GONE)
				createDialog();
		}
	};

	
	
	private void initViewLayout(View rootView) {
		gvScreenshots = (GridView) rootView.findViewById(R.id.gv_screenshots);
		btnDelete = (TextView) rootView.findViewById(R.id.btn_delete);
		btnSelectAll = (TextView) rootView.findViewById(R.id.btn_all_select);
		rlNoScreenshots = (RelativeLayout) rootView.findViewById(R.id.rl_no_screenshots);
		rlScreenshots = (RelativeLayout) rootView.findViewById(R.id.rl_screenshots);
		rlLoading=(RelativeLayout) rootView.findViewById(R.id.rl_loading);
		// This starting state is overwritten by the setBtnDelete call that onCreateView makes
		// next.
		btnSelectAll.setSelected(true);
		btnSelectAll.setTextColor(mContext.getResources().getColor(R.color.app_lock_txt_color));
		btnDelete.setOnClickListener(onClickListener);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(rlLoading.getVisibility()==View.GONE){
					boolean checked = btnSelectAll.isSelected();
					setAllChecked(!checked);
				}
			}
		});
      
		// make the loading view square, using its larger measured side
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlLoading.measure(w, h);
        int height =rlLoading.getMeasuredHeight();
        int width =rlLoading.getMeasuredWidth();
        // Takes the larger measured side: 80 wide by 120 high becomes 120 by 120.
        int length = width >height?width:height;
        
        ViewGroup.LayoutParams params = rlLoading.getLayoutParams();
        params.width = length;
        params.height = length;
        rlLoading.setLayoutParams(params);
	}

	/**
	 * An empty or null list leaves flags and buttons unchanged.
	 */
	private void setAllChecked(boolean checked){
		if(mInfos != null && mInfos.size() > 0){
			for(int i = 0 ; i < mInfos.size() ; i ++ )
				mInfos.get(i).setChecked(checked);
			adapter.refreshItemData(mInfos);
			setBtnDelete();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
	}

	private void createDialog(){
		CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(mContext);
		builder.setMessage(getResources().getString(R.string.sure_to_delete_select_screenshots));
		// Creates cancel button
		builder.setPositiveButton(getResources().getString(R.string.cance),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Creates OK button
		builder.setNegativeButton( getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						rlLoading.setVisibility(View.VISIBLE);
						final List<PhotoCleanInfo> selectedInfos = new ArrayList<PhotoCleanInfo>();
						List<PhotoCleanInfo> normalInfos = new ArrayList<PhotoCleanInfo>();
						if (mInfos != null && mInfos.size() > 0) {
							// Walking from the start keeps normalInfos, and so the kept
							// list, in its previous order.
							for (int i = 0; i < mInfos.size(); i++) {
								if (mInfos.get(i).isChecked())
									selectedInfos.add(mInfos.get(i));
								else
									normalInfos.add(mInfos.get(i));
							}
							// The list shrinks on the main thread, where the grid and its taps
							// read it, before the files are deleted, and the grid shows only
							// kept items from now on.
							mInfos.clear();
							mInfos.addAll(normalInfos);
							adapter.refreshItemData(mInfos);
							// The worker reads only selectedInfos, which nothing else holds, so
							// the main thread can keep changing mInfos meanwhile.
							new Thread(new Runnable() {

								@Override
								public void run() {
									for (int i = 0; i < selectedInfos.size(); i++) {
										String path = selectedInfos.get(i).getPath();
										FileUtils.deleteBitmapByFilePath(path);
										// A DAO is built per path and removes that path's row
										// after its file is deleted.
										new PhotoInfoDAO(mContext).deleteByPath(path);
									}
									// Media entries for all selected items are removed in one call
									// after the loop.
									MediaImageUtils.deleteByInfos(mContext, selectedInfos);
									Message msg=Message.obtain();
									msg.what=1;
									handler.sendMessage(msg);
		
								}
							}).start();
						}
		}
		});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void initLoadData(){
		// The adapter gets mInfos itself, so positions in its callbacks index directly into that
		// list.
		adapter = new ChildAdapter(mContext, mInfos,gvScreenshots);
		gvScreenshots.setAdapter(adapter);
		adapter.setOnPictureClickedListener(new ChildAdapter.onPictureClickedListener() {
			
			
			@Override
			public void onShowDetailsClicked(int position) {
				Intent intent = new Intent(mContext, ScreenshotDetialsActivity.class);
				intent.putExtra("index", position);
				// The whole current list goes to the shared manager, and the details screen
				// receives the tapped position as "index" within it.
				PhotoCleanManager.instance().setPhotoCleanInfos(mInfos);
				mContext.startActivity(intent);
		    	getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
			}

			@Override
			public void onSelectedClicked(int position, boolean isChecked) {
				// The grid cell's state is written straight onto the item, then the sizes and
				// buttons are recomputed.
				mInfos.get(position).setChecked(isChecked);
				setBtnDelete();
			}
		});
	
	}
	
	
	private void setBtnDelete(){
		setTotalScreenshotsSize();
		// Nothing selected, including an empty list, disables the delete button and clears
		// select-all, so its next tap checks every item.
		if(selectscreenSize == 0){
			btnDelete.setText(mContext.getResources().getString(R.string.delete));
			btnDelete.setEnabled(false);
			btnDelete.setTextColor(mContext.getResources().getColor(R.color.app_lock_txt_color));
			btnSelectAll.setSelected(false);
			btnSelectAll.setTextColor(mContext.getResources().getColor(R.color.app_lock_txt_color));
		}
		else{
			// The selected size is shown in megabytes by getSelectedString.
			btnDelete.setText(String.format(mContext.getResources().getString(R.string.delete_total_size), getSelectedString()));
			btnDelete.setEnabled(true);
			btnDelete.setTextColor(mContext.getResources().getColor(R.color.white));
			// Select-all is turned on when the selected bytes equal the total, and off for a
			// partial selection, so its next tap selects everything.
			if(selectscreenSize == totalscreenSize){
				btnSelectAll.setSelected(true);
				btnSelectAll.setTextColor(mContext.getResources().getColor(R.color.app_lock_txt_color));
			}
			else
				btnSelectAll.setSelected(false);
		}

	}
	
	private void setRelScreenLayout(){
		if(mInfos!=null&&mInfos.size()>0){
			rlScreenshots.setVisibility(View.VISIBLE);
			rlNoScreenshots.setVisibility(View.GONE);
		}else{
			rlScreenshots.setVisibility(View.GONE);
			rlNoScreenshots.setVisibility(View.VISIBLE);
		}
			
	}
	
	private void registerDeleteReceiver(){
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.DELETE_SCREENSHOTS_DETIAL);
		getActivity().registerReceiver(mReceiver, filter);
	}
	
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, and the check repeats it before reading the
			// path.
			if(intent.getAction().equals(Constants.DELETE_SCREENSHOTS_DETIAL)){
                if(mInfos == null || adapter == null)
                	return;
				String path = intent.getStringExtra("delete_path");
				if(!TextUtils.isEmpty(path)){
					// An unknown path gives -1, leaving the list unchanged, but the views and
					// listener are still refreshed.
					int index = getIndexByPath(path);
					if(index >= 0 && index < mInfos.size())
						mInfos.remove(index);
					adapter.refreshItemData(mInfos);
					setBtnDelete();
					setRelScreenLayout();
					if(mListener != null){
						mListener.onScreenshotsCountClicked(totalscreenSize);
					}
				}

			}
		}
		
	}
	
	/**
	 * Example: sizes 100, 200 and 300 with only the middle item checked give a total of 600 and a
	 * selection of 200.
	 */
	private void setTotalScreenshotsSize(){
		totalscreenSize = 0;
		selectscreenSize = 0;
		if(mInfos != null && mInfos.size() > 0){
			for(int i = 0 ; i < mInfos.size(); i++){
				totalscreenSize += mInfos.get(i).getSize() ;
				if(mInfos.get(i).isChecked())
					selectscreenSize += mInfos.get(i).getSize() ;
			}
		}
	}
	
	private String getSelectedString(){
		// Sizes are in bytes, 1048576 per MB. "#.0" drops the leading zero, so values under 0.95 (those not rounded up to 1.0) get
		// a "0" prefix: 524288 bytes is 0.5 MB, formatted ".5", returned as "0.5". Anything under
		// 0.05 MB (about 52 KB) shows as "0".
		double megabytes = selectscreenSize / 1048576.0 ;
		DecimalFormat df = new DecimalFormat("#.0");
		if(megabytes < 0.05)
			return "0" ;
		else if(megabytes < 0.95){
			return "0" + df.format(megabytes); 
		}
		else
			return df.format(megabytes);
	}
	
	/**
	 * Returns the first entry whose path equals the given one, or -1 when none match or the list
	 * is empty.
	 */
	private int getIndexByPath(String path){
		int index = -1;
		if(mInfos != null && mInfos.size() > 0){
			for(int i = 0 ; i < mInfos.size() ; i ++){
				if(mInfos.get(i).getPath().equals(path)){
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	
	/**
	 * A null listener is ignored, so any earlier listener stays in place.
	 */
	public void setOnDeleteScreenshotsClickedListener(onDeleteScreenshotsClickedListener listener){
		if(listener != null){
			mListener = listener;
		}
	}
	
	private onDeleteScreenshotsClickedListener mListener;
	
	public interface onDeleteScreenshotsClickedListener{
		/**
		 * Called from the handler after a deletion and from the receiver after a single removal,
		 * each time with the remaining total in bytes.
		 */
		public void onScreenshotsCountClicked(long totalSize);
	}
	
}
