/*
 * Loads and shows AdMob interstitial ads, and reports every result through onInterstitialAdClosed
 * with a code. loadAd reuses one InterstitialAd across loads, stores the listener in callback and
 * installs an SDK listener that turns SDK results into codes. showAd replaces callback before
 * showing, so later close events reach whoever called showAd last. loadAndShowAd chains the two
 * calls through an inner listener. destroy drops the instance, so the next loadAd creates a new
 * one from its own context.
 */
package com.sollano.common.ad.admob

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.listener.IInterstitialLoader
import com.sollano.common.ad.listener.OnInterstitialAdListener

/**
 * Admob 插页广告
 */
class AdmobInterstitalAdUtils : IInterstitialLoader {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Shared by the SDK listener installed in loadAd and by showAd; each of them overwrites it, so
     * only the latest listener receives events.
     */
    private var callback: OnInterstitialAdListener? = null

    private val testUnitId: String = "ca-app-pub-3940256099942544/1033173712"

    /**
     * 广告加载
     */
    override fun loadAd(context: Context?, unitId: String?, listener: OnInterstitialAdListener?) {

        // With a null listener no result could be reported, so the load is skipped entirely.
        if (listener == null) return

        if (context == null || TextUtils.isEmpty(unitId)) {
            listener.onInterstitialAdClosed(1)
            return
        }

        // The instance is created once and then kept, so a different context passed to later calls
        // is ignored until destroy clears the field.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(context)
        }

        callback = listener

        // TextUtils.isEmpty returns true for null, so the check above ensures unitId is non-null
        // here and the !! does not throw.
        interstitialAd?.adUnitId = getUnitId(unitId!!)

        interstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                callback?.onInterstitialAdLoaded(interstitialAd)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Any error not listed stays 3. For example, ERROR_CODE_NETWORK_ERROR becomes 2
                // and a no-fill error becomes 3.
                var code = 3
                when (errorCode) {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR -> code = 0
                    AdRequest.ERROR_CODE_INVALID_REQUEST -> code = 1
                    AdRequest.ERROR_CODE_NETWORK_ERROR -> code = 2
                }
                callback?.onInterstitialAdClosed(code)
            }

            override fun onAdClosed() {
                callback?.onInterstitialAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClicked() {
            }

        }

        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)
    }

    private fun getUnitId(unitId: String): String {
        return unitId
    }

    /**
     * 展示广告
     */
    override fun showAd(listener: OnInterstitialAdListener?) {

        if (listener == null) {
            destroy()
            return
        }

        this.callback = listener

        // When nothing is loaded the code is 1, the same code loadAd sends for a missing context
        // or unit id.
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd?.show()
        } else {
            callback?.onInterstitialAdClosed(1)
        }
    }

    /**
     * 加载并且展示广告
     */
    override fun loadAndShowAd(context: Context?, unitId: String?, listener: OnInterstitialAdListener?) {

        loadAd(context, unitId, object : OnInterstitialAdListener {
            override fun onInterstitialAdLoaded(ad: Any?) {
                // The is check also rejects null. A non-interstitial value reports 0, an ad that
                // is not ready reports 3, and a ready ad is shown.
                if (ad != null && ad is InterstitialAd) {
                    if (ad.isLoaded) {
                        // showAd stores listener as callback in place of this wrapper, so the
                        // later onAdClosed goes straight to the caller with
                        // ERROR_CODE_AD_COMPLETE.
                        showAd(listener)
                    } else {
                        listener?.onInterstitialAdClosed(3)
                    }
                } else {
                    listener?.onInterstitialAdClosed(0)
                }
            }

            override fun onInterstitialAdClosed(errorCode: Int) {
                listener?.onInterstitialAdClosed(errorCode)
            }

        })

    }

    /**
     * 插页是否加载成功
     */
    override fun isAdLoaded(): Boolean {
        // Returns false before any load and after destroy, because the field is null then.
        return interstitialAd?.isLoaded ?: false
    }

    /**
     * 释放资源
     */
    override fun destroy() {
        // The listener is detached and the InterstitialAd dropped. The next load creates a new one.
        interstitialAd?.adListener = null
        interstitialAd = null
    }
}
