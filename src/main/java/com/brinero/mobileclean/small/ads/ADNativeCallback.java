/*
 * Receives a native ad once one for the requested placement is available.
 */
package com.brinero.mobileclean.small.ads;

import com.solvano.adlib.common.ADNativeAd;

public interface ADNativeCallback {

    public void OnADNativeLoaded(ADNativeAd nativeAd);
}
