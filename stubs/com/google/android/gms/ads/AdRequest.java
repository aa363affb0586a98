/*
 * Stand-in for AdRequest of the Google Mobile Ads SDK (not available here). The stand-in serves
 * the same placeholder ad to every device, so a test device id changes nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
