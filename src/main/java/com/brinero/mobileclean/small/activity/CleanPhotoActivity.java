/*
 * Scans the device's image store for JPEG and PNG files in folders named camera and screenshots.
 * It groups the camera photos with PhotoUtils and shows the groups and the screenshots on a
 * two-page ViewPager, under a combined size in megabytes. onCreate sets up the image loader and
 * views; initData then scans on a background thread and posts LOAD_PAGER to the handler, which
 * builds the fragments and computes the totals. The fragments send new sizes back through
 * listeners that overwrite photoSize and screenshotsSize. A native ad is requested on each onStart
 * and added to the top container when it loads.
 */
package com.brinero.mobileclean.small.activity;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeCallback;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.ads.ADPos;
import com.brinero.mobileclean.small.fragment.CleanPhotoFragment;
import com.brinero.mobileclean.small.fragment.CleanScreenshotsFragment;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.utils.PhotoUtils;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoActivity extends FullscreenActivity implements View.OnClickListener, ADNativeCallback {

    /**
     * Filled by initSystemImages from the screenshots folder; every entry is later marked checked.
     */
    private List<PhotoCleanInfo> screenshotsInfos = new ArrayList<PhotoCleanInfo>();
    /**
     * Camera-folder photos, passed to PhotoUtils for grouping.
     */
    private List<PhotoCleanInfo> similarPhotoInfos = new ArrayList<PhotoCleanInfo>();
    /**
     * Only the groups of two or more photos from similarPhotoInfos; this is the list the photo
     * page receives.
     */
    private List<List<PhotoCleanInfo>> listPhotoInfos = new ArrayList<List<PhotoCleanInfo>>();

    private ImageView ivBack;
    private TextView tvTotalSize;
    private TextView tvPictures;
    private TextView tvScreenShots;
    private View lineView;
    private ViewPager viewPager;
    private CleanPhotoFragment cleanPhotoFragment;
    private CleanScreenshotsFragment cleanScreenshotsFragment;

    private int cellWidth;
    /**
     * Byte counts; setTotalSize adds the scanned sizes to them, and the fragment listeners then
     * replace them outright.
     */
    private long photoSize = 0L;
    private long screenshotsSize = 0L;
    private final int LOAD_PAGER = 0;
    private LinearLayout linContent;
    private RelativeLayout rlLoading;
    private FrameLayout flAdContainer;

    /**
     * Built while onCreate runs on the main thread, so handleMessage runs there and may touch
     * views; the scan thread only posts LOAD_PAGER.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOAD_PAGER) {
                loadPageData();
                linContent.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);
                // setTotalSize adds to the existing sums, so it must run once, and before the text
                // is formatted.
                setTotalSize();
                tvTotalSize.setText(getTotalString());
            }
        }
    };
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_photo);
        try {
            if (!ImageLoader.getInstance().isInited()) {
                // Runs only if no other screen has initialised the shared loader: 5 MB memory
                // cache, 10 MB and 600-file disk cache, newest tasks first.
                ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCacheSize(5 * 1024 * 1024).diskCacheSize(10 * 1024 * 1024).diskCacheFileCount(600).tasksProcessingOrder(QueueProcessingType.LIFO).build();
                ImageLoader.getInstance().init(imageConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initLineView();
        // Must follow initView, because it toggles linContent and rlLoading.
        initData();

        if (TCommUtil.checkNetWorkConnection(this)) {
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
        }
    }

    private void initData() {
        linContent.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Order matters: initSimilarImages groups the camera list that initSystemImages
                // fills, and initScreenshotsImages marks the screenshots it collected.
                initSystemImages();
                initSimilarImages();
                initScreenshotsImages();
                Message msg = Message.obtain();
                msg.what = LOAD_PAGER;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        lineView = findViewById(R.id.line_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tvTotalSize = (TextView) findViewById(R.id.tv_totla_size);
        tvPictures = (TextView) findViewById(R.id.tv_pictures);
        tvScreenShots = (TextView) findViewById(R.id.tv_screen_shots);
        linContent = (LinearLayout) findViewById(R.id.lin_content);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        flAdContainer = (FrameLayout) findViewById(R.id.fl_ad_container);

        ivBack.setOnClickListener(this);
        tvPictures.setOnClickListener(this);
        tvScreenShots.setOnClickListener(this);
    }

    private void loadPageData() {
        // The fragments get the lists built by the scan, so this must run only after LOAD_PAGER
        // arrives.
        cleanPhotoFragment = CleanPhotoFragment.getNewFragment(this, listPhotoInfos);
        cleanScreenshotsFragment = CleanScreenshotsFragment.getNewFragment(this, screenshotsInfos);
        cleanPhotoFragment.setOnDeletePhotoClickedListener(new CleanPhotoFragment.onDeletePhotoClickedListener() {
            @Override
            public void onPhotoSizeClicked(long size) {
                photoSize = size;
                tvTotalSize.setText(getTotalString());
            }
        });
        cleanScreenshotsFragment.setOnDeleteScreenshotsClickedListener(new CleanScreenshotsFragment.onDeleteScreenshotsClickedListener() {
            @Override
            public void onScreenshotsCountClicked(long size) {
                screenshotsSize = size;
                tvTotalSize.setText(getTotalString());
            }
        });

        // Runs once per scan; another call would add the two fragments again.
        mFragments.add(cleanPhotoFragment);
        mFragments.add(cleanScreenshotsFragment);
        TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPageIndicatorAdapter);
        // With only two pages, a limit of 1 keeps the page not shown alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void setTotalSize() {
        if (listPhotoInfos != null && listPhotoInfos.size() > 0) {
            for (int i = 0; i < listPhotoInfos.size(); i++) {
                for (int j = 0; j < listPhotoInfos.get(i).size(); j++) {
                    photoSize += listPhotoInfos.get(i).get(j).getSize();
                }
            }
        }
        if (screenshotsInfos != null && screenshotsInfos.size() > 0) {
            for (int i = 0; i < screenshotsInfos.size(); i++) {
                screenshotsSize += screenshotsInfos.get(i).getSize();
            }
        }
    }


    private String getTotalString() {
        double totalSize;
        // Example: 3,145,728 + 524,288 bytes is 3.5 MB, giving "3.5". For 0.5 MB, "#.0" gives
        // ".5", so "0" is prefixed to make "0.5". Below 0.05 the pattern would print ".0", hence
        // the plain "0". From 0.95 the value rounds to "1.0" and needs no prefix, so the second
        // test stops there.
        double temp = photoSize + screenshotsSize;
        totalSize = temp / (1024 * 1024);
        DecimalFormat decf = new DecimalFormat("#.0");
        if (totalSize < 0.05) {
            return "0";
        }
        if (totalSize < 0.95) {
            return "0" + decf.format(totalSize);
        }
        return decf.format(totalSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_pictures:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_screen_shots:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void initLineView() {
        // Half the screen width, one cell per tab, so the underline spans one tab.
        cellWidth = TCommonUtils.getScreenWidth(this) / 2;
        ViewGroup.LayoutParams linearParams = lineView.getLayoutParams();
        linearParams.width = cellWidth;
        lineView.setLayoutParams(linearParams);

        // This is the same params object, cast to read margins, which holds only if the parent
        // layout uses margin params.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
        margin.leftMargin = 0;
        lineView.setLayoutParams(margin);
    }

    private void setCurrentTitle(int position) {
        if (position == 0) {
            tvPictures.setEnabled(false);
            tvScreenShots.setEnabled(true);
            // Always slides from the second tab to the first, whatever the line's current offset.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lineView, "translationX", new float[]{cellWidth, 0});
            objectAnimator.setDuration(300);
            objectAnimator.start();
        } else {
            tvPictures.setEnabled(true);
            tvScreenShots.setEnabled(false);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lineView, "translationX", new float[]{0, cellWidth});
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        AppSettings.notifyMainPageShowIntertitialAd();
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, replacing its exit animation
        // with hold and fade_out.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);

    }

    /**
     * Neither super nor any saving code is called, so nothing is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initSystemImages() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // Keeps only JPEG and PNG rows, newest DATE_TAKEN first.
        Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png",}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String photoPathStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Long photoTakenTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                Long photoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Rows with no path, a taken time of zero or less, or a size of zero or less are
                // skipped.
                if (!TextUtils.isEmpty(photoPathStr) && photoTakenTime > 0 && photoSize > 0) {
                    File imageFilePath = new File(photoPathStr);
                    File folder = imageFilePath.getParentFile();
                    if (folder != null) {
                        // Lowercasing lets "Camera" and "Screenshots" match; photos in any other
                        // folder are ignored, and screenshots are stored without a taken time.
                        String foldName = folder.getName().toLowerCase();
                        if (!TextUtils.isEmpty(foldName)) {
                            if (TextUtils.equals(foldName, "camera")) {
                                PhotoCleanInfo infoCamera = new PhotoCleanInfo();
                                infoCamera.setPath(photoPathStr);
                                infoCamera.setTakeTime(photoTakenTime);
                                infoCamera.setSize(photoSize);
                                similarPhotoInfos.add(infoCamera);
                            } else if (TextUtils.equals(foldName, "screenshots")) {
                                PhotoCleanInfo infoScr = new PhotoCleanInfo();
                                infoScr.setPath(photoPathStr);
                                infoScr.setSize(photoSize);
                                screenshotsInfos.add(infoScr);
                            }

                        }
                    }
                }
            }
            cursor.close();
        }
    }

    private void initSimilarImages() {
        // Groups with a single photo have nothing to compare and are dropped.
        List<List<PhotoCleanInfo>> similarGroups = PhotoUtils.getAllSimilarPhotoInfos(this, similarPhotoInfos);
        if (similarGroups != null && similarGroups.size() > 0) {
            for (int i = 0; i < similarGroups.size(); i++)
                if (similarGroups.get(i).size() >= 2) {
                    listPhotoInfos.add(similarGroups.get(i));
                }
        }

        // every photo of a group is checked except the last one
        for (int i = 0; i < listPhotoInfos.size(); i++) {
            for (int j = 0; j < listPhotoInfos.get(i).size(); j++) {
                // rowIndex is the group's position after filtering. Example: groups of sizes 3, 1
                // and 2 keep indexes 0 and 1, and in the first group photos 0 and 1 are checked
                // while photo 2 is not.
                listPhotoInfos.get(i).get(j).setRowIndex(i);
                if (j == listPhotoInfos.get(i).size() - 1) {
                    listPhotoInfos.get(i).get(j).setChecked(false);
                } else {
                    listPhotoInfos.get(i).get(j).setChecked(true);
                }
            }
        }
    }

    private void initScreenshotsImages() {
        if (screenshotsInfos != null && screenshotsInfos.size() > 0) {
            for (int i = 0; i < screenshotsInfos.size(); i++) {
                // Every screenshot starts out checked.
                screenshotsInfos.get(i).setChecked(true);
            }
        }
    }

    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in loadPageData, not new ones, by position: 0 is photos
            // and 1 is screenshots.
            if (mFragments != null) {
                return mFragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mFragments != null) {
                return mFragments.size();
            }
            return 0;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen requests a new ad.
        requestAds(this);
    }

    public void requestAds(Context context) {
        ADNativeManager.getInstance().requestAd(context, ADPos.BANNER_TOP, this);
    }

    ADNativeView adNativeView = null;
    private void showAdView(ADNativeAd adNativeAd) {
        if (adNativeAd != null && flAdContainer != null) {
            // Takes the previously shown ad view out of its parent, so ads do not pile up in the
            // container.
            if (adNativeView != null && adNativeView.getParent() != null) {
                if (adNativeView.getParent() != null) {
                    ViewGroup group = (ViewGroup) adNativeView.getParent();
                    if (group != null) {
                        group.removeView(adNativeView);
                    }
                }
            }
            // Inflates with the banner-top style, keeping the ad's own type and id.
            ADNativeView nativeView = adNativeAd.inflateView(this, new ADConfig(adNativeAd.adConfig.adType, ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_BANNER_TOP, adNativeAd.adConfig.adId));
            // addView throws for a view that already has a parent, so any parent is detached
            // first.
            if (nativeView.getParent() != null) {
                ViewGroup group = (ViewGroup) nativeView.getParent();
                if (group != null) {
                    group.removeView(nativeView);
                }
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            flAdContainer.addView(nativeView, layoutParams);
            nativeView.registImpression();

            // Kept so that the next loaded ad can remove this view.
            adNativeView = nativeView;
        }
    }


    @Override
    public void OnADNativeLoaded(ADNativeAd ad) {
        // A null ad is ignored and leaves the current ad in place.
        if (ad != null) {
            showAdView(ad);
        }
    }
}
