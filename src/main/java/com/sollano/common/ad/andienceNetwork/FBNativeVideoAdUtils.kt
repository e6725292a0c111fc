/*
 * Loads one Audience Network native ad per instance and renders it into a container the caller
 * supplies. loadNativeAd releases any earlier ad, stores the listener and starts the request. SDK
 * events come back through that stored listener, with error codes translated to AdConstants codes.
 * showNativeAd should follow onAdLoaded, because it renders only a loaded, non-invalidated ad.
 * destroy releases the ad and detaches the listener, so later SDK events are dropped.
 */
package com.sollano.common.ad.andienceNetwork

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnAdLoadCallback
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.tools.LogCat

class FBNativeVideoAdUtils : INativeAdLoader {

    private val testUnitId = "YOUR_PLACEMENT_ID"
    private var callback: OnNativeAdAdListener? = null
    private var nativeAd: NativeAd? = null

    override fun loadNativeAd(
        context: Context?,
        unitId: String?,
        listener: OnNativeAdAdListener?,
        tag: Int
    ) {
        // With no listener the call returns before destroy(), so an earlier ad and its listener
        // stay in place.
        if (listener == null) {
            return
        }
        // Runs before the argument checks, so even a rejected request releases the previous ad and
        // clears its listener.
        destroy()
        if (context == null || TextUtils.isEmpty(unitId)) {
            listener.onAdClosed(0)
            return
        }
        this.callback = listener
        nativeAd = NativeAd(context, getUnitId(unitId))
        nativeAd?.setAdListener(object: NativeAdListener {
            override fun onMediaDownloaded(p0: Ad?) {
            }

            override fun onError(ad: Ad?, error: AdError?) {
                LogCat.e("FBNativeVideoAdUtils -> onError ${error?.errorMessage}")
                // Map the Audience Network error code to the app's close code
                var errorCode = AdConstants.ERROR_CODE_NETWORK_ERROR
                // A null error is treated as 3001 and so maps to the mediation code. Any code
                // outside the six listed keeps the network-error default.
                when (error?.errorCode ?: 3001) {
                    1000 -> {
                        errorCode = AdConstants.ERROR_CODE_NETWORK_ERROR
                    }
                    1001 -> {
                        errorCode = AdConstants.ERROR_CODE_NO_FILL
                    }
                    1002 -> {
                        errorCode = AdConstants.ERROR_CODE_AD_FREQUENTLY
                    }
                    2001 -> {
                        errorCode = AdConstants.ERROR_CODE_INTERNAL_ERROR
                    }
                    2002 -> {
                        errorCode = AdConstants.ERROR_CODE_AD_CACHE
                    }
                    3001 -> {
                        errorCode = AdConstants.ERROR_CODE_MEDIATION
                    }
                }
                ad?.destroy()
                // callback is read when the event arrives, so after destroy() nothing is reported.
                callback?.onAdClosed(errorCode)
            }

            override fun onAdLoaded(ad: Ad?) {
                callback?.onAdLoaded(ad)
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

        })
        nativeAd?.loadAd()
    }

    override fun showNativeAd(adRoot: ViewGroup) {
        if (nativeAd == null) {
            return
        }
        // The container is cleared before the load checks, so an ad that is not loaded or is
        // invalidated leaves it empty, with its visibility unchanged.
        adRoot.removeAllViews()
        if (nativeAd?.isAdLoaded == false) {
            return
        }
        if (nativeAd?.isAdInvalidated == true) {
            return
        }
        adRoot.visibility = View.VISIBLE
        AndienceNetworkViewTools.getVideoAdView(adRoot, nativeAd, object: OnAdLoadCallback(){
            override fun onAdClose(errorCode: Int) {
                // The error code from the view tool is ignored, and every close is reported as
                // complete.
                this@FBNativeVideoAdUtils.callback?.onAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
            }
        })
    }

    override fun destroy() {
        nativeAd?.destroy()
        callback = null
    }

    private fun getUnitId(unitId: String?): String {
        var id = unitId
        // isEmpty is also true for null, so the !! below always sees either a non-empty unitId or
        // testUnitId.
        if (TextUtils.isEmpty(id)) {
            id = testUnitId
        }
        return id!!
    }

}
