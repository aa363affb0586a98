/*
 * Loads a single unified native ad through an AdLoader and passes view building to
 * FirebaseNativeAdLayout. The class is itself the SDK's loaded-ad receiver:
 * onUnifiedNativeAdLoaded stores the ad in adData and notifies the listener. A separate AdListener
 * forwards failures and clicks. inflateView reads adData through the layout, so it is meant to run
 * after the load callback. The loader asks for landscape media.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.common.ADTools;

public class FirebaseNativeAd extends ADNativeAd implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private static String TAG = "FirebaseNativeAd";

    @Override
    public void loadAd(Context context, ADConfig config) {
        adConfig = config;

        // forUnifiedNativeAd(this) makes the SDK deliver a successful load to
        // onUnifiedNativeAdLoaded on this object. The AdListener only handles failures and clicks.
        AdLoader adLoader = new AdLoader.Builder(context, config.adId)
                .forUnifiedNativeAd(this)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The super calls keep the SDK's default AdListener behaviour before the
                        // event is forwarded.
                        super.onAdFailedToLoad(errorCode);
                        ADTools.LogD(TAG, "Native ad failed to load: " + errorCode);
                        if (listener != null) {
                            listener.onADNativeFailed(FirebaseNativeAd.this, "Native ad failed to load: " + errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null) {
                            listener.onADNativeClicked(FirebaseNativeAd.this);
                        }
                    }


                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .build())
                .build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (ADTools.isDEBUG()) {
            requestBuilder.addTestDevice("C734CE30F09320D2B53BE9208FBCFC59");
        }
        adLoader.loadAd(requestBuilder.build());
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        ADTools.LogD(TAG, "Native ad is loaded and ready to be displayed!");
        adData = unifiedNativeAd;
        if (listener != null) {
            listener.onADNativeLoaded(this);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public ADNativeView inflateView(Context context, ADConfig config) {
        // The layout is created once and reused, so it can compare a new style with the one it
        // last inflated.
        if (adNativeView == null) {
            adNativeView = new FirebaseNativeAdLayout(context);
        }
        // A null config falls back to the one given to loadAd.
        if (config == null) {
            config = adConfig;
        }
        adNativeView.inflateNativeAdWithStyleId(this, config);
        return adNativeView;
    }
}
