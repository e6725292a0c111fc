/*
 * Picks an Admob or Audience Network native ad loader for each load request and forwards show and
 * destroy calls to it.
 */
package com.sollano.common.ad

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.sollano.common.ad.admob.AdmobNativeAdUtils
import com.sollano.common.ad.andienceNetwork.FBNativeAdUtils
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnNativeAdAdListener

class NativeAdUtils {

    private var adLoader: INativeAdLoader? = null

    fun loadNativeAd(context: Context?, advertiser: Int, unitId: String?, listener: OnNativeAdAdListener?, tag: Int) {
        if (listener == null) return

        if (context == null || TextUtils.isEmpty(unitId)) {
            // Code 1 is reported and the previous loader is kept.
            listener.onAdClosed(1)
            return
        }

        // A new loader is made on every load without destroying the previous one; showNativeAd and
        // destroy reach only the latest.
        adLoader = getAdLoader(advertiser)
        adLoader?.loadNativeAd(context, unitId, listener, tag)
    }

    fun showNativeAd(adRoot: ViewGroup) {
        adLoader?.showNativeAd(adRoot)
    }

    fun destroy() {
        adLoader?.destroy()
    }

    // 1 为 Admob，其余为 Audience Network
    private fun getAdLoader(advertiser: Int): INativeAdLoader {
        return if (advertiser == AdUtils.ADVERTISER_ADMOB) {
            AdmobNativeAdUtils()
        } else {
            FBNativeAdUtils()
        }
    }
}
