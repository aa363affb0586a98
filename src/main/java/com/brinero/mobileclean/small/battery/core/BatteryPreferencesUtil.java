/*
 * Static helpers read and write battery-feature state in three SharedPreferences files. The
 * "battery" file holds the charge, clean, mode, shortcut, rating and check values,
 * "battery_setting" holds the notification and display toggles, and "sysconfigTEMP" backs the
 * generic typed getUserDefault and setUserDefault pairs. Every writer commits through
 * Editor.apply(), so the new value is visible to later reads at once and reaches disk in the
 * background. Every reader passes a default, so a key that was never written still returns a
 * value. Paired timestamp methods, such as setLastCleanTime with isCloseToCleanTime, store the
 * current time and later test whether it lies within three minutes.
 */
package com.brinero.mobileclean.small.battery.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import java.util.HashMap;

public class BatteryPreferencesUtil {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int before it is
     * widened to long. It serves as the offset for default timestamps, so a time that was never
     * stored reads as one day old.
     */
    public final static long K_TIME_DAY = 24 * 60 * 60 * 1000;

    public static final String TAG = "SharedPreferencesUitl";
    /**
     * The "battery" file is opened with MODE_MULTI_PROCESS by the saved-minutes and clean-time
     * methods and with MODE_PRIVATE by the other methods that use it.
     */
    private static final String PREFERENCE_FILE = "battery";
    private static final String PREFERENCE_FILE_ADTIME = "battery_ADTIME";

    public static final String PREFERENCE_CLEAN_SAVE_MIN = "savedMin";
    public static final String PREFERENCE_CLEAN_TIME = "cleanTime";
    public static final String PREFERENCE_CURRENT_MODE = "currentMode";
    public static final String PREFERENCE_CUSTOM_MODE_ID = "customModeId";
    public static final String PREFERENCE_CLEAN_COUNT = "cleanCount";
    public static final String PREFERENCE_SHORTCUT = "shortcut";
    public static final String PREFERENCE_HAVE_RATED = "haveRated";
    public static final String PREFERENCE_BATTERY_REMAIN = "battery_remain";

    public static final String PREFERENCE_CHECK_TIME = "checkTime";
    public static final String PREFERENCE_SAVE_SWITCH_CHARGE = "saveSwitchCharge";
    public static final String PREFERENCE_CHARGE_ADCLICK_TIME = "CHAGEADCLICKTIME";

    public static final String POWER_STATE = "power_state";

    public static final String PREFERENCE_FIRST_USE = "first_use_lock_screen";

    /**
     * A separate file for user toggles. The PREFERENCE_*_NOTIFY and PREFERENCE_TEMP_UNIT keys
     * below are looked up in it through isSettingEnable and setSettingEnable.
     */
    public static final String PREFERENCE_SETTING_FILE = "battery_setting";
    public static final String PREFERENCE_TEMP_UNIT = "tempUnit";
    public static final String PREFERENCE_SHOW_NOTIFY = "showNotify";
    public static final String PREFERENCE_LOW_POWER_NOTIFY = "lowPowerNotify";
    public static final String PREFERENCE_HIGH_TEMP_NOTIFY = "highTempNotify";
    public static final String PREFERENCE_FULL_CHARG_NOTIFY = "fullChargNotify";
    public static final String PREFERENCE_LOCKSCREEN_NOTIFY = "showLockScreen";
    public static final String ACTION_TEMP_UNIT = "com.xmapps.battery.temp.unit";
    public static final String ACTION_LOWPOWER_PROMPT = "com.xmapps.battery.lowpower.prompt";
    public static final String ACTION_HIGHTEMP_PROMPT = "com.xmapps.battery.hightemp.prompt";
    public static final String ACTION_FULLCHARG_PROMPT = "com.xmapps.battery.fullcharg.prompt";
    public static final String ACTION_LOCKSCREEN = "com.xmapps.battery.lockscreen";
    public static final String ACTION_SHOW_NOTIFICATION = "com.xmapps.battery.show.notifycation";
    public static final int NOTIFY_POWER = 20;
    public static final int NOTIFY_TEMP = 42;

    /**
     * Reads the saveSwitchCharge flag with a default of true. It stays true until setHasCharged
     * stores false, and no method here sets it back.
     */
    public static boolean isFirstCharge(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return pref.getBoolean(PREFERENCE_SAVE_SWITCH_CHARGE, true);
    }

    public static void setHasCharged(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_SAVE_SWITCH_CHARGE, false);
        editor.apply();
    }

    /**
     * Any key that is absent counts as enabled, except the lock-screen key. That key also defaults
     * to off and needs the ChargeLockHelperNeedChargeLock flag in the shared user defaults, which
     * ChargeLockHelpr.checkChargeLock writes. Example: on a fresh install showNotify reads true,
     * while showLockScreen reads false until both values are true. A null key throws
     * NullPointerException at the case-insensitive comparison.
     */
    public static boolean isSettingEnable(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SETTING_FILE, Context.MODE_MULTI_PROCESS);
        if (PREFERENCE_TEMP_UNIT.equals(key)) {
            pref.getBoolean(key, false);
        }
        // An absent key reads as true, so a toggle is on until the user turns it off.
        boolean open = pref.getBoolean(key, true);
        if (key.equalsIgnoreCase(PREFERENCE_LOCKSCREEN_NOTIFY)) {
            // The stored value and the charge-lock decision are combined with a short-circuit AND.
            // The second lookup runs only when the user toggle is on.
            open = pref.getBoolean(key, false) && SharedPreferencesUitl.getUserDefaultBool(Constants.ChargeLockHelperNeedChargeLock, false);
        }
        return open;
    }

    /**
     * Stores any key as a boolean in the settings file. isSettingEnable reads it back with the
     * defaults described there.
     */
    public static void setSettingEnable(Context context, String key, boolean enable) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SETTING_FILE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, enable);
        editor.apply();
    }

    /**
     * Sends a ChargingStatus analytics event through FirebaseEventManage. Its value is HasOtherApp
     * when ChargeLockHelpr has decided against the charge lock, and otherwise the stored
     * lock-screen toggle as "true" or "false". Any throwable, including one from the event call,
     * is caught, so callers never see an exception.
     */
    public static void logFabric(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SETTING_FILE, Context.MODE_MULTI_PROCESS);
            boolean open = pref.getBoolean(PREFERENCE_LOCKSCREEN_NOTIFY, false);
            HashMap<String, String> logMap = new HashMap<String, String>();
            // This reads the static field, not the persisted copy. Until checkChargeLock has run
            // in the current process the field is false, and the event reports HasOtherApp.
            if (!ChargeLockHelpr.needChargeLock) {
                logMap.put("value", "HasOtherApp");
            } else {
                logMap.put("value", String.valueOf(open));
            }

            FirebaseEventManage.logEventWithMap("ChargingStatus", logMap);
        } catch (Throwable t) {

        }
    }

    /**
     * Minutes saved by the last clean. The value is 0 when nothing has been stored.
     */
    public static int getSavedTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_MULTI_PROCESS);
        return pref.getInt(PREFERENCE_CLEAN_SAVE_MIN, 0);
    }

    public static void setSavedTime(Context context, int min) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREFERENCE_CLEAN_SAVE_MIN, min);
        editor.apply();
    }

    /**
     * True when setLastCleanTime ran less than 180,000 ms (three minutes) ago. An unset time
     * defaults to one day before now, so the difference is about 86,400,000 ms and the result is
     * false. A stored time ahead of the clock gives a negative difference, which also counts as
     * close.
     */
    public static boolean isCloseToCleanTime(Context context) {
        final int threeMinInMilliseconds = 3 * 60 * 1000;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_MULTI_PROCESS);
        long cleanTime = pref.getLong(PREFERENCE_CLEAN_TIME, System.currentTimeMillis() - K_TIME_DAY);

        return (System.currentTimeMillis() - cleanTime) < threeMinInMilliseconds;
    }

    /**
     * Stamps the wall-clock time that isCloseToCleanTime compares against.
     */
    public static void setLastCleanTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREFERENCE_CLEAN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static void setCurrentMode(Context context, int modeid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREFERENCE_CURRENT_MODE, modeid);
        editor.apply();
    }

    /**
     * 获得当前模式
     */
    public static int getCurrentMode(Context context) {
        // Mode 1 is returned when no mode has been stored.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_CURRENT_MODE, 1);
    }

    /**
     * 设置自定义模式ID
     */
    public static void setCustomModeId(Context context, long modeId) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREFERENCE_CUSTOM_MODE_ID, modeId);
        editor.apply();
    }


    /**
     * 获得自定义模式ID
     */
    public static long getCustomModeId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // 0 is returned when no custom mode ID has been stored.
        return pref.getLong(PREFERENCE_CUSTOM_MODE_ID, 0);
    }

    /**
     * A one-way flag. setShortcutCreated only ever writes true, and nothing here clears it.
     */
    public static boolean isShortcutCreated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return pref.getBoolean(PREFERENCE_SHORTCUT, false);
    }

    public static void setShortcutCreated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_SHORTCUT, true);
        editor.apply();
    }

    /**
     * The count defaults to 0. setCleanCount overwrites it, so callers read it, change it and
     * write it back.
     */
    public static int getCleanCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return pref.getInt(PREFERENCE_CLEAN_COUNT, 0);
    }

    public static void setCleanCount(Context context, int n) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREFERENCE_CLEAN_COUNT, n);
        editor.apply();
    }

    /**
     * A one-way flag that setHasRated sets to true and nothing here resets.
     */
    public static boolean isRated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        return pref.getBoolean(PREFERENCE_HAVE_RATED, false);
    }

    public static void setHasRated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_HAVE_RATED, true);
        editor.apply();
    }

    /**
     * Uses the same three-minute window and one-day default as isCloseToCleanTime, applied to the
     * checkTime value that setLastCheckTime stores.
     */
    public static boolean isCloseToCheck(Context context) {
        final int threeMinInMilliseconds = 3 * 60 * 1000;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        long checkTime = pref.getLong(PREFERENCE_CHECK_TIME, System.currentTimeMillis() - K_TIME_DAY);

        return (System.currentTimeMillis() - checkTime) < threeMinInMilliseconds;
    }

    public static void setLastCheckTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREFERENCE_CHECK_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * The file behind the generic typed accessors below. Each getter returns the caller's default
     * when the name is absent.
     */
    public static final String SYS_CONFIG_PREFS_NAME = "sysconfigTEMP";

    /**
     * Each accessor reopens the file by name. Within one process the framework hands back the same
     * cached SharedPreferences object for that name, so the calls share one in-memory state.
     */
    public static SharedPreferences getSysSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(SYS_CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * As with any SharedPreferences getter, reading a name that was stored under a different type
     * throws ClassCastException instead of returning the default.
     */
    public static String getUserDefaultString(final String name, final String defaultValue, Context ctx) {
        return getSysSharedPreferences(ctx).getString(name, defaultValue);
    }

    public static void setUserDefaultString(final String name, final String value, Context ctx) {
        SharedPreferences sharedPrefs = getSysSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static boolean getUserDefaultBool(final String name, final boolean defaultValue, Context ctx) {
        return getSysSharedPreferences(ctx).getBoolean(name, defaultValue);
    }

    public static void setUserDefaultBool(final String name, final boolean value, Context ctx) {
        SharedPreferences sharedPrefs = getSysSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static int getUserDefaultInteger(final String name, final int defaultValue, Context ctx) {
        return getSysSharedPreferences(ctx).getInt(name, defaultValue);
    }

    public static void setUserDefaultInteger(final String name, final int value, Context ctx) {
        SharedPreferences sharedPrefs = getSysSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static long getUserDefaultLong(final String name, final long defaultValue, Context ctx) {
        return getSysSharedPreferences(ctx).getLong(name, defaultValue);
    }

    public static void setUserDefaultLong(final String name, final long value, Context ctx) {
        SharedPreferences sharedPrefs = getSysSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }

}
