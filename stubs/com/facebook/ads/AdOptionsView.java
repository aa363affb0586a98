/*
 * Stand-in for AdOptionsView of the Facebook Audience Network SDK (5.x API, not available here),
 * the ad-choices view of a native ad: a plain, empty FrameLayout, as the stand-in ads have no ad
 * choices to offer.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
