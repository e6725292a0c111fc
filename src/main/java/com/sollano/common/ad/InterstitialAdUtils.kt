/*
 * Keeps one process-wide interstitial ad loader that preloads an ad and shows it on request.
 * startLoadInterstitialAd stores the advertiser, unit id and duration, creates the loader once,
 * and starts loading with isAdLoading set. showInterstitialAd wraps the caller's listener as
 * callback and takes one of three routes: it shows the loaded ad, sets isReadyToShowAd so the load
 * callback shows the ad when it arrives, or asks the loader to load and show. When a shown ad
 * closes with ERROR_CODE_AD_COMPLETE, the wrapper starts the next preload with the stored
 * settings. If showInterstitialAd runs before any preload, the loader is built for the default
 * advertiser and receives a null unitId.
 */
package com.sollano.common.ad

import android.content.Context
import android.text.TextUtils
import com.sollano.common.ad.admob.AdmobInterstitalAdUtils
import com.sollano.common.ad.andienceNetwork.FBInterstitialAdUtils
import com.sollano.common.ad.listener.IInterstitialLoader
import com.sollano.common.ad.listener.OnInterstitialAdListener
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.LogCat

class InterstitialAdUtils {

    /**
     * This is created only when null and then reused, so a later startLoadInterstitialAd with a
     * different advertiser keeps the existing loader type.
     */
    private var adLoader: IInterstitialLoader? = null
    /**
     * 广告缓存是否正在加载
     */
    private var isAdLoading = false
    private var isReadyToShowAd = false
    private var unitId: String? = null
    private var advertiser = AdUtils.ADVERTISER_ADMOB
    private var callback: OnInterstitialAdListener? = null
    private var duration = 5

    companion object {
        /**
         * The first null check skips locking once the instance exists; the second check, inside
         * synchronized, stops two threads that both saw null from creating two instances.
         */
        @Volatile
        private var INSTANCE: InterstitialAdUtils? = null

        fun getInstance(): InterstitialAdUtils {
            var instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    instance = INSTANCE
                    if (instance == null) {
                        instance = InterstitialAdUtils()
                        INSTANCE = instance
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * This returns true whenever no load is in flight, including before any load and after a
     * failed one; it does not consult adLoader.isAdLoaded.
     */
    fun isCachedRewardedAd(): Boolean {
        return !isAdLoading
    }

    /**
     * 预加载插屏广告
     */
    fun startLoadInterstitialAd(context: Context?, advertiser: Int, unitId: String ?, duration: Int, listener: OnInterstitialAdListener?) {
        // A null listener returns before any state changes, so the earlier callback stays in
        // place.
        if (listener == null) return
        try {
            // callback is assigned before validation so that the catch block can report to this
            // listener.
            callback = listener
            if (context == null || TextUtils.isEmpty(unitId)) {
                // Code 11 goes straight to the listener; no load starts and isAdLoading keeps its
                // previous value.
                listener.onInterstitialAdClosed(11)
                return
            }

            this.advertiser = advertiser
            this.unitId = unitId
            this.duration = duration

            if (adLoader == null) {
                adLoader = getAdLoader()
            }

            LogCat.e("interstitial -> start loadAd ")
            // This is set before loadAd so that a show request arriving meanwhile waits instead of
            // starting a second load.
            isAdLoading = true

            adLoader?.loadAd(context, unitId, object : OnInterstitialAdListener {
                override fun onInterstitialAdLoaded(ad: Any?) {
                    isAdLoading = false
                    // The ad is shown here only if a show request arrived during loading;
                    // otherwise it waits for a later showInterstitialAd, which checks
                    // adLoader.isAdLoaded.
                    if (isReadyToShowAd && callback != null) {
                        isReadyToShowAd = false
                        LogCat.e("interstitial -> onInterstitialAdLoaded -> 缓存广告加载完成，展示广告")
                        adLoader?.showAd(callback)
                    }
                }

                override fun onInterstitialAdClosed(code: Int) {
                    LogCat.e("interstitial -> onInterstitialAdClosed=$code")
                    isAdLoading = false
                    // A pending show request receives the failure code through callback; without
                    // one, the failure is only logged.
                    if (isReadyToShowAd && callback != null) {
                        isReadyToShowAd = false
                        LogCat.e("interstitial -> showRewardedAd -> onRewardedAdClosed -> 缓存广告加载失败 $code")
                        callback?.onInterstitialAdClosed(code)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Both flags are reset and code 1 is reported to callback, which by this point holds
            // the listener passed in.
            isAdLoading = false
            isReadyToShowAd = false
            callback?.onInterstitialAdClosed(1)
        }
    }

    /**
     * 显示插屏广告
     */
    fun showInterstitialAd(context: Context, listener: OnInterstitialAdListener) {
        // Replacing callback makes an in-flight preload deliver its result to this new listener.
        callback = OnInterstitialShowCallback(listener)
        if (adLoader == null) {
            LogCat.e("interstitial -> showRewardedAd -> adLoader == null")
            adLoader = getAdLoader()
            adLoader?.loadAndShowAd(context, unitId, callback)
        } else {
            if (isAdLoading) {
                LogCat.e("interstitial -> showRewardedAd -> 广告正在加载中")
                // 准备展示
                isReadyToShowAd = true
            } else {
                if (adLoader?.isAdLoaded == true) {
                    // 已经加载，直接使用
                    LogCat.e("interstitial -> showRewardedAd -> 广告已经加载完成，直接使用")
                    adLoader?.showAd(callback)
                } else {
                    LogCat.e("interstitial -> showRewardedAd -> 广告缓存已经过期，重新加载")
                    adLoader?.loadAndShowAd(context, unitId, callback)
                }
            }
        }
    }

    /**
     * It is an inner class so that it can call startLoadInterstitialAd and read advertiser, unitId
     * and duration.
     */
    private inner class OnInterstitialShowCallback(private val listener: OnInterstitialAdListener?) : OnInterstitialAdListener {
        override fun onInterstitialAdLoaded(ad: Any?) {
            LogCat.e("interstitial -> onInterstitialAdLoaded ")
            listener?.onInterstitialAdLoaded(ad)
        }

        override fun onInterstitialAdClosed(code: Int) {
            LogCat.e("interstitial -> onInterstitialAdClosed $code")
            listener?.onInterstitialAdClosed(code)
            // 广告关闭，缓存新的广告，准备下次使用
            if (code == AdConstants.ERROR_CODE_AD_COMPLETE) {
                LogCat.e("interstitial -> 开始加载缓存广告")
                // The raw listener, not this wrapper, becomes callback for the reload; the next
                // showInterstitialAd wraps it again.
                startLoadInterstitialAd(BaseApplication.application, advertiser, unitId, duration, listener)
            }
        }
    }

    /**
     * Only callback is cleared; adLoader and both flags are kept, so later calls reuse the same
     * loader object.
     */
    fun destory() {
        callback = null
        adLoader?.destroy()
    }

    // 1 为 Admob，其余为 Audience Network
    private fun getAdLoader(): IInterstitialLoader {
        // advertiser is read from the field, meaning the value from the last
        // startLoadInterstitialAd, or ADVERTISER_ADMOB if none has run.
        return if (advertiser == AdUtils.ADVERTISER_ADMOB) {
            AdmobInterstitalAdUtils()
        } else {
            FBInterstitialAdUtils()
        }
    }
}
