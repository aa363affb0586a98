/*
 * Stand-in for NativeAdListener of the Facebook Audience Network SDK (5.x API, not available
 * here).
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
