/*
 * FrameLayout container for a native ad. Subclasses fill it from a loaded ad and its config and
 * supply the register and unregister impression hooks, and adNativeStyle holds the style in use.
 */
package com.solvano.adlib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ADNativeView extends FrameLayout {

    protected ADEnum.ADNativeStyle adNativeStyle;

    /**
     * The three constructors mirror FrameLayout's, so the view can be built in code or inflated
     * from layout XML.
     */
    public ADNativeView(Context context) {
        super(context);
    }

    public ADNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void inflateNativeAdWithStyleId(ADNativeAd adNativeAd, ADConfig adConfig);

    public abstract void registImpression();

    public abstract void unregistImpression();
}
