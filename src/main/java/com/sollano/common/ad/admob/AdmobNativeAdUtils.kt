/*
 * Loads one AdMob unified native ad and draws it into a given container using a template layout.
 * loadNativeAd destroys any ad it holds, then builds an AdLoader. When an ad arrives, the loader
 * stores it in unifiedNativeAd and passes it to the listener along with the caller's tag. Load
 * failures and ad closes go to the listener's onAdClosed with a code. showNativeAd must follow a
 * successful load, since it returns without doing anything when no ad is held.
 */
package com.sollano.common.ad.admob

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sollano.common.R
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.admob.nativetemplates.TemplateView
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnNativeAdAdListener

/**
 * 原生
 */
class AdmobNativeAdUtils : INativeAdLoader {

    /**
     * Holds the latest loaded ad. Only the forUnifiedNativeAd callback sets it, and destroy clears
     * it.
     */
    private var unifiedNativeAd: UnifiedNativeAd? = null

    private val testUnitId: String = "ca-app-pub-3940256099942544/2247696110"

    /**
     * 获取广告
     */
    override fun loadNativeAd(context: Context?, unitId: String, listener: OnNativeAdAdListener?, tag: Int) {
        destroy()

        val adLoader = AdLoader.Builder(context, getUnitId(unitId))
                .forUnifiedNativeAd { ad ->
                    unifiedNativeAd?.destroy()
                    // The previous ad is destroyed just before this assignment, so at most one ad
                    // is held at any time.
                    unifiedNativeAd = ad
                    listener?.onAdLoaded(ad, tag)

                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Any error not listed, such as an internal error, stays 0. An invalid
                        // request gives 4, a network error 5 and no fill 6.
                        var code = 0
                        when(errorCode) {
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
                        listener?.onAdClosed(code)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()

                        listener?.onAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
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
            return
        }

        // Earlier content is removed so that repeated calls leave only one ad view in the
        // container.
        adRoot.removeAllViews()

        // Inflated with attachToRoot false, so the view is added explicitly below only after the
        // template has been given the ad.
        val bannerAd = LayoutInflater.from(adRoot.context).inflate(R.layout.admob_native_list_ad, adRoot, false)

        val template: TemplateView = bannerAd.findViewById(R.id.my_template)
        template.setNativeAd(unifiedNativeAd)
        adRoot.addView(bannerAd)
    }

    /**
     * 释放资源
     */
    override fun destroy() {
        unifiedNativeAd?.destroy()
        unifiedNativeAd = null
    }
}
