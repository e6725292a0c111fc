/*
 * Shows one AdMob banner inside a container supplied by the caller, and keeps that container
 * hidden until an ad has loaded. loadBanner first releases the earlier AdView through destroy. It
 * then clears the container, builds a fresh smart-size AdView and attaches a listener that
 * switches the container's visibility: visible on load, emptied and hidden on failure or close.
 * The adView field holds only the most recent view, so destroy acts only on that one.
 */
package com.sollano.common.ad.admob

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.sollano.common.ad.listener.IBannerLoader
import com.sollano.common.tools.LogCat

/**
 * banner
 */
class AdmobBannerUtils : IBannerLoader {


    private var adView: AdView? = null

    private val testUnitId: String = "ca-app-pub-3940256099942544/6300978111"

    /**
     * 展示banner
     */
    override fun loadBanner(adRoot: ViewGroup, unitId: String) {

        // The old AdView is released here because the field is overwritten a few lines below,
        // after which the reference would be lost.
        destroy()

        adRoot.removeAllViews()
        // The container stays hidden until onAdLoaded makes it visible, so it takes no space while
        // the request is pending.
        adRoot.visibility = View.GONE

        adView = AdView(adRoot.context)
        adRoot.addView(adView)
        adView?.setAdSize(AdSize.SMART_BANNER)
        adView?.adUnitId = unitId

        val adRequest = AdRequest.Builder().build()

        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                LogCat.e("banner -> admob -> onAdLoaded")
                adRoot.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                LogCat.e("banner -> admob -> onAdFailedToLoad -> $errorCode")
                // On failure the AdView is taken out of the container, but the adView field still
                // refers to it until the next loadBanner or destroy.
                adRoot.removeAllViews()
                adRoot.visibility = View.GONE
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                LogCat.e("banner -> admob -> onAdClosed")
                adRoot.removeAllViews()
                adRoot.visibility = View.GONE
            }

            override fun onAdClicked() {
            }
        }

        adView?.loadAd(adRequest)
    }

    /**
     * 释放资源
     */
    override fun destroy() {

        adView?.destroy()

    }


}
