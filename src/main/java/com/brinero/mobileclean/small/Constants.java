/*
 * Holds shared string keys and names for the app: SharedPreferences keys for last-run times,
 * counters and one-time flags; broadcast and event names; remote-config key names; ad slot
 * markers; and Facebook ad placement ids. Most entries hold a value equal to their own field name,
 * while a few use lower-case or dotted package-style values. For stored data it is the string
 * value, not the field name, that must stay stable; changing a value leaves anything saved under
 * the old key unreadable. Many fields are public static but not final, so any code can reassign
 * them at run time.
 */
package com.brinero.mobileclean.small;

public class Constants {

    /**
     * Final, so this is a compile-time constant copied into the code that uses it; changing it
     * means rebuilding those callers.
     */
    public final static String CLEANER_API_KEY = "CLEANER_API_KEY";

    public static final int FB_NEW_OR_OLD = 5;

    //fb 新的id
    public static final String FB_CLEAN_AD_ID_NEW = "";
    public static final String FB_CHARGE_AD_ID = "";
    public static final String FB_BOOST_AD_ID_NEW = "";
    public static final String FB_BOOST_AD_ID = "";  //手机加速
    public static final String FB_BATTERY_AD_ID_NEW = "";
    public static final String FB_BATTERY_AD_ID = "";
    public static final String FB_FLOAT_AD_ID = "";
    public static final String FB_CPU_AD_ID_NEW = "";
    public static final String FB_CPU_AD_ID = ""; //cpu降温
    public static final String FB_PagerTwo_AD_ID_NEW = "";
    public static final String FB_PagerTwo_AD_ID = "";
    public static final String FB_REMIND_AD_ID = "";
    public static final String FB_CLEAN_AD_ID = "";
    public static final String FB_ANTIVIRUS_AD_ID_NEW = "";
    public static String IMMEDIATELY_OUT_STOP_FOR = "IMMEDIATELY_OUT_STOP_FOR";

    public static String GetRemindFBAdForLastTime = "GetRemindFBAdForLastTime";

    public static String GetPagerTwoFBAdForLastTime = "GetPagerTwoFBAdForLastTime";

    public static String GetBoostFbAdForLastTime = "GetBoostFbAdForLastTime";

    public static String GetBatteryFbAdForLastTime = "GetBatteryFbAdForLastTime";

    public static String GetCpuFbAdForLastTime = "GetCpuFbAdForLastTime";  //cpu降温

    public static String GetCleanFbAdForLastTime = "GetCleanFbAdForLastTime";

    public static String LastRemindRequstNewBD = "LastRemindRequstNewBD";

    public static String LastRemindRequstNewFB = "LastRemindRequstNewFB";

    public static String ShowFBNum = "ShowFBNum";

    public static String SEND_APPLOCK_INIT_AUTHORITY = "SEND_APPLOCK_INIT_AUTHORITY";
    //安装列表
    public static String SOFTWARE_INSTALLATION_PACKAGE_NUMBER = "SOFTWARE_INSTALLATION_PACKAGE_NUMBER";

    //新手引导图片密码气泡
    public static String SEND_GUIDE_INIT_PASSWORD = "SEND_GUIDE_INIT_PASSWORD";

    public static String SEND_APPLOCK_INIT_SELECT_APPS = "SEND_APPLOCK_INIT_SELECT_APPS";

    //删除滞留的屏幕快照详情
    public static String DELETE_SCREENSHOTS_DETIAL = "com.xmapps.pipclean.deleteScreenshotsDetials";


    //删除滞留的选中的相似详情
    public static String DELETE_SIMILARS_SELECT = "com.xmapps.pipclean.selectSimilarRDetials";

    //小红点
    public static String LAST_Badge_Manager = "last_badge_manager";
    public static String AppOpenTimesCount = "AppOpenTimesCount";

    //刷新滞留扫描的相似详情
    public static String REFRESH_SIMILARS_PHOTOS = "com.xmapps.pipclean.refreshSimilarsDatas";
    public static String ChargeLockHelperNeedChargeLock = "ChargeLockHelperNeedChargeLock";

    //上次清理垃圾时间
    public static String LAST_JUNK_CLEAN = "last_junk_clean";

    //上次手机加速时间
    public static String LAST_PHONE_BOOST = "last_phone_boost";

    public static String NO_APP_NAME = "NO_APP_NAME";

    //开启cpu降温通知
    public static String LAST_COOL_CPU = "LAST_COOL_CPU";
    //开启省电管家通知
    public static String LAST_SAVE_POWER = "LAST_SAVE_POWER";
    //第一次推送信息
    public static String NOTIFICATION_FIRST_TIME = "NOTIFICATION_FIRST_TIME";
    //广告显示的时间
    public static String FLOAT_SHOW_AD_TIME_LONG = "FLOAT_SHOW_AD_TIME_LONG";
    //是否已经允许过通知开启
    public static String NOTIFICATION_SET_OPEN = "NOTIFICATION_SET_OPEN";

    //已经询问过是否给好评
    public static String FiveStarDialogIsShow = "FiveStarDialogIsShow";
    //显示清理引导框
    public static String FloatTipDialogIsShow = "FloatTipDialogIsShow";
    //获取CPU温度和通知时间
    public static String LAST_CPU_TEMP_TIME = "last_cpu_temp_time";
    //上次cpu降温温度
    public static String LAST_CPU_TEMP = "last_cpu_temp";
    /**
     * Lower-case value like the two keys above it, in contrast to the upper-case values around it.
     */
    public static String LAST_COOL_CPU_TEMP_TIME = "last_cool_cpu_temp_time";
    /**
     * 发送广告加载完成
     */
    public final static String MAINWALL_AD_RECEIVED = "MAINWALL_AD_RECEIVED";

    /**
     * 应用第一次开启时间
     */
    public static String APP_FIRST_INSTALL_TIME = "app_first_install_time";
    /**
     * 标记需显示的广告
     */
    public final static String CLEANER_AD_WALL = "CLEANER_AD_WALL";
    public final static String CLEANER_AD_BANNER = "CLEANER_AD_BANNER";
    public final static String CLEANER_AD_INTERSTITIAL = "CLEANER_AD_INTERSTITIAL";
    public final static String CLEANER_AD_EXIT = "CLEANER_AD_EXIT";

    /**
     * Firebase 广告控制相关
     */
    //是否正常加载广告位开关
    public final static String CLEANER_APP_VERSION_CODE = "CLEANER_APP_VERSION_CODE";
    public final static String CLEANER_APP_STRONG_VERSION_CODE = "CLEANER_APP_STRONG_VERSION_CODE";
    public final static String CLEAN_AD_OPEN_BANNER = "CLEAN_AD_OPEN_BANNER";
    //原生广告过期时间（秒）
    public final static String CLEAN_AD_NATIVE_EXPIRED = "CLEAN_AD_NATIVE_EXPIRED";
    public final static String CLEAN_AD_INSTALL_DAYS_SWITCH = "CLEAN_AD_INSTALL_DAYS_SWITCH";

    /**
     * Value is camelCase and does not match the field name, so looking it up by the constant's
     * name text would miss it.
     */
    public final static String DEVICE_UNIQUE_ID = "deviceUniqueID";

    /**
     * 清理界面 清理进度广播
     */
    public static String CLEAR_SIZE_PROGRESS = "CLEAR_SIZE_PROGRESS";
    public static String CLEAR_COUNT_PROGRESS = "CLEAR_COUNT_PROGRESS";
    public static String CLEAR_ISOVER_PROGRESS = "CLEAR_ISOVER_PROGRESS";

    //推送本地通知
    public static String LastCpuHighPush = "LastCpuHighPush";
    public static String LastRamUsedHighPush = "LastRamUsedHighPush";
    public static String LastBatteryLowPush = "LastBatteryLowPush";
    public static String LastNeedCleanPush = "LastNeedCleanPush";
    public static String LastLongTimePush = "LastLongTimePush";


    /**
     * 已经发送日志的版本号
     */
    public static String LatestVersion = "LatestVersion";

    /**
     * 一次性全部清理项目
     */
    public static String MAIN_OK_LIST_OVER = "MAIN_OK_LIST_OVER";
    public static String MAIN_OK_LIST_OVER_PACKAGE = "MAIN_OK_LIST_OVER_PACKAGE";

    public static String TotalMemory = "TotalMemory";
    public static String CleanCount = "CleanCount";

    public static String FLOATING_EMPLOY = "FLOATING_EMPLOY";

    //默认选中了超级火箭键
    public static String FLOATING_ENABLE_SUPER_CLEAN_ROCKET = "FLOATING_ENABLE_SUPER_CLEAN_ROCKET";
    //超级火箭声音是否开启
    public static String FLOATING_SUPER_ROCKET_SOUND = "FLOATING_SUPER_ROCKET_SOUND";
    //超级火箭震动是否开启
    public static String FLOATINF_SUPER_ROCKET_VIBLATIONS = "FLOATINF_SUPER_ROCKET_VIBLATIONS";
    //只显示第一个TABLR页面
    public static String FLOATNG_ONLY_SHOW_TABLR = "FLOATNG_ONLY_SHOW_TABLR";
    //第一次打开统计总页面
    public static String FLOATING_FIRST_STATISTICS = "FLOATING_FIRST_STATISTICS";

    public static String WHETHER_HAVE_MOVE = "WHETHER_HAVE_MOVE";

    public static String WHETHER_HAVE_MOVE_PHIOE = "WHETHER_HAVE_MOVE_PHIOE";


    /**
     * AppSettings.notifyMainPageShowIntertitialAd puts this exact string in the event's
     * receiveName, so subscribers must compare against it.
     */
    public static final String MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD = "MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD";

}
