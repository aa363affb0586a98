/*
 * Shows screenshots full screen in a swipeable pager. The list comes from PhotoCleanManager,
 * starts at the "index" intent extra and keeps an "n of m" counter. Delete asks for confirmation,
 * then removes the current image from the media store, the file system, the photo database and the
 * list. It refreshes the pager and broadcasts the deleted path under DELETE_SCREENSHOTS_DETIAL so
 * other screens can drop it. The screen closes when the last image is deleted.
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
import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.photoclean.PhotoCleanManager;
import com.brinero.mobileclean.small.photoclean.PhotoViewPagerAdapter;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.MediaImageUtils;
import com.brinero.mobileclean.small.view.CustomStyleBigDialog;
import com.brinero.mobileclean.small.view.ViewPagerFixed;
import com.xmapps.speed.booster.R;

import java.util.List;

public class ScreenshotDetialsActivity extends FullscreenActivity {
    /**
     * 屏幕内容
     */
    private ViewPagerFixed viewPager;
    private PhotoViewPagerAdapter adapter;
    /**
     * The list handed to the adapter; deletions remove from it and then call notifyDataSetChanged
     * so the pager refreshes.
     */
    private List<PhotoCleanInfo> mInfos;
    /**
     * 当前图片位置
     */
    private int mIndex;
    private ImageView ivBack;
    private ImageView ivDelete;
    private TextView tvCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_detials);
        initView();
        initData();
        initClicked();
    }

    private void initView(){
        viewPager=(ViewPagerFixed)findViewById(R.id.view_pager);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        ivDelete=(ImageView)findViewById(R.id.iv_delete);
        tvCount=(TextView)findViewById(R.id.tv_counts);

    }

    private void initClicked(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Finishes without super so the hold / fade-out transition is used.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an open delete dialog when the screen leaves the foreground, so it does not
        // outlive the visible activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private CustomStyleBigDialog dialog = null;

    /**
     * 创建dialog
     */
    private void createDialog(){
        CustomStyleBigDialog.Builder builder = new CustomStyleBigDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.sure_to_delete_this_screenshots));
        // The buttons are swapped on purpose: the positive button is labeled cancel and only
        // dismisses, while the negative button labeled confirm deletes.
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
                        try {
                            //删除当前图片
                            int currentItem = viewPager.getCurrentItem();
                            PhotoCleanInfo photoCleanInfo = mInfos.get(currentItem);
                            String filePath = photoCleanInfo.getPath();
                            //删除该截屏文件
                            MediaImageUtils.deleteByPath(ScreenshotDetialsActivity.this, filePath);
                            FileUtils.deleteBitmapByFilePath(filePath);
                            new PhotoInfoDAO(ScreenshotDetialsActivity.this).deleteByPath(filePath);
                            mInfos.remove(currentItem); // 用于刷新用
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() == 0) {
                                //退出
                                onBackPressed();
                            }
                            mIndex = viewPager.getCurrentItem();
                            if (mInfos != null && mInfos.size() > 0) {
                                // After removal the pager picks a neighbouring page, e.g. deleting
                                // item 5 of 5 leaves current item 3, giving arguments 4 and 4.
                                tvCount.setText(String.format(getResources().getString(R.string.index_of_count), mIndex + 1,mInfos.size()));
                            }
                            Intent intent = new Intent();
                            intent.setAction(Constants.DELETE_SCREENSHOTS_DETIAL);
                            intent.putExtra("delete_path", filePath);
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        dialog = builder.create();
        // Not cancelable, so back or an outside touch cannot close it; only its buttons or onPause
        // do.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initData() {
        // 获取当前图片位置
        mIndex = getIntent().getIntExtra("index", 0);
        mInfos=PhotoCleanManager.instance().getAllPhotoCleans();
        if (mInfos!=null&&mInfos.size()>0){
            // The counter is set before the pager exists, e.g. index 2 with 10 images passes 3 and
            // 10 to the format.
            tvCount.setText(String.format(getResources().getString(R.string.index_of_count),mIndex+1,mInfos.size()));
        }
        adapter = new PhotoViewPagerAdapter(this,mInfos, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                if (mInfos != null && mInfos.size() > 0) {
                    tvCount.setText(String.format(getResources().getString(R.string.index_of_count), position+1,mInfos.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (adapter.getCount() > 0) {
            // Jumps to the start index only when there are pages; with an empty list the pager
            // stays blank and the counter is never set.
            viewPager.setCurrentItem(mIndex);
        }
    }
}
