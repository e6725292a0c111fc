/*
 * Loads and shows AdMob rewarded ads and passes the results to an OnRewardAdLoadListener.
 * loadRewardedAd creates a new RewardedAd on each call and returns it through onRewardedAdLoaded
 * as an untyped object, so the caller holds the ad. showRewardedAd takes that object back, checks
 * its type and whether it is loaded, and forwards open, close, reward and show-failure events.
 * loadAndShowRewardAd chains the two steps for an Activity. Each show-time event first passes
 * through isAllowCallback, which drops the event once the Activity is finishing.
 */
package com.sollano.common.ad.admob

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.listener.IRewardedAdLoader
import com.sollano.common.ad.listener.OnRewardAdLoadListener
import com.sollano.common.tools.LogCat

/**
 * 激励广告
 */
class AdmobRewardedAdUtils : IRewardedAdLoader {

    private var listener: OnRewardAdLoadListener? = null

    private val testUnitId: String = "ca-app-pub-3940256099942544/5224354917"

    /**
     * 加载广告
     */
    override fun loadRewardedAd(context: Context, unitId: String, callback: OnRewardAdLoadListener?) {
        // Nothing is stored in the class, so the ad lives only as long as the caller keeps the
        // object passed to onRewardedAdLoaded.
        val rewardedAd = RewardedAd(context, unitId)
        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                // Ad successfully loaded.
                LogCat.e("AdmobRewardedAdUtils  ->  loadRewardedAd...onRewardedAdLoaded...")

                callback?.onRewardedAdLoaded(rewardedAd)
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Ad failed to load
                LogCat.e("AdmobRewardedAdUtils  ->  loadRewardedAd...onRewardedAdFailedToLoad..."+"$errorCode")
                // Load failures pass the SDK error code through unchanged; show failures below are
                // remapped instead.
                callback?.onRewardedAdClosed(errorCode)
            }
        }
        rewardedAd.loadAd(AdRequest.Builder().build(), adLoadCallback)
    }

    /**
     * 展示广告
     */
    override fun showRewardedAd(activity: Activity, ad: Any?, callback: OnRewardAdLoadListener?) {
        if (callback == null) return

        // The is check also rejects null, so any value that is not a RewardedAd reports code 0.
        if (ad == null || ad !is RewardedAd) {
            callback?.onRewardedAdClosed(0)
            return
        }

        // An ad that exists but has not finished loading reports ERROR_CODE_NOT_READY and is not
        // shown.
        if (ad.isLoaded) {
            val adCallback = object : RewardedAdCallback() {
                // Each event below returns early if the Activity is gone or finishing, so the
                // listener is not told about an ad whose screen is closing.
                override fun onRewardedAdOpened() {
                    super.onRewardedAdOpened()
                    // Ad opened.
                    if (!isAllowCallback(activity)) return

                    callback.onRewardedAdOpened()
                }

                override fun onRewardedAdClosed() {
                    super.onRewardedAdClosed()
                    if (!isAllowCallback(activity)) return

                    // Ad closed.
                    callback.onRewardedAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    // User earned reward.
                    if (!isAllowCallback(activity)) return

                    callback.onUserEarnedReward(rewardItem.amount)
                }

                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    super.onRewardedAdFailedToShow(errorCode)
                    if (!isAllowCallback(activity)) return

                    // SDK codes 1 to 3 pass through as the same numbers and anything else becomes
                    // 0. For example, failure code 2 reports 2 and code 7 reports 0.
                    var code: Int = 0
                    when (errorCode) {
                        1 -> {
                            code = 1
                        }
                        2 -> {
                            code = 2
                        }
                        3 -> {
                            code = 3
                        }
                    }

                    callback?.onRewardedAdClosed(code)
                }
            }
            // Showing needs the Activity, which is why this path takes an Activity while loading
            // accepts any Context.
            ad.show(activity, adCallback)
        } else {
            //RewardedAd wasn't loaded yet.
            LogCat.e("AdmobRewardedAdUtils   -> The rewarded ad wasn't loaded yet.")
            callback?.onRewardedAdClosed(AdConstants.ERROR_CODE_NOT_READY)
        }
    }

    /**
     * Returns without any event when the listener is null, the activity is null or finishing, or
     * the unit id is empty, so the caller hears nothing in those cases.
     */
    override fun loadAndShowRewardAd(activity: Activity?, unitId: String?, callback: OnRewardAdLoadListener?) {
        if (callback == null) return
        if (activity == null || activity.isFinishing) return
        if (TextUtils.isEmpty(unitId)) return

        loadRewardedAd(activity, unitId!!, object : OnRewardAdLoadListener() {
            override fun onRewardedAdLoaded(ad: Any?) {
                super.onRewardedAdLoaded(ad)
                // Checked again because the Activity may have begun finishing while the load was
                // pending; the loaded ad is then dropped and no event is sent.
                if (activity.isFinishing) return

                showRewardedAd(activity, ad, callback)
            }

            // Only load failures come through this wrapper. Show-time events go straight to the
            // caller's listener, because showRewardedAd is given callback directly.
            override fun onRewardedAdClosed(code: Int) {
                super.onRewardedAdClosed(code)
                callback.onRewardedAdClosed(code)
            }

        })

    }

    /**
     * Returns true only for a non-null activity that is not finishing. Otherwise it calls destroy,
     * which clears listener, and returns false.
     */
    private fun isAllowCallback(activity: Activity?): Boolean {
        if (activity != null && !activity.isFinishing) {
            return true
        }
        destroy()
        return false
    }

    /**
     * 释放资源
     */
    override fun destroy() {
        listener = null
    }

    /**
     * 广告商
     */
    override fun getAdvertiser(): Int {
        return AdUtils.ADVERTISER_ADMOB
    }
}
