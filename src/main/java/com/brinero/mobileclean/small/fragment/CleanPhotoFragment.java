/*
 * Shows groups of similar photos in a list, lets the user check photos, and deletes the checked
 * ones after a confirmation dialog. mListInfos is handed to the list adapter and changed in place,
 * so every change is followed by notifyDataSetChanged. setSimilarPhotoCount then recomputes
 * totalSize and selectedSize, and initSetBtnDelete and initSetRelView redraw the buttons and the
 * empty state from those values. Bulk deletion runs its file and database work on a background
 * thread and reports back through the Handler. A broadcast receiver removes single photos deleted
 * on the details screen. The listener is told the new total size after a removal has finished.
 */
package com.brinero.mobileclean.small.fragment;

import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.activity.SimilarPhotoDetailsActivity;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.photoclean.PhotoCleanManager;
import com.brinero.mobileclean.small.photoclean.SimilarListAdapter;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.MediaImageUtils;
import com.brinero.mobileclean.small.view.CustomStyleBigDialog;
import com.xmapps.speed.booster.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoFragment extends Fragment {

    private Context mContext;
    private ListView lvSimilarPhotos;
    private TextView btnDelete;
    private TextView btnRecommand;
    private RelativeLayout relNoPhotos;
    private RelativeLayout relHasPhotos;
    private RelativeLayout rlLoading;

    /**
     * Outer list holds groups and inner lists hold similar photos. The same object is read by the
     * adapter, so removals here change what the list shows.
     */
    private List<List<PhotoCleanInfo>> mListInfos;
    private SimilarListAdapter adapter;
    /**
     * Both sizes are in bytes and are only valid after setSimilarPhotoCount has run.
     */
    private long selectedSize = 0;
    private long totalSize = 0;
    private MyReceiver mReceiver;

    private ProgressDialog processDlg;

    private CustomStyleBigDialog dialog = null;

    /**
     * Receives message 1 from the deletion thread once files are gone and refreshes the list,
     * sizes, buttons and empty state, then hides the loading overlay. The no-argument Handler is
     * bound to the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
                setSimilarPhotoCount();
                initSetBtnDelete();
                initSetRelView();
                if (mListener != null) {
                    mListener.onPhotoSizeClicked(totalSize);
                }
                rlLoading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fields are set directly, with no arguments Bundle, so a fragment built any other way has a
     * null context and list.
     */
    public static CleanPhotoFragment getNewFragment(Context context, List<List<PhotoCleanInfo>> listInfos) {
        CleanPhotoFragment fragment = new CleanPhotoFragment();

        fragment.mContext = context;
        fragment.mListInfos = listInfos;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_clean_photo, container, false);
        initViewLayout(v);
        initLoadListData();
        // Sizes must be computed before initSetBtnDelete, which reads selectedSize.
        setSimilarPhotoCount();
        initSetBtnDelete();
        initSetRelView();
        // The receiver is registered on the activity and removed in onDestroyView.
        registerDeleteReceiver();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception from unregistering, such as a receiver that was never registered, is
            // ignored.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (Exception e) {
        }
    }

    private void initViewLayout(View v) {
        lvSimilarPhotos = (ListView) v.findViewById(R.id.lv_similar_photos);
        btnDelete = (TextView) v.findViewById(R.id.btn_delete);
        btnRecommand = (TextView) v.findViewById(R.id.btn_recommand);
        relNoPhotos = (RelativeLayout) v.findViewById(R.id.rl_no_photos);
        relHasPhotos = (RelativeLayout) v.findViewById(R.id.rl_photos);

        rlLoading = (RelativeLayout) v.findViewById(R.id.rl_loading);

        // The recommend toggle starts in its selected state; initSetBtnDelete turns it off again
        // if nothing is checked.
        btnRecommand.setSelected(true);
        if (mContext != null) {
            btnRecommand.setTextColor(mContext.getResources().getColor(
                    R.color.app_lock_txt_color));
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons do nothing while the loading overlay is visible, so a deletion in
                // progress cannot be started twice.
                if (rlLoading.getVisibility() == View.GONE) {
                    createDialog();
                }
            }
        });

        btnRecommand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rlLoading.getVisibility() == View.GONE) {
                    boolean selected = btnRecommand.isSelected();
                    setAllChecked(!selected);
                }
            }
        });

        // make the loading view square, using its larger measured side
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlLoading.measure(w, h);
        int height = rlLoading.getMeasuredHeight();
        int width = rlLoading.getMeasuredWidth();
        // For a measured size of 120 by 80, both width and height become 120.
        int tempWidth = width >= height ? width : height;
        ViewGroup.LayoutParams params = rlLoading.getLayoutParams();
        params.width = tempWidth;
        params.height = tempWidth;
        rlLoading.setLayoutParams(params);
    }

    /**
     * Selecting checks every photo in each group except the last. In a group of three, the first
     * two are checked and the third is not, so one photo from each group always remains.
     * Deselecting unchecks all. An empty or null list leaves everything unchanged.
     */
    private void setAllChecked(boolean selected) {
        if (mListInfos != null && mListInfos.size() > 0) {
            for (int i = 0; i < mListInfos.size(); i++) {
                for (int j = 0; j < mListInfos.get(i).size(); j++) {
                    if (selected) {
                        // keep the last photo of each group unchecked
                        if (j < mListInfos.get(i).size() - 1)
                            mListInfos.get(i).get(j).setChecked(true);
                        else mListInfos.get(i).get(j).setChecked(false);
                    } else {
                        mListInfos.get(i).get(j).setChecked(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            setSimilarPhotoCount();
            initSetBtnDelete();
            // initSetBtnDelete turns the toggle off whenever selectedSize is zero, for example
            // when every checked photo reports size 0. Setting it again here keeps it on after a
            // select-all.
            if (selected) {
                btnRecommand.setSelected(true);
                btnRecommand.setTextColor(mContext.getResources().getColor(
                        R.color.app_lock_txt_color));
            }
        }
    }

    private void initLoadListData() {
        // The adapter gets the same list object, so removals in this class show up after
        // notifyDataSetChanged.
        adapter = new SimilarListAdapter(mContext, mListInfos);
        lvSimilarPhotos.setAdapter(adapter);
        adapter.setOnSimilarPictureClickedListener(new SimilarListAdapter.onSimilarPictureClickedListener() {

            @Override
            public void onShowSimilarDetailsClicked(int parentPosition, int childPosition) {
                Intent intent = new Intent(mContext, SimilarPhotoDetailsActivity.class);
                // The details screen receives a flat position that matches the flattened list
                // handed to PhotoCleanManager on the next line.
                intent.putExtra("index", getIndex(parentPosition, childPosition));
                PhotoCleanManager.instance().setPhotoCleanInfos(getSimilarInfos());
                mContext.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            }

            @Override
            public void onSimilarSelectedClicked(int parentPosition, int childPosition, boolean selected) {
                // Changes only this photo's flag. Sizes and the delete button are then recomputed
                // from the whole list.
                mListInfos.get(parentPosition).get(childPosition).setChecked(selected);
                setSimilarPhotoCount();
                initSetBtnDelete();
            }
        });
    }

    /**
     * Turns a group and position into an index in the flattened list; with group sizes 3 and 2,
     * group 1 position 1 gives 3 + 1 = 4. Returns 0 when the list is null or empty.
     */
    private int getIndex(int parentPosition, int childPosition) {
        int index = 0;
        if (mListInfos != null && mListInfos.size() > 0) {
            for (int i = 0; i < parentPosition; i++) {
                index += mListInfos.get(i).size();
            }
            index = index + childPosition;
        }
        return index;
    }

    /**
     * Concatenates the groups in order into a new list of the same PhotoCleanInfo objects, so
     * indices from getIndex line up with it.
     */
    private List<PhotoCleanInfo> getSimilarInfos() {
        final List<PhotoCleanInfo> mPhotoCleanInfos = new ArrayList<PhotoCleanInfo>();
        if (mListInfos != null && mListInfos.size() > 0) {
            for (int i = 0; i < mListInfos.size(); i++) {
                mPhotoCleanInfos.addAll(mListInfos.get(i));
            }
        }
        return mPhotoCleanInfos;
    }

    private void initSetBtnDelete() {
        // With nothing selected the button is disabled, shows a plain label, and the recommend
        // toggle is cleared. Otherwise the label includes the selected size in megabytes.
        if (selectedSize <= 0) {
            btnDelete.setEnabled(false);
            btnDelete.setText(mContext.getResources().getString(R.string.delete));
            btnDelete.setTextColor(mContext.getResources().getColor(R.color.app_lock_txt_color));
            btnRecommand.setSelected(false);
            btnRecommand.setTextColor(mContext.getResources().getColor(
                    R.color.app_lock_txt_color));
        } else {
            btnDelete.setEnabled(true);
            btnDelete.setText(String.format(mContext.getResources().getString(R.string.delete_total_size), getSelectedString()));
            btnDelete.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    private void initSetRelView() {
        if (mListInfos != null && mListInfos.size() > 0) {
            relHasPhotos.setVisibility(View.VISIBLE);
            relNoPhotos.setVisibility(View.GONE);
        } else {
            relHasPhotos.setVisibility(View.GONE);
            relNoPhotos.setVisibility(View.VISIBLE);
        }
    }

    private String getSelectedString() {
        // selectedSize holds bytes, shown as megabytes. "#.0" drops the leading zero, so 0.46
        // formats as ".5" and becomes "0.5". 3.21 gives "3.2", and values under 0.05 give "0".
        double megabytes = selectedSize / (1024.0 * 1024);
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String decimals = "0.0";
        // Anything under 0.05 MB is shown as "0" before any formatting takes place.
        if (megabytes < 0.05) {
            return "0";
        } else if (megabytes < 0.95) {
            decimals = decimalFormat.format(megabytes);
            decimals = "0" + decimals;
        } else {
            // From 0.95 upward the formatted text already has a leading digit; for example, 0.97
            // formats as "1.0".
            decimals = decimalFormat.format(megabytes);
        }
        return decimals;
    }

    /**
     * Both fields are sums of getSize. totalSize covers every photo,
     * selectedSize only checked ones. Both are reset first.
     */
    private void setSimilarPhotoCount() {
        totalSize = 0;
        selectedSize = 0;
        if (mListInfos != null && mListInfos.size() > 0) {
            for (int i = 0; i < mListInfos.size(); i++) {
                for (int j = 0; j < mListInfos.get(i).size(); j++) {
                    totalSize += mListInfos.get(i).get(j).getSize();
                    if (mListInfos.get(i).get(j).isChecked()) {
                        selectedSize += mListInfos.get(i).get(j).getSize();
                    }
                }
            }
        }
    }

    /**
     * Registers a receiver for single similar photos deleted elsewhere.
     */
    private void registerDeleteReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.DELETE_SIMILARS_SELECT);
        // A receiver registered as not exported does not get broadcasts from other apps, only ones
        // sent by this app.
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Deletes the file, the MediaStore entry and the database row for a matching path, then
     * removes that photo from the list. This runs on the thread that delivers the broadcast, not
     * on a background thread.
     */
    private void deleteItemByPath(String path) {
        if (mListInfos != null && mListInfos.size() > 0) {
            for (int i = 0; i < mListInfos.size(); i++) {
                for (int j = mListInfos.get(i).size() - 1; j >= 0; j--) {
                    if (TextUtils.equals(mListInfos.get(i).get(j).getPath(), path)) {
                        FileUtils.deleteBitmapByFilePath(path);
                        MediaImageUtils.deleteByPath(mContext, path);
                        PhotoInfoDAO dao = new PhotoInfoDAO(mContext);
                        dao.deleteByPath(path);
                        mListInfos.get(i).remove(j);
                        // break ends only the inner loop, so each group can still lose one
                        // matching entry, and the file deletions repeat for every group that holds
                        // the path.
                        break;
                    }
                }
            }

            // groups with fewer than two photos are no longer similar groups
            for (int i = mListInfos.size() - 1; i >= 0; i--) {
                // A group of two that lost one photo drops to size 1 and is removed. Walking
                // backwards keeps the remaining indices valid.
                if (mListInfos.get(i).size() < 2) {
                    mListInfos.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            setSimilarPhotoCount();
            initSetBtnDelete();
            initSetRelView();
            // The listener gets the new total in bytes, after the removal and recount.
            if (mListener != null) {
                mListener.onPhotoSizeClicked(totalSize);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the confirmation dialog when the fragment pauses, so it does not stay open
        // across a pause.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        final CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.sure_to_delete_selected_similarphotos));
        // The button set with setPositiveButton carries the cancel label and only closes the
        // dialog. The one set with setNegativeButton carries the confirm label and starts the
        // deletion.
        builder.setPositiveButton(getResources().getString(R.string.cance),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSimilarSelectPhotos();
                    }
                });
        dialog = builder.create();
        // With cancel disabled, the dialog closes only through its buttons or the dismiss in
        // onPause.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * On the main thread, where the list's adapter reads them, checked photos are pulled out of
     * their groups and groups under two photos are dropped. Then, off the main thread, each file
     * and database row is deleted and MediaStore entries are removed in one batch. Message 1 then
     * refreshes the UI.
     */
    private void deleteSimilarSelectPhotos() {
        if (mListInfos != null && mListInfos.size() > 0) {
            // The overlay blocks both buttons until message 1 hides it again.
            rlLoading.setVisibility(View.VISIBLE);
            final List<PhotoCleanInfo> cleanInfos = new ArrayList<PhotoCleanInfo>();
            for (int i = 0; i < mListInfos.size(); i++) {
                // The loop walks each group backwards, so remove(j) never shifts an index still to
                // be visited; with photos 0 and 2 checked in a group of three, index 2 is removed
                // first and then index 0.
                for (int j = mListInfos.get(i).size() - 1; j >= 0; j--) {
                    if (mListInfos.get(i).get(j).isChecked()) {
                        cleanInfos.add(mListInfos.get(i).get(j)); // ready for delete MediaStore
                        mListInfos.get(i).remove(j);
                    }
                }
            }

            for (int i = mListInfos.size() - 1; i >= 0; i--) {
                if (mListInfos.get(i).size() < 2) {
                    mListInfos.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            // The thread works only on the local cleanInfos list, so later changes to mListInfos
            // do not affect which files are deleted.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < cleanInfos.size(); i++) {
                        String path = cleanInfos.get(i).getPath();
                        FileUtils.deleteBitmapByFilePath(path);
                        PhotoInfoDAO dao = new PhotoInfoDAO(mContext);
                        dao.deleteByPath(path);
                    }

                    MediaImageUtils.deleteByInfos(mContext, cleanInfos); // delete from MediaStore

                    Message message = Message.obtain();
                    message.what = 1;
                    // Message 1 is sent after the MediaStore batch returns, so the UI refresh
                    // follows all the deletions.
                    handler.sendMessage(message);
                }
            }).start();
        }

    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a missing or empty photo_path is ignored.
            if (intent.getAction().equals(Constants.DELETE_SIMILARS_SELECT)) {
                String path = intent.getStringExtra("photo_path");
                if (!TextUtils.isEmpty(path)) {
                    deleteItemByPath(path);
                }
            }
        }
    }

    private CleanPhotoFragment.onDeletePhotoClickedListener mListener;

    public interface onDeletePhotoClickedListener {
        void onPhotoSizeClicked(long photoSize);
    }

    public void setOnDeletePhotoClickedListener(CleanPhotoFragment.onDeletePhotoClickedListener listener) {
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Shows at most one progress dialog, and only while the activity is present and not finishing.
     * Any exception from showing it is logged.
     */
    protected void showDialog() {
        if (processDlg != null && processDlg.isShowing()) {
            return;
        }

        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                processDlg = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.processing_tip));
                processDlg.setCanceledOnTouchOutside(false);
                processDlg.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideDialog() {
        if (processDlg != null && processDlg.isShowing()) {
            // Dismisses the dialog and clears its reference only while the activity is alive;
            // otherwise the reference is kept.
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    processDlg.dismiss();
                    processDlg = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
