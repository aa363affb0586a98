/*
 * Second pager page, which hosts a native ad. initView inflates the page and keeps its ad
 * container. requestAds asks ADNativeManager for an ad at the WALL position with this page as the
 * callback, and OnADNativeLoaded shows the ad and posts a MessageEventBus event named
 * MAINWALL_AD_RECEIVED. initView must run before an ad arrives, or showAdView returns without
 * adding it.
 */
package com.brinero.mobileclean.small.pager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinero.mobileclean.small.ads.ADNativeCallback;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.ads.ADPos;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.utils.LogUtils;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.xmapps.speed.booster.R;

import org.greenrobot.eventbus.EventBus;

public class PagerTwo extends BasePager implements ADNativeCallback {

    private static final String TAG = "PagerTwo";
    private boolean isNetConnect;
    ADNativeView adNativeView;
    FrameLayout adContainer;
    /**
     * Set true by the first non-null loaded ad; nothing in this class sets it back to false.
     */
    boolean hasNativeAd;


    public PagerTwo(Context context) {
        super(context);
    }

    @Override
    public View initView() {

        view = View.inflate(context, R.layout.main_pager_two, null);
        adContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        // Network state is sampled once, when the page is inflated.
        isNetConnect = TCommUtil.checkNetWorkConnection(context);

        return view;
    }

    private FrameLayout ADContainer() {
        return adContainer;
    }

    public boolean hasAds() {
        return hasNativeAd;
    }

    public void requestAds(Context context) {
        ADNativeManager.getInstance().requestAd(context, ADPos.WALL, this);
    }

    /**
     * Detaches the previously shown ad view from its parent, then inflates the new one with the
     * main-wall style tag set on ad.adConfig before inflateView is called. The new view is also
     * detached from any parent, because addView throws for a child that already has one. It is
     * then added full-width and centred, and its impression is registered only after it is in the
     * container.
     */
    private void showAdView(ADNativeAd ad) {
        if (ad == null || ADContainer() == null) {
            return;
        }
        if(adNativeView != null
                && adNativeView.getParent() != null
                && adNativeView.getParent() != null){
            ViewGroup vg = (ViewGroup)adNativeView.getParent();
            if(vg != null){
                vg.removeView(adNativeView);
            }
        }
        ad.adConfig.uiTag = ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_MAINWALL;
        ADNativeView nativeView = ad.inflateView(context, null);
        if (nativeView.getParent() != null) {
            ViewGroup vg = (ViewGroup) nativeView.getParent();
            if (vg != null) {
                vg.removeView(nativeView);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ADContainer().addView(nativeView, params);
        nativeView.registImpression();
        this.adNativeView = nativeView;
    }

    @Override
    public void OnADNativeLoaded(ADNativeAd ad) {
        if (ad != null) {
            hasNativeAd = true;
            showAdView(ad);
            MessageEventBus msg = new MessageEventBus();
            msg.receiveName = "MAINWALL_AD_RECEIVED";
            EventBus.getDefault().post(msg);
            LogUtils.v(TAG, "OnADNativeLoaded");
        }
    }

    @Override
    public void initData() {

    }

}
