/*
 * Builds native ad views from loaded AdMob native ads in three layouts: a banner with a close
 * button, a video layout and a list layout. Each method inflates its layout without attaching it,
 * registers the asset views on the UnifiedNativeAdView, fills them from the ad, calls setNativeAd,
 * makes the container visible and appends the view. Each method returns the view to the caller.
 * The container is never cleared here, so a second call adds a second ad view beside the first.
 */
package com.sollano.common.ad.admob

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.sollano.common.R

/**
 * description：展示广告布局
 */
internal object AdmobViewTools {

    /**
     * Uses the ad_banner layout and also binds the icon and advertiser views; the returned view
     * stays attached until the close button or the caller removes it.
     */
    fun showBannerAd(adRoot: ViewGroup, nativeAd: UnifiedNativeAd): UnifiedNativeAdView {
        // Inflate a layout and add it to the parent ViewGroup.
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        // attachToRoot is false, so the view gets the container's layout params but is only added
        // at the end, after every asset is bound.
        val adView = inflater.inflate(R.layout.ad_banner, adRoot, false) as UnifiedNativeAdView

        // Locate the view that will hold the headline, set its text, and use the UnifiedNativeAdView's
        // headlineView property to register it.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        val ivCancel = adView.findViewById<ImageButton>(R.id.btn_ad_cancel)
        ivCancel.visibility = View.VISIBLE
        // Close button discards the ad and removes it from its container
        ivCancel.setOnClickListener {
            nativeAd.destroy()
            adRoot.removeView(adView)
        }
        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null)
            // A missing body keeps its space (INVISIBLE) so the layout does not shift, unlike the
            // icon below, which is GONE and collapses.
            adView.bodyView.visibility = View.INVISIBLE
        else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.icon == null)
            adView.iconView.visibility = View.GONE
        else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null)
            adView.advertiserView.visibility = View.INVISIBLE
        else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called only after all asset views are registered and filled, so the SDK sees the
        // complete set of views for this ad.
        adView.setNativeAd(nativeAd)
        // The container may have been hidden earlier; it is shown here whatever its previous
        // state.
        if(adRoot.visibility != View.VISIBLE)
            adRoot.visibility = View.VISIBLE
        adRoot.addView(adView)
        return adView
    }

    /**
     * Same flow as the banner but with the ad_video layout, a media view for the ad's main
     * content, and no icon, advertiser or close button.
     */
    fun showVideoAd(adRoot: ViewGroup, nativeAd: UnifiedNativeAd): UnifiedNativeAdView {
        // Inflate a layout and add it to the parent ViewGroup.
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        val adView = inflater.inflate(R.layout.ad_video, adRoot, false) as UnifiedNativeAdView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.mediaView = adView.findViewById(R.id.ad_media)
        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null)
            adView.bodyView.visibility = View.INVISIBLE
        else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        adView.setNativeAd(nativeAd)
        if(adRoot.visibility != View.VISIBLE)
            adRoot.visibility = View.VISIBLE
        adRoot.addView(adView)
        return adView
    }

    /**
     * Binds exactly as showVideoAd does apart from inflating ad_list; only headline, body and
     * media are registered.
     */
    fun showListAd(adRoot: ViewGroup, nativeAd: UnifiedNativeAd): UnifiedNativeAdView {
        // Inflate a layout and add it to the parent ViewGroup.
        val inflater = LayoutInflater.from(adRoot.context.applicationContext)
        val adView = inflater.inflate(R.layout.ad_list, adRoot, false) as UnifiedNativeAdView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.mediaView = adView.findViewById(R.id.ad_media)
        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null)
            adView.bodyView.visibility = View.INVISIBLE
        else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        adView.setNativeAd(nativeAd)
        if(adRoot.visibility != View.VISIBLE)
            adRoot.visibility = View.VISIBLE
        adRoot.addView(adView)
        return adView
    }
}
