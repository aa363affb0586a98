/*
 * Scans running processes, shows the battery temperature and lets the user stop the checked
 * processes before moving on to a results screen. onCreate registers for EventBus and battery
 * broadcasts; scanData then posts a start message to mHandler and builds cpuinfos on a background
 * thread. mHandler drives three steps: the spinning scan, scan completion held to at least 3 s,
 * and cooling. scanDone fills in the temperature and the list and shrinks the scan overlay. The
 * screen then either waits for the user or goes straight to results. The cool button checks the
 * kill permission, runs killNormally, which posts an estimated drop over EventBus, and plays a
 * Lottie overlay whose end opens CompletedActivity.
 */
package com.brinero.mobileclean.small.cpucool;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.utils.PermissionsUtils;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.xmapps.speed.booster.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CpuCoolActivity extends FullscreenActivity {

    private final static String TAG = "CpuCoolActivity";
    /**
     * Message codes for mHandler; each phase is posted as a message so that it runs on the main
     * thread.
     */
    private final static int MSG_START_SCAN_CPU = 0;
    private final static int MSG_FINISH_SCAN_CPU = 1;
    private final static int MSG_LET_COOL_CPU = 2;
    private Context context = CpuCoolActivity.this;
    /**
     * Latest battery temperature in whole degrees Celsius, set by batteryreceiver and read by
     * scanDone and killNormally; it stays 0 until the first broadcast arrives.
     */
    int cputemp = 0;
    // 存储扫描得到的进程数据
    private List<ProcessInfo> cpuinfos;
    private TextView tv_cover_show_temp;
    private TextView tv_cover_show_temp_unit;
    private TextView tv_scan_over_dis;
    private Button btn_cover_cool_cpu;
    private RecyclerView rv_list;
    private RelativeLayout rl_scan_view;
    private TextView iv_scan_title;
    private ImageView iv_cpu_cool_content_back;
    private View view_scan_line;
    private RelativeLayout rl_scan_container;
    private ObjectAnimator animator;
    private ProcessInfoAdapter adapter;
    /**
     * Count of killBackgroundProcesses calls that returned without throwing during the last
     * killNormally run.
     */
    int killsuccess;

    private RelativeLayout rlOptimizeView;
    private LottieAnimationView lottieView;

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * every phase step runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_START_SCAN_CPU:
                    // 显示扫描的动画
                    startScanAnim();
                    break;
                case MSG_FINISH_SCAN_CPU:
                    // 结束扫描动画
                    if (cpuinfos == null) {
                        return;
                    }
                    Log.i (TAG, "cpuinfos: " + cpuinfos.size ());
                    // startscantime is set when MSG_START_SCAN_CPU is handled, and that message is
                    // queued before the scan thread can queue this one, so the elapsed time is
                    // measured from the start of the scan animation.
                    finishscantime = System.currentTimeMillis ();
                    long timeused = finishscantime - startscantime;
                    // Keeps the scan animation on screen for at least 3000 ms; a scan that took
                    // 1200 ms waits another 1800 ms before scanDone runs.
                    if (timeused < 3000) {
                        // 给app最少3s的扫描时间
                        final long delay = 3000 - timeused;
                        // This Handler is created on the main thread, so the delayed scanDone also
                        // runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanDone ();
                            }
                        }, delay);
                    } else {
                        scanDone ();
                    }
                    break;
                case MSG_LET_COOL_CPU:
                    // 冷却cpu开始动画
                    startCoolAnim();
                    break;
            }
        }
    };
    long startscantime = 0;
    long finishscantime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);
        try {
            // Any exception from registration is printed and the screen carries on; onDestroy
            // unregisters the same way.
            EventBus.getDefault ().register (this);
        } catch (Exception e) {
            e.printStackTrace ();
        }

        //实时监听电池状态
        IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
        // state soon after registering and then every change; it is unregistered in onDestroy.
        this.registerReceiver(batteryreceiver, batteryfilter);
        initView();
        initListener();
        // The interstitial ad is preloaded only while a network connection is reported.
        if (TCommUtil.checkNetWorkConnection(this)) {
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
        }
        scanData();
    }

    /**
     * 实时监听手机状态变化
     */
    private BroadcastReceiver batteryreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //温度
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;//电池温度
                Log.i("Batterytemp:", "  " + temperature + "℃");
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so the integer division
                // above truncates (367 becomes 36); the value is kept for later use and posted as
                // a type 7 event named cpu_cool_temp.
                cputemp = temperature;
                MessageEventBus messageEventBus = new MessageEventBus();
                messageEventBus.receiveName = "cpu_cool_temp";
                messageEventBus.type = 7;
                messageEventBus.scanovercputemp = cputemp;
                EventBus.getDefault().post (messageEventBus);
            }
        }
    };

    private void initView() {
        iv_cpu_cool_content_back = findViewById(R.id.iv_cpu_cool_content_back);
        tv_cover_show_temp = findViewById(R.id.tv_cover_show_temp);
        tv_cover_show_temp_unit = findViewById(R.id.tv_cover_show_temp_unit);
        tv_scan_over_dis = findViewById(R.id.tv_scan_over_dis);
        btn_cover_cool_cpu = findViewById(R.id.btn_cover_cool_cpu);
        // The cool button stays disabled until scanDone enables it.
        btn_cover_cool_cpu.setEnabled(false);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        tv_cover_show_temp.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeue-Light.otf"));
        tv_cover_show_temp_unit.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeue-Light.otf"));

        rl_scan_view = findViewById(R.id.rl_scan_view);
        rl_scan_container = findViewById(R.id.rl_scan_container);
        view_scan_line = findViewById(R.id.view_scan_line);
        iv_scan_title = findViewById(R.id.iv_scan_title);


        // The scan overlay consumes every touch so the views underneath cannot react while it is
        // shown; the optimize overlay below does the same.
        rl_scan_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rlOptimizeView = findViewById(R.id.rl_optimize_layout);
        lottieView = findViewById(R.id.lottie_optimize_view);
        rlOptimizeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    private void initListener() {
        iv_cpu_cool_content_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_cover_cool_cpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap time is saved under Constants.LAST_COOL_CPU before cooling starts, even
                // if startCoolAnim then stops to ask for permission.
                SharedPreferencesUitl.setUserDefaultLong(Constants.LAST_COOL_CPU,System.currentTimeMillis());

                Message msg = Message.obtain();
                msg.what = MSG_LET_COOL_CPU;
                mHandler.sendMessage(msg);
                // Disabling the button stops a second tap from posting another cooling message.
                btn_cover_cool_cpu.setEnabled(false);
            }
        });
    }

    private void scanData() {
        // 标记程序开始扫描
        startScanCpu();

        // 耗时逻辑太多，应该写到子线程中，而不是主线程
        new Thread() {
            @Override
            public void run() {
                // 获取正在运行的进程集合
                long processStartTime = System.currentTimeMillis ();
                // Runs off the main thread; the result goes into the shared field that the
                // handler, the adapter and killNormally read later.
                cpuinfos = CpuInfoProvider.getTaskInfos(CpuCoolActivity.this);
                long processStartTimeend = System.currentTimeMillis ();
                if (cpuinfos.size() > 0) {
                    // 选中的进程排在前面
                    Collections.sort(cpuinfos, new Comparator<ProcessInfo>() {
                        @Override
                        public int compare(ProcessInfo info1, ProcessInfo info2) {
                            if (info1.isChecked() && !info2.isChecked()) {
                                return -1;
                            }
                            if (!info1.isChecked() && info2.isChecked()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                }
                Log.i (TAG, "initdata use time:" + (processStartTimeend - processStartTime)
                        + "， size " + cpuinfos.size ());

                // 显示数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取数据完成，刷新数据操作
                        // UI操作 动画
                        if (cpuinfos != null) {
                            // 标记扫描结束
                            Message message = Message.obtain ();
                            message.what = MSG_FINISH_SCAN_CPU;
                            mHandler.sendMessage(message);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 扫描结束
     */
    private void scanDone() {
        // 停止动画
        endScanAnim();
        // Fades the button in from alpha 0 to 1 over 1000 ms; fill-after keeps it fully visible
        // when the fade ends.
        unitFadeIn(btn_cover_cool_cpu, 1000, 0, 1);
        btn_cover_cool_cpu.setEnabled(true);
        // Above 52 degrees the warning text and an orange colour are used; 52 itself counts as
        // fine.
        if (cputemp > 52) {
            tv_scan_over_dis.setText (getResources ().getString (R.string.cpu_temp_too_high));
            tv_cover_show_temp.setTextColor (Color.rgb (0xff, 0xB5, 0x02));
            tv_cover_show_temp_unit.setTextColor (Color.rgb (0xff, 0xB5, 0x02));
            tv_scan_over_dis.setTextColor (Color.rgb (0xff, 0xB5, 0x02));
        } else {
            tv_scan_over_dis.setText (getResources ().getString (R.string.cpu_temp_fine));
            tv_cover_show_temp.setTextColor (0xffffffff);
            tv_scan_over_dis.setTextColor (0xffffffff);
            tv_cover_show_temp_unit.setTextColor (0xffffffff);
        }
        // Unit setting 0 shows Celsius and any other value converts: 36 becomes (int)(64.8 + 32) =
        // 96 Fahrenheit.
        if (AppSettings.getTempUnit () == 0) {
            tv_cover_show_temp.setText(String.format("%d", cputemp));
            tv_cover_show_temp_unit.setText (getString (R.string.temp_c));
        } else {
            int fahrenheit = (int) (cputemp * 1.8 + 32);
            tv_cover_show_temp.setText (String.format ("%d", fahrenheit));
            tv_cover_show_temp_unit.setText (getString (R.string.temp_f));
        }
        // The adapter reads cpuinfos directly, so it is only created once the list exists.
        if (cpuinfos != null) {
            adapter= new ProcessInfoAdapter();
            rv_list.setAdapter (adapter);
            adapter.notifyDataSetChanged ();
        }
    }

    /**
     * 标记程序开始扫描
     */
    public void startScanCpu() {
        Message msg = Message.obtain();
        msg.what = MSG_START_SCAN_CPU;
        mHandler.sendMessage(msg);
    }

    /**
     * 结束动画
     */
    public void endScanAnim() {
        // animator is null if the scan animation never started; pausing leaves the line at its
        // current angle.
        if (animator != null) {
            animator.pause();
        }
        view_scan_line.clearAnimation();
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // Shrinks the scan container to 10% on both axes over 800 ms while the title is hidden.
        ObjectAnimator endAnim1 = ObjectAnimator.ofFloat(rl_scan_container, "scaleX", 0.1f);
        ObjectAnimator endAnim2 = ObjectAnimator.ofFloat(rl_scan_container, "scaleY", 0.1f);

        //指定为800ms
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
        mAnimatorSet.play(endAnim1).with(endAnim2);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
                iv_scan_title.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is removed so the user can pick processes only when
                // AppSettings.isCpuCoolOverTime() is true and the scan found processes; otherwise
                // the screen goes straight to results.
                final boolean iscpucoolovertime = AppSettings.isCpuCoolOverTime ();
                if (iscpucoolovertime && cpuinfos.size () != 0) {
                    rl_scan_container.clearAnimation();
                    rl_scan_view.setVisibility(View.GONE);
                } else {
                    //无需冷却，直接进入结果页
                    goResultActivity ();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }


    /**
     * 扫描中…… view的旋转动画
     */
    public void startScanAnim() {
        startscantime = System.currentTimeMillis ();
        //扫描显示界面
        rl_scan_view.setVisibility(View.VISIBLE);
        //旋转扫描线，允许旋转360

        animator = ObjectAnimator.ofFloat(view_scan_line, "rotation", 360);
        //整个过程的时长
        animator.setDuration(1000);
        //设置动画重复的次数
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //设置动画重复模式，ValueAnimator.RESTART: 正序回放，ValueAnimator.REVERSE：倒序回放
        animator.setRepeatMode(ValueAnimator.RESTART);
        //开始动画
        animator.start();
    }

    public void startCoolAnim() {
        // Without the kill permission this only requests it with code 1111 and returns, so nothing
        // is stopped and no animation plays.
        if (!PermissionsUtils.isPermissionGranted (this, Manifest.permission.KILL_BACKGROUND_PROCESSES)) {
            PermissionsUtils.requestPermission (this, Manifest.permission.KILL_BACKGROUND_PROCESSES, 1111);
            return;
        }
        // 执行动画
        killNormally ();
        showSnowAndHideBtnAnim ();
    }

    public void unitFadeIn(View v, long during, float start, float end) {
        AlphaAnimation alphaAnim = new AlphaAnimation(start, end);
        alphaAnim.setDuration(during);
        alphaAnim.setFillAfter(true);
        v.startAnimation(alphaAnim);

    }


    /**
     * 普通内存冷却
     *
     */
    public void killNormally() {
        // Reset on every run so that the estimate reflects only this pass.
        killsuccess = 0;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (cpuinfos != null && cpuinfos.size() > 0) {
            for (ProcessInfo cpuinfo : cpuinfos) {
                // Only rows the user left checked are passed to killBackgroundProcesses.
                if (!cpuinfo.isChecked()) {
                    continue;
                }
                try {
                    // 负责杀死后台应用进程的，权限 ；杀死其他进程，是不会成功的
                    am.killBackgroundProcesses(cpuinfo.getPackName());
                    // Counts each call that returns without throwing, whatever the system then
                    // does with the request.
                    killsuccess++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The estimate starts as a quarter of that count, rounded down: 13 calls give 3. Above 45
        // degrees an estimate under 5 gets 0 to 4 added, so 3 becomes 3 to 7. At 45 degrees or
        // below it is replaced by 0 or 1.
        int coolhowmuch = killsuccess/4;
        Random random = new Random();

        if (cputemp > 45) {
            if (coolhowmuch < 5) {
                coolhowmuch = coolhowmuch + random.nextInt(5);
            }
        } else {
            coolhowmuch = random.nextInt (2);
        }
        Log.i ("CpuCoolActivity", "killsuccess: " + killsuccess + "个进程");
        // The estimate is posted as a type 6 event named cpu_cool_temp.
        MessageEventBus messageEventBus = new MessageEventBus();
        messageEventBus.receiveName = "cpu_cool_temp";
        messageEventBus.type = 6;
        messageEventBus.coolhowmuch = coolhowmuch;
        EventBus.getDefault ().post (messageEventBus);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the scan overlay or the optimize overlay is visible, so neither
        // sequence can be left halfway.
        if (rl_scan_view.getVisibility() == View.VISIBLE) {
            return;
        }

        if (rlOptimizeView.getVisibility() == View.VISIBLE) {
            return;
        }
        this.finish ();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
        // Leaving by back calls AppSettings.notifyMainPageShowIntertitialAd, which
        // goResultActivity does not call.
        AppSettings.notifyMainPageShowIntertitialAd ();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(batteryreceiver);
        try {
            EventBus.getDefault ().unregister (this);
        } catch (Exception e) {
            e.printStackTrace ();
        }
        super.onDestroy();
    }

    /**
     * 绘制雪花和透明动画
     *
     */
    public void showSnowAndHideBtnAnim() {

        rlOptimizeView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
        // The listener is attached just after playback starts; its end callback records the
        // cooling time through AppSettings.setCpuCoolLastTime and then opens the results screen.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppSettings.setCpuCoolLastTime ();
                goResultActivity();
                lottieView.cancelAnimation ();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void goResultActivity(){
        // Opens CompletedActivity with the cooling title and message, then finishes this screen so
        // that it is removed from the back stack.
        CompletedActivity.startWithParams(this,getString(R.string.cpu_cooling),
                getString(R.string.cpu_cool_over_dis_01));
        this.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.hold);
    }


    /**
     * One row of the horizontal list, holding an app icon, a name, a size label and a checkbox.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_process;
        ImageView iv_process_icon;
        TextView tv_item_process_name;
        TextView tv_item_process_size;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_process_icon = itemView.findViewById(R.id.iv_process_icon);
            tv_item_process_name = itemView.findViewById(R.id.tv_item_process_name);
            tv_item_process_size = itemView.findViewById(R.id.tv_item_process_size);
            cb_process = itemView.findViewById(R.id.cb_process);
        }

        public void bindData(final ProcessInfo info) {
            iv_process_icon.setImageDrawable(info.getAppIcon());
            // The size label is always hidden in this list.
            tv_item_process_size.setVisibility(View.INVISIBLE);
            String appName = info.getAppName();
            // Names longer than 16 characters are cut to their first 16.
            if (appName.length() > 16) {
                appName = info.getAppName().substring(0, 16);
            }
            tv_item_process_name.setText(appName);

            // Checked rows use dark text and unchecked rows use faded grey, and the checkbox
            // mirrors the model flag.
            if (info.isChecked()) {
                tv_item_process_name.setTextColor(0xff434343);
                cb_process.setChecked(true);
            } else {
                tv_item_process_name.setTextColor(0xaa757575);
                cb_process.setChecked(false);
            }

            // The checkbox and the whole row toggle the same ProcessInfo flag that killNormally
            // later reads, so the checkbox is set from the model and not left to its own toggle.
            cb_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        cb_process.setChecked(false);
                        info.setChecked(false);
                        tv_item_process_name.setTextColor(0xaa757575);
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
                        tv_item_process_name.setTextColor(0xaa757575);
                    } else {
                        cb_process.setChecked(true);
                        info.setChecked(true);
                        tv_item_process_name.setTextColor(0xff434343);
                    }
                }
            });

        }
    }

    private class ProcessInfoAdapter extends RecyclerView.Adapter {

        //创建条目界面
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the application context and no parent view.
            View itemView = View.inflate(CpuCoolActivity.this.getApplicationContext(), R.layout.item_process_freeable_1, null);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        //绑定数据
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ProcessInfo info = null;
            // Positions map directly onto cpuinfos in its sorted order, with checked processes
            // first.
            info = cpuinfos.get(position);

            if (holder instanceof ViewHolder) {

                if (info != null) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.bindData(info);
                }

            }
        }

        //条目个数
        @Override
        public int getItemCount() {
            // The count comes straight from cpuinfos, which scanDone ensures is non-null before it
            // creates the adapter.
            return cpuinfos.size();
        }

        //条目id
        @Override
        public long getItemId(int position) {
            // Every position reports the same id, 0.
            return 0;
        }
    }

}
