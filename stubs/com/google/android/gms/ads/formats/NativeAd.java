/*
 * Stand-in for formats.NativeAd of the Google Mobile Ads SDK (pre-20 API, not available here):
 * only its Image type, which UnifiedNativeAd.getIcon returns.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
