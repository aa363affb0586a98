/*
 * Base for one rewarded ad: subclasses load it, show it on an Activity, destroy it and report
 * through the listener. Its fields hold the provider object, the config and the load time.
 */
package com.solvano.adlib.common;

import android.app.Activity;
import android.content.Context;

public abstract class ADRewardAd {

    protected ADRewardLoadListener listener = null;

    public Object adData;
    public ADConfig adConfig;
    public long loadedSecTime;

    public void setListener(ADRewardLoadListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd(Context context, ADConfig adConfig);

    public abstract boolean showAd(Activity activity);

    public abstract void destroyAd();

}
