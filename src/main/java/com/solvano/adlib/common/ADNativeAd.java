/*
 * Base for one native ad: subclasses load it, build its view for a config and destroy it,
 * reporting through the listener. Its fields hold the provider object, a view and the config.
 */
package com.solvano.adlib.common;

import android.content.Context;

public abstract class ADNativeAd {
    protected ADNativeLoadListener listener = null;

    public Object adData;
    public ADNativeView adNativeView;
    public ADConfig adConfig;

    public void setListener(ADNativeLoadListener listener) {
        this.listener = listener;
    }

    public abstract ADNativeView inflateView(Context context, ADConfig adConfig);

    public abstract void loadAd(Context context, ADConfig adConfig);

    public abstract void destroy();
}
