/*
 * Application subclass that, when the process starts, publishes itself through static fields and
 * then starts analytics and crash reporting. It also stores a default temperature unit and
 * initializes the ad SDK, remote config, the local push receiver and the Facebook SDK, in that
 * order. Static getters expose the context, the instance, and a shared cached thread pool that is
 * created lazily.
 */
package com.brinero.mobileclean.small;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brinero.mobileclean.small.service.LocalPushReceiverTool;
import com.solvano.adlib.common.ADInit;
import com.solvano.adlib.common.ADTools;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CleanerApplication extends MultiDexApplication {

    public static Context context;
    private static CleanerApplication me;
    public static boolean isActive;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before any init step, so helpers such as FirebaseEventManage, which
        // call getInstance(), get a non-null instance while startup is still running.
        context = this;
        me = this;
        initApplication();
        initTemperatureUnit();
        ADTools.setDEBUG(false);
        ADInit.initSdk(this.getApplicationContext());
        RemoteConfigTool.getInstance().fetchAndActivate();
        LocalPushReceiverTool.getInstance().initReceiver(this);

        FacebookSdk.setAutoLogAppEventsEnabled(true); // 自动初始化和登记应用程序事件
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

    }

    private void initTemperatureUnit() {
        // Reads with NONE as the default so that a unit the user already chose is kept. Only when
        // nothing is stored does the code pick a unit from the device locale's country: Fahrenheit
        // if it matches Locale.US or Locale.ENGLISH, otherwise Celsius.
        int unit = AppSettings.getTempUnit(AppSettings.TEMP_UNIT_TYPE_NONE);
        if (unit == AppSettings.TEMP_UNIT_TYPE_NONE) {
            String country = Locale.getDefault().getCountry();
            //美国或未设置国家时显示华氏温度
            if (country.equals(Locale.US.getCountry())
                    || country.equals(Locale.ENGLISH.getCountry())) {
                AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_FAHRENHEIT);
            } else {
                AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_CELSIUS);
            }
        }
    }

    private void initApplication() {

        // Each SDK start sits in its own try, so a failure in one still lets the other run and
        // does not stop onCreate.
        try{
            AppEventsLogger.activateApp(this); // 应用统计
        }catch (Exception e) {
            e.printStackTrace();
        }

        try{
            Fabric.with(this, new Crashlytics());
        }catch (Exception e) {
            Crashlytics.logException(e);
        }

    }


    public static Context getContext() {
        return context;
    }

    public static CleanerApplication getInstance() {
        return me;
    }

    //Thread Pools
    private static ExecutorService mExecutorService = null;
    /**
     * Creates the cached thread pool on the first call and checks again inside the class lock, so
     * callers racing on that first call end up with one pool. Nothing in this class ever shuts the
     * pool down.
     */
    public static ExecutorService getExecutors()
    {
        if(mExecutorService == null)
        {
            synchronized (CleanerApplication.class)
            {
                if(mExecutorService == null)
                {
                    mExecutorService = Executors.newCachedThreadPool();
                }
            }
        }

        return mExecutorService;
    }


}
