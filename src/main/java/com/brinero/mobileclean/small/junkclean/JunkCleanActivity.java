/*
 * Runs the junk-scan screen: onCreate starts a CacheCleanUtils scan under a rotating-line overlay,
 * and the scan's observer posts messages to mHandler, which shows the file being scanned and, when
 * the scan ends, builds the BaseCleanJunScanItem rows. The overlay stays up for at least 3 s; if
 * nothing was found the result screen opens at once, otherwise endScanAni shrinks the overlay and
 * then either opens the result screen or reveals the rows and clean button. Tapping the button
 * lays a JunkOptimizeView over the screen and asks every row to clean. Rows report back through
 * CleanJunListener, and once all are finished a 5 s progress animation leads to CompletedActivity.
 */
package com.brinero.mobileclean.small.junkclean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.PermissionsUtils;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.view.ApkScanItem;
import com.brinero.mobileclean.small.view.DeepCleanItem;
import com.brinero.mobileclean.small.view.countview.CounterView;
import com.xmapps.speed.booster.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * junk clean activity
 */
public class JunkCleanActivity extends FullscreenActivity implements View.OnClickListener, BaseCleanJunScanItem.CleanJunListener {

    /**
     * Message codes for mHandler: MSG_SCANNING refreshes the scanning-file label, MSG_SCAN_FINISH
     * ends the scan, and MSG_CHANGE_WAVE_LEVEL carries a level in arg1 that handleMessage takes no
     * action on.
     */
    private final int MSG_SCANNING = 0;
    private final int MSG_SCAN_FINISH = 1;
    private final int MSG_CHANGE_WAVE_LEVEL = 2;

    private CounterView tvCleanSize;
    private TextView tvCleanSizeType;
    private ImageView ivTitleBack;
    private TextView tvScanDir;
    private LinearLayout llytCleanItem;

    private Context context;
    private Button btnJunkClean;
    private ScrollView sv_clean_item;

    private RelativeLayout rl_root;

    private RelativeLayout rl_scan_view;
    private RelativeLayout rl_scan_container;
    private View view_scan_line;
    private TextView iv_scan_title;

    /**
     * Whether accessibility permission was granted when last checked; onResume compares against it
     * to catch a grant made while this screen was in the background.
     */
    private boolean bAccessibilityAble = false;

    /**
     * Screen metrics written by getWindowWidthHeight() in onCreate; they are static so other
     * classes can read them, and each new instance overwrites them.
     */
    public static float junkdensity;
    public static int junkscreenWidth, junkscreenHeight;

    private CacheCleanUtils mCacheCleanUtils;

    private List<BaseCleanJunScanItem> mScanData;

    private DecimalFormat mDf;
    /**
     * True while a MSG_SCANNING sent from scanningFileChange is still pending; scanProcess clears
     * it, so at most one such message waits at a time, and cacheChange skips its whole report
     * meanwhile.
     */
    private boolean mIsHandlerMsg = false;

    /**
     * Cache-size threshold for the wave level, starting at 1 MiB. Each time the scanned size
     * passes it, it is tripled (1, 3, 9 MiB and so on), so a level message goes out only once per
     * step.
     */
    private long mCurrentCacheSize = 1024L * 1024L;

    private ObjectAnimator scanAnimator;
    /**
     * Time the scan overlay appeared, used to hold back the scan result until the overlay has
     * shown for 3 s.
     */
    long scanAniStart = 0;

    /**
     * Sum of getCleanJunkSize() over all rows, recomputed from zero on each onSelectSizeChanged.
     */
    private long mCleanSize = 0;

    /**
     * Set only once a clean starts; onBackPressed and toResultActivity check it for null.
     */
    private JunkOptimizeView cleanAnimView = null;
    private DeepCleanItem deepCleanItem = null;

    /**
     * Order matters: the views and CacheCleanUtils must exist before startScan, which uses both.
     * The accessibility flag is read after the scan has started and serves as the baseline for
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);

        context = this;

        getWindowWidthHeight();

        initView();
        initData();
        initListener();

        startScan();

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bAccessibilityAble = PermissionsUtils.hasAccessibilityPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-runs scanFinish() on the first DeepCleanItem only, and only when the permission
        // changes from not granted to granted, for example after the user returns from the
        // accessibility settings.
        boolean accessAble = PermissionsUtils.hasAccessibilityPermission(this);
        if (!bAccessibilityAble && accessAble) {
            bAccessibilityAble = accessAble;

            if(mScanData != null) {
                for (int i = 0; i < mScanData.size(); i++) {
                    if (mScanData.get(i) instanceof DeepCleanItem) {
                        mScanData.get(i).scanFinish();
                        break;
                    }
                }
            }

        }

        if (TCommUtil.checkNetWorkConnection(this)) {
            // 重新加载下插屏广告
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
        }
    }

    private void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tvCleanSize = (CounterView) findViewById(R.id.tv_clean_size);
        tvCleanSizeType = (TextView) findViewById(R.id.tv_clean_size_type);

        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        tvScanDir = (TextView) findViewById(R.id.tv_scan_dir);
        llytCleanItem = (LinearLayout) findViewById(R.id.llyt_clean_item);
        btnJunkClean = (Button) findViewById(R.id.btn_junk_clean);

        sv_clean_item = (ScrollView) findViewById(R.id.sv_clean_item);

        rl_scan_view = (RelativeLayout) findViewById(R.id.rl_scan_view);
        rl_scan_container = (RelativeLayout) findViewById(R.id.rl_scan_container);
        view_scan_line = findViewById(R.id.view_scan_line);
        iv_scan_title = (TextView) findViewById(R.id.iv_scan_title);

        // Returning true consumes every touch on the scan overlay, so the rows and buttons beneath
        // it can't be used while it shows.
        rl_scan_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * 获取当前窗口的大小
     */
    public void getWindowWidthHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        junkscreenWidth = dm.widthPixels;
        junkscreenHeight = dm.heightPixels;
        junkdensity = dm.density;
    }

    private void initData() {
        mCacheCleanUtils = new CacheCleanUtils(this);

        mScanData = new ArrayList<>();
        mDf = new DecimalFormat();
        mDf.applyPattern("0.00");
    }

    private void initListener() {
        btnJunkClean.setOnClickListener(this);
        ivTitleBack.setOnClickListener(this);
    }

    /**
     * Builds the result rows after the scan. The system-cache pair appears only when
     * CacheCleanUtils found packages with system cache: a DeepCleanItem joins mScanData, while the
     * SystemCacheItem view goes straight into the layout and so gets no listener, update or clean
     * call. The four fixed rows follow in display order. Each row in mScanData gets this activity
     * as its listener, has its root view added and is updated, and then the button label is set
     * from their sizes.
     */
    private void showScanData() {
        Log.i("SystemCacheItem","mCacheCleanUtils.hasSystemCachepackages.size() :"+mCacheCleanUtils.hasSystemCachepackages.size());
        if (mCacheCleanUtils.hasSystemCachepackages != null && mCacheCleanUtils.hasSystemCachepackages.size() > 0){
            mScanData.add(new DeepCleanItem(this, mCacheCleanUtils));
            llytCleanItem.addView(new SystemCacheItem(this, mCacheCleanUtils));
        }

        mScanData.add(new CacheScanItem(getBaseContext(), mCacheCleanUtils));//缓存清理
        mScanData.add(new ThumbnailScanItem(getBaseContext(), mCacheCleanUtils));//缩略图缓存
        mScanData.add(new ResidualScanItem(getBaseContext(), mCacheCleanUtils));//残余文件
        mScanData.add(new ApkScanItem(getBaseContext(), mCacheCleanUtils));//安装包

        for (int i = 0; i < mScanData.size(); i++) {
            mScanData.get(i).setListener(this);
            llytCleanItem.addView(mScanData.get(i).mRootView);
            mScanData.get(i).update();
        }

        onSelectSizeChanged();
    }

    /**
     * Counts how often size can be divided by 3 (integer division) while the quotient stays above
     * 1, then adds one. For example, 1 or 3 gives 1, 9 gives 2 (9/3=3, 3/3=1) and 27 gives 3; it
     * is called with megabytes to pick a wave level.
     */
    private int getMultiple(long size) {
        int count = 0;
        while ((size /= 3) > 1) {
            count++;
        }
        return count + 1;
    }

    /**
     * Shows the overlay and locks the button and list until scanFinish() unlocks them. The
     * observer is set before getAllRubbishFile() is called because it is the only path by which
     * scan progress and the end of the scan reach this screen.
     */
    private void startScan() {

        showScanAni();

        btnJunkClean.setEnabled(false);

        llytCleanItem.setEnabled(false);

        sv_clean_item.setVisibility(View.VISIBLE);

        mCacheCleanUtils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override
            public void cacheChange() {
                // While a scanning-file message is pending, the whole report is skipped, including
                // the level check.
                if (mIsHandlerMsg) {
                    return;
                }
                long currentSize = mCacheCleanUtils.getCurrentCacheSize();

                Message waveLevelMsg = Message.obtain(mHandler, MSG_CHANGE_WAVE_LEVEL);
                //当前size大于原来size，更新size及波峰高度
                if (currentSize > mCurrentCacheSize) {
                    // Example: at the first threshold of 1 MiB, getMultiple(1) is 1, so arg1 is 10
                    // and the threshold becomes 3 MiB. At 9 MiB, getMultiple(9) is 2, giving 20.
                    // The cap of 7 keeps arg1 at most 70.
                    int multiple = getMultiple(mCurrentCacheSize / 1024 / 1024);
                    multiple = (multiple > 7) ? 7 : multiple;
                    waveLevelMsg.arg1 = multiple * 10;
                    mCurrentCacheSize *= 3;
                    waveLevelMsg.sendToTarget();
                }
                //发送提示刷新scanning文件名的消息
                Message msg = Message.obtain(mHandler, MSG_SCANNING);
                msg.sendToTarget();
            }

            @Override
            public void scanningFileChange() {
                // Sends a label refresh only if none is pending; scanProcess() clears the flag
                // when it runs, so label updates come at most one per handler pass.
                if (!mIsHandlerMsg) {
                    mIsHandlerMsg = true;
                    Message msg = Message.obtain(mHandler, MSG_SCANNING);
                    msg.sendToTarget();
                }
            }

            @Override
            public void scanFinish() {
                //停止handler中未到时的消息
                mHandler.removeCallbacksAndMessages(null);
                //发送消息，扫描结束
                Message msg = Message.obtain(mHandler, MSG_SCAN_FINISH);
                msg.sendToTarget();
            }
        });
        mCacheCleanUtils.getAllRubbishFile();
    }


    /**
     * Created with the activity on the main thread, so each scan report posted here does its UI
     * work on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any message that arrives after onDestroy, when the views are no longer in use.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_SCANNING:
                    scanProcess();
                    break;

                case MSG_SCAN_FINISH:
                    // Keeps the scan overlay up for at least 3000 ms from showScanAni(). A scan
                    // finishing after 1200 ms waits another 1800 ms; one taking 3500 ms gives -500
                    // and finishes at once.
                    long currentTime = System.currentTimeMillis();
                    long delayTime = (3000 - (currentTime - scanAniStart));
                    if (delayTime > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanFinish();
                            }
                        }, delayTime);
                    } else {
                        scanFinish();
                    }


                    break;
                case MSG_CHANGE_WAVE_LEVEL:
                    break;
            }
        }
    };

    /**
     * Rotates the scan line a full turn every second, repeating until endScanAni() pauses it; it
     * also records the start time for the 3 s minimum.
     */
    private void showScanAni() {
        scanAniStart = System.currentTimeMillis();
        rl_scan_view.setVisibility(View.VISIBLE);
        scanAnimator = ObjectAnimator.ofFloat(view_scan_line, "rotation", 360f);
        scanAnimator.setDuration(1000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scanAnimator.start();
    }

    /**
     * Pauses the rotation, then shrinks the scan container to 10% of its size on both axes over
     * 800 ms, speeding up as it goes.
     */
    private void endScanAni() {
        if (scanAnimator != null) {
            scanAnimator.pause();
        }

        view_scan_line.clearAnimation();

        AnimatorSet finishScanAnimatorSet = new AnimatorSet();
        ObjectAnimator finishAnim1 = ObjectAnimator.ofFloat(rl_scan_container, "scaleX", 0.1f);
        ObjectAnimator finishAnim2 = ObjectAnimator.ofFloat(rl_scan_container, "scaleY", 0.1f);
        finishScanAnimatorSet.setDuration(800);
        finishScanAnimatorSet.setInterpolator(new AccelerateInterpolator());
        finishScanAnimatorSet.play(finishAnim1).with(finishAnim2);
        finishScanAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                iv_scan_title.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When AppSettings.isJunckCleanOverTime() is false, the result screen opens
                // straight away without the rows being shown; otherwise the overlay is hidden,
                // revealing the rows and the clean button.
                if(!AppSettings.isJunckCleanOverTime()) {
                    toResultActivity();
                }else {
                    rl_scan_container.clearAnimation();
                    rl_scan_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        finishScanAnimatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the scan overlay or the cleaning overlay is visible, so a running
        // scan or clean can't be left this way.
        if(rl_scan_view.getVisibility() == View.VISIBLE){
            return;
        }

        if(cleanAnimView != null && cleanAnimView.getVisibility() == View.VISIBLE){
            return;
        }

        try {
            super.onBackPressed();
            mCacheCleanUtils.stopScan();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the calls in the try block throw.
        AppSettings.notifyMainPageShowIntertitialAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_junk_clean:
                onBtnCleanClicked();
                FirebaseEventManage.logEvent("JunkClearActivity_OneTapClear_\u4e00\u952e\u6e05\u7406");
                break;

            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Records the clean time, covers the whole screen with a JunkOptimizeView that swallows
     * touches and spins, then asks each row to clean. Rows report back through onCleanFinished();
     * the DeepCleanItem, if present, is kept in deepCleanItem.
     */
    private void onBtnCleanClicked() {
        //设置系统最后清理垃圾时间
        SharedPreferencesUitl.setUserDefaultLong(Constants.LAST_JUNK_CLEAN, System.currentTimeMillis());

        cleanAnimView = new JunkOptimizeView(this);
        cleanAnimView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_root.addView(cleanAnimView, lp);
        cleanAnimView.startAnimation();

        for (BaseCleanJunScanItem item : mScanData) {
            Log.d(item.getClass().getSimpleName(), "cleanJunk");
            if (item instanceof DeepCleanItem) {
                deepCleanItem = (DeepCleanItem) item;
            }
            item.cleanJunk();
        }
    }

    /**
     * Drives the spinner's progress from 0 to 1 over 5000 ms, then opens the result screen. It
     * relies on cleanAnimView, which onBtnCleanClicked() sets before any row is asked to clean.
     */
    private void cleanJunDone() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animCur = (float) animation.getAnimatedValue();

                cleanAnimView.setprogress(animCur);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toResultActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(5000);
        animator.start();

    }

    /**
     * Shows the file CacheCleanUtils is currently scanning and clears mIsHandlerMsg, so the next
     * scanningFileChange() can post again.
     */
    private void scanProcess() {
        String cacheFile = mCacheCleanUtils.getScanningFile();
        tvScanDir.setText(getResources().getString(R.string.scanning_file) + cacheFile);
        mIsHandlerMsg = false;
    }

    /**
     * Runs on the handler after the 3 s minimum: it builds the rows, unlocks the button and list,
     * tells each row the scan ended and shows the total. When nothing was found, it opens the
     * result screen at once and the overlay never shrinks.
     */
    private void scanFinish() {
        showScanData();

        btnJunkClean.setEnabled(true);

        llytCleanItem.setEnabled(true);
        tvScanDir.setText(R.string.junk_scan_comp);
        for (BaseCleanJunScanItem scanItem : mScanData) {
            scanItem.scanFinish();
        }
        //设置总计扫描文件大小
        updateScannedSize();

        //当所扫描的文件大小为0时，直接显示空的结果界面
        if (mCacheCleanUtils.getCurrentCacheSize() == 0) {
            toResultActivity();
        } else {
            btnJunkClean.setVisibility(View.VISIBLE);

            endScanAni();
        }
    }

    /**
     * Splits the formatted total into unit and number: every ASCII letter goes to the unit label
     * and everything else stays in the counter, so a string such as "12.34MB" becomes "MB" and
     * "12.34".
     */
    private void updateScannedSize() {
        String fileSize = FileUtils.formatFileSize(mCacheCleanUtils.getCurrentCacheSize());
        char[] chars = fileSize.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(char charTmp : chars){
            boolean isLetterTmp = (('a' <= charTmp && charTmp <= 'z') || ('A' <= charTmp && charTmp <= 'Z'));
            if(isLetterTmp){
                sb.append(charTmp);
            }
        }

        String sizeType = sb.toString();
        tvCleanSizeType.setText(sizeType);
        String sizeTmp = fileSize.replaceAll("[a-zA-Z]","");

        tvCleanSize.setText(sizeTmp);
    }

    @Override
    protected void onDestroy() {
        // The scan ends with this screen; a report it still sends is dropped by mHandler.
        mCacheCleanUtils.stopScan();
        scanAnimator.cancel();
        mHandler.removeCallbacksAndMessages(null);
        try {
            EventBus.getDefault().unregister(this);
            // The system cache row registered itself too; gone with this screen, it must not end a later clean.
            for (BaseCleanJunScanItem item : mScanData) {
                if (item instanceof DeepCleanItem) {
                    EventBus.getDefault().unregister(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Opens CompletedActivity, stops the clean spinner if a clean started, and closes this screen.
     * It is reached from an empty scan, from the end of the shrink animation or from the end of
     * the clean progress.
     */
    private void toResultActivity() {
        CompletedActivity.startWithParams(JunkCleanActivity.this, getString(R.string.junk_clean), getString(R.string.done));
        if (cleanAnimView != null) {
            cleanAnimView.endAnimation();
        }
        finish();

        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    @Override
    public void onSelectSizeChanged() {
        if (mScanData != null) {
            mCleanSize = 0;
            for (BaseCleanJunScanItem scanData : mScanData) {
                mCleanSize += scanData.getCleanJunkSize();
            }

            String ckClean = getString(R.string.one_key_clean) + " (" + Formatter.formatFileSize(this, mCleanSize) + ")";

            btnJunkClean.setText(ckClean);
        }
    }

    @Override
    public void onCleanFinished() {

        // Checked on each row's report. The clean time below is saved on every call, whether or
        // not all rows are finished.
        if (mScanData != null) {
            boolean isFinished = true;
            // Completion requires every item to report finished. The first call where that holds
            // starts cleanJunDone().
            for (BaseCleanJunScanItem scanData : mScanData) {
                isFinished = isFinished && scanData.isCleanFinished();
            }

            if (isFinished) {
                cleanJunDone();
            }
        }

        //设置清理时间
        AppSettings.setJunckCleanLastTime();
    }

}
