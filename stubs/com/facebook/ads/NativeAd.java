/*
 * Stand-in for NativeAd of the Facebook Audience Network SDK (5.x API, not available here).
 * loadAd() finishes asynchronously on the main looper: an empty placement id fails through
 * onError, any other loads a placeholder ad with advertiser name "Sample ad", body "Placeholder ad
 * content", social context "Placeholder social context", call to action "Open" and sponsored label
 * "Sponsored". registerViewForInteraction makes the given clickable views report clicks to the
 * listener's onAdClicked; unregisterView and destroy undo that. A destroyed ad reports no load
 * result.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends PlaceholderAd {

    private NativeAdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    public void destroy() {
        unregisterView();
        super.destroy();
    }

    public String getAdvertiserName() {
        return "Sample ad";
    }

    public String getAdBodyText() {
        return "Placeholder ad content";
    }

    public String getAdSocialContext() {
        return "Placeholder social context";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        unregisterView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked(NativeAd.this);
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(click);
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View registered : registeredViews) {
            registered.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
