/*
 * A junk-scan row for leftover directories. It is selected by default and can be toggled with its
 * checkbox or by tapping the header. It shows the size reported by
 * CacheCleanUtils.getResidualSize, and at scan end it captures the list of unused directories that
 * cleanJunk later deletes on a background thread. scanFinish has to run before cleanJunk, or
 * mAllUnusedDir is still unset.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.brinero.mobileclean.small.utils.FileUtils;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.util.List;

public class ResidualScanItem extends BaseCleanJunScanItem {

    private List<File> mAllUnusedDir;

    public ResidualScanItem(Context context, CacheCleanUtils utils) {
        super(context, utils);
    }

    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_residual);
        tvCleanJunkContent.setText(R.string.junk_selected);
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.drawable.junk_residual);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
        // Starts selected, so the residual size counts toward the clean total until the user
        // unchecks it.
        mIsSelected = true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mIsSelected is updated before selectSizeChanged so that getCleanJunkSize already
                // reflects the new state.
                mIsSelected = isChecked;
                selectSizeChanged();
            }
        });

        exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {
            @Override
            public void openContent() {
            }

            @Override
            public void closeContent() {

            }

            @Override
            public boolean headerClicked() {
                // Flipping the checkbox goes through the listener above, so a header tap and a
                // direct check behave the same way.
                cbCleanJunk.setChecked(!mIsSelected);
                return true;
            }
        });
    }

    @Override
    public void update() {
        mCleanSize = mCacheCleanUtils.getResidualSize();
        tvCleanJunkSize.setText(FileUtils.formatFileSize(mCleanSize));
    }


    @Override
    public void scanFinish() {
        // Taken once, at scan end. Directories found afterwards are not in the list that cleanJunk
        // deletes.
        mAllUnusedDir = mCacheCleanUtils.getAllUnusedDir();
        ApkUtils.getAllInstalledApk(mContext);
    }

    @Override
    public void cleanJunk() {
        // Runs deletion off the calling thread. onCleanFinished runs on that worker thread whether
        // or not anything was deleted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsSelected) {
                    deleteFile(mAllUnusedDir);
                }
                onCleanFinished();
            }
        }).start();
    }

    /**
     * Returns 0 when unselected; otherwise returns the size stored by the last update call.
     */
    @Override
    public long getCleanJunkSize() {
        if (mIsSelected) {
            return mCleanSize;
        }
        return 0L;
    }
}
