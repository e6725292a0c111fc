/*
 * Loads an Audience Network banner 50dp high into a given container, keeping the container hidden
 * until the ad loads and clearing and hiding it again on error.
 */
package com.sollano.common.ad.andienceNetwork

import android.view.View
import android.view.ViewGroup

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.sollano.common.ad.listener.IBannerLoader

internal class FBBannerUtils : IBannerLoader {
    private var adView: AdView? = null
    private val testUnitId = "YOUR_PLACEMENT_ID"

    override fun loadBanner(adRoot: ViewGroup?, unitId: String) {
        // The previous banner is destroyed and the container emptied before a new one is created,
        // so the container holds one banner at a time.
        destroy()
        adRoot?.removeAllViews()
        adRoot?.visibility = View.GONE
        // A null container ends the call here, after the old banner has already been destroyed.
        adView = AdView(adRoot?.context ?: return, unitId, AdSize.BANNER_HEIGHT_50)
        adRoot?.addView(adView)
        adView?.setAdListener(object : AdListener{
            override fun onAdClicked(p0: Ad?) {
            }

            override fun onError(p0: Ad?, p1: AdError?) {
                if(null == adRoot || null == adView) return
                adRoot.removeAllViews()
                adRoot.visibility = View.GONE
                p0?.destroy()
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

            override fun onAdLoaded(p0: Ad?) {
                if(null == adRoot || null == adView) return
                adRoot.visibility = View.VISIBLE
            }

        })
        adView?.loadAd()
    }

    override fun destroy() {
        adView?.destroy()
    }
}
