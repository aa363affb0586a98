/*
 * Keeps one cached interstitial per ad id, loads from each network whose weight is above zero, and
 * shows one on demand. requestAd skips an id that holds an ad under 5 minutes old or has a load
 * started under 10 seconds ago. The listener callbacks fill the maps on load and evict on click or
 * close. showAd needs a 2-minute gap since the last close unless forced, and prefers the network
 * with the higher weight. loadAd and showAd return early while AppSettings reports ads closed.
 */
package com.brinero.mobileclean.small.ads;

import android.content.Context;
import android.text.TextUtils;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.RemoteConfigTool;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADInterstitialAd;
import com.solvano.adlib.common.ADInterstitialLoadListener;
import com.solvano.adlib.common.ADInterstitialLoader;

import java.util.HashMap;

public class ADInterstitialManager implements ADInterstitialLoadListener {
    private static ADInterstitialManager instance;
    private boolean showing = false;
    /**
     * A cached ad older than this no longer stops requestAd from loading a replacement.
     */
    private long defaultExpiredTime = 5*60*1000;
    private long defaultRequestWaitTime = 10*1000;
    /**
     * Minimum gap between a close and the next unforced show; showTime starts at 0, so the first
     * show is not held back.
     */
    private long defaultIntervalTime = 2*60*1000;
    private long showTime = 0;
    public boolean needShowAdDialog = false;

    private HashMap<String, ADInterstitialAd> adInterstitialMap = new HashMap<>();
    private HashMap<String, Long> adLoadingMap = new HashMap<>();
    private HashMap<String, Long> adTimesMap = new HashMap<>();
    private HashMap<String, Long> adExpiredTimesMap = new HashMap<>();

    public static ADInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (ADInterstitialManager.class) {
                if (instance == null) {
                    instance = new ADInterstitialManager();
                }
            }
        }
        return instance;
    }


    private ADInterstitialManager(){

    }


    private long getAdExpiredTime(String adId){
        return defaultExpiredTime;
    }

    /**
     * An id with no load time counts as expired, so ids never loaded, or evicted after a click or
     * close, always qualify for a new request.
     */
    private boolean isAdExpired(String adId) {
        if (adTimesMap.get(adId) == null) {
            return true;
        }
        return System.currentTimeMillis() - adTimesMap.get(adId) > getAdExpiredTime(adId) ? true : false;
    }

    /**
     * A non-empty remote value wins; otherwise the built-in weights apply, facebook 2 and admob 1.
     */
    private ADControl getControl(){
        String adControlJson = RemoteConfigTool.getInstance().getKey("CLEANER_AD_INTERSTITIAL");
        if(TextUtils.isEmpty(adControlJson)){
            adControlJson = ADConsts.ADCONTROL_INTERSTITIAL;
        }
        return new ADControl(adControlJson);
    }

    public boolean isShowing(){
        return showing;
    }

    public void clearRes(){
        adInterstitialMap.clear();
        adLoadingMap.clear();
        adTimesMap.clear();
        adExpiredTimesMap.clear();
    }

    public void loadAd(Context context) {
        if(AppSettings.isADClosed()){
            return;
        }

        ADControl control = getControl();
        if(control.facebook > 0) {
            ADConfig config = new ADConfig(ADEnum.ADType.FACEBOOK, ADConsts.ADID_FACEBOOK_CLEANER_INTERSTITIAL);
            requestAd(context, config);
        }

        if(control.admob > 0) {
            ADConfig config = new ADConfig(ADEnum.ADType.FIREBASE, ADConsts.ADID_ADMOB_CLEANER_INTERSTITIAL);
            requestAd(context, config);
        }
    }

    private void requestAd(Context context, ADConfig config) {
        if(AppSettings.isADClosed()){
            return;
        }

        if(adInterstitialMap.containsKey(config.adId) && !isAdExpired(config.adId)){
            return;
        }

        // A load started under 10 seconds ago blocks a duplicate; an older one is treated as lost.
        // Example: started at t, a call at t+4s returns, while one at t+12s drops the entry and
        // requests again.
        if(adLoadingMap.containsKey(config.adId)){
            long lastLoadTime = adLoadingMap.get(config.adId);
            if(System.currentTimeMillis() - lastLoadTime < defaultRequestWaitTime){
                return;
            }else{
                adLoadingMap.remove(config.adId);
            }
        }

        adLoadingMap.put(config.adId , System.currentTimeMillis());
        ADInterstitialLoader loader = new ADInterstitialLoader();
        loader.loadAdConfig(context, config, this);
    }

    public boolean showAd(){
        return showAd(false);
    }

    public boolean showAd(boolean force){
        if(AppSettings.isADClosed()){
            return false;
        }

        // A displayed ad blocks another until its close callback clears the flag.
        if(showing){
            return false;
        }

        if (!force && System.currentTimeMillis() - showTime < defaultIntervalTime) {
            return false;
        }

        ADInterstitialAd loadedAd = null;
        ADControl control = getControl();
        ADEnum.ADType adType = ADEnum.ADType.FIREBASE;
        // Ties go to the Firebase type; with the default weights 2 and 1 the Facebook type is
        // preferred.
        if(control.facebook > control.admob){
            adType = ADEnum.ADType.FACEBOOK;
        }

        // Takes the first loaded ad of the preferred type; if there is none, the last loaded ad of
        // the other type seen is shown instead.
        for(ADInterstitialAd ad : adInterstitialMap.values()){
            if(!ad.isAdLoaded()){
                continue;
            }
            if(ad.adConfig.adType == adType){
                loadedAd = ad;
                break;
            }
            loadedAd = ad;
        }
        if(loadedAd != null){
            return loadedAd.showAd();
        }
        return false;
    }

    @Override
    public void onADInterstitialLoaded(ADInterstitialAd ad) {
        adLoadingMap.remove(ad.adConfig.adId);
        // A newer ad for the same id replaces the cached one, which is destroyed, and the
        // timestamp restarts its 5-minute age.
        ADInterstitialAd replaced = adInterstitialMap.put(ad.adConfig.adId , ad);
        if (replaced != null && replaced != ad) {
            replaced.destroyAd();
        }
        adTimesMap.put(ad.adConfig.adId, System.currentTimeMillis());
    }

    @Override
    public void onADInterstitialFailed(ADInterstitialAd ad, String errorMsg) {
        adLoadingMap.remove(ad.adConfig.adId);
        ad.destroyAd();
    }

    @Override
    public void onADInterstitialClicked(ADInterstitialAd ad) {
        // Evicting the clicked ad lets the next loadAd request a fresh one for this id.
        adInterstitialMap.remove(ad.adConfig.adId);
        adTimesMap.remove(ad.adConfig.adId);
    }

    @Override
    public void onADInterstitialClosed(ADInterstitialAd ad) {
        // The close time starts the 2-minute gap that showAd checks; the ad is evicted and
        // destroyed so it cannot be picked again.
        showTime = System.currentTimeMillis();
        showing = false;
        adInterstitialMap.remove(ad.adConfig.adId);
        adTimesMap.remove(ad.adConfig.adId);
        ad.destroyAd();

        AppSettings.addInterstitialClosedCount(false);
        // Left set for other code to read; nothing in this class clears it.
        needShowAdDialog = true;
    }

    @Override
    public void onADInterstitialDisplayed(ADInterstitialAd ad) {
        showing = true;
    }



}
