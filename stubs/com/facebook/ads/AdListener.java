/*
 * Stand-in for AdListener of the Facebook Audience Network SDK (5.x API, not available here): the
 * events every ad format reports.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
