/*
 * Keeps small app-wide preferences as static helpers over SharedPreferencesUitl: an ad-closed
 * flag, a running count of interstitial closes, the last run time of four cleaning features, and
 * the chosen temperature unit. Each getter reads its own key with a fixed default, so nothing has
 * to be written before the first read. Each feature timer pairs a setter that stores the current
 * wall-clock time with a check that compares against it using one shared five-minute interval.
 * notifyMainPageShowIntertitialAd is the only member that touches no storage; it posts an event on
 * the default EventBus instead.
 */
package com.brinero.mobileclean.small;

import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import org.greenrobot.eventbus.EventBus;

public class AppSettings {

    //-------------------广告相关----------------------

    //广告是否已经关闭
    private static final String KEY_AD_CLOSED = "ad_closed";

    public static boolean isADClosed() {
        return SharedPreferencesUitl.getUserDefaultBool(KEY_AD_CLOSED, false);
    }

    private static final String KEY_AD_INTERSTITIAL_CLOSED_COUNT = "ad_interstitial_closed_count";

    /**
     * Passing true resets the stored count to 0. Passing false reads the current value and writes
     * it back plus one, so 3 becomes 4, and a count never stored goes from the default 0 to 1.
     */
    public static void addInterstitialClosedCount(boolean empty) {
        if (!empty) {
            SharedPreferencesUitl.setUserDefaultInteger(KEY_AD_INTERSTITIAL_CLOSED_COUNT, getInterstitialClosedCount() + 1);
        } else {
            SharedPreferencesUitl.setUserDefaultInteger(KEY_AD_INTERSTITIAL_CLOSED_COUNT, 0);
        }
    }

    public static int getInterstitialClosedCount() {
        return SharedPreferencesUitl.getUserDefaultInteger(KEY_AD_INTERSTITIAL_CLOSED_COUNT, 0);
    }

    /**
     * Subscribers can tell this event apart only by its receiveName, which is set to
     * Constants.MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD. No other field of the event is filled in.
     */
    public static void notifyMainPageShowIntertitialAd() {
        MessageEventBus event = new MessageEventBus();
        event.receiveName = Constants.MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD;
        EventBus.getDefault().post(event);
    }


    //------------------- 功能上次执行时间 ----------------------

    private static final String KEY_JUNKCLEAN_LASTTIME = "key_junkclean_lasttime";
    private static final String KEY_PHONEBOOST_LASTTIME = "key_phoneboost_lasttime";
    private static final String KEY_CPUCOOL_LASTTIME = "key_cpucool_lasttime";
    private static final String KEY_BATTERYSAVE_LASTTIME = "key_batterysave_lasttime";

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000), shared by all four isXxxOverTime
     * checks.
     */
    private static long defaultScanIntervalTime = 1000 * 60 * 5;

    public static void setJunckCleanLastTime() {
        SharedPreferencesUitl.setUserDefaultLong(KEY_JUNKCLEAN_LASTTIME, System.currentTimeMillis());
    }
    /**
     * A missing key reads as 0, so a feature that has never run always counts as overdue. If the
     * last run was 200000 ms ago the check returns false; at 300000 ms ago it returns true.
     */
    public static boolean isJunckCleanOverTime() {
        long lastScanTime = SharedPreferencesUitl.getUserDefaultLong(KEY_JUNKCLEAN_LASTTIME, 0);
        long delay = System.currentTimeMillis() - lastScanTime;
        return delay >= defaultScanIntervalTime;
    }


    public static void setPhoneBoostLastTime() {
        SharedPreferencesUitl.setUserDefaultLong(KEY_PHONEBOOST_LASTTIME, System.currentTimeMillis());
        // Also stores the time under Constants.LAST_PHONE_BOOST. The two calls read the clock
        // separately, so the two stored values can differ by a few milliseconds.
        SharedPreferencesUitl.setUserDefaultLong(Constants.LAST_PHONE_BOOST, System.currentTimeMillis());
    }
    public static boolean isPhoneBoostOverTime() {
        long lastScanTime = SharedPreferencesUitl.getUserDefaultLong(KEY_PHONEBOOST_LASTTIME, 0);
        long delay = System.currentTimeMillis() - lastScanTime;
        return delay >= defaultScanIntervalTime;
    }


    public static void setCpuCoolLastTime() {
        SharedPreferencesUitl.setUserDefaultLong(KEY_CPUCOOL_LASTTIME, System.currentTimeMillis());
    }
    public static boolean isCpuCoolOverTime() {
        long lastScanTime = SharedPreferencesUitl.getUserDefaultLong(KEY_CPUCOOL_LASTTIME, 0);
        long delay = System.currentTimeMillis() - lastScanTime;
        return delay >= defaultScanIntervalTime;
    }


    public static void setBatterysaveLastTime() {
        SharedPreferencesUitl.setUserDefaultLong(KEY_BATTERYSAVE_LASTTIME, System.currentTimeMillis());
    }
    public static boolean isBatterysaveOverTime() {
        long lastScanTime = SharedPreferencesUitl.getUserDefaultLong(KEY_BATTERYSAVE_LASTTIME, 0);
        long delay = System.currentTimeMillis() - lastScanTime;
        return delay >= defaultScanIntervalTime;
    }


    //------------------- 温度相关 ----------------------

    private static final String KEY_TEMP_UNIT_TYPE = "key_temp_unit";

    /**
     * NONE is only used as a read default; CleanerApplication passes it to detect that no unit has
     * been stored yet.
     */
    public static final int TEMP_UNIT_TYPE_NONE = -1;
    public static final int TEMP_UNIT_TYPE_CELSIUS = 0;
    public static final int TEMP_UNIT_TYPE_FAHRENHEIT = 1;

    public static void setTempUnit(int value) {
        SharedPreferencesUitl.setUserDefaultInteger(KEY_TEMP_UNIT_TYPE, value);
    }

    /**
     * Falls back to Celsius when nothing is stored, so callers of this overload never see NONE
     * unless NONE itself was stored.
     */
    public static int getTempUnit() {
        return getTempUnit(TEMP_UNIT_TYPE_CELSIUS);
    }

    public static int getTempUnit(int defValue) {
        return SharedPreferencesUitl.getUserDefaultInteger(KEY_TEMP_UNIT_TYPE, defValue);
    }


}
