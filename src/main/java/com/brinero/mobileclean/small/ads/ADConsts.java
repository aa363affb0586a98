/*
 * Holds the ad unit ids for each network and placement, plus default JSON weights per placement
 * that the managers use when remote config supplies none. A weight above zero enables a network
 * and the higher weight is preferred, so by default the exit placement requests nothing.
 */
package com.brinero.mobileclean.small.ads;

public class ADConsts {
    //ADMob
    public static String GoogleAppID = "YOUR_ADMOB_APP_ID";
    /**
     * Wall and banner ids feed native requests chosen by placement; the interstitial ids feed only
     * the interstitial manager.
     */
    public static String ADID_ADMOB_CLEANER_WALL = "YOUR_ADMOB_WALL_UNIT_ID";
    public static String ADID_ADMOB_CLEANER_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String ADID_ADMOB_CLEANER_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String ADID_ADMOB_EXIT_APP_DIALOG = "";
    //Facebook
    public static String ADID_FACEBOOK_CLEANER_WALL = "YOUR_FACEBOOK_WALL_PLACEMENT_ID";
    public static String ADID_FACEBOOK_CLEANER_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String ADID_FACEBOOK_CLEANER_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    //wall config
    public static String ADCONTROL_WALL = "{\"facebook\":2,\"admob\":1}";
    //banner config
    public static String ADCONTROL_BANNER = "{\"facebook\":2,\"admob\":1}";
    //interstitial config
    public static String ADCONTROL_INTERSTITIAL = "{\"facebook\":2,\"admob\":1}";
    //exit config
    public static String ADCONTROL_EXIT = "{\"facebook\":0,\"admob\":0}";
}
