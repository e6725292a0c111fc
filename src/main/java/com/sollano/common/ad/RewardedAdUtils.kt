/*
 * Process-wide singleton that caches and shows rewarded ads from one of two providers, reading the
 * unit id and provider from SPUtils, with the unit id falling back to app meta-data.
 * startCacheRewardedAd starts a background load and keeps the result in rewardedAd. showRewardedAd
 * shows that cached ad when it is still valid. If a load is running, it flags the request so the
 * load callback shows the ad; otherwise it loads and shows in one step. isAdLoading and
 * isReadyToShowAd link these two paths. OnRewardedShowCallback wraps the caller's listener, and
 * once an ad completes it starts a new cache load.
 */
package com.sollano.common.ad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.sollano.common.ad.admob.AdmobRewardedAdUtils
import com.sollano.common.ad.andienceNetwork.FBRewardedAdUtils
import com.sollano.common.ad.listener.IRewardedAdLoader
import com.sollano.common.ad.listener.OnRewardAdLoadListener
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.SPUtils
import java.lang.ref.WeakReference

/**
 * 功能描述: 激励广告
 */
class RewardedAdUtils {
    //当前广告提供商
    private var advertiser: Int = AdUtils.ADVERTISER_ANDIENCE_NETWORK

    //当前单例
    companion object {
        @Volatile
        private var utilsInstance: RewardedAdUtils? = null
        fun getInstance(): RewardedAdUtils {
            utilsInstance ?: kotlin.run {
                synchronized(this@Companion) {
                    utilsInstance ?: kotlin.run {
                        utilsInstance = RewardedAdUtils()
                    }
                }
            }
            return utilsInstance!!
        }
    }

    //广告加载器
    private var adLoader: IRewardedAdLoader? = null
    private var activityWeak: WeakReference<Activity>? = null
    private var isAdLoading = false//广告是否正在加载
    private var isReadyToShowAd = false//准备好展示广告了
    private var callback: OnRewardedShowCallback? = null//向外部广告回调
    /**
     * Holds the provider's own ad object untyped; isCacheAvailable checks its runtime type against
     * advertiser before using it.
     */
    private var rewardedAd: Any? = null

    /**
     * 广告的缓存
     */
    fun startCacheRewardedAd(context: Context) {
        try {
            LogCat.e("rewardedAd -> startCacheRewardedAd")
            val sp = SPUtils.getInstance()
            //从本地获取多账户信息
            var adId = sp.getValue("rewarded_unit_id")
            // An empty stored unit id falls back to the meta-data value.
            if (TextUtils.isEmpty(adId)) {
                adId = getDefaultUnitId()
            }
            val provider = sp.getIntValue("rewarded_advertiser")
            // A stored provider of 0 or less keeps the current advertiser, which defaults to 2.
            // A changed provider drops the old provider's loader.
            if (provider > 0) {
                if (provider != advertiser) {
                    adLoader?.destroy()
                    adLoader = null
                }
                advertiser = provider
            }
            //advertiser== fb || admob
            if (adLoader == null) {
                // The loader is kept between calls and rebuilt only when none exists or the
                // provider changed.
                adLoader = getAdLoader()
            }
            // Set before the load starts, so a showRewardedAd call during the load waits instead
            // of starting a second load.
            isAdLoading = true
            adLoader?.loadRewardedAd(context, adId!!, object : OnRewardAdLoadListener() {
                override fun onRewardedAdLoaded(ad: Any?) {
                    super.onRewardedAdLoaded(ad)
                    LogCat.e("rewardedAd -> onRewardedAdLoaded ")
                    isAdLoading = false
                    rewardedAd = ad
                    if (isReadyToShowAd && callback != null) {//检测到用户需要展示广告
                        isReadyToShowAd = false
                        // If the activity has been collected, the pending show is dropped
                        // silently, because isReadyToShowAd is already cleared.
                        val activity = activityWeak?.get() ?: return
                        if (callback != null && !activity.isFinishing) {
                            adLoader?.showRewardedAd(activity, ad, callback)
                        }
                    }
                }

                override fun onRewardedAdClosed(errorCode: Int) {
                    super.onRewardedAdClosed(errorCode)
                    LogCat.e("rewardedAd -> onRewardedAdClosed $errorCode")
                    isAdLoading = false
                    activityWeak?.clear()
                    activityWeak = null
                    // A failed load is passed on only when a caller is waiting to show; a plain
                    // cache load fails quietly.
                    if (isReadyToShowAd && callback != null) {//检测到用户需要展示广告
                        isReadyToShowAd = false
                        callback?.onRewardedAdClosed(errorCode)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during setup is reported as close code 1 to a current callback, if one
            // exists.
            callback?.onRewardedAdClosed(1)
        }
    }

    /**
     * 展示广告
     */
    fun showRewardedAd(activity: Activity, listener: OnRewardAdLoadListener) {
        // Kept weakly so the load callback can show the ad later without holding the activity
        // alive.
        activityWeak = WeakReference(activity)
        // Each show request replaces the wrapper, so only the latest caller's listener gets
        // events.
        this@RewardedAdUtils.callback = OnRewardedShowCallback(listener)
        val sp = SPUtils.getInstance()
        //从本地获取多账户信息
        var adId = sp.getValue("rewarded_unit_id")
        if (TextUtils.isEmpty(adId)) {
            adId = getDefaultUnitId()
        }
        val provider = sp.getIntValue("rewarded_advertiser")
        // When the stored provider changes, the old loader and cached ad are discarded, and the
        // new provider loads and shows directly.
        if (provider > 0 && provider != advertiser) {//切换账号了，重新获取广告信息
            if (provider > 0) {
                advertiser = provider
            }
            adLoader?.destroy()
            (rewardedAd as? RewardedVideoAd)?.destroy()
            rewardedAd = null
            isAdLoading = false
            adLoader = getAdLoader()
            adLoader?.loadAndShowRewardAd(activity, adId, this@RewardedAdUtils.callback)
        } else {
            //advertiser== fb || admob
            if (adLoader == null) {
                LogCat.e("rewardedAd -> showRewardedAd -> 之前没缓存，直接开始加载")
                adLoader = getAdLoader()
            }
            // While a load is in progress, the request is only flagged; onRewardedAdLoaded or
            // onRewardedAdClosed in startCacheRewardedAd then shows the ad or reports the failure.
            if (isAdLoading) {//广告正在加载中
                LogCat.e("rewardedAd -> showRewardedAd -> 广告正在加载中")
                isReadyToShowAd = true
                return
            }
            if (isCacheAvailable()) {
                LogCat.e("rewardedAd -> showRewardedAd -> 广告已经加载完成，直接使用")
                adLoader?.showRewardedAd(activity, rewardedAd!!, this@RewardedAdUtils.callback)
            } else {
                LogCat.e("rewardedAd -> showRewardedAd -> 广告缓存已经过期，重新加载")
                // Reached when nothing is cached, the cached ad is no longer valid, or its type
                // does not match advertiser.
                adLoader?.loadAndShowRewardAd(activity, adId, this@RewardedAdUtils.callback)
            }
        }
    }

    /**
     * 销毁广告
     */
    fun destroy() {
        // callback is nulled first so no event reaches the old listener during teardown.
        callback = null
        adLoader?.destroy()
        activityWeak?.clear()
        activityWeak = null
        if (rewardedAd != null && rewardedAd is RewardedVideoAd) {
            (rewardedAd as? RewardedVideoAd)?.destroy()
        }
        rewardedAd = null
    }

    /**
     * 检测缓存广告是否过期
     */
    private fun isCacheAvailable(): Boolean {
        if (rewardedAd == null) {
            return false
        }
        // An AdMob ad counts as cached only while RewardedAd.isLoaded is true.
        if (advertiser == AdUtils.ADVERTISER_ADMOB && rewardedAd != null && rewardedAd is RewardedAd) {
            val reward = rewardedAd as? RewardedAd
            if (reward?.isLoaded!!) {
                return true
            }
        } else if (advertiser == AdUtils.ADVERTISER_ANDIENCE_NETWORK && rewardedAd != null && rewardedAd is RewardedVideoAd) {
            val reward = rewardedAd as RewardedVideoAd
            // An Audience Network ad counts as cached only if it is loaded and not invalidated;
            // every other combination returns false.
            if (reward.isAdLoaded && !reward.isAdInvalidated) {
                return true
            }
        }
        return false
    }

    /**
     * 单独这种获取加载器
     */
    private fun getAdLoader(): IRewardedAdLoader {
        return if (advertiser == AdUtils.ADVERTISER_ADMOB) {
            AdmobRewardedAdUtils()
        } else FBRewardedAdUtils()
    }


    private fun getDefaultUnitId(): String {
        val application = BaseApplication.application
        // The fallback unit id comes from the application's manifest meta-data under this key.
        return AppUtils.getMetaValue(application, "FB_LOCAL_REWAREDE_AD_ID")
    }

    /**
     * 当前加载广告对象
     */
    private inner class OnRewardedShowCallback(listener: OnRewardAdLoadListener?) : OnRewardAdLoadListener() {
        /**
         * The wrapper is an inner class so it can clear the outer activityWeak and call
         * startCacheRewardedAd after a close.
         */
        private val listener: OnRewardAdLoadListener?
        override fun onRewardedAdLoaded(ad: Any?) {
            super.onRewardedAdLoaded(ad)
            LogCat.e("rewardedAd -> OnRewardedShowCallback -> onRewardedAdLoaded ")
            listener?.onRewardedAdLoaded(ad)
        }

        override fun onRewardedAdClosed(errorCode: Int) {
            super.onRewardedAdClosed(errorCode)
            LogCat.e("rewardedAd -> OnRewardedShowCallback -> onRewardedAdClosed $errorCode")
            listener?.onRewardedAdClosed(errorCode)
            activityWeak?.clear()
            activityWeak = null
            // Only a completed ad starts a refill load; other close codes leave the cache empty
            // until the next show.
            if (errorCode == AdConstants.ERROR_CODE_AD_COMPLETE) {
                LogCat.e("rewardedAd -> 开始加载缓存广告")
                startCacheRewardedAd(BaseApplication.application)
            }
        }

        override fun onRewardedAdOpened() {
            super.onRewardedAdOpened()
            LogCat.e("rewardedAd -> OnRewardedShowCallback -> onRewardedAdOpened ")
            listener?.onRewardedAdOpened()
        }

        override fun onUserEarnedReward(isSkip: Int) {
            super.onUserEarnedReward(isSkip)
            LogCat.e("rewardedAd -> OnRewardedShowCallback -> onUserEarnedReward $isSkip")
            listener?.onUserEarnedReward(isSkip)
        }

        init {
            this.listener = listener
        }
    }
}
