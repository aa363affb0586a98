/*
 * Text-only version of the first pager page that shows RAM and storage use as used/total sizes
 * plus a percent label, and passes taps on the boost and memory layouts to a
 * FunctionClickListener. initView must run before either update method because it finds the
 * TextViews they write to. The percentages are computed as in PagerOne, including the boost-time
 * adjustment for RAM. They are written straight to text, with no colours, Handler or animation
 * thread.
 */
package com.brinero.mobileclean.small.pager;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.utils.ViewClickVibrate;
import com.xmapps.speed.booster.R;

import org.greenrobot.eventbus.EventBus;

public class PagerOneSimple extends BasePager {
    private static final String TAG = "PagerOne";
    private TextView tvMemoryPercent, tvRamPercent;
    private TextView tv_main_total_memory;
    private TextView tv_main_used_memory;
    private TextView tv_main_total_ram;
    private TextView tv_main_used_ram;
    private RelativeLayout rl_boost_layout;
    private RelativeLayout rl_memory_layout;
    private long totalMem;
    private long usedMem;
    private long availMem;

    private long total;
    private long avail;
    private long used;

    private int progress;
    private int memoryprogress;
    /**
     * Both percent fields keep their previous number, 0 at first, when a total reads as zero or
     * less, and the percent labels then show that old number.
     */
    private int usedprocent;
    private int memoryusedprocent;

    public void setListener(FunctionClickListener listener) {
        this.listener = listener;
    }

    private FunctionClickListener listener;

    public interface FunctionClickListener {
        void onBoostClicked();

        void onJunkClicked();
    }

    public PagerOneSimple(Context context) {
        super(context);
    }

    @Override
    public View initView() {

        view = View.inflate(context, R.layout.main_pager_one_simple, null);

        // Any exception from EventBus registration is printed and view setup continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvMemoryPercent = (TextView) view.findViewById(R.id.tv_memory_percent);
        tv_main_total_memory = (TextView) view.findViewById(R.id.tv_main_total_memory);
        tv_main_used_memory = (TextView) view.findViewById(R.id.tv_main_used_memory);

        tvRamPercent = (TextView) view.findViewById(R.id.tv_ram_percent);
        tv_main_total_ram = (TextView) view.findViewById(R.id.tv_main_total_ram);
        tv_main_used_ram = (TextView) view.findViewById(R.id.tv_main_used_ram);

        rl_memory_layout = (RelativeLayout) view.findViewById(R.id.rl_memory_layout);
        rl_boost_layout = (RelativeLayout) view.findViewById(R.id.rl_boost_layout);

        // Both click handlers run super.onClick first and then forward the tap only if a listener
        // has been set.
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

    @Override
    public void initData() {
        progress = 0;
        memoryprogress = 0;
    }


    /**
     * Computes RAM use from TCommonUtils: used is total minus available, and the percent is 100
     * times used divided by total in long arithmetic before the int cast. For example, 3 GB used
     * of 4 GB gives 75.
     */
    public void updateProcessView() {

        boolean isBoostOverTime = AppSettings.isPhoneBoostOverTime();
        availMem = TCommonUtils.getAvailMemory(context);
        totalMem = TCommonUtils.getTotalMemory(context);
        usedMem = totalMem - availMem;

        if (totalMem > 0) {
            usedprocent = (int) (100 * usedMem / totalMem);

            // When the boost is not over time, the label is lowered by 5, 8 or 10 in the 21–49,
            // 50–69 and 70–89 bands. For example, a raw 75 is shown as 65%, while 20 or 90 are
            // shown unchanged.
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
        // The percent label shows the adjusted value while the size labels show the unadjusted
        // bytes, so the two can disagree.
        tvRamPercent.setText(usedprocent + "%");
    }

    /**
     * Uses SD card sizes when external storage is mounted and ROM sizes otherwise, and writes the
     * sizes and the integer percent with no adjustment. For example, 30 GB used of 120 GB shows
     * 25%.
     */
    public void updateMemoryView() {

        boolean externalStorageAvail = Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED);
        total = externalStorageAvail ? TCommonUtils.getSDTotalSize() : TCommonUtils.getRomTotalSize();
        avail = externalStorageAvail ? TCommonUtils.getSDAvailableSize() : TCommonUtils.getRomAvailableSize();
        used = total - avail;

        tv_main_total_memory.setText("/" + Formatter.formatFileSize(context, total));
        tv_main_used_memory.setText(Formatter.formatFileSize(context, used));
        if (total > 0) {
            memoryusedprocent = (int) (100 * used / total);
        }
        tvMemoryPercent.setText(memoryusedprocent + "%");
    }
}
