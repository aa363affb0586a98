/*
 * Stand-in for UnifiedNativeAd of the Google Mobile Ads SDK (pre-20 API, not available here): a
 * placeholder ad made by the AdLoader stand-in, with headline "Sample ad", body "Placeholder ad
 * content", call to action "Open" and a plain grey icon. A click on its views (see
 * UnifiedNativeAdView.setNativeAd) reaches the AdLoader's AdListener.onAdClicked.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private final AdListener adListener;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "Placeholder ad content";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }
        };
    }

    void performClick() {
        adListener.onAdClicked();
    }
}
