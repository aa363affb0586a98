/*
 * Load, click and failure callbacks for a native ad, each given the ad so one listener can serve
 * several.
 */
package com.solvano.adlib.common;

public interface ADNativeLoadListener {
    void onADNativeLoaded(ADNativeAd nativeAd);

    void onADNativeClicked(ADNativeAd nativeAd);

    void onADNativeFailed(ADNativeAd nativeAd, String error);
}
