/*
 * Loads and shows Audience Network interstitial ads, reporting results through an
 * OnInterstitialAdListener. loadAd creates one ad and stores the listener as callback; showAd
 * replaces callback and shows the ad only when it is loaded and not invalidated; loadAndShowAd
 * chains the two. Dismissal reports AdConstants.ERROR_CODE_AD_COMPLETE, and load errors are mapped
 * to AdConstants codes before going to the same closed callback.
 */
package com.sollano.common.ad.andienceNetwork

import android.content.Context
import android.text.TextUtils

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.listener.IInterstitialLoader
import com.sollano.common.ad.listener.OnInterstitialAdListener

/**
 * description：插屏广告加载实现类
 */
internal class FBInterstitialAdUtils : IInterstitialLoader {

    private var callback: OnInterstitialAdListener? = null

    private var interstitialAd: InterstitialAd? = null

    private val testUnitId = "YOUR_PLACEMENT_ID"

    override fun loadAd(
        context: Context?,
        unitId: String?,
        listener: OnInterstitialAdListener?
    ) {
        // Without a listener nothing is loaded; with a missing context or empty unit id the
        // listener gets closed code 1 at once.
        listener?:return
        if (context == null || TextUtils.isEmpty(unitId)) {
            listener.onInterstitialAdClosed(1)
            return
        }
        // The previous ad is destroyed before a new one replaces the field, so only one
        // interstitial is kept.
        destroy()
        callback = listener
        interstitialAd = InterstitialAd(context, getUnitId(unitId ?: throw NullPointerException()))
        interstitialAd?.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDismissed(p0: Ad?) {
                //广告被关闭
                callback?.onInterstitialAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
            }

            override fun onInterstitialDisplayed(p0: Ad?) {
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onError(p0: Ad?, error: AdError?) {
                // A null error is treated as 3001 and so maps to ERROR_CODE_MEDIATION; any code
                // not listed maps to ERROR_CODE_NETWORK_ERROR.
                val code = when(error?.errorCode ?: 3001) {
                    1001 -> AdConstants.ERROR_CODE_NO_FILL
                    1002 -> AdConstants.ERROR_CODE_AD_FREQUENTLY
                    2001 -> AdConstants.ERROR_CODE_INTERNAL_ERROR
                    2002 -> AdConstants.ERROR_CODE_AD_CACHE
                    3001 -> AdConstants.ERROR_CODE_MEDIATION
                    else -> AdConstants.ERROR_CODE_NETWORK_ERROR
                }
                callback?.onInterstitialAdClosed(code)
                p0?.destroy()
            }

            override fun onLoggingImpression(p0: Ad?) {
                // Ad impression logged callback
            }

            override fun onAdLoaded(p0: Ad?) {
                if (callback != null) {
                    callback?.onInterstitialAdLoaded(interstitialAd)
                    return
                }
            }
        })
        interstitialAd?.loadAd()
    }

    override fun showAd(listener: OnInterstitialAdListener?) {
        // A null listener destroys the stored ad instead of showing it.
        listener?:return destroy()
        callback = listener
        // Otherwise the new listener gets closed code 1; it also receives the later dismissal,
        // since callback now points to it.
        if(interstitialAd?.isAdLoaded == true && interstitialAd?.isAdInvalidated == false)
            interstitialAd?.show()
        else
            callback?.onInterstitialAdClosed(1)
    }

    override fun loadAndShowAd(context: Context?,
                               unitId: String?,
                               listener: OnInterstitialAdListener?) {
        // The wrapper forwards every close code. On load it shows the ad through showAd with the
        // caller's listener, which then replaces the wrapper as callback. A loaded object that is
        // not an InterstitialAd reports 0, and one that is not ready reports 3.
        loadAd(context, unitId, object  : OnInterstitialAdListener{
            override fun onInterstitialAdLoaded(interstitialAd: Any?) {
                if(interstitialAd is InterstitialAd) {
                    if(interstitialAd.isAdLoaded && interstitialAd.isAdInvalidated == false)
                        showAd(listener)
                    else
                        listener?.onInterstitialAdClosed(3)
                } else
                    listener?.onInterstitialAdClosed(0)
            }


            override fun onInterstitialAdClosed(closedCode: Int) {
                listener?.onInterstitialAdClosed(closedCode)
            }
        })
    }

    override fun isAdLoaded(): Boolean {
        return interstitialAd?.isAdLoaded == true && interstitialAd?.isAdInvalidated == false
    }

    override fun destroy() {
        interstitialAd?.destroy()
    }

    private fun getUnitId(unitId: String): String {
        return unitId
    }
}
