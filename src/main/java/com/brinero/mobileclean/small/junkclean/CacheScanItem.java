/*
 * Represents the cache row of a junk-clean screen. The row starts selected and shows the combined
 * size of app cache files, log files and, below Android 6.0, system cache, then deletes them when
 * cleaning. All data comes from the CacheCleanUtils instance passed to the constructor. cleanJunk
 * deletes the lists that scanFinish stored, and getCleanJunkSize returns the total that update
 * last computed, so those calls need to come first.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.brinero.mobileclean.small.utils.FileUtils;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.util.List;

public class CacheScanItem extends BaseCleanJunScanItem {
    /**
     * These lists are filled by scanFinish. cleanJunk deletes the cache and log lists, while the
     * system-cache list is only logged.
     */
    private List<File> mAllCacheFile;
    private List<CacheListItem> mAllSysCacheFile;
    private List<File> mAllLogFile;

    public CacheScanItem(Context context, CacheCleanUtils mCacheCleanUtils) {
        super(context,mCacheCleanUtils);
    }

    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_cache);
        tvCleanJunkContent.setText(R.string.junk_selected);
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.drawable.junk_cache);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);

        // Cache rows start selected, so their size counts toward the total until the user unticks
        // them.
        mIsSelected = true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsSelected = isChecked;
                // getCleanJunkSize depends on mIsSelected, so the base class is told each time the
                // selection flips.
                selectSizeChanged();
            }
        });

        exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
            @Override
            public void closeContent() {
            }

            @Override
            public void openContent() {
            }

            @Override
            public boolean headerClicked() {
                // A header tap toggles the checkbox instead of expanding, which goes through the
                // checked listener above to update mIsSelected; returning true marks the click as
                // handled.
                cbCleanJunk.setChecked(!mIsSelected);
                return true;
            }
        });
    }

    @Override
    public void update() {

        long cacheFileSize = mCacheCleanUtils.getCacheFileSize();
        long sysCacheSize = mCacheCleanUtils.getSysCacheSize();
        long logSize = mCacheCleanUtils.getLogFileSize();
        //更新缓存大小
        String  cacheSize ;
        // From Android 6.0 (M) on, the system cache size is left out. Example: cache 1000 B,
        // system 500 B and logs 200 B give 1200 B on M and above, and 1700 B below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCleanSize = cacheFileSize + logSize;
            cacheSize =  FileUtils.formatFileSize(mCleanSize);
        }else {
            mCleanSize = cacheFileSize + sysCacheSize + logSize;
            cacheSize = FileUtils.formatFileSize(mCleanSize);
        }

        tvCleanJunkSize.setText(cacheSize);
    }

    @Override
    public void scanFinish() {
        // Each list is kept for cleanJunk and its entries are logged with a path or package name
        // and a size; null or empty lists are skipped.
        mAllCacheFile = mCacheCleanUtils.getAllCacheFile();
        if (mAllCacheFile != null && mAllCacheFile.size() > 0){
            for (int i=0;i<mAllCacheFile.size(); i++) {
                Log.w("MyFotoLog", mAllCacheFile.get(i).getAbsolutePath() + ":" +mAllCacheFile.get(i).length());
            }
        }
        mAllSysCacheFile = mCacheCleanUtils.getAllSysCacheFile();
        if (mAllSysCacheFile != null && mAllSysCacheFile.size() > 0){
            for (int i=0;i<mAllSysCacheFile.size(); i++) {
                Log.w("MyFotoLog",mAllSysCacheFile.get(i).packageName +":"+mAllSysCacheFile.get(i).cacheSize);
            }
        }
        mAllLogFile = mCacheCleanUtils.getAllLogFile();
        if (mAllLogFile != null && mAllLogFile.size() > 0){
            for (int i=0; i<mAllLogFile.size(); i++) {
                Log.w("MyFotoLog",mAllLogFile.get(i).getAbsolutePath()+":"+mAllLogFile.get(i).length());
            }
        }
    }


    @Override
    public void cleanJunk() {
        // Deletion runs on a new worker thread. onCleanFinished is called on that thread even when
        // the item is unselected, so an unticked row still reports completion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsSelected) {
                    deleteFile(mAllCacheFile);
                    deleteFile(mAllLogFile);
                    mCacheCleanUtils.cleanCache();
                }
                onCleanFinished();
            }
        }).start();
    }

    @Override
    public long getCleanJunkSize() {
        // Returns zero when the row is unselected, so callers can add up every item's value
        // directly.
        return mIsSelected ? mCleanSize : 0;
    }


}
