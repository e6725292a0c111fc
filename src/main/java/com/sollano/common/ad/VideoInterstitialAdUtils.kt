/*
 * Keeps two interstitial ad slots: a current ad that is handed to the listener, and a cache ad
 * preloaded to replace it once it expires. loadAd checks its input, then either starts a load,
 * waits for one in flight, reuses the current ad, or swaps the cache in. Loads go through an
 * IAdLoad loader picked by advertiser id, and results reach OnAdStatusListener as onAdLoaded or
 * onAdClosed. A Handler acts as a watchdog: if a load gives no answer in time, it reports code 13
 * and drops the listener. destroy releases both ads and the listener, so loadAd must supply a
 * listener again afterwards.
 */
package com.sollano.common.ad

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.facebook.ads.InterstitialAd
import com.sollano.common.ad.admob.AdmobUtils
import com.sollano.common.ad.andienceNetwork.AudienceTools
import com.sollano.common.ad.listener.IAdLoad
import com.sollano.common.ad.listener.OnAdLoadCallback
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import java.lang.ref.WeakReference

/**
 * The constructor is private, so all callers share the one instance from getInstance, together
 * with its slots and listener.
 */
class VideoInterstitialAdUtils private constructor() {
    //interstitial ad duration(s)
    private var adDuration = 5
    /**
     * When this is null or its status is AD_STATUS_NULL, the next loadAd starts a fresh load
     * instead of reusing anything.
     */
    private var currentVideoAd:VideoAdInfo? = null
    /**
     * Filled only after the current ad loads, or when no usable one is waiting in loadAd; it is
     * taken into currentVideoAd once the current ad stops being usable.
     */
    private var cacheVideoAd:VideoAdInfo? = null
    private var adTimeHandler:AdVideoHandler? = null

    private var advertiser:Int = AdUtils.ADVERTISER_ADMOB

    private var unitId = ""

    /**
     * Set to null by destroy and by watchdog timeouts, after which closeAd and the load callbacks
     * reach no one.
     */
    private var callback: OnAdStatusListener? = null

    fun loadAd(advertiser: Int, unitId:String, duration:Int, listener: OnAdStatusListener?) {
        // Returns without loading and without replacing a listener stored earlier.
        if (listener == null){
            LogCat.e("InterstitialAd listener == null")
            return
        }
        this.callback = listener
        // closeAd(3) must run before destroy, because destroy clears callback and the error would
        // otherwise go unreported.
        if (advertiser < 0){
            LogCat.e("广告商id错误")
            closeAd(3)
            destroy()
            return
        }
        this.advertiser = advertiser
        if (TextUtils.isEmpty(unitId)){
            LogCat.e("广告unitId为空")
            closeAd(3)
            destroy()
            return
        }
        this.unitId = unitId
        // Zero or negative keeps the previous value, which starts at 5 seconds.
        if (duration > 0){
            adDuration = duration
        }
        // Order of checks: no ad yet, then load in flight, then a usable current ad, then fallback
        // to the cache.
        if (currentVideoAd == null || currentVideoAd?.status == AD_STATUS_NULL){
            LogCat.d("InterstitialAd -> load currentVideoAd...")
            loadInterstitialAd()
            return
        }else if (currentVideoAd?.status == AD_STATUS_LOADING){
            LogCat.d("InterstitialAd -> currentVideoAd  LOADING...")
            return
        }
        if (isAdAvailable(currentVideoAd)){
            // isUserCache false means a later cache onAdLoaded is kept for the next call and is
            // not passed to the listener.
            currentVideoAd?.isUserCache = false
            callback?.onAdLoaded(currentVideoAd?.nativeAd)
            if (isAdAvailable(cacheVideoAd)){
                //cacheVideoAd 可用，等待使用
                LogCat.d("InterstitialAd -> cacheVideoAd  可用，等待使用")
            }else{
                LogCat.d("InterstitialAd -> cacheVideoAd  失效，回收后重新加载")
                // A cache load already in flight is left alone so that two loads never target the
                // same slot.
                if (cacheVideoAd?.status != AD_STATUS_LOADING){
                    recycleAd(cacheVideoAd?.nativeAd)
                    cacheVideoAd = null
                    // The cache is preloaded here for every channel value except this one fixed
                    // string.
                    if (AppUtils.getChannelValue() != "ysjc") {
                        loadCacheInterstitialAd()
                    }
                }
            }
        }else{
            LogCat.d("InterstitialAd -> currentVideoAd  失效...")
            if (cacheVideoAd != null && cacheVideoAd?.status == AD_STATUS_LOADING){
                //缓存视屏正在加载中，等待缓存加载完成后取出使用
                currentVideoAd?.isUserCache = true
                LogCat.d("InterstitialAd -> currentVideoAd  loading...")
            } else if (isAdAvailable(cacheVideoAd)){
                LogCat.d("InterstitialAd -> currentVideoAd  失效...cacheVideoAd  可用...")
                recycleAd(currentVideoAd?.nativeAd)
                // The cache's ad and status are copied into the existing current object, so its
                // isUserCache flag stays with the slot.
                currentVideoAd?.nativeAd = cacheVideoAd?.nativeAd
                currentVideoAd?.status = cacheVideoAd?.status ?: AD_STATUS_NULL
                currentVideoAd?.isUserCache = true
                cacheVideoAd = null
                callback?.onAdLoaded(currentVideoAd?.nativeAd)
            }else{
                currentVideoAd?.isUserCache = false
                LogCat.d("InterstitialAd -> currentVideoAd  失效...cacheVideoAd  失效...")
                //清空后重新加载
                if (currentVideoAd is VideoAdInfo){
                    recycleAd(currentVideoAd?.nativeAd)
                    currentVideoAd = null
                }
                if (cacheVideoAd != null){
                    recycleAd(cacheVideoAd?.nativeAd)
                    cacheVideoAd = null
                }
                loadInterstitialAd()
            }
        }
    }

    private fun recycleAd(ad: Any?) {
        if (ad == null)return
        // Only Audience Network InterstitialAd objects get destroy(). AdMob ads are simply dereferenced.
        if (ad is InterstitialAd){
            ad.destroy()
        }
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialAd() {
        // The status becomes LOADING before the loader is called, so a loadAd that arrives
        // meanwhile waits instead of starting a second load.
        recycleAd(currentVideoAd?.nativeAd)
        currentVideoAd = null
        currentVideoAd = VideoAdInfo()
        currentVideoAd?.advertiser = advertiser
        currentVideoAd?.duration = adDuration
        currentVideoAd?.unitId = unitId
        currentVideoAd?.status = AD_STATUS_LOADING
        val loader = getAdLoader(advertiser)
        if (loader == null){
            LogCat.d("InterstitialAd 广告loader创建失败")
            // Code 4 marks an advertiser id with no loader.
            closeAd(4)
            destroy()
            return
        }
        LogCat.d("InterstitialAd -> loadInterstitialAd start...")
        loader.loadInterstitialAd(false, unitId, object :OnAdLoadCallback(){
            override fun onAdLoaded(ad: Any?) {
                super.onAdLoaded(ad)
                LogCat.d("InterstitialAd -> onAdLoaded...")
                // A result arrived, so the current-slot watchdog must not fire later.
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT)
                if (ad == null){
                    currentVideoAd?.status = AD_STATUS_NULL
                    closeAd(3)
                    return
                }
                currentVideoAd?.status = AD_STATUS_IDLE
                currentVideoAd?.nativeAd = ad
                // The cache load starts before the listener is told, so a replacement is already
                // on its way when the ad is shown.
                if (callback != null){
                    //加载缓存的广告
                    loadCacheInterstitialAd()
                    callback?.onAdLoaded(ad)
                }
            }

            override fun onAdClose(errorCode: Int) {
                LogCat.d("InterstitialAd -> onAdClose...$errorCode")
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT)
                // An IDLE slot is kept, since a close after a successful load would otherwise
                // discard it; any other state becomes NULL, so the next loadAd reloads.
                if (currentVideoAd == null || currentVideoAd?.status != AD_STATUS_IDLE){
                    currentVideoAd?.status = AD_STATUS_NULL
                }
                closeAd(errorCode)
            }
        })
        // The watchdog starts after the loader call, so a result returned synchronously inside
        // that call finds no watchdog message to remove, and the watchdog still fires afterwards.
        startVideoDeamon()
    }

    /**
     * 加载缓存广告
     */
    private fun loadCacheInterstitialAd(){
        LogCat.d("InterstitialAd -> loadCacheInterstitialAd start...")
        // Any earlier cached ad is destroyed before the slot is replaced.
        recycleAd(cacheVideoAd?.nativeAd)
        cacheVideoAd = VideoAdInfo()
        cacheVideoAd?.advertiser = advertiser
        cacheVideoAd?.duration = adDuration
        cacheVideoAd?.unitId = unitId
        cacheVideoAd?.status = AD_STATUS_LOADING
        val loader = getAdLoader(advertiser)
        if (loader == null){
            LogCat.d("InterstitialAd 广告loader创建失败")
            return
        }
        loader.loadInterstitialAd(false, unitId, object :OnAdLoadCallback(){
            override fun onAdLoaded(ad: Any?) {
                LogCat.e("InterstitialAd -> cache onAdLoaded...")
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CACHE)
                cacheVideoAd?.status = AD_STATUS_IDLE
                cacheVideoAd?.nativeAd = ad
                // Delivered only when loadAd found the current ad expired and is waiting on the
                // cache.
                if (currentVideoAd?.isUserCache == true){
                    callback?.onAdLoaded(ad)
                }
            }

            override fun onAdClose(errorCode: Int) {
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CACHE)
                cacheVideoAd?.status = AD_STATUS_NULL
                LogCat.e("InterstitialAd -> cache onAdClose...$errorCode")
                // If the listener was waiting on the cache, the failure is reported and the cache
                // load retried; otherwise the cache slot is just dropped.
                if (currentVideoAd?.isUserCache == true){
                    closeAd(errorCode)
                    currentVideoAd?.isUserCache = false
                    loadCacheInterstitialAd()
                }else{
                    recycleAd(cacheVideoAd?.nativeAd)
                    cacheVideoAd = null
                }
            }
        })
        adTimeHandler?.removeMessages(MSG_WHAT_VIDEO_AD_DEAMON_CACHE)
        // The cache gets five seconds more than the current ad: with adDuration 5 it times out
        // after (5 + 5) * 1000 = 10000 ms.
        adTimeHandler?.sendEmptyMessageDelayed(MSG_WHAT_VIDEO_AD_DEAMON_CACHE, ((adDuration + 5) * 1000).toLong())
    }

    /**
     * Each ad type is shown only when its own loaded check passes; every other case, including an
     * unknown type, reports code 4. A null ad returns with no callback.
     */
    fun showInterstitialAd(ad: Any?) {
        if (ad == null)return
        if (ad is com.google.android.gms.ads.InterstitialAd){
            if (ad.isLoaded){
                ad.show()
            }else{
                closeAd(4)
            }
        }else if (ad is InterstitialAd){
            if (ad.isAdLoaded && !ad.isAdInvalidated){
                ad.show()
            }else{
                ad.destroy()
                closeAd(4)
            }
        }else{
            closeAd(4)
        }
    }

    /**
     * The stored advertiser id must match the ad's class; an AdMob id with an Audience Network
     * object counts as unavailable.
     */
    private fun isAdAvailable(ad:VideoAdInfo?): Boolean {
        return if (ad?.nativeAd == null) {
           false
        } else if (ad.advertiser == AdUtils.ADVERTISER_ADMOB && ad.nativeAd is com.google.android.gms.ads.InterstitialAd) {
            val tmpAd = ad.nativeAd as com.google.android.gms.ads.InterstitialAd
            tmpAd.isLoaded
        } else if (ad.advertiser == AdUtils.ADVERTISER_ANDIENCE_NETWORK && ad.nativeAd is InterstitialAd) {
            val tmpAd = ad.nativeAd as InterstitialAd
            tmpAd.isAdLoaded && !tmpAd.isAdInvalidated
        } else {
            false
        }
    }

    /**
     * Each call builds a new loader; an unknown id gives null, which the callers treat as a
     * failure.
     */
    private fun getAdLoader(channel: Int): IAdLoad? {
        return when (channel) {
            AdUtils.ADVERTISER_ADMOB -> AdmobUtils()
            AdUtils.ADVERTISER_ANDIENCE_NETWORK -> AudienceTools()
            else ->null
        }
    }
    private fun closeAd(errorCode: Int) {
        if (callback != null && callback != null){
            callback?.onAdClosed(errorCode)
        }
    }

    private fun removeHandlerMsg(msg: Int) {
        adTimeHandler?.removeMessages(msg)
    }

    /**
     * Clearing all messages also cancels any cache watchdog, then posts the current one:
     * adDuration 5 gives 5000 ms.
     */
    private fun startVideoDeamon() {
        if (adDuration > 0) {
            when {
                adTimeHandler == null -> {
                    adTimeHandler = AdVideoHandler()
                }
                adTimeHandler != null -> {
                    adTimeHandler?.removeCallbacksAndMessages(null)
                }
            }
            adTimeHandler?.setAdUtils(this)
            adTimeHandler?.sendEmptyMessageDelayed(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT, (adDuration * 1000).toLong())
        }
    }

    fun clearHandler(){
        adTimeHandler?.removeCallbacksAndMessages(null)
        adTimeHandler = null
    }

    /**
     * Afterwards both slots are null, so the next loadAd starts a fresh load.
     */
    fun destroy(){
        clearHandler()
        adTimeHandler = null
        callback = null
        recycleAd(cacheVideoAd?.nativeAd)
        cacheVideoAd?.nativeAd = null
        cacheVideoAd = null
        recycleAd(currentVideoAd?.nativeAd)
        currentVideoAd?.nativeAd = null
        currentVideoAd = null
    }

    companion object {
        @Volatile
        private var utilsInstance: VideoInterstitialAdUtils? = null

        /**
         * Slot states: AD_STATUS_NULL for no ad, AD_STATUS_LOADING for a request in flight,
         * AD_STATUS_IDLE for a loaded ad not yet replaced.
         */
        private const val AD_STATUS_NULL = 0
        private const val AD_STATUS_LOADING = 1
        private const val AD_STATUS_IDLE = 2

        /**
         * Message codes for the current-slot and cache-slot watchdogs, removed separately by
         * removeHandlerMsg.
         */
        private const val MSG_WHAT_VIDEO_AD_DEAMON_CURRENT = 1

        private const val MSG_WHAT_VIDEO_AD_DEAMON_CACHE = 2

        private const val MSG_WHAT_VIDEO_TEXT = 3

        fun getInstance(): VideoInterstitialAdUtils {
                if (utilsInstance == null) {
                    synchronized(this) {
                        if (utilsInstance == null) {
                            utilsInstance = VideoInterstitialAdUtils()
                        }
                    }
                }
                return utilsInstance as VideoInterstitialAdUtils
            }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, and
     * the weak reference keeps pending messages from holding the utils object alive.
     */
    private class AdVideoHandler : Handler(){
        private var adUtilsWeak: WeakReference<VideoInterstitialAdUtils>? = null
        internal fun setAdUtils(adUtils: VideoInterstitialAdUtils) {
            adUtilsWeak = WeakReference(adUtils)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg == null){
                return
            }
            val utilsWeak = adUtilsWeak ?:return
            if (utilsWeak.get() == null)return
            val utils = utilsWeak.get()
            // Current-load timeout: the listener gets code 13 and is then dropped, so a late load
            // result reaches no one.
            if (msg.what == MSG_WHAT_VIDEO_AD_DEAMON_CURRENT){
                LogCat.d("InterstitialAd -> 插屏广告广告可能加载失败，守护线程关闭广告")
                utils?.closeAd(13)
                utils?.callback = null
            }else  if (msg.what == MSG_WHAT_VIDEO_AD_DEAMON_CACHE){
                LogCat.d("InterstitialAd -> 插屏缓存广告加载超时")
                // A cache timeout matters only while the listener is waiting on the cache;
                // otherwise it is ignored.
                if (utils?.currentVideoAd?.isUserCache == true){
                    utils.closeAd(13)
                    utils.callback = null
                }
            }
        }

    }

   /**
    * Holds one slot's ad object together with the advertiser, unit id and duration it was
    * requested with.
    */
   class VideoAdInfo{
        var advertiser:Int? = null
        var unitId:String? = null
        var status = AD_STATUS_NULL
        var nativeAd:Any? = null
        var duration:Int? = null
        /**
         * True while the listener waits for this slot to be filled from the cache load.
         */
        var isUserCache = false
    }
}
