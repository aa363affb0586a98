/*
 * Turns user actions on the privacy and cleanup screens into named analytics events. Each static
 * method either passes a fixed event string to FirebaseEventManage.logEvent or builds a HashMap of
 * string parameters for logEventWithMap, turning numbers into strings with String.valueOf first.
 * Three guide methods check and set boolean flags through SharedPreferencesUitl, so their event
 * goes out at most once while the flag stays set. The methods share no fields, so any caller can
 * use them in any order. Some catch blocks print the stack trace and others discard the exception
 * without a trace.
 */
package com.brinero.mobileclean.small;

import android.text.TextUtils;

import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers that forward analytics events to FirebaseEventManage. Most of them catch any
 * Exception so a reporting failure never reaches the UI code that called them. The service on/off
 * methods below are the exception.
 */
public class FotoableAnalysis {

    /**
     * Any exception from logEvent is dropped without a trace, unlike the map overload below, which
     * prints the stack trace.
     */
    public static void logMsg(String keyValue) {
        try {
            FirebaseEventManage.logEvent(keyValue);
        } catch (Exception e) {
        }
    }

    /**
     * The map is handed over unchanged; callers build the keys and values themselves, as the typed
     * methods further down do.
     */
    public static void logMsg(String key, Map<String, String> keyValues) {
        try {
            FirebaseEventManage.logEventWithMap(key, keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入首页
     */
    public static void logEnterMain() {
        try {
            FirebaseEventManage.logEvent("User_main_entered_进入隐私卫士首页");
        } catch (Exception e) {
        }
    }

    /**
     * 应用锁入口
     */
    public static void logMainAppLockClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_appLock_clicked_进入应用锁页面");
        } catch (Exception e) {
        }
    }

    /**
     * wifi安全入口
     */
    public static void logMainWifiSecurityClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_wifiSecurity_clicked_进入wifi安全页面");
        } catch (Exception e) {
        }
    }

    /**
     * 隐私相簿入口
     */
    public static void logMainPrivateAlbumClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_privateAlbum_clicked_进入隐私相册页面");
        } catch (Exception e) {
        }
    }

    /**
     * 骚扰拦截入口
     */
    public static void logMainHarassInterClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_harassInter_clicked_进入骚扰拦截页面");
        } catch (Exception e) {
        }
    }

    /**
     * 入侵者防护入口
     */
    public static void logMainBreakInAlertClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_breakInAlert_clicked_进入入侵者防护页面");
        } catch (Exception e) {
        }
    }

    /**
     * 应用管理入口
     */
    public static void logMainAppManagerClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_appManager_clicked_进入应用管理页面");
        } catch (Exception e) {
        }
    }

    /**
     * 文件清理入口
     */
    public static void logMainJunkCleanClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_junkClean_clicked_进入文件清理页面");
        } catch (Exception e) {
        }
    }

    /**
     * 手机加速入口
     */
    public static void logMainPhoneBoostClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_phoneBoost_clicked_进入手机加速页面");
        } catch (Exception e) {
        }
    }

    /**
     * 流量监控入口
     */
    public static void logMainDataMonitorClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_dataMonitor_clicked_进入流量监控页面");
        } catch (Exception e) {
        }
    }

    /**
     * 省电管理入口
     */
    public static void logMainBatteryUsageClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_batteryUsage_clicked_进入省电管理页面");
        } catch (Exception e) {
        }
    }


    /**
     * 防盗入口
     */
    public static void logMainAntiTheftClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_antiTheft_clicked_进入手机防盗页面");
        } catch (Exception e) {
        }
    }

    /**
     * 一键扫描
     */
    public static void logMainScanClicked() {
        try {
            FirebaseEventManage.logEvent("User_main_scan_clicked_用户点击一键扫描");
        } catch (Exception e) {
        }
    }

    /**
     * 初始化密码引导页
     **/
    public static void logGuideInitPassword() {
        // Reads the one-shot flag with a default of false, so the first call made before the flag
        // has ever been written sends the event.
        boolean hasSend = SharedPreferencesUitl.getUserDefaultBool(Constants.SEND_GUIDE_INIT_PASSWORD, false);
        if (!hasSend) {
            // The flag is written before the send, so if logEvent throws, the catch swallows it
            // and later calls find the flag already set and do not try again.
            SharedPreferencesUitl.setUserDefaultBool(Constants.SEND_GUIDE_INIT_PASSWORD, true);
            try {
                FirebaseEventManage.logEvent("User_guide_init_password_进入隐私卫士导览页_设置初始密码");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化密码完成
     */
    public static void logGuideInitPasswordFinish() {
        // Unlike the guide entry event above, completion has no flag check and is logged on every
        // call.
        try {
            FirebaseEventManage.logEvent("User_guide_init_password_finished_隐私卫士导览页_设置初始密码完成");
        } catch (Exception e) {
        }
    }

    /**
     * 选择应用引导页的事件统计   进入应用锁
     */
    public static void logEventInitApplockSelectApps() {
        // Same one-shot pattern as logGuideInitPassword but keyed on its own flag, so each guide
        // step is counted on its own.
        boolean hasSend = SharedPreferencesUitl.getUserDefaultBool(Constants.SEND_APPLOCK_INIT_SELECT_APPS, false);
        if (!hasSend) {
            SharedPreferencesUitl.setUserDefaultBool(Constants.SEND_APPLOCK_INIT_SELECT_APPS, true);
            try {
                FirebaseEventManage.logEvent("User_goto_applock_selectapps_进入应用锁导览页_选择加锁应用");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 选择应用引导页的事件统计   授权完成页
     */
    public static void logEventInitApplockAuthority() {
        // Third one-shot guard, with the same order of steps: set the flag first, then log the
        // event.
        boolean hasSend = SharedPreferencesUitl.getUserDefaultBool(Constants.SEND_APPLOCK_INIT_AUTHORITY, false);
        if (!hasSend) {
            SharedPreferencesUitl.setUserDefaultBool(Constants.SEND_APPLOCK_INIT_AUTHORITY, true);
            try {
                FirebaseEventManage.logEvent("User_goto_applock_authority_enter_进入应用锁导览页_进入授权");
            } catch (Exception e) {
            }
        }
    }


    /**
     * 应用锁初始化引导完成统计    // 完成导览页-选择应用
     *
     * @param appLockCount 应用加锁数
     */
    public static void finishInitInSelecteApps(int appLockCount) {
        // Shares its event name with finishInitAuthority, and only the authority value tells the
        // two apart; for appLockCount 5 the map is LockAppCount="5", authority="false".
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("LockAppCount", String.valueOf(appLockCount));
            keyValues.put("authority", "false");
            FirebaseEventManage.logEventWithMap("User_finish_guide_完成应用锁导览页", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用锁初始化--选择应用页面统计
     */
    public static void showAppsInitSelectApps(String type, long queryTime) {
        // type goes into the map as given, and HashMap accepts null, so a null type reaches
        // logEventWithMap as a null value; queryTime is sent as its decimal string, so 1200
        // becomes "1200".
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("type", type);
            keyValues.put("queryTime", String.valueOf(queryTime));
            FirebaseEventManage.logEventWithMap("User_guide_appselected_listApp_用户应用锁导览App显示", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用锁初始化--授权完成统计
     *
     * @param appLockCount 应用锁加锁数
     */
    public static void finishInitAuthority(int appLockCount) {
        // Logs the shared completion event with authority="true", then a separate
        // authority-finished event; both sit in one try, so if the first call throws, the second
        // is skipped.
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("LockAppCount", String.valueOf(appLockCount));
            keyValues.put("authority", "true");
            FirebaseEventManage.logEventWithMap("User_finish_guide_完成应用锁导览页", keyValues);

            FirebaseEventManage.logEvent("User_guide_authority_finish_应用锁导览页_授权完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //启动service 或者 destory service 计数
    public static void applockServiceOn() {
        // Each service has a start method and a stop method with separate event strings, so starts
        // and stops are counted as different events.
        FirebaseEventManage.logEvent("start_AppLockService_应用锁服务启动");
    }

    public static void applockServiceOff() {
        FirebaseEventManage.logEvent("destory_AppLockService_应用锁服务结束");
    }


    public static void callInterceptServiceOn() {
        FirebaseEventManage.logEvent("start_CallInterceptService_骚扰拦截服务启动");
    }

    public static void callInterceptServiceOff() {
        FirebaseEventManage.logEvent("destory_CallInterceptService_骚扰拦截服务结束");
    }


    public static void wifiProtectServiceOn() {
        FirebaseEventManage.logEvent("start_WifiProtectService_自动扫描服务启动");
    }

    public static void wifiProtectServiceOff() {
        FirebaseEventManage.logEvent("destory_WifiProtectService_自动扫描服务结束");
    }


    public static void breakInAlertOn() {
        FirebaseEventManage.logEvent("open_BreakInAlert_入侵者防护开启");
    }

    public static void breakInAlertOff() {
        FirebaseEventManage.logEvent("close_BreakInAlert_入侵者防护关闭");
    }


    public static void trafficServiceOn() {
        FirebaseEventManage.logEvent("start_trafficService_流量监控服务启动");
    }

    public static void trafficServiceOff() {
        FirebaseEventManage.logEvent("destroy_trafficService_流量监控服务结束");
    }


    /**
     * 用户点击添加按钮
     */
    public static void logHidePicsAddClicked() {
        // Plain click event with no parameters; a failure prints the stack trace, unlike the
        // main-page entry events, which stay silent.
        try {
            FirebaseEventManage.logEvent("User_hidePics_add_clicked_图片隐藏_用户点击添加按钮");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计隐藏图片的图的张数
     */
    public static void hidePicsCount(int count) {
        // count is sent as a string under HidePicsCount, so 12 becomes "12"; zero and negative
        // values are not filtered out.
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("HidePicsCount", String.valueOf(count));
            FirebaseEventManage.logEventWithMap("User_hidePics_count_图片隐藏_用户隐藏图片数量统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户删除图片
     */
    public static void logHidePicsDeleteClicked() {
        // This no-argument form records a single deletion; the int overload further down records a
        // batch together with its size.
        try {
            FirebaseEventManage.logEvent("User_hidePics_delete_one_clicked_图片隐藏_用户删除单张图片");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户取消隐藏图片
     */
    public static void logHidePicsUnhideClicked() {
        // Overloaded with logHidePicsUnhideClicked(int): this form logs one unhide as a plain
        // event, while the other sends the batch size under UnhidePicsCount.
        try {
            FirebaseEventManage.logEvent("User_hidePics_unhide_one_clicked_图片隐藏_用户取消隐藏单张图片");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户批量取消隐藏图片
     */
    public static void logHidePicsUnhideClicked(int count) {
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("UnhidePicsCount", String.valueOf(count));
            FirebaseEventManage.logEventWithMap("User_hidePics_unhide_more_clicked_图片隐藏_用户批量取消隐藏图片数量统计", keyValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户批量删除图片
     */
    public static void logHidePicsDeleteClicked(int count) {
        // The batch size goes under DeletePicsCount in an event separate from the single-delete
        // one, so batch and single deletions are counted apart.
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("DeletePicsCount", String.valueOf(count));
            FirebaseEventManage.logEventWithMap("User_hidePics_delete_more_clicked_图片隐藏_用户批量删除图片数量统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户点击添加黑名单按钮
     */
    public static void logHarassInterAddClicked() {
        // Records only the tap on the add button; the two methods that follow report which way the
        // number was then added.
        try {
            FirebaseEventManage.logEvent("User_harassInter_add_clicked_骚扰拦截_用户点击添加黑名单按钮");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从联系人里面添加黑名单数量
     */
    public static void logHarassInterAddFromContacts(int count) {
        try {

            // For 3 contacts added, the event carries BlackNumberCount="3".
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("BlackNumberCount", String.valueOf(count));
            FirebaseEventManage.logEventWithMap("User_harassInter_add_from_contacts_骚扰拦截_从联系人添加黑名单数量统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户手动输入信息添加到黑名单
     */
    public static void logHarassInterAddFromInput() {
        try {
            FirebaseEventManage.logEvent("User_harassInter_add_from_input_骚扰拦截_用户手动输入添加黑名单");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从黑名单中删除点击
     */
    public static void logHarassInterDeleteFromBlack() {
        try {
            FirebaseEventManage.logEvent("User_harassInter_delete_from_black_骚扰拦截_从黑名单中删除");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 每日应用锁锁屏页出现次数统计，日期为空时不上报
     */
    public static void showApplockViewTimesPerDay(String date, int times){
        // TextUtils.isEmpty is true for both null and a zero-length string, and this check sits
        // outside the try, so in either case no map is built and nothing is sent; times goes under
        // dayOpenCount, so 7 becomes "7".
        if (!TextUtils.isEmpty(date)){
            try {
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("date", date);
                keyValues.put("dayOpenCount", String.valueOf(times));
                FirebaseEventManage.logEventWithMap("dayOpenCount_每日应用锁锁屏页出现次数统计", keyValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入数字主题
     */
    public static void themeNumberClicked(){
        // The three theme events drop any exception silently, as the main-page entry events do.
        try {
            FirebaseEventManage.logEvent("Applock_theme_number_clicked_应用锁主题页面_进入数字主题");
        } catch (Exception e) {
        }
    }

    /**
     * 进入手势主题
     */
    public static void themePatternClicked(){
        try {
            FirebaseEventManage.logEvent("Applock_theme_pattern_clicked_应用锁主题页面_进入手势主题");
        } catch (Exception e) {
        }
    }

    /**
     * 进入DIY主题
     */
    public static void themeDIYClicked(){
        try {
            FirebaseEventManage.logEvent("Applock_theme_DIY_clicked_应用锁主题页面_进入DIY主题");
        } catch (Exception e) {
        }
    }



    //一键扫描

    /**
     * 应用扫描记录结果：
     点击应用加锁记录
     */
    public static void logScanAppsClicked(){
        // For apps and for pictures the scan events come in threes: a click, a result carrying the
        // new count, and an ignore.
        try {
            FirebaseEventManage.logEvent("ScanItems_apps_clicked_一键扫描_点击应用加锁");
        } catch (Exception e) {
        }
    }

    /**
     * 点击应用加锁记录
     */
    public static void logScanAppsClickedToLock(int appCount){
        // appCount is sent as given, so locking 4 apps yields appCount="4".
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("appCount",String.valueOf(appCount));
            FirebaseEventManage.logEventWithMap("ScanItems_apps_clicked_to_lock_一键扫描_点击应用加锁_新加锁应用统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击应用加锁忽略记录
     */
    public static void logScanAppsClickedToIgnore(){
        try {
            FirebaseEventManage.logEvent("ScanItems_apps_clicked_to_ignore_一键扫描_点击应用加锁_忽略");
        } catch (Exception e) {
        }
    }


    /**
     * 点击隐藏图片记录
     */
    public static void logScanPicsClicked(){
        try {
            FirebaseEventManage.logEvent("ScanItems_pics_clicked_一键扫描_点击隐藏图片");
        } catch (Exception e) {
        }
    }

    /**
     * 新隐藏图片统计
     */
    public static void logScanPicsClickedToHide(int picCount){
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("picCount",String.valueOf(picCount));
            FirebaseEventManage.logEventWithMap("ScanItems_pics_clicked_to_hide_一键扫描_点击隐藏图片_新隐藏图片统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击忽略隐藏图片
     */
    public static void logScanPicsClickedToIgnore(){
        try {
            FirebaseEventManage.logEvent("ScanItems_pics_clicked_to_ignore_一键扫描_点击隐藏图片_忽略");
        } catch (Exception e) {
        }
    }



    /**
     * 防范入侵者扫描记录
     */
    public static void logScanBreakInAlertClicked(){
        // The remaining scan items have only a click event, with no count or ignore variant.
        try {
            FirebaseEventManage.logEvent("ScanItems_breakInAlert_clicked_一键扫描_点击进入入侵者防护页面");
        } catch (Exception e) {
        }
    }

    /**
     * WiFi安全扫描记录
     */
    public static void logScanWifiClicked(){
        try {
            FirebaseEventManage.logEvent("ScanItems_wifi_clicked_一键扫描_点击进入wifi安全扫描页面");
        } catch (Exception e) {
        }
    }

    /**
     * 骚扰拦截扫描记录
     */
    public static void logScanHarassClicked(){
        try {
            FirebaseEventManage.logEvent("ScanItems_harass_clicked_一键扫描_点击进入骚扰拦截设置页面");
        } catch (Exception e) {
        }
    }


    /**
     * 停留时间统计，同时上报到 Firebase
     */
    public static void logResidenceTime(long residenceTime){
        // The value is turned into a string without any unit conversion, unlike scanTimeCost, and
        // failures are dropped silently.
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("value", String.valueOf(residenceTime));
            FirebaseEventManage.logEventWithMap("ResidenceTime_停留时间", keyValues);
        } catch (Exception e) {
        }
    }

    /**
     * pip推广链接点击统计
     */
    public static void recommPipLockerClicked(String openRecommFrom) {
        // openRecommFrom is sent unchanged as the source page, and a null value is stored as null
        // in the map.
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("openRecommFrom", openRecommFrom);
            FirebaseEventManage.logEventWithMap("open_recomm_piplocker_点击pip推广链接统计_来源页面", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部按钮点击 统计
     */
    public static void bottomButtonClicked(String buttonType) {
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("buttonType", buttonType);
            FirebaseEventManage.logEventWithMap("bottom_button_clicked_底部按钮点击事件统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描耗时统计，上报秒数
     */
    public static void scanTimeCost(String scanType, long millisecond) {
        try {
            Map<String, String> keyValues = new HashMap<>();
            keyValues.put("scanType", scanType);
            // Integer division truncates toward zero: 2999 ms gives "2", 999 ms gives "0" and
            // -1500 ms gives "-1", so any scan shorter than a second reports zero.
            keyValues.put("scanTimeCost", String.valueOf(millisecond / 1000L));
            FirebaseEventManage.logEventWithMap("scan_time_cost_扫描耗时统计", keyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
