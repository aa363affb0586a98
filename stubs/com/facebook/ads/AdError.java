/*
 * Stand-in for AdError of the Facebook Audience Network SDK (5.x API, not available here): why a
 * load failed.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
