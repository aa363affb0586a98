/*
 * Wraps a Facebook Audience Network native ad. loadAd starts a request with the configured ad id
 * and registers this object as the SDK listener, and the SDK callbacks are forwarded to the
 * library listener. A successful load stores the SDK ad in adData. FacebookNativeAdLayout later
 * reads adData when inflateView builds or refreshes the reusable view. destroy releases the SDK ad
 * and clears the reference.
 */
package com.solvano.adlib.facebookads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.ADTools;

public class FacebookNativeAd extends ADNativeAd implements NativeAdListener {
    private static String TAG = "FacebookNativeAd";

    private NativeAd nativeAd = null;

    // 请求广告
    @Override
    public void loadAd(Context context, ADConfig config) {
        adConfig = config;
        // Replacing nativeAd here means callbacks from an earlier request no longer pass the
        // identity check in onAdLoaded.
        nativeAd = new NativeAd(context, config.adId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Native ad is loaded and ready to be displayed
        if (ad != nativeAd) {
            // A late callback is logged and dropped, so adData never holds a stale ad. This covers
            // a request that a newer loadAd has replaced, and any callback after destroy set
            // nativeAd to null.
            ADTools.LogD(TAG, "Native ad is reloaded and changed");
            return;
        }
        ADTools.LogD(TAG, "Native ad is loaded and ready to be displayed!");
        // The layout casts adData back to a Facebook NativeAd, so it must be set before listeners
        // are told and may call inflateView.
        this.adData = ad;
        if (listener != null) {
            listener.onADNativeLoaded(FacebookNativeAd.this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked callback
        ADTools.LogD(TAG, "Native ad clicked!");
        if (listener != null) {
            listener.onADNativeClicked(FacebookNativeAd.this);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression logged callback
        ADTools.LogD(TAG, "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        ADTools.LogD(TAG, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        ADTools.LogD(TAG, "Native ad failed to load: " + adError.getErrorMessage());
        if (listener != null) {
            listener.onADNativeFailed(FacebookNativeAd.this,
                    "Native ad failed to load: " + adError.getErrorMessage());
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    @Override
    public ADNativeView inflateView(Context context, ADConfig config) {
        if(adNativeView == null) {
            adNativeView = new FacebookNativeAdLayout(context);
        }
        // A null config falls back to the one passed to loadAd. The same view instance is kept
        // across calls, and the layout decides whether to re-inflate.
        ADConfig currentConfig = (config==null) ? adConfig : config;
        adNativeView.inflateNativeAdWithStyleId(this, currentConfig);
        return adNativeView;
    }
}
