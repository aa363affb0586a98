/*
 * Drives the thumbnail row of the junk-clean list, which is selected by default and is a single
 * checkbox with no detail view. update takes the thumbnail total from CacheCleanUtils into
 * mCleanSize, and scanFinish captures the matching file list. cleanJunk deletes those files on a
 * worker thread when the row is selected, and it always ends with onCleanFinished. cleanJunk
 * relies on scanFinish having filled mAllThumbnailFile first.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.brinero.mobileclean.small.utils.FileUtils;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.util.List;

public class ThumbnailScanItem extends BaseCleanJunScanItem {
    private List<File> mAllThumbnailFile;


    public ThumbnailScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context, cacheCleanUtils);
    }

    /**
     * item的初始化数据
     */
    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_thumbnail);
        tvCleanJunkContent.setText(R.string.junk_selected);
        // Placeholder text until update supplies the scanned size.
        tvCleanJunkSize.setText(0 + "B");
        //默认数据处理
        ivCleanJunkIcon.setImageResource(R.drawable.junk_thumbnail);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        //初始化对勾
        mIsSelected = true;
        //初始化CheckBox
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is stored before selectSizeChanged runs, so getCleanJunkSize
                // already reflects it during that call.
                mIsSelected = isChecked;
                selectSizeChanged();
            }
        });
        //点击条目头部时切换选中状态
        exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
            @Override
            public boolean headerClicked() {
                // Flipping the checkbox fires the listener above, so mIsSelected is only ever
                // updated in that one place.
                cbCleanJunk.setChecked(!mIsSelected);
                return true;
            }

            @Override
            public void closeContent() {

            }

            @Override
            public void openContent() {

            }
        });

    }

    /**
     * 更新数据
     */
    @Override
    public void update() {
        long thumbnailSize = mCacheCleanUtils.getThumbnailSize();
        String thumbnailFormSize = FileUtils.formatFileSize(thumbnailSize);
        mCleanSize = thumbnailSize;
        tvCleanJunkSize.setText(thumbnailFormSize);
    }

    @Override
    public void scanFinish() {
        mAllThumbnailFile = mCacheCleanUtils.getAllThumbnailFile();
    }

    @Override
    public void cleanJunk() {
        // Deletion runs off the UI thread. onCleanFinished runs whether or not the row was
        // selected, so completion is signalled either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsSelected) {
                    deleteFile(mAllThumbnailFile);
                }
                onCleanFinished();
            }
        }).start();
    }


    @Override
    public long getCleanJunkSize() {
        // A deselected row contributes 0 to the total, whatever the scan found.
        if (mIsSelected) {
            return mCleanSize;
        } else {
            return 0;
        }

    }
}
