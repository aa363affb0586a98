/*
 * Renders a loaded Facebook native ad inside this frame view. It inflates one of several layout
 * resources chosen from the config's uiTag, fills the text fields from the SDK ad, and adds an ad
 * options view. inflateNativeAdWithStyleId must run before registImpression or unregistImpression,
 * because those read the nativeAd, adView, media, icon and clickable views it stores.
 * registImpression hands those views to the SDK for impression and click tracking, and
 * unregistImpression detaches them again.
 */
package com.solvano.adlib.facebookads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.solvano.adlib.R;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdLayout extends ADNativeView {
    private View adView;
    private NativeAdLayout nativeAdLayout = null;
    private MediaView nativeAdMedia;
    private AdIconView nativeAdIcon;
    private List<View> clickableViews;
    private NativeAd nativeAd = null;
    public FacebookNativeAdLayout(Context context) {
        super(context);
    }

    public FacebookNativeAdLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FacebookNativeAdLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void inflateNativeAdWithStyleId(ADNativeAd nativeAd, ADConfig adConfig) {
        // When the style changes, the old inflated views are removed from their parents so the new
        // layout can replace them. With the same style and an existing adView, the call returns
        // early and the current content is kept without refilling.
        if (adNativeStyle != adConfig.uiTag) {
            if (nativeAdLayout != null && nativeAdLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) nativeAdLayout.getParent();
                if (parent != null) {
                    parent.removeView(nativeAdLayout);
                }
            }
            if(adView != null && adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
            }
        } else {
            if (adView != null) {
                return;
            }
        }

        // This is recorded before inflating, so the next call with the same uiTag takes the early
        // return.
        adNativeStyle = adConfig.uiTag;

        // config ui
        int resId = 0;
        // The weather and cleaner banner styles share one layout, and so do both exit-app styles.
        // Any uiTag not listed leaves resId at 0.
        switch (adConfig.uiTag) {
            case NATIVE_STYLE_WEATHER_BANNER:
                resId = R.layout.native_ad_layout_banner_detail_facebook;
                break;
            case NATIVE_STYLE_WEATHER_WALL:
                resId = R.layout.native_ad_layout_weather_wall_facebook;
                break;
            case NATIVE_STYLE_WEATHER_EXITAPP:
                resId = R.layout.native_ad_layout_exitapp_facebook;
                break;

            case NATIVE_STYLE_CLEANER_BANNER:
                resId = R.layout.native_ad_layout_banner_detail_facebook;
                break;
            case NATIVE_STYLE_CLEANER_BANNER_WHITE:
                resId = R.layout.native_ad_layout_banner_detail_facebook_white;
                break;
            case NATIVE_STYLE_CLEANER_BANNER_TOP:
                resId = R.layout.native_ad_layout_banner_detail_facebook_top;
                break;
            case NATIVE_STYLE_CLEANER_MAINWALL:
                resId = R.layout.native_ad_layout_cleaner_mainwall_facebook;
                break;
            case NATIVE_STYLE_CLEANER_ENDWALL:
                resId = R.layout.native_ad_layout_cleaner_endwall_facebook;
                break;
            case NATIVE_STYLE_CLEANER_EXITAPP:
                resId = R.layout.native_ad_layout_exitapp_facebook;
                break;
        }
        // Zero is not a valid resource id, so unmatched styles fall back to the default layout.
        if (resId == 0) {
            resId = R.layout.native_ad_layout_1_facebook;
        }
        // config ui end

        this.nativeAd = (NativeAd) nativeAd.adData;
        // Unregistering first detaches the ad from any views that an earlier registImpression
        // bound.
        this.nativeAd.unregisterView();
        // The layout is inflated with this as the parent for layout params but is not attached
        // (false). It is added at the end with explicit params.
        nativeAdLayout = (NativeAdLayout) LayoutInflater.from(getContext()).inflate(resId, this, false);
        adView = nativeAdLayout.findViewById(R.id.ad_unit);

        // Create the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), this.nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Find the ad views.
        nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(this.nativeAd.getAdvertiserName());
        nativeAdBody.setText(this.nativeAd.getAdBodyText());
        // Some layouts may lack the social context and sponsored label views, so those are skipped
        // when absent. The title, body and call-to-action views must exist or setText throws.
        if(nativeAdSocialContext != null) {
            nativeAdSocialContext.setText(this.nativeAd.getAdSocialContext());
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.nativeAd.getAdCallToAction());
        if(sponsoredLabel != null) {
            sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
        }

        // Only these three views become click targets. The media and icon views are passed
        // separately in registImpression.
        clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);

        // Add the native ad layout
        FrameLayout.LayoutParams paramFl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The new layout is added as a child with full width and content height.
        addView(nativeAdLayout, paramFl);
    }

    @Override
    public void registImpression() {
        // This requires a prior inflateNativeAdWithStyleId, which stores the ad, views and click
        // list used here.
        this.nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void unregistImpression() {
        this.nativeAd.unregisterView();
    }

}
