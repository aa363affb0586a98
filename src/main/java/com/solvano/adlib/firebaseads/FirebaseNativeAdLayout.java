/*
 * Inflates one of several native ad layouts, chosen by config.uiTag, and fills it with a unified
 * native ad's headline, body, call-to-action and icon. inflateNativeAdWithStyleId rebuilds only
 * when the style changes or nothing has been inflated yet. registImpression then hands the ad to
 * the SDK view, which fills the media view and begins SDK tracking. Because registImpression
 * dereferences adView, it must follow a successful inflate.
 */
package com.solvano.adlib.firebaseads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solvano.adlib.R;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;

public class FirebaseNativeAdLayout extends ADNativeView {

    /**
     * adView is the inflated SDK view currently added to this container; nativeAd is the SDK ad it
     * displays.
     */
    private UnifiedNativeAdView adView;
    private UnifiedNativeAd nativeAd;

    public FirebaseNativeAdLayout(Context context) {
        super(context);
    }

    public FirebaseNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirebaseNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateNativeAdWithStyleId(ADNativeAd nativeAd, ADConfig config) {
        // adNativeStyle holds the style of the last inflate. A different style detaches the old
        // adView from its parent before a new one is built. With the same style and an existing
        // adView the method returns early, before nativeAd is reassigned, so the ad that was bound
        // earlier stays in place.
        if (adNativeStyle != config.uiTag) {
            if (adView != null && adView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) adView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(adView);
                }
            }
        } else {
            if (adView != null) {
                return;
            }
        }
        adNativeStyle = config.uiTag;

        // 0 means no case matched. Several tags share a layout: both weather banner and cleaner
        // banner map to banner_detail, and both exit-app tags map to exitapp. Any other tag falls
        // back to layout_1.
        int layoutId = 0;
        switch (config.uiTag) {
            case NATIVE_STYLE_WEATHER_BANNER:
                layoutId = R.layout.native_ad_layout_banner_detail_firebase;
                break;
            case NATIVE_STYLE_WEATHER_WALL:
                layoutId = R.layout.native_ad_layout_weather_wall_firebase;
                break;
            case NATIVE_STYLE_WEATHER_EXITAPP:
                layoutId = R.layout.native_ad_layout_exitapp_firebase;
                break;
            case NATIVE_STYLE_CLEANER_BANNER:
                layoutId = R.layout.native_ad_layout_banner_detail_firebase;
                break;
            case NATIVE_STYLE_CLEANER_BANNER_WHITE:
                layoutId = R.layout.native_ad_layout_banner_detail_firebase_white;
                break;
            case NATIVE_STYLE_CLEANER_BANNER_TOP:
                layoutId = R.layout.native_ad_layout_banner_detail_firebase_top;
                break;
            case NATIVE_STYLE_CLEANER_MAINWALL:
                layoutId = R.layout.native_ad_layout_cleaner_mainwall_firebase;
                break;
            case NATIVE_STYLE_CLEANER_ENDWALL:
                layoutId = R.layout.native_ad_layout_cleaner_endwall_firebase;
                break;
            case NATIVE_STYLE_CLEANER_EXITAPP:
                layoutId = R.layout.native_ad_layout_exitapp_firebase;
                break;
            default:
                break;
        }
        //fallback
        if (layoutId == 0) {
            layoutId = R.layout.native_ad_layout_1_firebase;
        }

        // The cast expects adData to hold a UnifiedNativeAd, which is what FirebaseNativeAd stores
        // there.
        this.nativeAd = (UnifiedNativeAd) nativeAd.adData;

        // With a null root, the layout's root layout_ attributes are not applied; the container
        // params are set when the view is added below.
        adView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        // Set other ad assets.

        ImageView iconImage = (ImageView) adView.findViewById(R.id.native_ad_icon);
        // Every selectable layout needs these ids with these view types. A missing id gives null,
        // and the setText calls below then fail.
        TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView adSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);


        // Registering the asset views lets the SDK treat them as parts of the ad, including for
        // clicks.
        adView.setHeadlineView(adTitle);
        adView.setIconView(iconImage);
        adView.setMediaView(adMedia);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);

        adTitle.setText(this.nativeAd.getHeadline());
        adBody.setText(this.nativeAd.getBody());
        adCallToAction.setText(this.nativeAd.getCallToAction());
        // The icon is optional; GONE hides the view so it takes no space.
        if (this.nativeAd.getIcon() != null) {
            iconImage.setImageDrawable(this.nativeAd.getIcon().getDrawable());
        } else {
            iconImage.setVisibility(GONE);
        }

        // The ad fills the container's width and takes the height of its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(adView, params);
    }

    @Override
    public void registImpression() {
        // setNativeAd binds the ad to the view and fills the registered MediaView. It throws if no
        // inflate has run, because adView is then null.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void unregistImpression() {

    }
}
