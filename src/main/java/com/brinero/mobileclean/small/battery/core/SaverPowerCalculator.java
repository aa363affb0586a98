/*
 * Estimates battery life in hours for several usage scenarios, and charge time, from the device's
 * power profile. The constructor reads the capacity (mAh) and the average currents per component
 * (mA) once, via reflection, into fields. Each calculate method divides the charge left at a given
 * percentage by the summed current of the components that scenario uses, then scales the result by
 * a fixed factor. getTimeRemaining also asks HardwareUtil for the live Wi‑Fi, mobile data, GPS,
 * brightness and screen-timeout state. Callers share one instance through getInstance, so the
 * profile is read only the first time.
 */
package com.brinero.mobileclean.small.battery.core;

import android.content.Context;

import java.lang.reflect.Method;

public class SaverPowerCalculator {

    private static final String TAG = "SaverPowerCalculator";

    /**
     * Overwritten on every getInstance call, but the shared instance keeps whatever it read from
     * the context it was first built with.
     */
    private static Context mContext;
    /**
     * Created by the first getInstance call and returned unchanged afterwards.
     */
    private static SaverPowerCalculator mCalculator;

    //hardware
    private HardwareUtil hardwareUtil;

    //battery
    private int mBatteryCapacity;

    //mA
    private double mWifiActiveCur;
    private double mWifiOnCur;
    private double mBluetoothOnCur;
    private double mBluetoothActiveCur;
    private double mGpsOnCur;
    private double mscreenOnCur;
    private double mScreenFullCur;
    private double mCpuActiveCur;
    private double mCpuIdleCur;
    private double mCpuAwakeCur;
    private double mAudioCur;
    private double mVideoCur;
    private double mRadioActiveCur;
    private double mRadioOnCur;

    //adjust value
    final double TIME_REMAINING_ADJUST = 0.75;
    /**
     * Multipliers applied to the plain charge/current quotient of the matching calculation; for
     * example, GPS keeps a quarter of it.
     */
    final double GPS_ADJUST = 0.25;
    final double RADIO_3G_NET_ADJUST = 0.65;
    final double RADIO_3G_TALK_ADJUST = 0.75;
    final double RADIO_MUSIC_ADJUST = 0.65;
    final double RADIO_VIDEO_ADJUST = 0.48;
    final double RADIO_BLUETOOTH_ADJUST = 0.41;

    //充电电流
    private final int USB_MA=800;
    /**
     * Fixed charging currents in mA, for USB and for AC, that getChargeTime divides the missing
     * charge by.
     */
    private final int AC_MA=1600;

    /**
     * Builds the instance only when none exists, so a later context never causes the power profile
     * to be read again.
     */
    public static SaverPowerCalculator getInstance(Context context){
        mContext =context;
        if (mCalculator == null) {
            mCalculator = new SaverPowerCalculator(mContext);
        }

        return mCalculator;
    }

    private SaverPowerCalculator(Context context) {

        hardwareUtil = HardwareUtil.getInstance(context);
        // Capacity (mAh) and currents (mA) come from the device's power profile, read through the
        // hidden PowerProfile class. If that fails they stay 0.
        try {
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            Method power = profileClass.getMethod("getAveragePower", String.class);
            // The profile returns a Double, so it is unboxed and then truncated to int; a capacity
            // of 3000.0 becomes 3000.
            mBatteryCapacity = (int) (double) (Double) power.invoke(profile, "battery.capacity");
            mWifiActiveCur = (Double) power.invoke(profile, "wifi.active");
            mWifiOnCur = (Double) power.invoke(profile, "wifi.on");
            mBluetoothOnCur = (Double) power.invoke(profile, "bluetooth.on");
            mBluetoothActiveCur = (Double) power.invoke(profile, "bluetooth.active");
            mGpsOnCur = (Double) power.invoke(profile, "gps.on");
            mscreenOnCur = (Double) power.invoke(profile, "screen.on");
            mScreenFullCur = (Double) power.invoke(profile, "screen.full");
            mCpuActiveCur = (Double) power.invoke(profile, "cpu.active");
            mCpuIdleCur = (Double) power.invoke(profile, "cpu.idle");
            mCpuAwakeCur = (Double) power.invoke(profile, "cpu.awake");
            mAudioCur = (Double) power.invoke(profile, "dsp.audio");
            mVideoCur = (Double) power.invoke(profile, "dsp.video");
            mRadioActiveCur = (Double) power.invoke(profile, "radio.active");
            mRadioOnCur = (Double) power.invoke(profile, "radio.on");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public double getTimeRemaining(int percentage) {

        // Charge left in mAh: a capacity of 3000 at 40 percent gives 1200.0. Every calculate
        // method starts from this same value.
        double result = mBatteryCapacity * percentage / 100.0f;
        // Baseline current for an awake CPU; each connected or enabled component below adds its
        // own "on" current.
        double cur = mCpuAwakeCur;
        //wifi
        if (hardwareUtil.isWifiConnected()) {
            cur += mWifiOnCur;
        }
        //3g
        if (hardwareUtil.isMobileNetworkConnected()) {
            cur += mRadioOnCur;
        }
        //gps
        if (hardwareUtil.isGpsEnable()) {
            cur += mGpsOnCur;
        }
        //screen
        int brightness = hardwareUtil.getScreenBrightness();
        int screenTimeout = hardwareUtil.getScreentimeout()/1000;
        // Subtracts the charge one screen-timeout period costs at the current brightness (0 to
        // 255). For example, brightness 255, screen.full 200 mA and a 30 s timeout remove
        // 200*30/3600 ≈ 1.67 mAh.
        result = result - ((brightness / 255.0) * mScreenFullCur) * screenTimeout / 3600;

        // Hours equal mAh divided by mA, with the screen's base current always included. For
        // example, 1498.3 / (50 + 100) ≈ 9.99, times 0.75 ≈ 7.49 h. If the profile could not be
        // read, the currents are 0 and the floating-point division gives NaN or infinity instead
        // of throwing.
        return (result / (cur + mscreenOnCur)) * TIME_REMAINING_ADJUST;
    }

    /**
     * 功能：计算GPS能坚持的时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateGpsTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        double cur = mGpsOnCur + mCpuActiveCur;
        return (result / cur) * GPS_ADJUST;
    }

    /**
     * 功能：计算wifi能坚持的时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateWifiTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        //screen
        int brightness = hardwareUtil.getScreenBrightness();
        // Unlike the other scenarios, this result is not scaled by an adjustment factor. The
        // screen's share is full-screen current weighted by brightness / 255.
        return result / (mWifiActiveCur + mCpuActiveCur + (brightness / 255.0) * mScreenFullCur);
    }

    /**
     * 功能：计算3G上网能坚持的时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateRadioTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        //screen
        int brightness = hardwareUtil.getScreenBrightness();
        // Same current sum as calculateRadioTalkTime; only the factor differs, 0.65 here against
        // 0.75 there.
        return (result / (mRadioActiveCur + mCpuActiveCur + (brightness / 255.0) * mScreenFullCur)) * RADIO_3G_NET_ADJUST;
    }

    /**
     * 功能：计算3G打电话能坚持的时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateRadioTalkTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        //screen
        int brightness = hardwareUtil.getScreenBrightness();
        return (result / (mRadioActiveCur + mCpuActiveCur + (brightness / 255.0) * mScreenFullCur)) * RADIO_3G_TALK_ADJUST;
    }

    /**
     * 功能：计算音乐播放时长
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateMusicPlayTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        double cur = (mAudioCur + mCpuActiveCur);
        return (result / cur) * RADIO_MUSIC_ADJUST;
    }

    /**
     * 功能：计算视频播放时长
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateVideoPlayTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        double cur = (mVideoCur + mCpuActiveCur);
        return (result / cur) * RADIO_VIDEO_ADJUST;
    }

    /**
     * 功能：计算使用蓝牙能坚持的时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateBluetoothTime(int percentage) {

        double result = mBatteryCapacity * percentage / 100.0f;
        double cur = (mBluetoothActiveCur + mCpuActiveCur);
        return (result / cur) * RADIO_BLUETOOTH_ADJUST;
    }

    /**
     * 功能：阅读时间
     *
     * @return 可以使用的时间（单位小时）
     */
    public double calculateReadTime(int percentage) {

        // Uses the same currents and factor as calculateBluetoothTime, so the two methods return
        // equal values.
        double result = mBatteryCapacity * percentage / 100.0f;
        double cur = (mBluetoothActiveCur + mCpuActiveCur);
        return (result / cur) * RADIO_BLUETOOTH_ADJUST;
    }

    /**
     * 功能：getBatteryCapacity
     *
     * @return mA
     */
    public int getBatteryCapacity() {

        // Stays 0 if the power profile could not be read.
        return mBatteryCapacity;
    }

    /**
     * 充满电的时长
     * @param percentage 百分比
     * @param isUSB 是否usb
     */
    public double getChargeTime(int percentage,boolean isUSB){
        //待充电量
        double charging = mBatteryCapacity*(100-percentage)/100.0f;
        //时间=电量/电流
        return charging/(isUSB?USB_MA:AC_MA);
    }

}
