/*
 * Caches native ads by ad id and serves them to callers by placement. requestAd maps a placement
 * to a style and one id per enabled network, then per id either returns a cached ad, waits out a
 * 20-second pause after a failure, joins a load started under 10 seconds ago, or starts a new
 * load. Callbacks are held weakly per id; when a load finishes, each live callback gets the best
 * cached ad for that placement, preferring the higher-weighted network. Ads expire after a
 * remote-configurable time and are evicted when checked.
 */
package com.brinero.mobileclean.small.ads;

import android.content.Context;
import android.text.TextUtils;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.RemoteConfigTool;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeLoadListener;
import com.solvano.adlib.common.ADNativeLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ADNativeManager implements ADNativeLoadListener {

    private static ADNativeManager instance;

    private long TIME_SEC = 1000;
    private long defaultExpiredTime = 3 * 60 * 1000;
    /**
     * Pause after a failed load during which requests for that id return without loading or
     * queueing the callback.
     */
    private long defaultRequestSpaceTime = 20 * 1000;
    private long defaultRequestWaitTime = 10 * 1000;

    private HashMap<String, ADNativeAd> adNativeMap = new HashMap<>();
    private HashMap<String, ADPos> adNativePosMap = new HashMap<>();
    private HashMap<String, List<WeakReference<ADNativeCallback>>> adCallbackListMap = new HashMap<>();
    private HashMap<String, Long> adLoadingMap = new HashMap<>();
    private HashMap<String, Long> adTimesMap = new HashMap<>();
    private HashMap<String, Long> adExpiredTimesMap = new HashMap<>();
    private HashMap<String, Long> adLoadFaileWaitMap = new HashMap<>();




    public static ADNativeManager getInstance() {
        if (instance == null) {
            synchronized (ADNativeManager.class) {
                if (instance == null) {
                    instance = new ADNativeManager();
                }
            }
        }
        return instance;
    }


    private ADNativeManager() {

    }

    /**
     * The remote value is in seconds, e.g. 120 gives 120000 ms; zero or a negative value falls
     * back to 3 minutes.
     */
    private long getAdExpiredTime() {
        long time = defaultExpiredTime;
        long remoteTime = RemoteConfigTool.getInstance().getLong("CLEAN_AD_NATIVE_EXPIRED");
        if (remoteTime > 0) {
            time = remoteTime * TIME_SEC;
        }
        return time;
    }

    /**
     * Uses the expiry stored for this id at request time, else the current global value.
     */
    private long getAdExpiredTime(String adId) {
        if (adExpiredTimesMap.containsKey(adId)) {
            return adExpiredTimesMap.get(adId);
        }
        return getAdExpiredTime();
    }

    /**
     * An expired ad is dropped from the cache along with its time, so the next request loads
     * again; no load time counts as expired. isAdLoaded can therefore evict too.
     */
    private boolean isAdExpired(String adId) {
        if (adTimesMap.get(adId) == null) {
            return true;
        }
        boolean expired = System.currentTimeMillis() - adTimesMap.get(adId) > getAdExpiredTime(adId) ? true : false;
        if (expired) {
            adNativeMap.remove(adId);
            adTimesMap.remove(adId);
        }
        return expired;
    }

    public boolean isAdLoaded(String adId) {
        return adNativeMap.containsKey(adId) && !isAdExpired(adId) ? true : false;
    }

    public void clearRes(){
        adCallbackListMap.clear();
        adNativeMap.clear();
        adNativePosMap.clear();
        adLoadingMap.clear();
        adTimesMap.clear();
        adExpiredTimesMap.clear();
        adLoadFaileWaitMap.clear();

    }

    /**
     * Callbacks are held weakly so a registered caller can still be collected; entries leave these
     * lists only through clearRes, so a callback stays registered for later loads of the same id.
     */
    private void addADCallback(String adId, ADNativeCallback callback) {
        if (callback == null) {
            return;
        }
        List<WeakReference<ADNativeCallback>> list = adCallbackListMap.get(adId);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new WeakReference<ADNativeCallback>(callback));
        adCallbackListMap.put(adId, list);
    }

    /**
     * Starts from the built-in weights for the placement and takes the remote value when it is
     * non-empty.
     */
    private ADControl getADControl(ADPos pos) {
        String adControlJson = "";
        String key = "";
        switch (pos) {
            case EXIT:
                adControlJson = ADConsts.ADCONTROL_EXIT;
                key = "CLEANER_AD_EXIT";
                break;
            case WALL:
                adControlJson = ADConsts.ADCONTROL_WALL;
                key = "CLEANER_AD_WALL";
                break;
            case BANNER:
                adControlJson = ADConsts.ADCONTROL_BANNER;
                key = "CLEANER_AD_BANNER";
                break;
        }
        String remoteJson = RemoteConfigTool.getInstance().getKey(key);
        if (!TextUtils.isEmpty(remoteJson)) {
            adControlJson = remoteJson;
        }
        return new ADControl(adControlJson);
    }

    /**
     * Banners stay off unless the remote flag is above zero.
     */
    private boolean isBannerOpen() {
        return RemoteConfigTool.getInstance().getLong("CLEAN_AD_OPEN_BANNER") > 0;
    }

    /**
     * BANNER_TOP becomes BANNER only while the install-days switch reports open; otherwise null,
     * and the request is dropped.
     */
    private ADPos transformBannerPos() {
        if (TCommUtil.installDaysSwitchStatus() == TCommUtil.LOCAL_INSTALLDAYS_SWITCH_OPEN_TRUE) {
            return ADPos.BANNER;
        }
        return null;
    }

    public void requestAd(Context context, ADPos pos, ADNativeCallback callback) {
        if (AppSettings.isADClosed()) {
            return;
        }
        if (pos == ADPos.BANNER_TOP) {
            pos = transformBannerPos();
        }
        if (pos == null) {
            return;
        }
        if (pos == ADPos.BANNER) {
            if (!isBannerOpen()) {
                return;
            }
        }
        ADEnum.ADNativeStyle nativeStyle = ADEnum.ADNativeStyle.NATIVE_STYLE_WEATHER_BANNER;
        String facebookAdId = "", adMobAdId = "";
        // Positions without a case here, such as INTERSTITIAL, keep both ids empty, so neither
        // network is requested below.
        switch (pos) {
            case EXIT:
                nativeStyle = ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_EXITAPP;
                adMobAdId = ADConsts.ADID_ADMOB_EXIT_APP_DIALOG;
                break;
            case WALL:
                nativeStyle = ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_MAINWALL;
                facebookAdId = ADConsts.ADID_FACEBOOK_CLEANER_WALL;
                adMobAdId = ADConsts.ADID_ADMOB_CLEANER_WALL;
                break;
            case BANNER:
                nativeStyle = ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_BANNER;
                facebookAdId = ADConsts.ADID_FACEBOOK_CLEANER_BANNER;
                adMobAdId = ADConsts.ADID_ADMOB_CLEANER_BANNER;
                break;
        }

        ADControl adControl = getADControl(pos);
        // A network is asked only when its weight is above zero and it has an id for this
        // placement; the id is then tied to the placement so notifyADLoaded can group ads by it.
        if (adControl.admob > 0 && !TextUtils.isEmpty(adMobAdId)) {
            ADConfig config = new ADConfig(ADEnum.ADType.FIREBASE, nativeStyle, adMobAdId);
            requestAd(context, config, callback);
            adNativePosMap.put(adMobAdId, pos);
        }

        if (adControl.facebook > 0 && !TextUtils.isEmpty(facebookAdId)) {
            ADConfig config = new ADConfig(ADEnum.ADType.FACEBOOK, nativeStyle, facebookAdId);
            requestAd(context, config, callback);
            adNativePosMap.put(facebookAdId, pos);
        }
    }

    private void requestAd(Context context, ADConfig config, ADNativeCallback callback) {
        // The expiry in force now is stored for this id and used by later expiry checks.
        if (config.uiTag == ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_EXITAPP) {
            adExpiredTimesMap.put(config.adId, getAdExpiredTime());
        }else {
            adExpiredTimesMap.put(config.adId, getAdExpiredTime());
        }

        // A cached ad goes to the callback before the expiry check, so the caller may receive an
        // ad that is then evicted and reloaded; an unexpired one ends the request here.
        if (adNativeMap.containsKey(config.adId)) {
            if (null != callback) {
                callback.OnADNativeLoaded(adNativeMap.get(config.adId));
            }
            if (!isAdExpired(config.adId)) {
                return;
            }
        }

        // Example: failed at t, a request at t+15s returns; at t+25s the mark is cleared and
        // loading continues.
        if (adLoadFaileWaitMap.containsKey(config.adId)) {
            Long failedTime = adLoadFaileWaitMap.get(config.adId);
            if (failedTime != null) {
                if (System.currentTimeMillis() - failedTime < defaultRequestSpaceTime) {
                    return;
                }
                adLoadFaileWaitMap.remove(config.adId);
            }
        }

        // A load in flight for under 10 seconds only queues the callback, which notifyADLoaded
        // calls when that load finishes.
        if (adLoadingMap.containsKey(config.adId)) {
            long lastLoadTime = adLoadingMap.get(config.adId);
            if (System.currentTimeMillis() - lastLoadTime < defaultRequestWaitTime) {
                addADCallback(config.adId, callback);
                return;
            } else {
                adLoadingMap.remove(config.adId);
            }
        }

        // The callback is registered before loading so it is already listed when the result
        // arrives.
        addADCallback(config.adId, callback);
        adLoadingMap.put(config.adId, System.currentTimeMillis());
        ADNativeLoader loader = new ADNativeLoader();
        loader.loadAdConfig(context, config, this);
    }

    /**
     * For each live callback registered for the loaded id, picks an ad among all cached ads of the
     * same placement.
     */
    private void notifyADLoaded(ADNativeAd ad) {
        if (adCallbackListMap.containsKey(ad.adConfig.adId)) {
            List<WeakReference<ADNativeCallback>> list = adCallbackListMap.get(ad.adConfig.adId);
            for (WeakReference<ADNativeCallback> ref : list) {
                if (ref.get() != null) {
                    ADPos pos = adNativePosMap.get(ad.adConfig.adId);
                    // A missing placement stops the whole notification, including any later
                    // callbacks in the list.
                    if (null == pos)
                        return;
                    ADControl adControl = getADControl(pos);
                    ADEnum.ADType adType = ADEnum.ADType.FIREBASE;
                    if (adControl.facebook > adControl.admob) {
                        adType = ADEnum.ADType.FACEBOOK;
                    }

                    // pick a loaded ad for the same position, preferring the favoured network
                    ADNativeAd loadedAd = ad;
                    // HashMap key order is unspecified, so among cached ads of the other network
                    // the one seen last wins. Example with WALL weights 2 and 1: while only the
                    // AdMob ad is cached it is delivered, and once the Facebook ad loads it is
                    // chosen instead.
                    Iterator<String> iterator = adNativePosMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String adid = iterator.next();
                        if (adNativePosMap.get(adid) != pos) {
                            continue;
                        }
                        ADNativeAd tempAd = adNativeMap.get(adid);
                        if (tempAd == null) continue;
                        if (tempAd.adConfig.adType == adType) {
                            loadedAd = tempAd;
                            break;
                        }
                        loadedAd = tempAd;
                    }
                    // Callbacks stay registered after this call, so the same callback fires again
                    // on each later load for this id.
                    ref.get().OnADNativeLoaded(loadedAd);
                }
            }
        }
    }


    @Override
    public void onADNativeLoaded(ADNativeAd ad) {
        // Clearing the in-flight mark and stamping the load time restarts the expiry clock before
        // callers are notified.
        adLoadingMap.remove(ad.adConfig.adId);
        adNativeMap.put(ad.adConfig.adId, ad);
        adTimesMap.put(ad.adConfig.adId, System.currentTimeMillis());
        notifyADLoaded(ad);
    }

    @Override
    public void onADNativeFailed(ADNativeAd ad, String errorMsg) {
        adLoadingMap.remove(ad.adConfig.adId);
        // Starts the 20-second pause; queued callbacks stay registered and are called by a later
        // successful load.
        adLoadFaileWaitMap.put(ad.adConfig.adId, System.currentTimeMillis());
        ad.destroy();
    }

    @Override
    public void onADNativeClicked(ADNativeAd ad) {
        // Evicting a clicked ad makes the next request for this id load a fresh one.
        adNativeMap.remove(ad.adConfig.adId);
        adTimesMap.remove(ad.adConfig.adId);
    }

}
