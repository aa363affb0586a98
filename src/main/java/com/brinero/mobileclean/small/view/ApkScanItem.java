/*
 * Junk-clean list section for the APK files reported by CacheCleanUtils. It shows each APK with
 * its size and a checkbox, sums the selected and total sizes into the header, and deletes the
 * selected files on request. Every refresh re-reads the list into mAllUnusedApk, which the inner
 * adapter reads directly. Toggling a row flips that ApkInfo's isSelected flag and calls update,
 * which recomputes the sizes and redraws the list. cleanJunk deletes files on a background thread
 * and then calls onCleanFinished.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.text.format.Formatter;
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
import com.brinero.mobileclean.small.model.ApkInfo;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.util.List;

/**
 * apk 扫描项
 */
public class ApkScanItem extends BaseCleanJunScanItem {
    private ListView lvJunkDetails;
    private JunkAdapter mAdapter;
    /** apk 缓存列表 */
    private List<ApkInfo> mAllUnusedApk;

    public ApkScanItem(Context context, CacheCleanUtils utils) {
        super(context, utils);
        mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
        // mAdapter is used here without a null check, so initData must already have run by this
        // point to create it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Starts in an empty state showing "0B" selected and a zero size until a scan reports, and
        // hides the section's own checkbox because selection is made per APK.
        tvCleanJunkContent.setVisibility(View.VISIBLE);
        tvCleanJunkTitle.setText(R.string.junk_apk);
        String content = String.format(mContext.getResources().getString(R.string.junk_selected), "0B");
        tvCleanJunkContent.setText(content);
        tvCleanJunkSize.setText("0B");
        cbCleanJunk.setVisibility(View.INVISIBLE);
        ivCleanJunkIcon.setImageResource(R.drawable.jun_apk);
        ivCleanJunkDetailIcon.setVisibility(View.VISIBLE);
        ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_close);
        lvJunkDetails = (ListView) mRootView.findViewById(R.id.lv_junk_details);
        mAdapter = new JunkAdapter(this);
        lvJunkDetails.setAdapter(mAdapter);

        // The listener only swaps the arrow icon when the detail panel opens or closes.
        exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {

            @Override
            public boolean headerClicked() {
                return false;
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
    }

    @Override
    public void update() {
        mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
        updateUI();
    }

    @Override
    public void scanFinish() {
        mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
        updateUI();
        if (!exlyt.isOpened()) {
            ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
            exlyt.show();
        }
    }

    private void updateUI() {
        // With a null or empty list the previous size labels are left unchanged and only the
        // adapter is refreshed.
        if (mAllUnusedApk != null && mAllUnusedApk.size() > 0) {
            mCleanSize = 0;
            total = 0;

            // Example: APKs of 10 MB (selected) and 5 MB (not selected) give mCleanSize 10 MB and
            // total 15 MB. The content line then shows the 15 MB cleanable total, and the size
            // label shows the 10 MB to be removed.
            for (int i = 0; i < mAllUnusedApk.size(); i++) {
                if (mAllUnusedApk.get(i).isSelected) {
                    mCleanSize += mAllUnusedApk.get(i).size;
                }
                total += mAllUnusedApk.get(i).size;
            }
            String cleanSize = Formatter.formatFileSize(mContext, mCleanSize);
            String allSize = mContext.getResources().getString(R.string.cleanadble)
                    + " "
                    + Formatter.formatFileSize(mContext,
                    total);
            tvCleanJunkContent.setText(allSize);
            tvCleanJunkSize.setText(cleanSize);
            // Called only after mCleanSize has been recomputed, so it sees the new selected size.
            selectSizeChanged();
        }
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
        // Deletion runs off the calling thread. onCleanFinished is then called from that worker
        // thread, even when there was nothing to delete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAllUnusedApk != null && mAllUnusedApk.size() != 0) {
                    for (int i = 0; i < mAllUnusedApk.size(); i++) {
                        if (mAllUnusedApk.get(i).isSelected) {
                            try {
                                // A failure on one file is printed, and the loop continues with
                                // the remaining files.
                                FileUtils.deleteFile(new File(mAllUnusedApk.get(i).apkPath));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                onCleanFinished();
            }
        }).start();
    }

    private class JunkAdapter extends BaseAdapter {
        private BaseCleanJunScanItem mJunScanItem;

        public JunkAdapter(BaseCleanJunScanItem junScanItem) {
            mJunScanItem = junScanItem;

        }

        @Override
        public int getCount() {
            if (mAllUnusedApk != null) {
                return mAllUnusedApk.size();
            }
            return 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder only
            // when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_item_junk_details, null);
                viewHolder = new ViewHolder();
                viewHolder.cbJunkDetails = (CheckBox) convertView.findViewById(R.id.cb_junk_details);
                viewHolder.tvJunkDetailsSize = (TextView) convertView.findViewById(R.id.tv_junk_details_size);
                viewHolder.tvJunkDetailsName = (TextView) convertView.findViewById(R.id.tv_junk_details_name);
                viewHolder.ivJunkDetailsIcon = (ImageView) convertView.findViewById(R.id.iv_junk_details_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Damaged APKs get a fixed label and icon in place of their appName and icon.
            if (!mAllUnusedApk.get(position).isDamaged) {
                viewHolder.tvJunkDetailsName.setText(mAllUnusedApk.get(position).appName);
                viewHolder.ivJunkDetailsIcon.setImageDrawable(mAllUnusedApk.get(position).icon);
            } else {
                viewHolder.tvJunkDetailsName.setText(parent.getContext().getResources().getString(R.string.damaged_apk));
                viewHolder.ivJunkDetailsIcon.setImageResource(R.drawable.junk_damaged_apk);
            }
            viewHolder.cbJunkDetails.setChecked(mAllUnusedApk.get(position).isSelected);
            viewHolder.tvJunkDetailsSize.setText(FileUtils.formatFileSize(mAllUnusedApk.get(position).size));
            // The checkbox and the whole row toggle the same flag. Listeners are replaced on each
            // bind, so a recycled row acts on its current position.
            viewHolder.cbJunkDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the model rather than read from the checkbox, and
                    // update then redraws the row from that model.
                    mAllUnusedApk.get(position).isSelected = !mAllUnusedApk.get(position).isSelected;
                    mJunScanItem.update();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAllUnusedApk.get(position).isSelected = !mAllUnusedApk.get(position).isSelected;
                    mJunScanItem.update();
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckBox cbJunkDetails;
            TextView tvJunkDetailsSize;
            TextView tvJunkDetailsName;
            ImageView ivJunkDetailsIcon;
        }
    }
}
