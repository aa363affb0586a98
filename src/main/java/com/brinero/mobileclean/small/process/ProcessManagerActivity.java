/*
 * Shows a phone-boost screen that scans running processes, lists them with checkboxes, and hands
 * the checked ones to an accessibility service to stop. onCreate starts a rotating scan animation
 * and a background thread that loads and sorts the process list. When that thread finishes,
 * scanDown shrinks the scan view, fills the RAM figures and attaches the adapter. Tapping the
 * boost button sends the checked entries to MyAccessibilityService through a static field, plays a
 * Lottie animation, then opens CompletedActivity. The `infos` list is written by the scan thread
 * and read by the UI thread only after runOnUiThread posts scanDown.
 */
package com.brinero.mobileclean.small.process;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProcessManagerActivity
        extends FullscreenActivity
        implements View.OnClickListener {

    private static final String TAG = "ProcessManagerActivity";
    /**
     * Set once in the static block below; true on API 26 (Android O) and above, where getView
     * hides each row's memory-size text.
     */
    private static boolean isover_26;
    /**
     * Static screen metrics, overwritten by getWindowWidthHeight on every onCreate, so they hold
     * the values of the most recently created instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public Dialog dialog;
    private Context context = this;
    private ImageView iv_scan_process_back;
    private ListView lv_process;
    private ProcessInfoAdapter adapter;
    /**
     * Assigned on the scan thread in fillData; stays null until then, which is why
     * killProcessClick checks for null.
     */
    private List<ProcessInfo> infos;
    private TextView rnt_process_count_text;
    private TextView tv_ram_usage;
    private TextView tv_ram_total;
    private Button btn_phone_boost;
    private View view_scan_line;
    private RelativeLayout rl_scan_view;
    private RelativeLayout rl_scan_container;
    private ObjectAnimator scanAnimator;
    private TextView iv_scan_title;
    private ImageView iv_process_white_list;
    /**
     * Set to true after a boost starts.
     */
    private boolean processSucess;
    private RelativeLayout rl_optimize_layout;
    private LottieAnimationView lottieView;

    static {
        // SDK_INT is fixed for the process, so this check runs only once, when the class loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isover_26 = true;
        } else {
            isover_26 = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_manager);
        // Runs before initView and fillData so the static metrics are filled before any view work.
        getWindowWidthHeight();
        initView();
        // Registration failures are only printed, so the screen still opens if EventBus rejects
        // this subscriber.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e1){
            e1.printStackTrace();
        }
        // Needs initView to have run first, because startScanAnim uses rl_scan_view and
        // view_scan_line.
        fillData();
        // The interstitial is only requested when TCommUtil reports a network connection.
        if (TCommUtil.checkNetWorkConnection(this)) {
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
        }
    }

    public void getWindowWidthHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ProcessManagerActivity.screenWidth = metrics.widthPixels;
        ProcessManagerActivity.screenHeight = metrics.heightPixels;
        ProcessManagerActivity.density = metrics.density;
    }

    public void initView() {
        iv_scan_process_back = (ImageView) findViewById(R.id.iv_scan_process_back);
        iv_process_white_list = (ImageView) findViewById(R.id.iv_process_white_list);
        // The view is cast to RiseNumberTextView at lookup but stored as a plain TextView;
        // scanDown later writes the RAM percentage into it.
        rnt_process_count_text = (RiseNumberTextView) findViewById(R.id.rnt_process_count_text);
        rnt_process_count_text.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeue-Light.otf"));
        btn_phone_boost = (Button) findViewById(R.id.btn_phone_boost);
        tv_ram_usage = (TextView) findViewById(R.id.tv_ram_usage);
        tv_ram_total = (TextView) findViewById(R.id.tv_ram_total);
        view_scan_line = findViewById(R.id.view_scan_line);
        rl_scan_view = (RelativeLayout) findViewById(R.id.rl_scan_view);
        rl_scan_container = (RelativeLayout) findViewById(R.id.rl_scan_container);
        iv_scan_title = (TextView) findViewById(R.id.iv_scan_title);
        // Returning true consumes every touch while the scan overlay is shown, so the list
        // underneath cannot be scrolled or clicked before the adapter exists.
        rl_scan_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //not perform scroll event
            }
        });
        rl_optimize_layout = (RelativeLayout) findViewById(R.id.rl_optimize_layout);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_optimize_view);
        rl_optimize_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //not perform scroll event
            }
        });
        lv_process = (ListView) findViewById(R.id.lv_process);
        // A tap anywhere on a row flips that ProcessInfo's checked flag and redraws the whole list
        // so the checkbox and text color match.
        lv_process.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = lv_process.getItemAtPosition(position);
                if (obj != null) {
                    ProcessInfo info = (ProcessInfo) obj;
                    info.setChecked(!info.isChecked());
                    adapter.notifyDataSetChanged();
                    updateCheckedCount();
                }
            }
        });
        iv_scan_process_back.setOnClickListener(this);
        btn_phone_boost.setOnClickListener(this);
        iv_process_white_list.setOnClickListener(this);
    }

    /**
     * Starts the scan animation on the UI thread, then does the process query and sort on a new
     * thread so the UI keeps animating.
     */
    private void fillData() {
        startScanAnim();
        new Thread() {

            public void run() {
                long startTime = System.currentTimeMillis();

                // The result replaces `infos` entirely; the adapter, the boost, and
                // updateCheckedCount all read this list.
                infos = ProcessInfoProvider.getTaskInfos(ProcessManagerActivity.this);
                // The order is larger memSize first, with checked entries ahead of unchecked ones
                // when sizes are equal. For example, sizes 50 and 30 give -1, so 50 comes first.
                // Two entries of size 40 where only the right one is checked give 1, so the
                // checked one moves ahead.
                Collections.sort(infos, new Comparator<ProcessInfo>() {

                    @Override
                    public int compare(ProcessInfo lhs, ProcessInfo rhs) {
                        int result = 0;
                        if (lhs.getMemSize() - rhs.getMemSize() > 0) {
                            result = -1;
                        } else if (lhs.getMemSize() - rhs.getMemSize() < 0) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                        if (result == 0) {
                            if (lhs.isChecked() && !rhs.isChecked()) {
                                result = -1;
                            } else if (!lhs.isChecked() && rhs.isChecked()) {
                                result = 1;
                            }
                        }
                        return result;
                    }
                });
                long endTime = System.currentTimeMillis();
                // Suppose the query and sort took 1200 ms. The thread then sleeps 1800 ms more
                // before switching back to the UI thread.
                long dTime = endTime - startTime;
                // keep the scan animation on screen for at least 3 seconds
                if (dTime < 3000) {
                    try {
                        sleep(3000 - dTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Views can only be touched on the main thread, so scanDown is posted there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        scanDown();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the UI thread after the scan. It starts the shrink animation, shows used and total
     * RAM, and only then creates the adapter, so getView never sees a null list.
     */
    private void scanDown() {
        endScanAnim();

        long avail = TCommonUtils.getAvailMemory(context);
        long totalMem = TCommonUtils.getTotalMemory(context);
        // Used memory is total minus available, both taken from TCommonUtils for the same context.
        long usedMem = totalMem - avail;

        String totalMemText = Formatter.formatFileSize(context, totalMem);
        String usedMemText = Formatter.formatFileSize(context, usedMem);
        tv_ram_total.setText(totalMemText);
        tv_ram_usage.setText(usedMemText);
        // Multiplying by 100 before the integer division keeps the precision. For example, total
        // 4,000,000,000 and available 1,000,000,000 give used 3,000,000,000, and 300,000,000,000 /
        // 4,000,000,000 = 75.
        int memPercent = (int) (usedMem * 100 / totalMem);
        rnt_process_count_text.setText(memPercent + "");

        adapter = new ProcessInfoAdapter();
        lv_process.setAdapter(adapter);
        updateCheckedCount();

    }

    /**
     * Called after each checked-state change from the row click and the checkbox, and once from
     * scanDown. It reads `infos`, so it must only run after the scan thread has assigned it.
     */
    private void updateCheckedCount() {
        if (infos.size() > 0) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {

                } else {

                }
            }

        }

    }

    /**
     * Handles the three click targets registered in initView: back, boost and the white list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_process_back:
                finish();
                // finish() is called first; the main-page notification and exit transition follow
                // it, the same order onBackPressed uses.
                AppSettings.notifyMainPageShowIntertitialAd();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
                break;
            case R.id.btn_phone_boost:
                startBoost();
                break;
            case R.id.iv_process_white_list:
                startActivity(new Intent(ProcessManagerActivity.this, ProcessWhiteActivity.class));
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
                break;
        }

    }

    /**
     * Pauses the infinite rotation and then scales the scan container down to 0.1 over 800 ms. The
     * listener decides whether to reveal the list or go straight to the result screen.
     */
    public void endScanAnim() {

        // scanAnimator is null only if startScanAnim never ran, so the null check guards that
        // case.
        if (scanAnimator != null) {
            scanAnimator.pause();
        }
        view_scan_line.clearAnimation();

        AnimatorSet animSet = new AnimatorSet();

        // Each animator is given only an end value, so it animates from the view's current scale.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rl_scan_container, "scaleX", new float[]{0.1f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rl_scan_container, "scaleY", new float[]{0.1f});

        animSet.setDuration(800);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.play(scaleXAnim).with(scaleYAnim);

        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The title is hidden as soon as the shrink begins so it is not scaled with the
                // container.
                iv_scan_title.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The process list is shown only when AppSettings.isPhoneBoostOverTime() is true
                // and the scan found at least one process. Otherwise the scan ends straight on the
                // result screen with no list shown.
                if (AppSettings.isPhoneBoostOverTime() && infos.size() != 0) {
                    rl_scan_container.clearAnimation();
                    rl_scan_view.setVisibility(View.GONE);
                } else {
                    goResultActivity();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.start();
    }


    /**
     * Shows the scan overlay, which also starts blocking touches and the back key, and spins the
     * scan line.
     */
    public void startScanAnim() {
        rl_scan_view.setVisibility(View.VISIBLE);
        // Giving only the end value of 360 makes one full turn from the current rotation each
        // cycle.
        scanAnimator = ObjectAnimator.ofFloat(view_scan_line, "rotation", 360f);
        scanAnimator.setDuration(1000);
        // With INFINITE repeats the rotation runs until endScanAnim pauses it.
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.start();
    }

    /**
     * The kill request is sent before the animation starts; the result screen opens when the
     * Lottie animation ends.
     */
    private void startBoost() {
        killProcessClick();
        showBoostAnim();
        processSucess = true;
    }

    /**
     * Collects every checked ProcessInfo and, if there is at least one, starts
     * MyAccessibilityService with TYPE_KILL_APP.
     */
    public void killProcessClick() {
        List<ProcessInfo> killedList = new ArrayList<>();
        if (infos != null) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {
                    killedList.add(info);
                }
            }
            if (killedList.size() > 0) {
                try {
                    // The list reaches the service through this static field, so it must be set
                    // before startService for the service to see it.
                    MyAccessibilityService.serviceinfo = killedList;
                    Intent intent = new Intent(ProcessManagerActivity.this, MyAccessibilityService.class);
                    intent.putExtra("accesstype", MyAccessibilityService.TYPE_KILL_APP);
                    startService(intent);
                } catch (Exception e) {
                }
            }
        }
        // Leaves the list enabled whether or not a kill request was sent.
        lv_process.setEnabled(true);
    }

    /**
     * Reports whether this app's MyAccessibilityService appears in the system's enabled
     * accessibility services.
     */
    public boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // This builds the "package/fully.qualified.Class" form used in the
        // ENABLED_ACCESSIBILITY_SERVICES setting.
        final String service = mContext.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
        try {
            // If the setting is missing, the exception is logged and accessibilityEnabled stays 0,
            // so the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // The enabled-services setting is a colon-separated list, so the splitter breaks it on
        // ':'.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v(TAG, "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null setting value skips the loop and falls through to false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(TAG, "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    // The match ignores case, and the method returns at the first entry equal to
                    // this app's service.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // block back key while scanning or boosting
        if (rl_scan_view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (rl_optimize_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        finish();
        AppSettings.notifyMainPageShowIntertitialAd();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Dismisses the dialog if it is still showing before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onPause();
    }

    /**
     * Mirrors the registration in onCreate; unregister failures are printed and do not stop
     * destruction.
     */
    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Shows the optimize overlay, which swallows touches and blocks the back key, and plays the
     * Lottie animation to completion.
     */
    public void showBoostAnim() {
        rl_optimize_layout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
        // The listener is added on each call to this method.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The boost time is recorded before leaving the screen, so
                // AppSettings.isPhoneBoostOverTime() can compare against it on the next scan.
                AppSettings.setPhoneBoostLastTime();
                goResultActivity();
                lottieView.cancelAnimation();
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
     * Both the scan path and the boost path end here. It opens CompletedActivity with the
     * phone-boost strings and finishes this activity so back does not return to it.
     */
    public void goResultActivity() {
        CompletedActivity.startWithParams(this, getString(R.string.phone_boost),
                getString(R.string.phone_boost_second_in));
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /**
     * The adapter reads `infos` directly, so any change to the list is shown only after
     * notifyDataSetChanged.
     */
    private class ProcessInfoAdapter extends BaseAdapter {

        public int getCount() {
            return infos.size();
        }

        public Object getItem(int position) {
            return infos.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the usual convertView and ViewHolder reuse: new rows are inflated and tagged with a
         * holder, and recycled rows get their holder back from the tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ProcessInfo info = infos.get(position);
            final ViewHolder holder;
            View view = null;
            // A recycled view still carries the previous row's contents and listener, so every
            // field below is set again.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            } else {
                view = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ViewHolder();

                holder.iv_process_icon = (ImageView) view.findViewById(R.id.iv_process_icon);
                holder.tv_item_process_name = (TextView) view.findViewById(R.id.tv_item_process_name);
                holder.tv_item_process_size = (TextView) view.findViewById(R.id.tv_item_process_size);
                holder.cb_process = (CheckBox) view.findViewById(R.id.cb_process);
                view.setTag(holder);
            }

            holder.iv_process_icon.setImageDrawable(info.getAppIcon());
            // Row views are only ever made invisible here, never visible again.
            if (isover_26) {
                holder.tv_item_process_size.setVisibility(View.INVISIBLE);
            }
            String appName = info.getAppName();
            // Names are cut to their first 16 characters; a 20-character name keeps only
            // characters 0 to 15.
            if (appName.length() > 16) {
                appName = info.getAppName().substring(0, 16);
            }
            holder.tv_item_process_name.setText(appName);
            holder.tv_item_process_size.setText(Formatter.formatFileSize(
                    getApplicationContext(), info.getMemSize()) + "");
            // Checked rows get dark text and unchecked rows get a lighter, translucent gray,
            // matching the checkbox state.
            if (info.isChecked()) {
                holder.tv_item_process_name.setTextColor(0xff434343);
                holder.cb_process.setChecked(true);
            } else {
                holder.tv_item_process_name.setTextColor(0xaa757575);
                holder.cb_process.setChecked(false);
            }
            // A new listener is set on each bind so it refers to this position's `info`, not one
            // left from a recycled row.
            holder.cb_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        holder.cb_process.setChecked(false);
                        info.setChecked(false);
                        holder.tv_item_process_name.setTextColor(0xaa757575);
                    } else {
                        holder.cb_process.setChecked(true);
                        info.setChecked(true);
                        holder.tv_item_process_name.setTextColor(0xff434343);
                    }
                    updateCheckedCount();
                }
            });

            return view;
        }
    }

    /**
     * Holds the four child views of one list row, stored as the row view's tag so getView can skip
     * repeated findViewById calls.
     */
    class ViewHolder {
        ImageView iv_process_icon;
        TextView tv_item_process_name;
        TextView tv_item_process_size;
        CheckBox cb_process;
    }

}
