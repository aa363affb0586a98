/*
 * Shows the photos from PhotoCleanManager one per page in a pager, starting at the page given by
 * the "index" extra, and lets the user delete the shown photo after confirming in a dialog.
 * onCreate reads the index and the list, binds the views, builds the adapter over that same list
 * reference, then wires the back and delete buttons. A confirmed delete edits the list in place,
 * refreshes the adapter and the counter, and broadcasts the removed path. A delete that empties
 * the list closes the screen.
 */
package com.brinero.mobileclean.small.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.photoclean.PhotoCleanManager;
import com.brinero.mobileclean.small.photoclean.PhotoViewPagerAdapter;
import com.brinero.mobileclean.small.view.CustomStyleBigDialog;
import com.brinero.mobileclean.small.view.ViewPagerFixed;
import com.xmapps.speed.booster.R;

import java.util.List;

public class SimilarPhotoDetailsActivity extends FullscreenActivity {
    private ImageView ivBack;
    private ImageView ivDelete;
    private ViewPagerFixed viewPager;
    private TextView tvCount;
    private List<PhotoCleanInfo> mSimilarInfos;
    private PhotoViewPagerAdapter adapter;
    /**
     * Zero-based page shown at start; after each delete it is refreshed from the pager, and the
     * counter shows it one-based.
     */
    private int mIndex;
    /**
     * Kept so onPause can dismiss a confirmation that is still open; null until the first delete
     * tap.
     */
    private CustomStyleBigDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_photo_details);
        // Defaults to the first page when the extra is absent.
        mIndex = getIntent().getIntExtra("index", 0);
        mSimilarInfos = PhotoCleanManager.instance().getAllPhotoCleans();
        // Views must be bound before initLoadView and initClickedListener use them.
        initView();
        initLoadView();
        initClickedListener();
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        ivBack = findViewById(R.id.iv_back);
        ivDelete = findViewById(R.id.iv_delete);
        tvCount = findViewById(R.id.tv_counts);
    }

    private void initClickedListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set after finish so it applies to this exit: the screen fades out
        // while the one beneath holds still.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    private void initLoadView() {
        adapter = new PhotoViewPagerAdapter(this, mSimilarInfos, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: selecting position 0 of a 5-item list passes 1 and 5
                // to the format string.
                tvCount.setText(String.format(getResources().getString(R.string.index_of_count), position + 1, mSimilarInfos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With an empty list the counter keeps its layout text and no page is selected.
        if (adapter.getCount() > 0) {
            tvCount.setText(String.format(getResources().getString(R.string.index_of_count), mIndex + 1, adapter.getCount()));
            viewPager.setCurrentItem(mIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the paused screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.sure_to_delete_this_photo));
        // The positive button carries the cancel label and only closes the dialog; deletion is
        // wired to the negative button below.
        builder.setPositiveButton(getResources().getString(R.string.cance),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCurrentItem();
                        // If the delete emptied the list there is nothing left to page through, so
                        // the screen closes. Otherwise the pager's current item after the data
                        // change becomes the new index.
                        if (adapter.getCount() == 0) {
                            onBackPressed();
                        } else {
                            mIndex = viewPager.getCurrentItem();
                            tvCount.setText(String.format(getResources().getString(R.string.index_of_count), mIndex + 1, adapter.getCount()));
                        }
                    }
                });
        dialog = builder.create();
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void deleteCurrentItem() {
        int index = viewPager.getCurrentItem();
        // Row index and path are read before the removal, since removing shifts every later item
        // down by one.
        int rowIndex = mSimilarInfos.get(index).getRowIndex();
        String photoPath = mSimilarInfos.get(index).getPath();
        mSimilarInfos.remove(index);
        // Photos that share a row index form one group, and this scan counts the members still
        // left. If exactly one remains it is removed too, so no group is left with a single photo.
        // Example: a group at positions 4 and 5; deleting 4 leaves one match, now at 4, so num is
        // 1 and it goes as well. In a group of three, num is 2 and nothing more is removed.
        int findIndex = -1;
        int num = 0;
        for (int i = 0; i < mSimilarInfos.size(); i++) {
            if (mSimilarInfos.get(i).getRowIndex() == rowIndex) {
                num++;
                findIndex = i;
            }
        }
        if (num == 1) {
            mSimilarInfos.remove(findIndex);
        }
        // The adapter is refreshed only after both removals, so the pager sees the final list.
        adapter.notifyDataSetChanged();
        // The broadcast carries only the path of the photo the user chose to delete.
        Intent intent = new Intent();
        intent.setAction(Constants.DELETE_SIMILARS_SELECT);
        intent.putExtra("photo_path", photoPath);
        sendBroadcast(intent);
    }

}
