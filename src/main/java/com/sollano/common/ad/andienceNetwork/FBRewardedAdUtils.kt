/*
 * Loads and shows Audience Network rewarded video ads and reports each stage to an
 * OnRewardAdLoadListener. loadRewardedAd creates the ad and passes it on through
 * onRewardedAdLoaded only when it is loaded and not invalidated. The caller then hands that ad
 * back to showRewardedAd, which installs a new SDK listener for the viewing phase and shows the
 * ad. loadAndShowRewardAd chains the two steps by wrapping the caller's listener. Failures arrive
 * as onRewardedAdClosed with an AdConstants code, and a finished video grants a fixed score of 10.
 * No ad is kept in a field; the ad object itself carries state between calls.
 */
package com.sollano.common.ad.andienceNetwork

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.listener.IRewardedAdLoader
import com.sollano.common.ad.listener.OnRewardAdLoadListener
import com.sollano.common.tools.LogCat

class FBRewardedAdUtils : IRewardedAdLoader {

    private val testUnitId = "YOUR_PLACEMENT_ID"
    private var listener: OnRewardAdLoadListener? = null
    private var isAutoPlayAd = false

    /**
     * unitId is used as given, with no empty check or test-ID fallback. Results go only to
     * callback, not to the listener field.
     */
    override fun loadRewardedAd(context: Context, unitId: String, callback: OnRewardAdLoadListener?) {
        val rewardedVideoAd = RewardedVideoAd(context, unitId)
        rewardedVideoAd.setAdListener(object : RewardedVideoAdListener {

            // This listener's close handler never reads it, so a close during the load phase
            // always reports complete.
            private var errorCode = -1

            override fun onRewardedVideoClosed() {
                LogCat.e("FBRewardedAdUtils -> onRewardedVideoClosedr...")
                callback?.onRewardedAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
            }

            override fun onRewardedVideoCompleted() {
                callback?.onUserEarnedReward(10)
            }

            override fun onError(ad: Ad?, error: AdError?) {
                LogCat.e("FBRewardedAdUtils ->  onError...${error?.errorMessage}. ${error?.errorCode}")
                // Map the Audience Network error code to the app's close code
                errorCode = AdConstants.ERROR_CODE_NETWORK_ERROR
                // A null error becomes 3001, the mediation code. Any code other than the six
                // listed keeps the network-error default. The viewing listener below repeats the
                // same mapping.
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
                callback?.onRewardedAdClosed(errorCode)
            }

            override fun onAdLoaded(ad: Ad?) {
                // A non-null ad that is not a RewardedVideoAd skips the loaded check and goes
                // straight to the invalidated check.
                if (ad == null || (ad is RewardedVideoAd && !ad.isAdLoaded)) {
                    callback?.onRewardedAdClosed(AdConstants.ERROR_CODE_NOT_READY)
                    return
                }
                if (ad.isAdInvalidated) {
                    callback?.onRewardedAdClosed(AdConstants.ERROR_CODE_AD_INVALIDATED)
                    return
                }
                callback?.onRewardedAdLoaded(ad)
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

        })
        rewardedVideoAd.loadAd()
    }

    override fun showRewardedAd(activity: Activity, ad: Any?, callback: OnRewardAdLoadListener?) {
        // Without a callback nothing is shown and nothing is reported.
        if (callback == null) {
            return
        }
        // Any object other than a RewardedVideoAd, including null, is rejected with close code 0.
        if (ad == null || ad !is RewardedVideoAd) {
            callback.onRewardedAdClosed(0)
            return
        }
        if (!ad.isAdLoaded) {
            callback.onRewardedAdClosed(AdConstants.ERROR_CODE_NOT_READY)
            return
        }
        if (ad.isAdInvalidated) {
            callback.onRewardedAdClosed(AdConstants.ERROR_CODE_AD_INVALIDATED)
            return
        }
        // This replaces the listener set in loadRewardedAd, so from here on only these handlers
        // receive SDK events for this ad.
        ad.setAdListener(object : RewardedVideoAdListener {

            // -1 means no error was reported before the ad closed
            private var errorCode = -1

            override fun onRewardedVideoClosed() {
                (ad as RewardedVideoAd).destroy()
                // A close with no earlier error reports 7; after an error, onError has already
                // reported its code.
                if (errorCode == -1) {
                    callback.onRewardedAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
                }
                errorCode = -1
            }

            override fun onRewardedVideoCompleted() {
                callback.onUserEarnedReward(10)
            }

            // Records the code and reports it at once, since no close event may follow.
            override fun onError(ad: Ad?, error: AdError?) {
                errorCode = AdConstants.ERROR_CODE_NETWORK_ERROR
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
                callback.onRewardedAdClosed(errorCode)
            }

            override fun onAdLoaded(ad: Ad?) {
                callback.onRewardedAdLoaded(ad)
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

        })
        ad.show()
        // Opened is reported right after show() is called, not in response to an SDK event.
        callback.onRewardedAdOpened()
    }

    override fun destroy() {
        listener = null
    }

    override fun loadAndShowRewardAd(activity: Activity?, unitId: String?, callback: OnRewardAdLoadListener?) {
        if (callback == null) {
            return
        }
        // Both this check and the empty-unitId check return without telling callback anything.
        if (activity == null || activity.isFinishing) {
            return
        }
        if (TextUtils.isEmpty(unitId)) {
            return
        }
        isAutoPlayAd = true
        // Each handler runs the base class's handling and then forwards the event to callback.
        // Load-phase failures reach callback through onRewardedAdClosed here.
        loadRewardedAd(activity, unitId!!, object : OnRewardAdLoadListener() {
            override fun onRewardedAdLoaded(ad: Any?) {
                super.onRewardedAdLoaded(ad)
                // showRewardedAd below receives callback itself, not this wrapper, so events
                // during viewing bypass the wrapper.
                callback.onRewardedAdLoaded(ad)
                // The loaded ad is shown at once, after callback has been told it loaded.
                showRewardedAd(activity, ad, callback)
            }

            override fun onRewardedAdOpened() {
                super.onRewardedAdOpened()
                callback.onRewardedAdOpened()
            }

            override fun onRewardedAdClosed(errorCode: Int) {
                super.onRewardedAdClosed(errorCode)
                callback.onRewardedAdClosed(errorCode)
            }

            override fun onUserEarnedReward(score: Int) {
                super.onUserEarnedReward(score)
                callback.onUserEarnedReward(score)
            }
        })
    }

    /**
     * Identifies Audience Network as the provider for this loader.
     */
    override fun getAdvertiser(): Int {
        return AdUtils.ADVERTISER_ANDIENCE_NETWORK
    }

}
