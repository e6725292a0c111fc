/*
 * Loads one Audience Network native ad and renders it into a container with the SDK's default
 * template. loadNativeAd must run first: it destroys any previous ad and then reports either
 * onAdLoaded with the caller's tag or onAdClosed with a mapped AdConstants code. showNativeAd then
 * renders the stored ad.
 */
package com.sollano.common.ad.andienceNetwork

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.tools.LogCat

internal class FBNativeAdUtils : INativeAdLoader {

    private var nativeAd: NativeAd? = null

    private val testUnitId = "YOUR_PLACEMENT_ID"

    override fun loadNativeAd(
        context: Context?,
        unitId: String,
        listener: OnNativeAdAdListener?,
        tag: Int
    ) {
        destroy()
        nativeAd = NativeAd(context, getUnitId(unitId))
        nativeAd?.setAdListener(object : NativeAdListener {
            override fun onAdClicked(p0: Ad?) {

            }

            override fun onError(p0: Ad?, p1: AdError?) {
                LogCat.e("native -> list -> ${p1?.errorMessage}")
                // This is the same mapping as in the interstitial loader: null errors count as
                // 3001, and unlisted codes become ERROR_CODE_NETWORK_ERROR.
                val code = when(p1?.errorCode ?: 3001) {
                    1001 -> AdConstants.ERROR_CODE_NO_FILL
                    1002 -> AdConstants.ERROR_CODE_AD_FREQUENTLY
                    2001 -> AdConstants.ERROR_CODE_INTERNAL_ERROR
                    2002 -> AdConstants.ERROR_CODE_AD_CACHE
                    3001 -> AdConstants.ERROR_CODE_MEDIATION
                    else -> AdConstants.ERROR_CODE_NETWORK_ERROR
                }
                p0?.destroy()
                listener?.onAdClosed(code)
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

            override fun onMediaDownloaded(p0: Ad?) {
            }

            override fun onAdLoaded(p0: Ad?) {
                // The tag given to loadNativeAd is passed back unchanged with the loaded ad.
                listener?.onAdLoaded(p0, tag)
            }

        })
        nativeAd?.loadAd()
    }

    override fun showNativeAd(adRoot: ViewGroup) {
        val root = nativeAd ?: return
        // The container is cleared before the readiness checks, so an unloaded or invalidated ad
        // leaves it empty.
        adRoot.removeAllViews()
        if(!root.isAdLoaded) return
        if(root.isAdInvalidated) return
        val adView = NativeAdView.render(adRoot.context, root)
        // Width -1 is MATCH_PARENT; the height is a fixed 800 pixels.
        adRoot.addView(adView, RelativeLayout.LayoutParams(-1, 800))
    }

    override fun destroy() {
        nativeAd?.destroy()
    }

    private fun getUnitId(unitId:String): String {
        return unitId
    }
}
