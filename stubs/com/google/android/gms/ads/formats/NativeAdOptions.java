/*
 * Stand-in for NativeAdOptions of the Google Mobile Ads SDK (pre-20 API, not available here). The
 * placeholder native ad has no media, so the aspect ratio is taken and not used.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    private NativeAdOptions() {
    }

    public static class Builder {

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
