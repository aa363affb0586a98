/*
 * Runs the app's home screen: a grid of feature tiles, a side drawer of settings, a top carousel
 * that starts with one page and may gain an ad page, and several background loads. Every tile
 * first checks storage permission, and all but photo clean also check usage access while isUpApi26
 * reports true. Each request carries a per-tile code that onRequestPermissionsResult and
 * onActivityResult pass to openRequested, which calls the same tile again. onResume restarts two
 * worker threads that refill the public static app and package lists and set stored done-flags to
 * true. EventBus messages add the ad page, arm an interstitial for the next resume, or recreate
 * the screen.
 */
package com.brinero.mobileclean.small.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.FotoableAnalysis;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.batterysaver.activity.BatteryUsageActivity;
import com.brinero.mobileclean.small.cpucool.CpuCoolActivity;
import com.brinero.mobileclean.small.junkclean.JunkCleanActivity;
import com.brinero.mobileclean.small.language.LanguageChangeActivity;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.pager.BasePager;
import com.brinero.mobileclean.small.pager.FixedSpeedScroller;
import com.brinero.mobileclean.small.pager.PagerOne;
import com.brinero.mobileclean.small.pager.PagerOneSimple;
import com.brinero.mobileclean.small.pager.PagerTwo;
import com.brinero.mobileclean.small.process.ProcessManagerActivity;
import com.brinero.mobileclean.small.residentnotification.NotificationTool;
import com.brinero.mobileclean.small.service.NotificationService;
import com.brinero.mobileclean.small.software.AppInfoProvider;
import com.brinero.mobileclean.small.software.FileUtils;
import com.brinero.mobileclean.small.software.SoftManagerActivity;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.brinero.mobileclean.small.utils.MediaImageUtils;
import com.brinero.mobileclean.small.utils.PermissionsUtils;
import com.brinero.mobileclean.small.utils.PhotoUtils;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.AppNewVersionDialog;
import com.brinero.mobileclean.small.view.CustomToast;
import com.brinero.mobileclean.small.view.DeviceInfosView;
import com.brinero.mobileclean.small.view.FiveRateDialogFragment;
import com.brinero.mobileclean.small.view.SplashView;
import com.brinero.mobileclean.small.view.SwitchImageView;
import com.xmapps.speed.booster.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves every tile, drawer row and unit toggle registered in initView, dispatching on
 * the view id behind a shared one-second double-tap guard.
 */
public class SmallCleanerMainActivity extends FullscreenActivity implements View.OnClickListener {

    /**
     * Set to each new instance in onCreate and cleared in onDestroy only while it still points at
     * that instance; onRateClicked passes it to the store helpers.
     */
    public static Activity activity;

    private DrawerLayout drawerLayout;
    private ImageView iv_open_slidingmenu;
    private RelativeLayout iv_main_phone_boost, iv_main_junk_clean, iv_main_app_manager,
            iv_main_cpu_cooling, iv_main_photo_clean, ivBatterySaver;
    private ImageView iv_main_pager_01, iv_main_pager_02;
    private TextView tempUnitc, tempUnitf;
    private LinearLayout ll_pager_dots;
    private RelativeLayout rlPolicy, rlRate, rlVersion;
    private DeviceInfosView deviceInfosView;
    
    /**
     * Binds views and wires click listeners, then shows the stored temperature unit and builds the
     * carousel. onCreate calls it before initNotificationSet, openFunction and the rest, so the
     * drawer and tiles exist before an intent shortcut uses them.
     */
    public void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        // 设置DrawerLayout DrawerListener 监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        iv_open_slidingmenu = (ImageView) findViewById(R.id.iv_open_slidingmenu);

        iv_main_junk_clean = (RelativeLayout) findViewById(R.id.rl_main_junk_clean);
        iv_main_phone_boost = (RelativeLayout) findViewById(R.id.rl_main_phone_boost);
        iv_main_app_manager = (RelativeLayout) findViewById(R.id.rl_main_app_manager);
        iv_main_cpu_cooling = (RelativeLayout) findViewById(R.id.rl_main_cpu_cooling);
        iv_main_photo_clean = (RelativeLayout) findViewById(R.id.rl_main_photo_clean);
        ivBatterySaver = (RelativeLayout)findViewById(R.id.rl_main_battery_save);

        tempUnitf = (TextView) findViewById(R.id.segment_f);
        tempUnitc = (TextView) findViewById(R.id.segment_c);

        rlPolicy = (RelativeLayout) findViewById(R.id.rl_menu_policy);
        rlRate = (RelativeLayout) findViewById(R.id.rl_menu_rate);
        rlVersion = (RelativeLayout) findViewById(R.id.rl_menu_version);
        // The language row is wired by id alone; no field keeps it.
        findViewById(R.id.rl_menu_language).setOnClickListener(this);


        ll_pager_dots = (LinearLayout) findViewById(R.id.ll_pager_dots);
        iv_main_pager_01 = (ImageView) findViewById(R.id.iv_main_pager_01);
        iv_main_pager_02 = (ImageView) findViewById(R.id.iv_main_pager_02);

        deviceInfosView = (DeviceInfosView) findViewById(R.id.v_deviceinfo);


        iv_open_slidingmenu.setOnClickListener(this);
        iv_main_phone_boost.setOnClickListener(this);
        iv_main_junk_clean.setOnClickListener(this);
        iv_main_app_manager.setOnClickListener(this);
        iv_main_cpu_cooling.setOnClickListener(this);
        iv_main_photo_clean.setOnClickListener(this);
        ivBatterySaver.setOnClickListener(this);

        rlRate.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        rlPolicy.setOnClickListener(this);

        tempUnitc.setOnClickListener(this);
        tempUnitf.setOnClickListener(this);

        // Must run after both unit views are bound, since it marks one of them selected.
        displayTempUnit();

        // 主页面的轮播信息可显示图片、文字、并能响应用户操作 广告显示出来后也是这种样式
        initTopWallViewPager();
    }



    private ViewPager vp_fragment_one;
    private MyAdapter viewpageradapter;

    String latestVersion = "";

    /**
     * Starts the carousel with only pagerone; pagertwo joins later in onMessageEvent when an ad
     * arrives. It also records startgetadtime and schedules the PAGEONE_KEEP_TIME check, and those
     * two together decide when the view moves to the ad page.
     */
    public void initTopWallViewPager() {
        pagersList = new ArrayList<BasePager>();
        // 带有快捷功能的界面 实现自PageOne
        pagerone = new PagerOne(this);
        // The carousel's boost and junk shortcuts go through the same permission-gated methods as
        // the tiles.
        pagerone.setListener(new PagerOne.FunctionClickListener() {
            @Override
            public void onBoostClicked() {
                onPhoneBoostClicked();
            }

            @Override
            public void onJunkClicked() {
                onJunkCleanClicked();
            }
        });
        pagersList.add(pagerone);

        vp_fragment_one = (ViewPager) findViewById(R.id.vp_fragment_one);
        // Screens under 1000 pixels tall draw the carousel at 75% size, for example a height of
        // 960 gives scale 0.75 on both axes.
        if (TCommonUtils.getScreenHeight(this) < 1000) {
            vp_fragment_one.setScaleX(0.75f);
            vp_fragment_one.setScaleY(0.75f);
        }

        // A limit of 3 keeps both possible pages attached, so a swipe back never calls destroyItem
        // and re-adds a root view.
        vp_fragment_one.setOffscreenPageLimit(3);
        // 设置页面切换监听器,设置小红点
        vp_fragment_one.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                displayTopWallPageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });


        viewpageradapter = new MyAdapter();
        // The adapter reads pagersList at call time, so later adds only need notifyDataSetChanged.
        vp_fragment_one.setAdapter(viewpageradapter);

        // Swaps the pager's private mScroller field for a FixedSpeedScroller set to 500 ms, so
        // page changes animate at that fixed duration. If the field is missing or not writable,
        // the exception is swallowed and the default scroller stays.
        try {
            // 设定mScroller滑动时的持续时长
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(vp_fragment_one.getContext());
            mScroller.setDuration(500);
            mField.set(vp_fragment_one, mScroller);
        } catch (Exception e) {
        }

        // 显示第一页
        pagersList.get(0).initData();
        // Taken after page one loads, and compared with PAGEONE_KEEP_TIME in onMessageEvent to
        // tell an early ad from a late one.
        startgetadtime = System.currentTimeMillis();

        // 轮播广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable only forwards MSG_MAIN_VIEWPAGER to mHandler, which does
                // the actual page check.
                Message msg = Message.obtain();
                msg.what = MSG_MAIN_VIEWPAGER;
                mHandler.sendMessage(msg);
            }
        }, PAGEONE_KEEP_TIME);
    }

    /**
     * Handles the one scheduled carousel message. The switch happens only if the ad page is
     * already in the list and reports ads, so an ad that has not arrived after 4000 ms is left to
     * onMessageEvent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MAIN_VIEWPAGER:
                    // 因为有中插的界面，仅仅2个
                    if (pagersList.size() == 2) {
                        // With no ads, the view stays on page one even though the second page
                        // exists.
                        if (pagertwo.hasAds()) {
                            vp_fragment_one.setCurrentItem(1);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Page one's minimum showing time in ms, used by both the delayed message and the late-ad
     * check in onMessageEvent.
     */
    private int PAGEONE_KEEP_TIME = 4000;

    // 指示显示当前索引对应的传送带，不是实际显示，仅仅指示而已
    private void displayTopWallPageIndicator(int index) {
        // Only indexes 0 and 1 change the dots; any other index leaves them as they were.
        if (index == 0) {
            iv_main_pager_01.setImageResource(R.drawable.shape_main_page_on);
            iv_main_pager_02.setImageResource(R.drawable.shape_main_page_off);
        } else if (index == 1) {
            iv_main_pager_01.setImageResource(R.drawable.shape_main_page_off);
            iv_main_pager_02.setImageResource(R.drawable.shape_main_page_on);
        }
    }


    SwitchImageView mSwitchButton;


    /**
     * 隐藏侧滑菜单
     */
    public void hideMenu() {
        // Closes whichever drawer is open; the tile handlers call it before leaving so the menu is
        // shut on return.
        drawerLayout.closeDrawers();
    }

    /**
     * 初始化通知栏开启关闭开关
     */
    private void initNotificationSet() {
        // The switch's state comes from storage with a default of on, so a fresh install shows
        // notifications enabled, matching openFloatandNotification.
        mSwitchButton = (SwitchImageView) findViewById(R.id.SB_notification_set);
        boolean switchState = SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, true);
        mSwitchButton.setSwitchStatus(switchState);
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value instead of the view's state, so storage decides the flip.
                // For example, stored true gives shown and saved false, the notification is
                // cancelled, and "close" is logged.
                boolean switchState = SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, true); // 读取开关状态
                mSwitchButton.setSwitchStatus(!switchState); // 切换显示内容
                SharedPreferencesUitl.setUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, !switchState);     // 保存开关状态

                HashMap<String, String> params = new HashMap<String, String>();
                if (switchState) {
                    //当前是打开状态，点击后变成关闭状态，则关闭通知栏
                    params.put("switch_state", "close");
                    NotificationTool.getInstance().cancelNotification();
                } else {
                    //当前是关闭状态，点击后变成开启状态，则开启通知栏
                    params.put("switch_state", "open");
                    NotificationTool.getInstance().createNotification();
                }
                // The event carries the new state, not the old one.
                FirebaseEventManage.logEventWithMap("Notification_通知栏状态", params);
            }
        });

    }

    /**
     * 初始化侧滑菜单APP版本号
     */
    private void initVersion() {

        TextView txtVersion = (TextView) findViewById(R.id.txt_menu_version);

        // Joins the app name string, a space and the version from TCommonUtils.getVersion.
        String versionContent = getResources().getString(R.string.my_app_name) + " " + TCommonUtils.getVersion(this);
        if (!TextUtils.isEmpty(versionContent)) {
            txtVersion.setText(versionContent);
        }

    }


    /**
     * Intent extra keys and values read in onCreate and onNewIntent; openFunction compares
     * Extra_Function against the Function_ values.
     */
    public static String Extra_Permission = "Extra_Permission";
    public static String Extra_Function = "Extra_Function";
    public static String Function_Boost = "Function_Boost";
    public static String Function_JunkClean = "Function_JunkClean";
    public static String Function_CPUCooling = "Function_CPUCooling";
    public static String Function_AppManager = "Function_AppManager";
    public static String Function_Battery = "Function_Battery";
    public static String Function_ShowMenu = "Function_ShowMenu";

    private final static String TAG = "SmallCleanerMainActivity";

    /**
     * The only message code mHandler acts on.
     */
    private final static int MSG_MAIN_VIEWPAGER = 2;
    /**
     * Read once in onCreate; onResume uses it to skip ad requests for the second carousel page, so
     * a connection that appears later is not noticed until the screen is created again.
     */
    private boolean isNetConnect;
    // 开始等待广告的时间
    private long startgetadtime;

    /**
     * The splash view is added on top of this container for the first resume.
     */
    private ViewGroup viewContainer;
    /**
     * Holds pagerone alone, or pagerone then pagertwo. Size checks of 1 and 2 elsewhere depend on
     * that order and limit.
     */
    private List<BasePager> pagersList;
    private PagerOne pagerone;
    private PagerTwo pagertwo;
    private PagerOneSimple pagerOneSimple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the window background, so the layout must paint the whole screen.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_small_cleaner_main);

        FiveRateDialogFragment.hasShowInActive = false; //每次进入app时，置false，用户可以每次进入app时提示评分


        viewContainer = (FrameLayout) findViewById(R.id.view_container);
        // Registration errors are swallowed; without it no MessageEventBus events arrive, so the
        // ad page, interstitial flag and recreate request never happen.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }

        // Created here so mHandler, onResume and onMessageEvent can use it before it is ever added
        // to pagersList.
        pagertwo=new PagerTwo(this);
        activity = this;
        // Network state is sampled once per creation.
        isNetConnect = TCommUtil.checkNetWorkConnection(this);
        // MAIN_OK_LIST_OVER is false while the app list is loading. loadAppInfos sets it to true
        // when it finishes; onResume resets it before starting that thread again.
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER, false);
        // 记录首次安装时间
        if (SharedPreferencesUitl.getUserDefaultLong(Constants.APP_FIRST_INSTALL_TIME, 0l) == 0) {
            // Written only while the stored value is still 0, so the first launch's time is kept
            // from then on.
            SharedPreferencesUitl.setUserDefaultLong(Constants.APP_FIRST_INSTALL_TIME, System.currentTimeMillis());
        }

        //初始化侧滑菜单
        initView();

        //初始化通知栏相关开关
        initNotificationSet();

        //初始化APP版本号显示
        initVersion();

        //记录app打开次数
        initAppOpenTimes();


        //加载设备信息
        loadDeviceInfo();
        //请求系统相册照片信息(专为后续相册清理，提供照片参数信息)
        initSystemPhotoInfos();
        // Registers photoObserver, which onDestroy later unregisters.
        resetSystemPhotoInfos();
        //取出传递的数据
        Intent intent = this.getIntent();
        // A permission extra triggers a request with code 0, which openRequested ignores, so no
        // tile opens after that grant.
        if (intent != null) {
            String permissionStr = intent.getStringExtra(Extra_Permission);
            if (!TextUtils.isEmpty(permissionStr)) {
                //请求系统权限
                if (!PermissionsUtils.isPermissionGranted(this, permissionStr)) {
                    PermissionsUtils.requestPermission(this, permissionStr, 0);
                }
            }

            // Runs after initView, so drawerLayout and the tiles are ready. A missing extra is
            // null and matches no branch.
            String functionGoto = intent.getStringExtra(Extra_Function);
            openFunction(functionGoto);
        }

        startService(new Intent(this, NotificationService.class));
        // Creates the persistent notification when the stored switch is on.
        openFloatandNotification();

        FirebaseEventManage.logEvent("MainActiveCreate");
        // The dialog gets true for its second argument when needStrongUpgrate is false.
        if (TCommUtil.hasNewVersion(this)) {
            AppNewVersionDialog.showDialog(getSupportFragmentManager(), !TCommUtil.needStrongUpgrate(this));
        }
    }

    private void openFunction(String functionGoto) {
        // Compares from the constant side, so a null argument matches nothing and the method does
        // nothing.
        if (Function_ShowMenu.equals(functionGoto)) {
            if (drawerLayout != null) {

                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (Function_JunkClean.equals(functionGoto)) {
            onJunkCleanClicked();
        } else if (Function_CPUCooling.equals(functionGoto)) {
            onCpuCoolClicked();
        } else if (Function_Battery.equals(functionGoto)) {
            onBatterySaveClicked();
        } else if (Function_AppManager.equals(functionGoto)) {
            onAppManagerClicked();
        } else if (Function_Boost.equals(functionGoto)) {
            onPhoneBoostClicked();
        }
    }

    // A shortcut that arrives while this screen is on top is handled like one that creates it.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles only the function extra; a permission extra on a later intent is not acted on
        // here.
        openFunction(intent.getStringExtra(Extra_Function));
    }

    private void loadDeviceInfo() {
        // Delegates entirely to the custom view; onStart asks the same view for ads on each start.
        deviceInfosView.loadDatas();
    }

    private void initSplashView(){
        // Shows the splash for 1500 ms, then removes it and considers the rating dialog, so the
        // dialog never appears before the splash is gone.
        final SplashView splashView = new SplashView(this);
        viewContainer.addView(splashView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashView.setVisibility(View.GONE);
                // Removes the view only while it is still attached, so a container cleared in the
                // meantime is not touched.
                if(splashView.getParent()!=null){
                    viewContainer.removeView(splashView);
                }
                showRateDialog();
            }
        },1500);
    }

    // 首次进入界面时显示启动页
    boolean firstIn = true;

    // 用户点击按钮的系统时间 防止重复点击
    long mainButtonClickLastTime;

    /**
     * Armed by the MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD event and used up by the next onResume.
     */
    private boolean canShowInterstitialAd = false;

    @Override
    public void onClick(View v) {

        // Taps within 1000 ms of the last accepted tap are dropped for every view, drawer rows
        // included. The time is updated only for accepted taps, so a steady stream of quick taps
        // still gets one through each second.
        if (System.currentTimeMillis() - mainButtonClickLastTime < 1 * 1000) {
            return;
        }
        mainButtonClickLastTime = System.currentTimeMillis();

        switch (v.getId()) {

            case R.id.iv_open_slidingmenu:
                // The menu button toggles the start-side drawer.
                if(drawerLayout.isDrawerOpen(Gravity.START)){
                    drawerLayout.closeDrawers();
                }else{
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.rl_main_phone_boost:
                onPhoneBoostClicked();
                break;
            case R.id.rl_main_junk_clean:
                onJunkCleanClicked();
                break;
            case R.id.rl_main_app_manager:
                onAppManagerClicked();
                break;
            case R.id.rl_main_cpu_cooling:
                onCpuCoolClicked();
                break;
            case R.id.rl_main_battery_save:
                onBatterySaveClicked();
                break;
            case R.id.rl_main_photo_clean:
                onPhotoCleanClicked();
                break;


            case R.id.segment_f:
                onTempUnitFClicked();
                break;
            case R.id.segment_c:
                onTempUnitCClicked();
                break;

            case R.id.rl_menu_rate:
                onRateClicked();
                break;

            case R.id.rl_menu_policy:
                TCommonUtils.openRecommendAppByUrl(this,"https://policy.example/privacy");
                break;
            case R.id.rl_menu_version:
                onAboutClicked();
                break;
            case R.id.rl_menu_language:
                openLanguage();
                break;
        }
    }

    private void onTempUnitCClicked() {
        // The two labels work as a segmented control: tapping the one already selected changes
        // nothing and writes no setting.
        if (!tempUnitc.isSelected()) {
            tempUnitc.setSelected(true);
            tempUnitf.setSelected(false);
            setTempUnitCentigrade(true);
        }
    }

    private void onTempUnitFClicked() {
        if (!tempUnitf.isSelected()) {
            tempUnitc.setSelected(false);
            tempUnitf.setSelected(true);
            setTempUnitCentigrade(false);
        }
    }

    private void displayTempUnit() {
        // Sets only one label; the other is left at its initial unselected state.
        if (AppSettings.getTempUnit() == AppSettings.TEMP_UNIT_TYPE_CELSIUS) {
            tempUnitc.setSelected(true);
        } else {
            tempUnitf.setSelected(true);
        }
    }

    private void setTempUnitCentigrade(boolean isCentigrade) {
        // Stores the unit through AppSettings only; the labels are updated by the click handlers
        // before this call.
        if (isCentigrade) {
            AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_CELSIUS);
        } else {
            AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_FAHRENHEIT);
        }
    }

    /**
     * One request code per tile, so a permission result can reopen the tile that asked. onCreate's
     * extra-driven request uses 0, which matches none of them.
     */
    private final static int Permission_Code_Boost = 1706;
    private final static int Permission_Code_JunkClean = 1704;
    private final static int Permission_Code_AppManager = 1708;
    private final static int Permission_Code_Cooler = 1705;
    private final static int Permission_Code_Battery = 1707;
    private final static int Permission_Code_PhotoClean = 1709;

    /**
     * 手机加速
     */
    private void onPhoneBoostClicked() {
        // Storage permission is checked first; only once it is held does the API 26+ usage-access
        // check run, both under this tile's code. For example, with neither held a tap asks for
        // storage with 1706, the grant comes back to openRequested(1706), this method runs again
        // and now asks for usage access with the same code.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_Boost);
        } else if (TCommonUtils.isUpApi26() && !TCommonUtils.hasUsageEnable()) {
            PermissionsUtils.requestPermission(this, Manifest.permission.PACKAGE_USAGE_STATS, Permission_Code_Boost);
        } else {
            // All gates are passed, so the feature screen opens with a scale-in animation while
            // this screen holds still.
            startActivity(new Intent(this, ProcessManagerActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }
    }



    private void onJunkCleanClicked() {
        // Same two-stage gate as phone boost, with code 1704.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_JunkClean);
        } else if (TCommonUtils.isUpApi26() && !TCommonUtils.hasUsageEnable()) {
            PermissionsUtils.requestPermission(this, Manifest.permission.PACKAGE_USAGE_STATS, Permission_Code_JunkClean);
        } else {
            startActivity(new Intent(this, JunkCleanActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }


    }

    private void onAppManagerClicked() {
        // Same two-stage gate, with code 1708.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_AppManager);
        } else if (TCommonUtils.isUpApi26() && !TCommonUtils.hasUsageEnable()) {
            PermissionsUtils.requestPermission(this, Manifest.permission.PACKAGE_USAGE_STATS, Permission_Code_AppManager);
        } else {
            startActivity(new Intent(this, SoftManagerActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }
    }

    private void onBatterySaveClicked() {
        // Same two-stage gate, with code 1707; the log message is sent only when the screen
        // actually opens.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_Battery);
        } else if (TCommonUtils.isUpApi26() && !TCommonUtils.hasUsageEnable()) {
            PermissionsUtils.requestPermission(this, Manifest.permission.PACKAGE_USAGE_STATS, Permission_Code_Battery);
        } else {
            FotoableAnalysis.logMsg("on_battery_saver_clicked_进入省电管理界面");
            startActivity(new Intent(this, BatteryUsageActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }

    }

    private void onCpuCoolClicked() {
        // Same two-stage gate with code 1705, and the drawer is closed before leaving.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_Cooler);
        } else if (TCommonUtils.isUpApi26() && !TCommonUtils.hasUsageEnable()) {
            PermissionsUtils.requestPermission(this, Manifest.permission.PACKAGE_USAGE_STATS, Permission_Code_Cooler);
        } else {
            hideMenu();
            startActivity(new Intent(this, CpuCoolActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }
    }

    private void onPhotoCleanClicked() {
        // Photo cleaning needs only storage permission; there is no usage-access stage, so no
        // result through onActivityResult reaches it.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Permission_Code_PhotoClean);
        } else {
            hideMenu();
            startActivity(new Intent(this, CleanPhotoActivity.class));
            overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        }
    }


    private void openLanguage() {
        // Opens with no permission checks; the language screen asks for a recreate later through
        // the Main_recreate event.
        startActivity(new Intent(this, LanguageChangeActivity.class));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    /**
     * 用户点击去评分
     */
    private void onRateClicked() {
        // With the Play Store installed, the notification guide toast shows only if
        // startGooglePlay reports success. Otherwise the app store helper runs and the toast
        // always follows.
        hideMenu();
        String packageName = TCommonUtils.getPackageName(this);
        if (isInstallGooglePlay()) {
            if (TCommonUtils.startGooglePlay(packageName, activity)) {
                openNotificationGuide(this);
            }
        } else {
            TCommonUtils.showAppInAppStore(packageName, activity);
            openNotificationGuide(this);
        }
    }

    private void openNotificationGuide(final Context context) {
        // The toast waits 1000 ms, so it appears over whatever screen was just opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CustomToast(context).show();
            }
        }, 1000);
    }

    /**
     * 检测手机是否安装Google play
     */
    private boolean isInstallGooglePlay() {
        // Checks by the store's package name through TCommonUtils.isInstalled.
        return TCommonUtils.isInstalled(this, "com.android.vending");
    }

    private void onAboutClicked() {
        hideMenu();
        startActivity(new Intent(this, MenuAboutActivity.class));
        // Uses a side slide, unlike the scale-in of the tiles.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void initAppOpenTimes() {
        // Adds one on every onCreate, so a recreate after a language change also counts as an
        // opening.
        int openTimes = SharedPreferencesUitl.getUserDefaultInteger(Constants.AppOpenTimesCount, 0);
        openTimes++;
        SharedPreferencesUitl.setUserDefaultInteger(Constants.AppOpenTimesCount, openTimes);
    }


    /**
     * Called only from the splash timer. The dialog shows at most once per onCreate because the
     * static flag is cleared there and set here.
     */
    private void showRateDialog(){
        //五星反馈
        if (FiveRateDialogFragment.hasShowInActive) {
            return;
        }
        // Opens 3, 6, 9, 12 and 15 qualify: above 1, at most 15 and divisible by 3. For example 9
        // shows the dialog, 10 and 18 do not.
        int appOpenTimes = SharedPreferencesUitl.getUserDefaultInteger(Constants.AppOpenTimesCount, 0);
        //启动次数在1-15次之前，且能整除3才启动弹窗，且没有给过五星评价
        if (appOpenTimes > 1
                && appOpenTimes <= 15
                && appOpenTimes % 3 == 0
                && !SharedPreferencesUitl.getUserDefaultBool(Constants.FiveStarDialogIsShow, false)) {
            // Set before showing, so another call in the same run returns at the top check.
            FiveRateDialogFragment.hasShowInActive = true;
            // The first listener is the cancel button, which only logs, so the dialog can return
            // at the next qualifying count. The second is the go button.
            FiveRateDialogFragment.showDialog(getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Value", "Cancel");
                        FirebaseEventManage.logEventWithMap("FiveRate", params);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        TCommonUtils.startGooglePlay(TCommonUtils.getPackageName(SmallCleanerMainActivity.this), SmallCleanerMainActivity.this);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Value", "Go");
                        FirebaseEventManage.logEventWithMap("FiveRate", params);
                        // Saved only after the store was launched, so a throw in startGooglePlay
                        // leaves the flag unset.
                        SharedPreferencesUitl.setUserDefaultBool(Constants.FiveStarDialogIsShow, true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 开始获取系统相册照片数据
     */
    private void initSystemPhotoInfos() {
        // Runs the photo scan on a new thread; onCreate calls it, and so does a granted storage
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求系统相册照片信息(专为后续相册清理，提供照片参数信息)
                safeSetPhotoPxInfos();
            }
        }).start();
    }

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private ContentObserver photoObserver;

    /**
     * 开始监听相册变化
     */
    private void resetSystemPhotoInfos() {
        // Watches the whole external images tree, descendants included. The Handler is created on
        // the main thread, so onChange runs there, which is why safeSetPhotoPxInfos moves the work
        // off it.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, photoObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        safeSetPhotoPxInfos();

                    }
                });
    }

    /**
     * 安全设置照片宽高信息
     */
    private void safeSetPhotoPxInfos() {
        // On the main looper the scan moves to a new thread; on any other thread it runs in place.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setPhotoPxInfos();
                }
            }).start();
        } else {
            setPhotoPxInfos();
        }

    }

    /**
     * Starts true and is cleared at the first scan that has storage permission, so every later
     * observer callback or grant returns early and the scan runs once per instance.
     */
    private boolean needPhotoPxInfos = true;

    private void setPhotoPxInfos() {
        // The permission check comes before the flag is cleared, so a call without permission
        // leaves the scan available for after a grant.
        if (!PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 没有权限则不走该流程
            return;
        }
        if (!needPhotoPxInfos) {
            return;
        }
        needPhotoPxInfos = false;
        PhotoInfoDAO photoInfoDAO = new PhotoInfoDAO(this);
        try {
            // A null or empty list ends the scan, and the flag stays cleared.
            List<String> photoPaths = MediaImageUtils.getAllCameraPhotoPaths(this);
            if (photoPaths == null || photoPaths.size() <= 0) {
                return;
            }

            for (int i = 0; i < photoPaths.size(); i++) {
                String path = photoPaths.get(i);
                // Only paths with no stored size string are read and added, so known photos are
                // not read again.
                if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(photoInfoDAO.selectPxStrInfoByPath(path))) {
                    String infoStr = PhotoUtils.getInfoStrByPath(path);
                    // An exception stops the loop at that photo; records added before it stay.
                    photoInfoDAO.add(photoPaths.get(i), infoStr);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Matches the guarded register in onCreate; a failed unregister is ignored.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        // Clears the flag that loadAppInfos sets to true whenever it loads.
        SharedPreferencesUitl.setUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, false);
        getContentResolver().unregisterContentObserver(photoObserver);
        // A newer instance, such as one made by recreate, may already hold the static field, and
        // then it is left alone.
        if (activity == this) {
            activity = null;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Asks the device info view for ads on every start, visible or not before.
        if (deviceInfosView != null) {
            deviceInfosView.requestAds(this);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // firstIn is an instance field, so a recreated screen shows the splash again.
        if (firstIn) {
            firstIn = false;
            initSplashView();
        }
        // Both done-flags go false before their threads start; each thread sets its own flag true
        // when it ends, even when its permission check skips the loading.
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER, false);
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER_PACKAGE, false);
        // The two loaders run on separate threads, so either flag can turn true first.
        new Thread() {
            public void run() {
                try {
                    loadApkList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        new Thread() {
            public void run() {
                try {
                    // loadAppInfos is synchronized, so threads from quick successive resumes take
                    // turns instead of interleaving on the lists.
                    loadAppInfos();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Refreshes page one's memory and process figures on each return to this screen.
        if (pagerone != null) {
            pagerone.updateMemoryView();
            pagerone.updateProcessView();
        }
        if (pagertwo != null) {
            // Without a connection at creation, no ad request is made for the second page.
            if (isNetConnect) {
                pagertwo.requestAds(this);
            }
        }


        // 预拉去插页广告
        ADInterstitialManager.getInstance().loadAd(getApplicationContext());
        // Shows at most one interstitial per event: the flag is cleared right after the show call.
        if (canShowInterstitialAd) {
            ADInterstitialManager.getInstance().showAd(false);
            canShowInterstitialAd = false;
        }

    }

    private void openFloatandNotification() {
        // A stored switch of off logs the "close" state only the first time, because
        // NOTIFICATION_FIRST_TIME is then saved as false.
        if (SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, true)) {
            NotificationTool.getInstance().createNotification();
        } else {
            if (SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_FIRST_TIME, true)) {
                SharedPreferencesUitl.setUserDefaultBool(Constants.NOTIFICATION_FIRST_TIME, false);
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("switch_state", "close");
                    FirebaseEventManage.logEventWithMap("Notification_通知栏状态", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used only by loadApkList to find the package files.
     */
    private FileUtils fileUtils = new FileUtils();
    /**
     * These public static lists outlive the activity; loadApkList and loadAppInfos replace them on
     * each resume.
     */
    public static List<String> apklist = new ArrayList<String>(); // apk文件列表
    public static List<AppInfo> appInfoProvide = new ArrayList<>();
    public static List<AppInfo> appInfoProvidesoft = new ArrayList<>();

    /**
     * Needs storage permission to refresh the list and stored count. Without it the old list
     * stays, but MAIN_OK_LIST_OVER_PACKAGE is still set true.
     */
    public void loadApkList() {
        if (PermissionsUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            apklist.clear();
            // A fresh copy of the file list is assigned, not filled into the cleared list.
            apklist = new ArrayList<>(fileUtils.getAllFile());
            SharedPreferencesUitl.setUserDefaultInteger(Constants.SOFTWARE_INSTALLATION_PACKAGE_NUMBER, apklist.size());
        }
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER_PACKAGE, true);
    }

    public List<AppInfo> appInfos = new ArrayList<AppInfo>();

    /**
     * Loads only when isUpApi26 is false or usage access is on; otherwise the lists are left as
     * they were. Either way MAIN_OK_LIST_OVER ends true.
     */
    public synchronized void loadAppInfos() {
        if (!TCommonUtils.isUpApi26() || TCommonUtils.hasUsageEnable()) {
            appInfos.clear();
            appInfoProvide.clear();
            // Set to true before the load starts, and cleared again in onDestroy.
            SharedPreferencesUitl.setUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, true);
            appInfos = AppInfoProvider.getAllAppInfos(SmallCleanerMainActivity.this);
            // After this, appInfos, appInfoProvide and appInfoProvidesoft all point to the same
            // list object.
            appInfoProvide = appInfos;
            appInfoProvidesoft = appInfoProvide;
        }
        SharedPreferencesUitl.setUserDefaultBool(Constants.MAIN_OK_LIST_OVER, true);
    }


    /**
     * Pages are views owned by the BasePager objects, and each page's root view is also the object
     * that identifies it.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows pagersList, so adding pagertwo and calling notifyDataSetChanged
            // grows it from 1 to 2.
            return pagersList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object ob) {
            // Matches by identity, which works because instantiateItem returns the root view
            // itself.
            return view == ob;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the root view to the container when the list has entries, then returns the same
            // view as the page key.
            if (pagersList != null && pagersList.size() > 0) {
                container.addView(pagersList.get(position).getRootView());
            }
            return pagersList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the root view, so it can be removed directly.
            container.removeView((View) object);
        }

    }


    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long mExitTime;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling here: it either shows the toast or exits, and
        // returns true either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A press more than 2000 ms after the last toast shows it again and restarts the
            // window. For example, presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the
            // second only shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                try {
                    Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mExitTime = System.currentTimeMillis();
            } else {
                // Ad resources are released before finishing.
                exitApp();
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        ADNativeManager.getInstance().clearRes();
        ADInterstitialManager.getInstance().clearRes();
    }

    /**
     * An empty result array counts as not granted; otherwise every entry must be other than
     * PERMISSION_DENIED. For example {GRANTED, DENIED} gives false.
     */
    public static boolean permissionsGranted(@NonNull int[] grantResults) {

        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Nothing happens unless every requested permission was granted.
        if (permissionsGranted(grantResults)) {
            //检测与权限申请相关的数据，做对应的页面跳转或刷新
            //特殊情况：若为存储权限相关，需要做数据的请求或刷新
            boolean hasStorageGranted = false;
            // Any granted storage entry restarts the photo scan, which can run now because the
            // earlier check without permission left needPhotoPxInfos set.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    hasStorageGranted = true;
                    break;
                }
            }
            if (hasStorageGranted) {
                //请求系统相册照片信息(专为后续相册清理，提供照片参数信息)
                initSystemPhotoInfos();
            }
            // Calls the tile that asked again, so it re-checks its gates and either opens or asks
            // for the next permission.
            openRequested(requestCode);
        }
    }

    /** Back from the usage access settings: once access is on, the tile goes on as after a runtime grant. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only if usage access is now on, whatever the result code; a code that matches no
        // tile is ignored in openRequested.
        if (TCommonUtils.hasUsageEnable()) {
            openRequested(requestCode);
        }
    }

    /**
     * Maps each tile's request code back to its handler; codes such as 0 fall through and do
     * nothing.
     */
    private void openRequested(int requestCode) {
        switch (requestCode) {
            case Permission_Code_Boost:
                onPhoneBoostClicked();
                break;
            case Permission_Code_JunkClean:
                onJunkCleanClicked();
                break;
            case Permission_Code_AppManager:
                onAppManagerClicked();
                break;
            case Permission_Code_Cooler:
                onCpuCoolClicked();
                break;
            case Permission_Code_Battery:
                onBatterySaveClicked();
                break;
            case Permission_Code_PhotoClean:
                onPhotoCleanClicked();
                break;
        }
    }

    /**
     * 接收更新的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus msg) {
        // Event names are compared ignoring case, and a null or empty name matches none of the
        // three checks.
        if (!TextUtils.isEmpty(msg.receiveName) && msg.receiveName.equalsIgnoreCase("MAINWALL_AD_RECEIVED")) {
            // Adds the ad page only while page one is alone, so repeated ad events never add it
            // twice.
            if (pagersList.size() == 1) {
                pagersList.add(pagertwo);
                viewpageradapter.notifyDataSetChanged();
                ll_pager_dots.setVisibility(View.VISIBLE);
                // 如果第一页的展示时间已经过去，直接切换到广告页
                if (System.currentTimeMillis() - startgetadtime > PAGEONE_KEEP_TIME) {
                    // An ad arriving before PAGEONE_KEEP_TIME has passed is left to the delayed
                    // mHandler message. For example, one arriving at 2500 ms switches at about
                    // 4000 ms, while one at 6000 ms switches at once.
                    vp_fragment_one.setCurrentItem(1);
                }
            }
        }

        if (!TextUtils.isEmpty(msg.receiveName) && msg.receiveName.equalsIgnoreCase("MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD")) {
            // Only arms the flag; the interstitial is shown on the next onResume.
            canShowInterstitialAd = true;
        }

        // LanguageChangeActivity posts it after applying a language: rebuild the screen in it.
        if (!TextUtils.isEmpty(msg.receiveName) && msg.receiveName.equalsIgnoreCase("Main_recreate")) {
            recreate();
        }
    }

}
