/*
 * Holds what one ad request needs: the provider type the loaders switch on, the native layout
 * style and the ad unit id.
 */
package com.solvano.adlib.common;

public class ADConfig {
    public ADEnum.ADType adType;
    public ADEnum.ADNativeStyle uiTag;
    public String adId;

    public ADConfig(ADEnum.ADType adType, ADEnum.ADNativeStyle uiTag, String adId) {
        this.adType = adType;
        this.uiTag = uiTag;
        this.adId = adId;
    }

    /**
     * The short form sets the style to NONE, for ads that take no native layout.
     */
    public ADConfig(ADEnum.ADType adType, String adId) {
        this.adType = adType;
        this.uiTag = ADEnum.ADNativeStyle.NONE;
        this.adId = adId;
    }
}
