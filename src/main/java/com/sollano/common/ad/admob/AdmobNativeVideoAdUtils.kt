/*
 * Loads an AdMob unified native ad and shows it as a video ad through AdmobViewTools. Compared
 * with AdmobNativeAdUtils, it checks its inputs, keeps the listener in callback, and clears both
 * the ad and the callback in destroy. loadNativeAd calls destroy first, so each load starts with
 * no ad and no listener. Once an ad arrives it is stored and handed to the listener. showNativeAd
 * then draws it into the container, or reports code 11 if nothing is held.
 */
package com.sollano.common.ad.admob

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.tools.LogCat

class AdmobNativeVideoAdUtils : INativeAdLoader {

    private var unifiedNativeAd: UnifiedNativeAd? = null

    private val testUnitId: String = "ca-app-pub-3940256099942544/2247696110"

    /**
     * The SDK callbacks read this field rather than the parameter, so events that arrive after
     * destroy reach no one.
     */
    private var callback: OnNativeAdAdListener? = null

    /**
     * 获取广告
     */
    override fun loadNativeAd(context: Context?, unitId: String?, listener: OnNativeAdAdListener?, tag: Int) {

        if (listener == null) return

        // destroy runs before the input check, so even a call rejected for a bad context or unit
        // id drops the ad held until then.
        destroy()

        if (context == null || TextUtils.isEmpty(unitId)) {
            listener.onAdClosed(0)
            return
        }

        this.callback = listener

        val adLoader = AdLoader.Builder(context, getUnitId(unitId!!))
                .forUnifiedNativeAd { ad ->
                    LogCat.e("native -> forUnifiedNativeAd")
                    unifiedNativeAd = ad
                    callback?.onAdLoaded(ad)
                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        LogCat.e("native -> loadNativeVideoAd -> onAdFailedToLoad $errorCode")
                        // Mapped the same way as in AdmobNativeAdUtils: unlisted errors give 0,
                        // invalid request 4, network error 5, no fill 6.
                        var code = 0
                        when (errorCode) {
                            AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                                code = 4
                            }
                            AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                                code = 5
                            }
                            AdRequest.ERROR_CODE_NO_FILL -> {
                                code = 6
                            }
                        }
                        callback?.onAdClosed(code)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        callback?.onAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
                    }

                })
                .withNativeAdOptions(NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun getUnitId(unitId: String): String {
        return unitId
    }

    /**
     * 展示广告
     */
    override fun showNativeAd(adRoot: ViewGroup) {
        if (unifiedNativeAd == null) {
            // Code 11 tells the stored listener that a show was asked for with no loaded ad; if
            // callback was cleared, nothing is reported.
            callback?.onAdClosed(11)
            return
        }

        adRoot.removeAllViews()
        // The container is made visible because it may have been hidden; the !! below relies on
        // the null check above.
        adRoot.visibility = View.VISIBLE
        AdmobViewTools.showVideoAd(adRoot, unifiedNativeAd!!)
    }

    /**
     * 释放资源
     */
    override fun destroy() {
        unifiedNativeAd?.destroy()
        unifiedNativeAd = null
        callback = null
    }
}
