/*
 * Shows native ads in a caller-supplied container with a per-second skip countdown, and keeps one
 * displayed ad plus one preloaded spare ad. loadAd checks its inputs and then either requests a
 * fresh ad, waits for a request already in flight, or renders the current ad, swapping in the
 * spare when the spare is still valid. loadNativeAd and loadCacheNativeAd each create a
 * VideoAdInfo record in the loading state; their callbacks move it to idle with a creation time,
 * and isAdAvailable later accepts only idle records within the age limit. A single AdVideoHandler
 * drives the countdown, the load timeouts and a periodic refresh of the spare. Results reach the
 * caller only through the listener's onAdLoaded and onAdClosed; destroy releases everything the
 * singleton holds.
 */
package com.sollano.common.ad

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.ads.NativeAdBase
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sollano.common.R
import com.sollano.common.ad.admob.AdmobUtils
import com.sollano.common.ad.andienceNetwork.AudienceTools
import com.sollano.common.ad.listener.IAdLoad
import com.sollano.common.ad.listener.OnAdLoadCallback
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 插屏广告管理类
 *
 */
class VideoAdUtils private constructor() {
    /**
     * Compared with AdUtils.ADVERTISER_ADMOB and ADVERTISER_ANDIENCE_NETWORK to pick a loader and
     * a destroy path; any other non-negative value passes validation, but getAdLoader then returns
     * null.
     */
    private var advertiser: Int = 0 // 使用的广告商id

    private var adType: Int = 0 // 广告位置 类型
    private var unitId: String = "" // 使用广告unitId

    /**
     * Seconds. loadAd stores 5 when the caller passes null or a non-positive value, so it is at
     * least 1 once validation has passed.
     */
    private var adDuration: Int = 0 //视频前插广告时间

    /**
     * Every view access reads this with get() and returns early when the container has been
     * collected.
     */
    private var adRootWeak: WeakReference<ViewGroup>? = null

    /**
     * Created lazily by startVideoHandler or startVideoDeamon. Until then, the null-safe calls in
     * loadCacheNativeAd post neither the cache timeout nor the life check.
     */
    private var adTimeHandler: AdVideoHandler? = null // 时间处理

    private var currentVideoAd: VideoAdInfo? = null //当前即将请求到广告
    private var cacheVideoAd: VideoAdInfo? = null //缓存广

    /**
     * Created only while null, so it keeps the loader type of the first advertiser until destroy
     * clears it. loadAdView renders through it for both current and promoted spare ads.
     */
    private var iAdLoad: IAdLoad? = null

    private var listener: OnAdStatusListener? = null

    /**
     * A null listener returns with no callback. Every later validation failure reports closeAd(4)
     * to the listener, and adRoot is emptied before the other arguments are checked.
     */
    fun loadAd(advertiser: Int, positionType: Int, unitId: String, duration: Int?, adRoot: ViewGroup?, listener: OnAdStatusListener?) {
        if (listener == null) {
            LogCat.e("广告回调null")
            return
        }
        this.listener = listener

        if (adRoot == null) {
            LogCat.e("广告回调null")
            closeAd(4)
            return
        } else {
            adRoot.removeAllViews()
            adRootWeak = WeakReference(adRoot)
        }

        if (advertiser < 0) {
            LogCat.e("广告商id错误")
            closeAd(4)
            return
        } else {
            this.advertiser = advertiser
        }

        if (positionType < 0) {
            LogCat.e("广告类型id错误")
            closeAd(4)
            return
        } else {
            this.adType = positionType
        }

        if (TextUtils.isEmpty(unitId)) {
            LogCat.e("广告unitId为空")
            closeAd(4)
            return
        } else {
            this.unitId = unitId
        }

        // Examples: null gives 5, 0 gives 5, and 8 stays 8.
        this.adDuration = if (duration == null || duration <= 0) 5 else duration

        //--> 是否有currentVideoAd
        if (currentVideoAd == null || currentVideoAd?.status == AD_STATUS_NULL) {
            //无缓存。直接请求
            LogCat.e("ad -> 第一次请求广告")
            // The first-request path recycles any natives left from earlier rounds; the spare
            // record is dropped only when it is idle, so a spare still loading keeps its record.
            recycleAd(currentVideoAd?.nativeAd) //可能存在未回收的乞丐广告
            recycleAd(cacheVideoAd?.nativeAd)  //可能存在未回收的乞丐广告
            if (cacheVideoAd?.status == AD_STATUS_IDLE) cacheVideoAd = null
            // No spare is requested here; for non-AdMob advertisers, the current ad's onAdLoaded
            // requests one.
            loadNativeAd()
        } else {
            //有缓存
            if (currentVideoAd?.status == AD_STATUS_LOADING) {
                // The fields above are already updated, so the pending callback renders into the
                // new adRoot, because loadAdView reads adRootWeak when the ad arrives.
                LogCat.e("ad -> currentVideoAd  AD_STATUS_LOADING...")
                //当前正在加载，等待即可
            } else {
                //广告是否失效
                val currentVideoAdIsAvailable = isAdAvailable(currentVideoAd)
                if (!currentVideoAdIsAvailable) {
                    //广告失效
                    LogCat.e("ad -> currentVideoAd  过期...")
                    //判断是否有可用的缓存广告，用来继补当前的广告位
                    val cacheVideoAdIsAvailable = isAdAvailable(cacheVideoAd)
                    if (cacheVideoAdIsAvailable) {
                        LogCat.e("ad -> currentVideoAd  过期...cacheVideoAd  可用...")
                        recycleAd(currentVideoAd?.nativeAd) //过期广告回收
                        //替换当前的广告
                        currentVideoAd?.createTime = cacheVideoAd?.createTime
                        currentVideoAd?.nativeAd = cacheVideoAd?.nativeAd
                        currentVideoAd?.status = cacheVideoAd?.status ?: AD_STATUS_NULL
                        currentVideoAd?.isUserCache = true //标记是使用cache的广告
                        cacheVideoAd = null //有效期内只允许使用1次
                        // loadAdView may already start the countdown. startVideoHandler clears
                        // pending ticks and resets the duration before posting, so the second call
                        // restarts the countdown instead of running two.
                        loadAdView(positionType, currentVideoAd?.nativeAd!!)
                        //判断是否需要缓存下一次的广告
                        if (AppUtils.getChannelValue() != "ysjc")
                            loadCacheNativeAd()
                        startVideoHandler()
                    } else {
                        LogCat.e("ad -> currentVideoAd  过期...cacheVideoAd  不可用...")
                        // 缓存不可用，请求一个新的广告
                        recycleAd(currentVideoAd?.nativeAd) //过期广告回收
                        recycleAd(cacheVideoAd?.nativeAd) //过期广告回收
                        // loadNativeAd replaces the current record. A spare record that still
                        // exists, even an expired or failed one, blocks the spare request below.
                        loadNativeAd()
                        if (cacheVideoAd == null) {
                            loadCacheNativeAd()
                        }
                    }
                } else {
                    //当前广告可用
                    val cacheVideoAdIsAvailable = isAdAvailable(cacheVideoAd)
                    if (cacheVideoAdIsAvailable) {
                        // A valid spare is preferred even over a valid current ad, so the shown
                        // native is recycled and the spare takes its slot.
                        recycleAd(currentVideoAd?.nativeAd) // 回收 已使用不能使用的广告
                        //替换当前的广告
                        currentVideoAd?.createTime = cacheVideoAd?.createTime
                        currentVideoAd?.nativeAd = cacheVideoAd?.nativeAd
                        currentVideoAd?.status = cacheVideoAd?.status ?: AD_STATUS_NULL
                        currentVideoAd?.isUserCache = true //标记是使用cache的广告
                        cacheVideoAd = null //有效期内只允许使用1次
                    } else {
                        LogCat.e("ad -> currentVideoAd  可用...cacheVideoAd 不可用。直接使用currentVideoAd")
                        //继续使用当前的广告，cache暂不可用
                    }
                    loadAdView(positionType, currentVideoAd?.nativeAd!!)
                    startVideoHandler()
                    //尝试更新cache
                    if (cacheVideoAd?.status != AD_STATUS_LOADING) {
                        recycleAd(cacheVideoAd?.nativeAd) //可能存在未回收的乞丐广告
                        loadCacheNativeAd()
                    }
                }
            }
        }
    }

    /**
     * The watchdog posted at the end fires after adDuration seconds (duration 5 gives 5000 ms)
     * unless a callback removes it first.
     */
    private fun loadNativeAd() {
        currentVideoAd = VideoAdInfo()
        currentVideoAd?.adType = adType
        currentVideoAd?.advertiser = advertiser
        currentVideoAd?.duration = adDuration
        currentVideoAd?.unitId = unitId
        currentVideoAd?.status = AD_STATUS_LOADING

        if (iAdLoad == null) {
            iAdLoad = getAdLoader(advertiser)
        }

        // An advertiser id without a loader ends here with closeAd(4).
        if (iAdLoad == null) {
            LogCat.e("广告loader创建失败")
            closeAd(4)
            return
        }

        LogCat.e("视频前插广告 -> loadAd start...")
        iAdLoad?.loadAdOnly(adType, unitId, object : OnAdLoadCallback() {
            override fun onAdClose(errorCode: Int) {
                // The watchdog is removed first so that it cannot issue a second close after this
                // one.
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT)
                // An ad that was already delivered stays idle, so a close after display keeps it
                // reusable.
                if (currentVideoAd?.status != AD_STATUS_IDLE) {
                    //还没有广告返回
                    currentVideoAd?.status = AD_STATUS_NULL
                }
                closeAd(errorCode)
                LogCat.e("视频前插广告 -> loadAd...onAdClose")
            }

            override fun onAdLoaded(ad: Any?) {
                LogCat.e("视频前插广告 -> loadAd...onAdLoaded")
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT)

                if (ad == null) {
                    currentVideoAd?.status = AD_STATUS_NULL
                    closeAd(3)
                } else {
                    currentVideoAd?.status = AD_STATUS_IDLE
                    currentVideoAd?.nativeAd = ad
                    currentVideoAd?.createTime = System.currentTimeMillis()

                    loadAdView(adType, ad)

                    //admob可以重复使用广告
                    if (advertiser != AdUtils.ADVERTISER_ADMOB) {
                        //预加载一个广告
                        loadCacheNativeAd()
                    } else {
                        // AdMob requests no spare, so any pending spare life check is dropped.
                        removeHandlerMsg(MSG_WHAT_AD_LIFE_RECYCLEY_CHECK) // 乞丐广告的回收
                    }
                }
            }
        })
        startVideoDeamon()
    }

    /**
     * Each call replaces the spare record; most call sites recycle the old native first. The
     * request uses its own loader, separate from iAdLoad.
     */
    private fun loadCacheNativeAd() {
        cacheVideoAd = VideoAdInfo()
        cacheVideoAd?.adType = adType
        cacheVideoAd?.advertiser = advertiser
        cacheVideoAd?.duration = adDuration
        cacheVideoAd?.unitId = unitId
        cacheVideoAd?.status = AD_STATUS_LOADING

        val cacheLoader = getAdLoader(advertiser)

        if (cacheLoader == null) {
            LogCat.e("广告loader创建失败")
            return
        }

        cacheLoader.loadAdOnly(adType, unitId, object : OnAdLoadCallback() {
            override fun onAdClose(errorCode: Int) {
                // While the current slot runs on a former cache ad, a failed cache request only
                // drops the cache and its loader. Otherwise the error goes to the listener like a
                // current-ad failure. The request's loader is destroyed either way.
                cacheLoader.destroy()
                if (currentVideoAd?.isUserCache == true) {
                    cacheVideoAd = null
                    //取消守护线程
                    removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CACHE)
                    removeHandlerMsg(MSG_WHAT_AD_LIFE_RECYCLEY_CHECK) // 乞丐广告的回收
                } else
                    closeAd(errorCode)
            }

            override fun onAdLoaded(ad: Any?) {
                //取消守护线程
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CACHE)
                removeHandlerMsg(MSG_WHAT_AD_LIFE_RECYCLEY_CHECK) // 乞丐广告的回收
                // This loader only fetches. Rendering always goes through iAdLoad in loadAdView,
                // so cacheLoader can be destroyed once the ad arrives.
                cacheLoader.destroy()
                cacheVideoAd?.status = AD_STATUS_IDLE
                cacheVideoAd?.createTime = System.currentTimeMillis()
                this@VideoAdUtils.cacheVideoAd?.nativeAd = ad

                // Posted only when none is pending: 30 * 60 * 1000 = 1,800,000 ms after a spare
                // arrives, the handler recycles and reloads the spare.
                if (adTimeHandler != null && !adTimeHandler!!.hasMessages(MSG_WHAT_AD_LIFE_RECYCLEY_CHECK)) {
                    adTimeHandler?.sendEmptyMessageDelayed(MSG_WHAT_AD_LIFE_RECYCLEY_CHECK, 30 * 60 * 1000L)
                }
            }
        })

        // Spare timeout of adDuration + 5 seconds, so 5 gives 10,000 ms. It only marks the record
        // as failed and never closes the ad.
        adTimeHandler?.sendEmptyMessageDelayed(MSG_WHAT_VIDEO_AD_DEAMON_CACHE, ((adDuration + 5) * 1000).toLong())
    }

    //广告是否可用判断
    private fun isAdAvailable(ad: VideoAdInfo?): Boolean {
        if (ad == null || ad.status != AD_STATUS_IDLE) {
            return false
        }
        val createTime = ad.createTime ?: 0L
        return (System.currentTimeMillis() - createTime) <= MAX_AD_DURATION
    }

    //获取广告loader
    private fun getAdLoader(advertiser: Int): IAdLoad? {
        // Returns a new loader instance on every call.
        return when (advertiser) {
            AdUtils.ADVERTISER_ADMOB -> AdmobUtils()
            AdUtils.ADVERTISER_ANDIENCE_NETWORK -> AudienceTools()
            else -> null
        }
    }

    /**
     * When the container has been collected, this returns before the listener's onAdLoaded, so the
     * caller gets no callback for that ad.
     */
    private fun loadAdView(type: Int, ad: Any?) {
        val group = adRootWeak?.get() ?: return
        group.removeAllViews()
        iAdLoad?.loadAdView(type, ad, group)
        listener?.onAdLoaded(ad)
        // 类型3不在此处启动倒计时
        if (type != AdUtils.ADTYPE_NATIVE_BANNER) {
            startVideoHandler()
        }
    }

    /**
     * 广告回收
     * */
    private fun recycleAd(ad: Any?) {
        // The branch follows the current advertiser field, not the ad's own record; any other
        // advertiser value recycles nothing.
        if (ad == null) {
            return
        }
        when (advertiser) {
            AdUtils.ADVERTISER_ADMOB -> {
                if (ad is UnifiedNativeAd) {
                    ad.destroy()
                } else if (ad is NativeAdBase) {
                    ad.destroy()
                }
            }
            AdUtils.ADVERTISER_ANDIENCE_NETWORK -> {
                if (ad is UnifiedNativeAd) {
                    ad.destroy()
                } else if (ad is NativeAdBase) {
                    ad.destroy()
                }
            }
        }
    }

    /**
     * 关闭
     * */
    private fun closeAd(errorCode: Int) {
        // Only notifies; it stops no handler messages and clears no views.
        listener?.onAdClosed(errorCode)
    }

    private fun removeHandlerMsg(what: Int) {
        adTimeHandler?.removeMessages(what)
    }

    /**
     * Also reached through loadAdView. It always restarts the ticks from the full adDuration.
     */
    private fun startVideoHandler() {
        if (adTimeHandler == null) {
            adTimeHandler = AdVideoHandler()
            adTimeHandler?.setAdUtils(this)
        }
        adTimeHandler?.setAdDuration(adDuration)
        adTimeHandler?.removeMessages(MSG_WHAT_VIDEO_TEXT)
        adTimeHandler?.sendEmptyMessage(MSG_WHAT_VIDEO_TEXT)
    }

    /**
     * Reusing the handler clears pending ticks and any earlier current watchdog, so at most one
     * current timeout is pending.
     */
    private fun startVideoDeamon() {
        if (adDuration > 0) {
            if (adTimeHandler == null) {
                adTimeHandler = AdVideoHandler()
            } else {
                //清除已发送的消息
                removeHandlerMsg(MSG_WHAT_VIDEO_TEXT)
                removeHandlerMsg(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT)
            }
            adTimeHandler?.setAdUtils(this)
            adTimeHandler?.setAdDuration(adDuration)
            adTimeHandler?.sendEmptyMessageDelayed(MSG_WHAT_VIDEO_AD_DEAMON_CURRENT, (adDuration * 1000).toLong())
        }
    }


    /**
     * Also drops the spare timeout and the life check; the handler object is kept for later loads.
     */
    fun clearHandler() {
        if (adTimeHandler != null) {
            adTimeHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Handler messages are cleared first so that no pending tick or refresh touches the ads
     * recycled below. The singleton itself stays usable for a new loadAd.
     */
    fun destroy() {
        clearHandler()
        adTimeHandler = null
        iAdLoad?.destroy()
        iAdLoad = null
        listener = null
        adRootWeak?.clear()
        adRootWeak = null
        recycleAd(cacheVideoAd?.nativeAd)
        cacheVideoAd?.nativeAd = null
        cacheVideoAd = null
        recycleAd(currentVideoAd?.nativeAd)
        currentVideoAd?.nativeAd = null
        currentVideoAd = null
    }

    /**
     * 更新时间
     * */
    private fun showAdDuration(leftTime: Int) {
        // Trace with duration 5: the labels show 5, 4, 3, 2 and 1 a second apart, then the value 0
        // swaps in the skip text with a click that closes with code 4.
        val group = adRootWeak?.get() ?: return
        val tvTime = group.findViewById<TextView>(R.id.tvTime)
        if (tvTime != null) {
            if (leftTime > 0) {
                tvTime.setOnClickListener(null)
                tvTime.visibility = View.VISIBLE
                val text = String.format(Locale.getDefault(), "还剩(%d秒)跳过广告", leftTime)
                tvTime.text = text
            } else {
                tvTime.text = "跳过广告"
                tvTime.setOnClickListener {
                    closeAd(4)
                }
            }
        } else {
            LogCat.e("showAdDuration tvTime == null")
            // A layout without tvTime cannot show the countdown or skip, so the ad is closed at
            // once, and the countdown stops.
            adTimeHandler?.setAdDuration(0)
            closeAd(4)
        }
    }

    /**
     * status holds one of the AD_STATUS_* values. createTime is set when an ad arrives or is
     * copied from the spare. loadNativeAd builds a fresh record, so isUserCache starts false
     * again.
     */
    class VideoAdInfo {
        var nativeAd: Any? = null//广告
        var status: Int = AD_STATUS_NULL
        var advertiser: Int? = null // 广告商
        var adType: Int? = null // 广告位置
        var unitId: String? = null //广告unitId
        var duration: Int? = null //广告展示时长
        var createTime: Long? = null
        var isUserCache: Boolean = false
    }

    /**
     * 广告时间处理
     * */
    private class AdVideoHandler : Handler() {
        private var adUtilsWeak: WeakReference<VideoAdUtils>? = null
        private var adDuration: Int = 0

        internal fun setAdUtils(adUtils: VideoAdUtils) {
            adUtilsWeak = WeakReference(adUtils)
        }

        internal fun setAdDuration(adDuration: Int) {
            this.adDuration = adDuration
        }

        /**
         * Returns silently once the VideoAdUtils has been collected.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg == null) return
            // 在这里需要对adUtilsWeak 进行强引用持有，否则下方使用会出现 smart cast错误
            val videoAdWeak = adUtilsWeak ?: return
            videoAdWeak.let { videoAdref ->
                val adUtils = videoAdref.get() ?: return
                when (msg.what) {
                    // Shows the value first and then decrements, so the value 0 is shown once and
                    // no further tick is posted.
                    MSG_WHAT_VIDEO_TEXT -> {
                        adUtils.showAdDuration(adDuration)
                        if (adDuration > 0) {
                            adDuration--
                            sendEmptyMessageDelayed(MSG_WHAT_VIDEO_TEXT, 1000)
                        }
                    }
                    // Reached only when neither callback of the current request arrived within
                    // adDuration seconds.
                    MSG_WHAT_VIDEO_AD_DEAMON_CURRENT -> {
                        LogCat.e("视频前插广告广告可能加载失败，守护线程关闭广告")
                        adUtils.currentVideoAd?.status = AD_STATUS_NULL
                        //currentVideo 没有请求成功，可直接关闭广告。
                        adUtils.closeAd(5)
                    }
                    // The record is not cleared; a late onAdLoaded still sets it idle and stores
                    // the ad.
                    MSG_WHAT_VIDEO_AD_DEAMON_CACHE -> {
                        LogCat.e("缓存广告加载超时")
                        adUtils.cacheVideoAd?.status = AD_STATUS_NULL
                    }
                    MSG_WHAT_AD_LIFE_RECYCLEY_CHECK -> {
                        LogCat.e("到了广告更新时间, 只需更新缓存广告即可")
                        // A spare already loading is left to finish, and no new life check is
                        // posted from here.
                        if (adUtils.cacheVideoAd?.status == AD_STATUS_LOADING) {
                            return
                        }
                        adUtils.recycleAd(adUtils.cacheVideoAd?.nativeAd)
                        adUtils.loadCacheNativeAd()
                    }
                }
            }
        }
    }

    /**
     * Statuses and message codes are separate groups, each holding distinct values.
     */
    companion object {
        // 广告状态
        private const val AD_STATUS_NULL = 0
        private const val AD_STATUS_LOADING = 1
        private const val AD_STATUS_IDLE = 2

        private const val MSG_WHAT_VIDEO_AD_DEAMON_CURRENT = 1
        private const val MSG_WHAT_VIDEO_AD_DEAMON_CACHE = 2
        private const val MSG_WHAT_VIDEO_TEXT = 3
        private const val MSG_WHAT_AD_LIFE_RECYCLEY_CHECK = 4

        /**
         * 2,000,000 ms, about 33 minutes, which is longer than the 30-minute spare refresh.
         */
        private const val MAX_AD_DURATION: Long = 20 * 1000 * 100

        /**
         * 缓存广告单例
         */
        @Volatile
        private var instanceCache: VideoAdUtils? = null
        val instance: VideoAdUtils
            get() {
                return instanceCache ?: synchronized(this) {
                    instanceCache ?: VideoAdUtils().also { instanceCache = it }
                }
            }
    }
}
