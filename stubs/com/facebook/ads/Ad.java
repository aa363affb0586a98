/*
 * Stand-in for the Ad type of the Facebook Audience Network SDK (5.x API, not available here):
 * the ad an AdListener event is about.
 */
package com.facebook.ads;

public interface Ad {
}
