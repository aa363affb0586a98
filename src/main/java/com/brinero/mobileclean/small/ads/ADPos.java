/*
 * Ad placements; native requests remap BANNER_TOP to BANNER or drop it.
 */
package com.brinero.mobileclean.small.ads;

public enum ADPos {
    EXIT,
    WALL,
    BANNER,
    BANNER_TOP,
    INTERSTITIAL
}
