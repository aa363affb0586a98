/*
 * Builds the first page of a pager with two arc gauges, one for RAM use and one for storage use,
 * each with used/total size labels, and passes taps on its two layouts to a FunctionClickListener.
 * initView must run first because it inflates the layout and finds every widget the update methods
 * write to, and initData zeroes the gauge counters. updateProcessView and updateMemoryView each
 * read sizes from TCommonUtils, compute a percentage, pick one of four colours by threshold and
 * start a background thread that steps the gauge toward that percentage. Each step is posted to a
 * Handler bound to the calling thread. The percent and progress fields persist between calls, so a
 * later update animates from where the last one stopped.
 */
package com.brinero.mobileclean.small.pager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.utils.ViewClickVibrate;
import com.brinero.mobileclean.small.view.circleprogress.ArcProgress;
import com.xmapps.speed.booster.R;

import org.greenrobot.eventbus.EventBus;

public class PagerOne extends BasePager {
    private static final String TAG = "PagerOne";
    private ArcProgress rpb_memory;
    private ArcProgress rpb_ram;
    private TextView tv_main_total_memory;
    private TextView tv_main_used_memory;
    private TextView tv_main_total_ram;
    private TextView tv_main_used_ram;
    private RelativeLayout rl_boost_layout;
    private RelativeLayout rl_memory_layout;
    /**
     * Latest RAM figures in bytes from updateProcessView; usedMem is derived as totalMem minus
     * availMem.
     */
    private long totalMem;
    private long usedMem;
    private long availMem;

    /**
     * Latest storage figures in bytes from updateMemoryView, taken from external storage when it
     * is mounted and from internal storage otherwise.
     */
    private long total;
    private long avail;
    private long used;

    /**
     * Current gauge positions, changed by the animation threads and reset only by initData. The
     * percent fields are the targets they move toward, and they keep their old value when a total
     * reads as zero or less.
     */
    private int progress;
    private int memoryprogress;
    private int usedprocent;
    private int memoryusedprocent;

    /**
     * Without a listener, taps on either layout do nothing beyond the super.onClick call.
     */
    public void setListener(FunctionClickListener listener) {
        this.listener = listener;
    }

    private FunctionClickListener listener;

    /**
     * Receives the two taps: the boost layout calls onBoostClicked and the memory layout calls
     * onJunkClicked.
     */
    public interface FunctionClickListener {
        void onBoostClicked();

        void onJunkClicked();
    }

    public PagerOne(Context context) {
        super(context);
    }

    @Override
    public View initView() {

        view = View.inflate(context, R.layout.main_pager_one, null);

        // Any exception from EventBus registration is printed and view setup continues, so the
        // page is still built if registering fails.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rpb_memory = (ArcProgress) view.findViewById(R.id.rpb_memory);
        tv_main_total_memory = (TextView) view.findViewById(R.id.tv_main_total_memory);
        tv_main_used_memory = (TextView) view.findViewById(R.id.tv_main_used_memory);

        rpb_ram = (ArcProgress) view.findViewById(R.id.rpb_ram);
        tv_main_total_ram = (TextView) view.findViewById(R.id.tv_main_total_ram);
        tv_main_used_ram = (TextView) view.findViewById(R.id.tv_main_used_ram);

        rl_memory_layout = (RelativeLayout) view.findViewById(R.id.rl_memory_layout);
        rl_boost_layout = (RelativeLayout) view.findViewById(R.id.rl_boost_layout);

        // super.onClick runs the base click handling before the tap is forwarded to the listener.
        rl_boost_layout.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onPhoneBoostClicked();
            }
        });

        rl_memory_layout.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onJunkCleanClicked();
            }
        });

        return view;
    }

    private void onPhoneBoostClicked() {
        if (listener != null) {
            listener.onBoostClicked();
        }
    }

    private void onJunkCleanClicked() {
        if (listener != null) {
            listener.onJunkClicked();
        }
    }

    /**
     * Zeroes both gauge counters so the next update animates up from empty; the percent targets
     * are left unchanged.
     */
    @Override
    public void initData() {
        progress = 0;
        memoryprogress = 0;
    }


    /**
     * Reads available and total RAM, turns them into a used percentage, colours the RAM widgets
     * and animates rpb_ram. It must run on a thread with a Looper, normally the UI thread, because
     * new Handler() binds to the calling thread's Looper and throws without one.
     */
    public void updateProcessView() {

        boolean isBoostOverTime = AppSettings.isPhoneBoostOverTime();
        availMem = TCommonUtils.getAvailMemory(context);
        totalMem = TCommonUtils.getTotalMemory(context);
        usedMem = totalMem - availMem;

        // A total of zero or less skips the division and leaves usedprocent at its previous value,
        // 0 on first use.
        if (totalMem > 0) {
            usedprocent = (int) (100 * usedMem / totalMem);

            // While AppSettings.isPhoneBoostOverTime() is false, the percent is lowered by band:
            // 21–49 loses 5, 50–69 loses 8 and 70–89 loses 10, while 20 or below and 90 or above
            // stay as computed. For example, a raw 60 becomes 52 and a raw 95 stays 95.
            if (!isBoostOverTime) {
                if (usedprocent > 20) {
                    if (usedprocent < 50) {
                        usedprocent = usedprocent - 5;
                    } else if (usedprocent < 70) {
                        usedprocent = usedprocent - 8;
                    } else if (usedprocent < 90) {
                        usedprocent = usedprocent - 10;
                    }
                }
            }
        }

        tv_main_total_ram.setText("/" + Formatter.formatFileSize(context, totalMem));
        tv_main_used_ram.setText(Formatter.formatFileSize(context, usedMem));

        // The colour bands use the adjusted value: below 50 is step one, 50–69 step two, 70–84
        // step three and 85 up step four. For example, 52 gets step two.
        if (usedprocent < 50) {
            tv_main_used_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_one));
            rpb_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_one));
            rpb_ram.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_one));
        } else if (usedprocent < 70) {
            tv_main_used_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_two));
            rpb_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_two));
            rpb_ram.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_two));
        } else if (usedprocent < 85) {
            tv_main_used_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_three));
            rpb_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_three));
            rpb_ram.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_three));
        } else {
            tv_main_used_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_four));
            rpb_ram.setTextColor(context.getResources().getColor(R.color.main_value_step_four));
            rpb_ram.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_four));
        }

        final Handler uiHandle = new Handler();
        // The thread overshoots and then settles. From progress 0 with a target of 40, the first
        // loop posts 1 through 43 every 30 ms, and the second loop posts 42, 41, 40 and 39 every
        // 60 ms, ending at 39. If progress already exceeds the target plus 2, the first loop is
        // skipped and only the downward pass runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (progress <= usedprocent + 2) {
                        progress++;

                        // Each posted Runnable runs on the Handler's thread and reads the progress
                        // field when it runs, not the value it had when it was posted.
                        uiHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                rpb_ram.setProgress(progress);
                            }
                        });
                        Thread.sleep(30);
                    }
                    while (progress >= usedprocent) {
                        progress--;
                        uiHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                rpb_ram.setProgress(progress);
                            }
                        });
                        Thread.sleep(60);
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as updateProcessView, but for storage and with no boost adjustment.
     * Sizes come from the SD card queries when the external storage state equals MEDIA_MOUNTED,
     * and from the ROM queries otherwise. For example, a 64 GB total with 16 GB available gives 48
     * GB used and 75 percent, which falls in step three.
     */
    public void updateMemoryView() {

        boolean externalStorageAvail = Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED);
        total = externalStorageAvail ? TCommonUtils.getSDTotalSize() : TCommonUtils.getRomTotalSize();
        avail = externalStorageAvail ? TCommonUtils.getSDAvailableSize() : TCommonUtils.getRomAvailableSize();
        used = total - avail;

        tv_main_total_memory.setText("/" + Formatter.formatFileSize(context, total));
        tv_main_used_memory.setText(Formatter.formatFileSize(context, used));
        // With a total of zero or less, the previous memoryusedprocent is kept for both colouring
        // and animation.
        if (total > 0) {
            memoryusedprocent = (int) (100 * used / total);
        }
        // Storage bands are narrower than the RAM bands: below 50, 50–64, 65–79, then 80 and up.
        if (memoryusedprocent < 50) {
            tv_main_used_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_one));
            rpb_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_one));
            rpb_memory.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_one));
        } else if (memoryusedprocent < 65) {
            tv_main_used_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_two));
            rpb_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_two));
            rpb_memory.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_two));
        } else if (memoryusedprocent < 80) {
            tv_main_used_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_three));
            rpb_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_three));
            rpb_memory.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_three));
        } else {
            tv_main_used_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_four));
            rpb_memory.setTextColor(context.getResources().getColor(R.color.main_value_step_four));
            rpb_memory.setFinishedStrokeColor(context.getResources().getColor(R.color.main_value_step_four));
        }

        final Handler uihandle = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Uses the same overshoot-then-settle stepping as the RAM gauge, driven by
                    // memoryprogress and memoryusedprocent, with 30 ms steps up and 60 ms steps
                    // down.
                    while (memoryprogress <= memoryusedprocent + 2) {
                        memoryprogress++;

                        uihandle.post(new Runnable() {
                            @Override
                            public void run() {
                                rpb_memory.setProgress(memoryprogress);
                            }
                        });
                        Thread.sleep(30);
                    }
                    while (memoryprogress >= memoryusedprocent) {
                        memoryprogress--;
                        uihandle.post(new Runnable() {
                            @Override
                            public void run() {
                                rpb_memory.setProgress(memoryprogress);
                            }
                        });
                        Thread.sleep(60);
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }
}
