/*
 * Wraps system services and the Settings providers to read and toggle device features: system
 * volume, Wi-Fi, SIM and mobile data, GPS, ringer and vibration, auto-rotate, brightness, haptic
 * feedback, screen timeout and airplane mode. getInstance creates a single instance lazily from
 * the first Context it receives, and that instance holds the Wi-Fi, location and audio managers
 * fetched then. Most setters write Settings values or call restricted APIs, which can throw when
 * the app lacks permission. Those failures are printed, and where a showSetting flag is passed,
 * the matching system settings screen is opened instead. The mobile-data methods first rule out
 * airplane mode and a SIM that isn't ready.
 */
package com.brinero.mobileclean.small.battery.core;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 方法类
 *          此类中包括多个 修改系统配置的方法，需要有系统权限。
 */

public class HardwareUtil {
    private static final String TAG = "HardwareUtil";

    private Context mContext = null;
    private WifiManager mWifiManager = null;
    private LocationManager mLocationManager = null;

    private final AudioManager mAudioManager;

    /**
     * The one instance for the process. Later getInstance calls return it and ignore their Context
     * argument.
     */
    private static HardwareUtil mHardwareUtil = null;

    public static HardwareUtil getInstance(Context ctx) {
        if (mHardwareUtil == null) {
            mHardwareUtil = new HardwareUtil(ctx);
        }
        return mHardwareUtil;
    }

    /**
     * The stored Context is used for every later service lookup, setting read and activity start.
     */
    private HardwareUtil(Context ctx) {
        mContext = ctx;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 设置系统音量
     */
    public void setAudioValue(int value) {
        // Flags 0 means no volume UI and no sound on the change. The valid range is 0 to
        // getMaxAudioValue().
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, value, 0);
    }

    /**
     * 获取系统音量值
     */
    public int getAudioValue() {
        return (mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
    }

    /**
     * 获取系统最大音量值
     */
    public int getMaxAudioValue() {
        return (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
    }

    /**
     * 判断Wifi是否打开
     */
    public boolean isWifiConnected() {
        // Reports whether the Wi-Fi radio is enabled, not whether a network has been joined.
        return(mWifiManager.isWifiEnabled());
    }

    /**
     * 判断手机是否插入了SIM卡
     */
    public boolean isSimCardReady(){
        // Any exception, including a missing telephony service, leaves the result false.
        boolean ready = false;
        try {
            TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            ready = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    /**
     * 打开/关闭 移动网络
     * @param showSetting 当手机不允许程序修改联网开关时，，显示系统设置开关界面
     */
    public boolean setMobileNetworkEnable(final boolean enabled, boolean showSetting){
        // Returns false at once in airplane mode or without a ready SIM. Otherwise it calls the
        // hidden ConnectivityManager.setMobileDataEnabled through reflection and returns true when
        // the call succeeds. On any exception it returns false and, when showSetting is set, opens
        // the data usage screen.
        boolean res = false;

        if (isAirPlaneModeEnable()){
            return false;
        }

        if (isSimCardReady()) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // The lookup throws NoSuchMethodException where the platform lacks the method, and
                // the invoke throws when the app may not change data. Both cases fall into the
                // catch below.
                Method setMobileDataEnabledMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
                setMobileDataEnabledMethod.invoke(mConnectivityManager, enabled);

                res = true;

            } catch (Exception e) {
                e.printStackTrace();

                if (showSetting){
                    try {
                        //手机不允许程序控制，则打开设置
                        Intent i = new Intent();
                        final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                        i.setComponent(cn);
                        // NEW_TASK is needed because mContext need not be an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        res = false;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
        return res;
    }

    /**
     * 判断移动网络是否连接
     */
    public boolean isMobileNetworkConnected(){

        // Airplane mode or a SIM that isn't ready gives false. Otherwise the hidden
        // getMobileDataEnabled is invoked reflectively, which reports the data switch rather than
        // a live connection.
        if (isAirPlaneModeEnable()){
            return false;
        }

        if (isSimCardReady()) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            try {
                final Method getMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                return (Boolean) getMobileDataEnabledMethod.invoke(mConnectivityManager);

            } catch (SecurityException e) {
                e.printStackTrace();
                return false;

            } catch (NoSuchMethodException e){
                e.printStackTrace();

                // This fallback runs only when the hidden method is missing. It returns true if
                // any TYPE_MOBILE entry from getAllNetworkInfo is connected.
                if (mConnectivityManager != null) {
                    // 通过NetworkInfo 获取所有的网络状态
                    NetworkInfo[] networkInfos = mConnectivityManager
                            .getAllNetworkInfo();
                    if (networkInfos != null) {
                        // 循环遍历所有的网络状态
                        for (NetworkInfo networkInfo : networkInfos) {
                            // 判断是否有手机网络连接
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                // 判断是否连接
                                if (networkInfo.isConnected()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 打开/关闭 gps
     * @param enabled gps开关
     * @param showSetting 当手机不允许程序修改GPS开关时，显示系统设置开关界面
     */
    public boolean setGpsEnable(final boolean enabled, boolean showSetting){
        // First tries the Secure location-provider setting, then the test-provider toggle. If both
        // throw, it optionally opens location settings and returns false.
        boolean res = false;
        try {
            Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            Settings.Secure.setLocationProviderEnabled(mContext.getContentResolver(), LocationManager.GPS_PROVIDER, enabled);

            res = true;

        } catch (Exception e) {

            try {
                mLocationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, enabled);

                res = true;

            } catch (Exception exception) {
                exception.printStackTrace();

                if (showSetting) {
                    //手机不允许程序控制，则打开设置
                    Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(i);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // False is returned even when the settings screen has been opened, because the
                // user has not made the change yet.
                res = false;
            }
        }
        return res;
    }

    /**
     * 判断gps是否打开
     */
    public boolean isGpsEnable() {
        // Any exception, such as a missing GPS provider, reads as off.
        try{
            return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 以int值返回当前的声音模式
     */
    public int getRingerMode() {
        // Returns one of AudioManager.RINGER_MODE_SILENT, RINGER_MODE_VIBRATE or
        // RINGER_MODE_NORMAL.
        AudioManager audioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioMgr.getRingerMode();
    }

    /**
     * 设置情景模式
     */
    public void setRingerMode(final int mode){
        // The ringer mode is set before any vibration setting, so if a later Settings write
        // throws, the mode change stays in place and only the remaining steps are skipped.
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(mode);

            ContentResolver contentResolver = mContext.getContentResolver();
            // A case-sensitive substring test on Build.BRAND. On a match only vibrate_in_silent is
            // written: 1 for vibrate mode, 0 otherwise.
            if (Build.BRAND.contains("Xiaomi")){
                if (mode == AudioManager.RINGER_MODE_VIBRATE){
                    Settings.System.putInt(contentResolver, "vibrate_in_silent", 1);
                }else{
                    Settings.System.putInt(contentResolver, "vibrate_in_silent", 0);
                }
            }else{
                // Silent turns ringer and notification vibration off and clears three vibration
                // keys. Vibrate turns both on and sets the keys to 1. Any other mode only clears
                // the keys.
                if (mode == AudioManager.RINGER_MODE_SILENT) {
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                    Settings.System.putInt(contentResolver, "vibrate_when_ringing", 0);
                    Settings.System.putInt(contentResolver, "vibrate_in_silent", 0);
                    Settings.System.putInt(contentResolver, "vibrate_in_normal", 0);

                } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
                    Settings.System.putInt(contentResolver, "vibrate_when_ringing", 1);
                    Settings.System.putInt(contentResolver, "vibrate_in_silent", 1);
                    Settings.System.putInt(contentResolver, "vibrate_in_normal", 1);

                } else {
                    Settings.System.putInt(contentResolver, "vibrate_when_ringing", 0);
                    Settings.System.putInt(contentResolver, "vibrate_in_silent", 0);
                    Settings.System.putInt(contentResolver, "vibrate_in_normal", 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得自动旋转(横竖屏切屏)状态
     */
    public boolean isAutoOrientationEnable(){
        // True only when ACCELEROMETER_ROTATION is exactly 1. An absent setting is printed and
        // gives false.
        int state = 0;
        try {
            state = Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION);
            if(state == 1)
                return true;
            else
                return false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开/关闭自动旋转
     */
    public void setAutoOrientationEnabled(final boolean on){
        try {
            // Writes 1 or 0. Without permission to write system settings the exception is printed
            // and nothing changes.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得自动亮度调节状态
     */
    public boolean isAutoBrightnessEnable() {
        try {
            // True only for the automatic mode value. An absent setting gives false.
            return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开/关闭自动亮度调节
     */
    public void setAutoBrightnessEnable(final boolean on) {
        try {
            // Exceptions are swallowed without printing, so setScreenBrightness always goes on to
            // its own write.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }

    /**
     * 获取亮度
     */
    public int getScreenBrightness(){
        int value = 0;
        try {
            // The raw SCREEN_BRIGHTNESS value, usually 0 to 255. Any failure returns 0, which
            // looks the same as a stored 0.
            value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置亮度
     */
    public void setScreenBrightness(final int brightness){
        try {
            // Switches to manual mode first, because in automatic mode the stored manual level
            // does not set what the screen shows.
            setAutoBrightnessEnable(false);

            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            // Tells observers of this Settings URI that the value has changed.
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置 触感反馈 开关
     */
    public void setHapticFeedBack(final boolean on){
        try {
            ContentResolver cr = mContext.getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
            // Writes 1 or 0 and then notifies observers of the setting's URI.
            Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, on ? 1 : 0);
            cr.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 触感反馈 开关
     */
    public boolean isHapticFeedbackEnable(){
        try {
            int value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
            // Only 1 counts as on. An absent setting gives false.
            if (value == 1) { // on
                return true;
            } else { //off
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置屏幕休眠时间
     */
    public void setScreentimeout(final int value){
        try {
            ContentResolver cr = mContext.getContentResolver();
            // The value is the screen-off timeout in milliseconds.
            Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得屏幕休眠时间
     */
    public int getScreentimeout() {
        try {
            return Settings.System.getInt(mContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // -1 means the setting was not found, as opposed to a real timeout.
        return -1;
    }

    /**
     * 获取手机 飞行模式
     */
    public boolean isAirPlaneModeEnable(){
        // From API 17 AIRPLANE_MODE_ON is read from Settings.Global, so the SDK level picks the
        // table. An absent value reads as 0, which means off.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            int value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            return !(value == 0);
        } else {
            int value = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0);
            return !(value == 0);
        }
    }

    /**
     * 打开/关闭 飞行模式
     */
    @SuppressWarnings("deprecation")
    public boolean setAirPlaneModeEnable(final boolean on){
        // Below API 17 it writes the setting and broadcasts ACTION_AIRPLANE_MODE_CHANGED with the
        // new state. From API 17 the on argument is ignored: it only opens the wireless settings
        // screen and returns true once that screen has started, whatever the user then does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ContentResolver cr = mContext.getContentResolver();
                Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, on? 1 : 0);
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", on);
                mContext.sendBroadcast(intent);

                return true;
            } catch(Exception e){
                e.printStackTrace();
                return false;
            }
        } else {

            //android 4.2以上只能跳转系统设置
            try {
                Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @SuppressWarnings("unused")
    private String getSystemProperty(String key){
        BufferedReader reader = null;
        try {
            // Runs getprop for the key and returns the first output line, or null on an I/O
            // failure. The reader is closed in finally.
            final java.lang.Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line;
        } catch (IOException ex) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
