/*
 * Groups the enums that choose an ad provider and a native ad layout. The loaders switch on ADType
 * to pick the concrete ad class.
 */
package com.solvano.adlib.common;

public class ADEnum {
    public enum ADType {
        FACEBOOK,
        FIREBASE,
    }

    /**
     * NONE is the style ADConfig assigns when none is given.
     */
    public enum ADNativeStyle {
        NONE,
        NATIVE_STYLE_WEATHER_BANNER,
        NATIVE_STYLE_WEATHER_WALL,
        NATIVE_STYLE_WEATHER_EXITAPP,
        NATIVE_STYLE_CLEANER_BANNER,
        NATIVE_STYLE_CLEANER_BANNER_WHITE,
        NATIVE_STYLE_CLEANER_BANNER_TOP,
        NATIVE_STYLE_CLEANER_MAINWALL,
        NATIVE_STYLE_CLEANER_ENDWALL,
        NATIVE_STYLE_CLEANER_EXITAPP,
        ;
    }
}
