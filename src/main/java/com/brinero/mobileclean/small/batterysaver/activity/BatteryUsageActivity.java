/*
 * Scans the running processes on a background thread while a ripple and a rotating scan line play
 * for at least three seconds, then shows them sorted by memory in a four-column grid whose entries
 * can be checked or unchecked. A battery broadcast receiver keeps the charge percentage and an
 * estimated remaining time on screen. Pressing the saver button stores the press time, kills the
 * background processes of the checked packages, plays a Lottie animation and then opens the
 * completion screen. The process list is written by the scan thread and later read by the adapter,
 * the row holders and the kill step. The UI thread touches it only after the scan thread has
 * stored it.
 */
package com.brinero.mobileclean.small.batterysaver.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.FotoableAnalysis;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.process.ProcessInfoProvider;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.view.shaperipple.ShapeRipple;
import com.xmapps.speed.booster.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryUsageActivity extends FullscreenActivity {
    private Context context;
    private Button btn_battery_saver;
    private RecyclerView rv_process;
    private ImageView iv_bar_back;
    private List<ProcessInfo> pkgList;
    private ProcessInfoAdapter adapter;
    private RelativeLayout rl_gotorank;
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    private TextView tv_useTime_hour, tv_useTime_minute, tv_batteryNumber;
    /**
     * Hour and minute strings from formatDuring, replaced on every battery broadcast.
     */
    private String[] useTime = new String[2];
    //扫描动画
    private RelativeLayout rl_scan_view;
    private RelativeLayout rl_scan_container;
    private TextView iv_scan_title;
    private View view_scan_line;
    /**
     * Endless one-turn-per-second rotation of the scan line, paused when the scan ends.
     */
    private ObjectAnimator scanAnimator;
    private ShapeRipple shapeRipple;

    /**
     * Set once when the class loads: true from Android O (API 26) on. bindData uses it to hide the
     * per-app memory size.
     */
    private static boolean isover_26;
    //省电优化
    private RelativeLayout rlOptimizeView;
    private LottieAnimationView lottieView;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isover_26 = true;
        } else
            isover_26 = false;
    }

    /**
     * initView has to run first because the later steps use its views. The battery broadcast is
     * sticky, so the receiver can fire at registration and write to the text views. If the network
     * check passes, an interstitial ad is preloaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_battery_usage);
        // Any failure while registering with EventBus is printed and ignored, so the screen still
        // opens.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        initClicked();
        initReceiver();
        scanData();

        if (TCommUtil.checkNetWorkConnection(context))
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
    }

    private void initReceiver() {
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mReceiver = new BatteryReceiver();
        this.registerReceiver(mReceiver, mFilter);

    }

    private void initClicked() {
        iv_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The time of the press is stored before the kill and the animation start. The button is
        // then made unclickable, so a second tap can't start another kill and animation.
        btn_battery_saver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failure in the analytics call is printed and does not stop the saving.
                    FotoableAnalysis.bottomButtonClicked("省电管理");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferencesUitl.setUserDefaultLong(Constants.LAST_SAVE_POWER, System.currentTimeMillis());
                savedBattery();
                btn_battery_saver.setClickable(false);
            }
        });
        rl_gotorank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryUsageActivity.this, BatteryRankActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            }
        });
    }

    private void initView() {
        iv_bar_back = (ImageView) findViewById(R.id.iv_bar_back);
        btn_battery_saver = (Button) findViewById(R.id.btn_battery_saver);
        rv_process = (RecyclerView) findViewById(R.id.rv_process);
        tv_batteryNumber = (TextView) findViewById(R.id.tv_batteryNumber);
        tv_batteryNumber.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf"));
        tv_useTime_hour = (TextView) findViewById(R.id.tv_useTime_hour);
        tv_useTime_minute = (TextView) findViewById(R.id.tv_useTime_minute);
        rl_gotorank = (RelativeLayout) findViewById(R.id.rl_gotorank);

        rl_scan_view = (RelativeLayout) findViewById(R.id.rl_scan_view);
        rl_scan_container = (RelativeLayout) findViewById(R.id.rl_scan_container);
        view_scan_line = findViewById(R.id.view_scan_line);
        iv_scan_title = (TextView) findViewById(R.id.iv_scan_title);
        shapeRipple = (ShapeRipple) this.findViewById(R.id.rl_scan_ripple);

        // The rank entry starts hidden, so its click listener can't be reached until something
        // makes it visible.
        rl_gotorank.setVisibility(View.GONE);

        // Returning true consumes every touch, so the grid and the button beneath can't be used
        // while the scan runs.
        rl_scan_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rlOptimizeView = (RelativeLayout) this.findViewById(R.id.rl_optimize_layout);
        lottieView = (LottieAnimationView) this.findViewById(R.id.lottie_optimize_view);
        rlOptimizeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rv_process.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void onBackPressed() {
        AppSettings.notifyMainPageShowIntertitialAd();
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * The process list is fetched and sorted off the UI thread. The result is handed back through
     * runOnUiThread, so views are touched only on the main thread.
     */
    private void scanData() {
        startScanAnim();
        new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                pkgList = ProcessInfoProvider.getTaskInfos(BatteryUsageActivity.this);
                // Larger memory sorts first. For equal memory, checked entries come before
                // unchecked ones. For example, 50 MB against 20 MB returns -1, so the 50 MB app
                // goes first. The sign of the difference is tested instead of being returned.
                Collections.sort(pkgList, new Comparator<ProcessInfo>() {
                    public int compare(ProcessInfo p1, ProcessInfo p2) {
                        int weight = 0;
                        if (p1.getMemSize() - p2.getMemSize() > 0) {
                            weight = -1;
                        } else if (p1.getMemSize() - p2.getMemSize() < 0) {
                            weight = 1;
                        }
                        if (weight == 0) {
                            if (p1.isChecked() && !p2.isChecked()) {
                                weight = -1;
                            } else if (!p1.isChecked() && p2.isChecked()) {
                                weight = 1;
                            }
                        }
                        return weight;
                    }
                });

                long scanTime = System.currentTimeMillis() - startTime;
                // Keeps the scan on screen for at least 3000 ms. A scan that took 1200 ms sleeps
                // another 1800 ms; a scan that took 3500 ms gives a negative value and doesn't
                // wait.
                long stayTime = 3000 - scanTime;
                if (stayTime > 0) {
                    try {
                        sleep(stayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanDown();
                    }
                });
            }
        }.start();    //1.开始扫描
    }

    private void startScanAnim() {
        rl_scan_view.setVisibility(View.VISIBLE);
        // The ripple period matches the three-second minimum scan time.
        shapeRipple.setRippleDuration(3000);
        shapeRipple.startRipple();
        // With a single value the rotation runs from the current angle to 360. It restarts forever
        // until endScanAnim pauses it.
        scanAnimator = ObjectAnimator.ofFloat(view_scan_line, "rotation", 360);
        scanAnimator.setDuration(1000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scanAnimator.start();
    }

    /**
     * Shrinks the scan container to 10% of its size on both axes over 800 ms, speeding up. Its end
     * listener decides whether the list is shown or the screen jumps straight to the result.
     */
    private void endScanAnim() {
        if (scanAnimator != null) {
            scanAnimator.pause();
        }
        view_scan_line.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rl_scan_container, "scaleX", 0.1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rl_scan_container, "scaleY", 0.1f);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animator1).with(animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The scan title is hidden as soon as the shrink begins.
                iv_scan_title.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // When AppSettings.isBatterysaveOverTime() is false or no process was found, the
                // list is skipped and the completion screen opens. Otherwise the overlay is
                // removed to show the grid.
                if (!AppSettings.isBatterysaveOverTime() || pkgList.size() == 0) {
                    goResultActivity();
                } else {
                    rl_scan_container.clearAnimation();
                    rl_scan_view.setVisibility(View.GONE);

                }
                shapeRipple.stopRipple();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * The adapter is attached while the shrink animation runs, so the grid is filled behind the
     * overlay before it disappears.
     */
    private void scanDown() {
        endScanAnim();
        adapter = new ProcessInfoAdapter();
        rv_process.setAdapter(adapter);
    }

    /**
     * The kill runs on the UI thread before the animation starts. By the time the overlay appears,
     * the requests have already been sent.
     */
    private void savedBattery() {
        killProcess();
        showSavedAnimation();
    }

    private void showSavedAnimation() {
        rlOptimizeView.setVisibility(View.VISIBLE);
        // When the animation ends, the last save time is recorded through AppSettings and the
        // completion screen opens.
        lottieView.playAnimation();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppSettings.setBatterysaveLastTime();
                goResultActivity();
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }

    /**
     * This screen finishes after starting the completion screen, so going back from that screen
     * doesn't return here.
     */
    private void goResultActivity() {
        CompletedActivity.startWithParams(BatteryUsageActivity.this, getString(R.string.battery_saver), getString(R.string.release_complete));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }


    /**
     * The receiver is registered again only when onStop has unregistered it and cleared the field.
     * After onCreate the field is already set, so the first resume doesn't register a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mReceiver == null) {
            mReceiver = new BatteryReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(mReceiver, mFilter);
        }
    }

    @Override
    protected void onStop() {
        //unregister
        super.onStop();
        // The field is cleared after unregistering; onResume uses that null to re-register, and a
        // second onStop doesn't unregister twice.
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // level is the current charge and scale is its maximum. The percent uses integer
            // division, so 57 of 120 shows 47.
            int current = intent.getIntExtra("level", 0);//获得当前电量
            int total = intent.getIntExtra("scale", 0);//获得手机总电量
            int percent = current * 100 / total;//转成整数并乘以100，为以后得到百分比作准备
            int h = percent * 230 / 100;

            // Assumed hours for a full charge, chosen by band: 85 and up gives 28, 50 to 84 gives
            // 24, 20 to 49 keeps 20, below 20 gives 16.
            int sumHour = 20;
            tv_batteryNumber.setText(String.valueOf(percent));
            //每当电池电量发生变化时，ACTION_BATTERY_CHANGED就会通过Intent传过来，从该Intent中读取level(当前电池电量)和scale(最大电量)
            if (percent >= 85) {
                sumHour = 28;
            } else if (percent >= 50) {
                sumHour = 24;
            } else if (percent < 20) {
                sumHour = 16;
            }
            long sumTime = 3600 * sumHour * 1000L;

            // Scales the full-charge time by level over scale, not by the rounded percent. The
            // multiplication is done in long before dividing. For level 60 of 100: 24 hours is
            // 86,400,000 ms, and 60 times that over 100 gives 51,840,000 ms.
            useTime = formatDuring(current * sumTime / total);   //得到当前区间百分比所占据的时间比例

            tv_useTime_hour.setText(useTime[0]);
            tv_useTime_minute.setText(useTime[1]);
        }
    }

    /**
     * Splits milliseconds into whole hours and leftover whole minutes, dropping seconds. For
     * 51,840,000 ms: 14 hours, then the 1,440,000 ms left give 24 minutes.
     */
    private String[] formatDuring(long ms) {
        long hours = ms / (1000 * 60 * 60);
        long minutes = (ms - (hours * 1000 * 60 * 60)) / (1000 * 60);
        String[] time = new String[2];
        time[0] = String.valueOf(hours);
        time[1] = String.valueOf(minutes);
        return time;
    }

    /**
     * Reads the activity's process list directly, so it must be created only after the scan has
     * stored that list. Every row reports an item id of 0.
     */
    private class ProcessInfoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(getApplicationContext(), R.layout.item_process_freeable_1, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final ProcessInfo info = pkgList.get(i);
            // Rows are bound only for non-null entries.
            if (viewHolder instanceof ViewHolder && info != null) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                holder.bindData(info);

            }
        }

        @Override
        public int getItemCount() {
            return pkgList.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_process_icon;
        TextView tv_item_process_name;
        TextView tv_item_process_size;
        CheckBox cb_process;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_process_icon = (ImageView) itemView.findViewById(R.id.iv_process_icon);
            tv_item_process_name = (TextView) itemView.findViewById(R.id.tv_item_process_name);
            tv_item_process_size = (TextView) itemView.findViewById(R.id.tv_item_process_size);
            cb_process = (CheckBox) itemView.findViewById(R.id.cb_process);
        }

        public void bindData(final ProcessInfo info) {
            //给条目中的控件去赋值

            iv_process_icon.setImageDrawable(info.getAppIcon());
            // From API 26 on, the size text is hidden but is still filled in below.
            if (isover_26)
                tv_item_process_size.setVisibility(View.INVISIBLE);
            String label = info.getAppName();
            String resultLabel;
            // Names longer than 16 characters are cut to their first 16. A 20-character name shows
            // only its first 16 characters.
            if (label.length() > 16) {
                resultLabel = info.getAppName().substring(0, 16);
            } else resultLabel = label;
            tv_item_process_name.setText(resultLabel);
            tv_item_process_size.setText((Formatter.formatFileSize(getApplicationContext(), info.getMemSize()) + ""));
            // The checked state comes from the ProcessInfo, so a recycled holder always shows the
            // state of the row it is bound to.
            if (info.isChecked()) {
                tv_item_process_name.setTextColor(0xff434343);//app名称颜色
                cb_process.setChecked(true);
            } else {
                tv_item_process_name.setTextColor(0xAA757575);
                cb_process.setChecked(false);
            }
            // The checkbox and the whole row run the same toggle on the shared ProcessInfo. The
            // model is flipped first and the checkbox is then set to match it. The kill step reads
            // that flag later.
            cb_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        cb_process.setChecked(false);
                        info.setChecked(false);
                        tv_item_process_name.setTextColor(0xAA757575);
                    } else {
                        cb_process.setChecked(true);
                        info.setChecked(true);
                        tv_item_process_name.setTextColor(0xff434343);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        cb_process.setChecked(false);
                        info.setChecked(false);
                        tv_item_process_name.setTextColor(0xAA757575);
                    } else {
                        cb_process.setChecked(true);
                        info.setChecked(true);
                        tv_item_process_name.setTextColor(0xff434343);
                    }

                }
            });
        }

    }

    /**
     * Asks the system to kill the background processes of every checked package. An empty or
     * missing list does nothing.
     */
    private void killProcess() {
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only ends
        // processes the system treats as background.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (pkgList != null && pkgList.size() > 0) {
            for (ProcessInfo info : pkgList) {
                // Unchecked packages are skipped and keep running.
                if (info.isChecked())
                    activityManager.killBackgroundProcesses(info.getPackName());
            }
        }
    }


}
