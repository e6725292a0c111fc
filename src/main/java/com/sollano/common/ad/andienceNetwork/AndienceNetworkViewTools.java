/*
 * Binds already loaded Facebook Audience Network native ads to inflated layouts inside a caller's
 * container and returns the bound layout. Each static method casts the ad to the type it expects
 * and clears any earlier view registration. It then inflates and adds its layout, inserts the ad
 * options view, fills the text fields from the ad, and registers the layout for interaction. The
 * banner variant takes a NativeBannerAd; the image and video variants take a NativeAd, and the
 * video variant also attaches a media listener built from the given callback.
 */
package com.sollano.common.ad.andienceNetwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.sollano.common.R;
import com.sollano.common.ad.listener.OnAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AndienceNetworkViewTools {
    /**
     * Throws ClassCastException if ad is not a NativeBannerAd. The layout is inflated with
     * attachToRoot false so that the container's layout params apply, then added explicitly;
     * calling this twice on one container adds two layouts.
     */
    public static NativeAdLayout getBannerAdView(ViewGroup container, Ad ad) {
        NativeBannerAd nativeBannerAd = (NativeBannerAd) ad;
        // Unregistering first lets the same ad be bound again to a newly inflated view.
        nativeBannerAd.unregisterView();
        Context mContext = container.getContext();
        NativeAdLayout adView = (NativeAdLayout) LayoutInflater.from(mContext).inflate(R.layout.audience_banner_ad_unit,
                container, false);
        container.addView(adView);

        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeBannerAd, adView,
                AdOptionsView.Orientation.HORIZONTAL, 20);
        FrameLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Clearing the container first keeps a single options view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the row does not shift when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only these two views trigger clicks; the icon view is passed separately so the SDK fills
        // it with the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdSocialContext);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
        return adView;
    }


    /**
     * Throws ClassCastException if ad is not a NativeAd. It follows the same steps as
     * getVideoAdView but uses the image layout and attaches no media listener.
     */
    public static NativeAdLayout getImageAdView(ViewGroup container, Ad ad) {
        NativeAd nativeAd = (NativeAd) ad;
        nativeAd.unregisterView();
        Context mContext = container.getContext();
        NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.audicen_ad_image, container, false);
        container.addView(nativeAdLayout);
        LinearLayout adChoicesContainer =  nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =  new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 places the options view before any other children of that container.
        adChoicesContainer.addView(adOptionsView, 0);


         MediaView nativeAdIconView = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle =  nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody =  nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel =  nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext =  nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdCallToAction =  nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        MediaView nativeAdMedia =  nativeAdLayout.findViewById(R.id.native_ad_media);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the call-to-action button is clickable here, unlike the banner, which also
        // registers the social context text.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // The media and icon views are passed so the SDK fills them with the ad's main media and
        // icon.
        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIconView, clickableViews);
        return nativeAdLayout;
    }

    public static NativeAdLayout getVideoAdView(ViewGroup container, Ad ad, OnAdLoadCallback listener) {
        NativeAd nativeAd = (NativeAd) ad;
        nativeAd.unregisterView();
        Context mContext = container.getContext();
        NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.audience_ad_video, container, false);
        container.addView(nativeAdLayout);
        LinearLayout adChoicesContainer =  nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =  new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView nativeAdIconView = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle =  nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody =  nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel =  nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext =  nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdCallToAction =  nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        final MediaView nativeAdMedia =  nativeAdLayout.findViewById(R.id.native_ad_media);
        // The callback passed in reaches only this media listener; the method itself never calls
        // it.
        nativeAdMedia.setListener(new OnMediaAdCompleteListener(listener));

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // As in the image variant, only the call-to-action button is registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIconView, clickableViews);
        return nativeAdLayout;
    }
}
