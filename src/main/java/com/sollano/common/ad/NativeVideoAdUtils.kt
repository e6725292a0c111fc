/*
 * Loads a native video ad through a loader picked by advertiser id, shows it in a caller's
 * ViewGroup, and runs a skip countdown and a load timeout with a Handler on the calling thread's
 * Looper. loadNativeAd resets all state through destroy, keeps the listener, starts the loader and
 * schedules a timeout adDuration seconds ahead. A successful load cancels that timeout.
 * showNativeAd is then called to render the ad and start the once-a-second countdown on the tvTime
 * label. Every close path reports to the listener and then calls destroy, which drops the loader,
 * handler, callback and root reference.
 */
package com.sollano.common.ad

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sollano.common.R
import com.sollano.common.ad.admob.AdmobNativeVideoAdUtils
import com.sollano.common.ad.andienceNetwork.FBNativeVideoAdUtils
import com.sollano.common.ad.listener.INativeAdLoader
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.tools.LogCat
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 功能描述: 原生视频广告
 */
class NativeVideoAdUtils {
    //引用loader
    private var adLoader: INativeAdLoader? = null
    private var callback: OnNativeAdAdListener? = null

    //最小1s 暂定 5s 关闭广告
    private var adDuration = 5
    /**
     * Keeps the last positive duration given to loadNativeAd, so a later call with 0 or less
     * reuses it; adDuration is reset from it each load and counts down. Example: a load with 8,
     * then one with 0, both count from 8.
     */
    private var configuredDuration = 5
    private var adRootWeak: WeakReference<ViewGroup>? = null
    /**
     * The two message codes (1 for the tick, 0 for the timeout) must differ so handleMessage can
     * tell them apart.
     */
    private val msgRefreshDuration = 1
    private var msgOutOfTime = 0

    //handler statci 定义防止内存泄露
    private var handler: NativeVideoHandler? = null
    fun loadNativeAd(context: Context?, advertiser: Int, unitId: String?, duration: Int, listener: OnNativeAdAdListener?) {
        // Clearing first stops an earlier load's loader, messages and listener from firing into
        // this one.
        destroy()
        if (listener == null) {
            return
        }
        callback = listener
        if (context == null || TextUtils.isEmpty(unitId)) {
            // The listener is already stored, so it gets close code 1 and no load starts.
            listener.onAdClosed(1)
            return
        }
        if (duration > 0) {
            configuredDuration = duration
        }
        adDuration = configuredDuration
        LogCat.e("NativeVideoAdUtils -> loadNativeVideoAd")
        adLoader = getAdLoader(advertiser)
        adLoader?.loadNativeAd(context, unitId, object : OnNativeAdAdListener {
            override fun onAdLoaded(ad: Any?) {
                // Removing pending messages cancels the timeout, so a loaded ad is not later
                // reported as out of time.
                clearHandlerMsg()
                callback?.onAdLoaded(ad)
            }

            override fun onAdLoaded(ad: Any?, tag: Int) {}
            override fun onAdClosed(loadAdError: Int) {
                LogCat.d("NativeVideoAdUtils onAdClosed $loadAdError")
                clearHandlerMsg()
                callback?.onAdClosed(loadAdError)
                // destroy runs after the callback because it nulls callback.
                destroy()
            }
        }, 0)
        initHandler()
        // The timeout fires after adDuration seconds, e.g. 5 gives 5000 ms.
        startDemaon()
    }

    fun showNativeAd(adRoot: ViewGroup) {
        if (adRootWeak != null && adRootWeak != null) {
            adRootWeak!!.clear()
        }
        // Old ad views are removed so the new ad does not stack on top of them.
        adRoot.removeAllViews()
        adRootWeak = WeakReference(adRoot)
        adLoader?.showNativeAd(adRoot)
        // A zero delay makes the first tick show the full adDuration at once.
        startRefrushDuration()
    }

    fun destroy() {
        adLoader?.destroy()
        handler?.removeCallbacksAndMessages(null)
        adLoader = null
        handler = null
        callback = null
        if (adRootWeak != null) {
            adRootWeak!!.clear()
        }
        adRootWeak = null
    }

    /**
     * 广告的tv关闭按钮
     *
     * @param mCountDown
     */
    private fun showAdDuration(mCountDown: Int) {
        val root = adRootWeak?.get() ?: return
        val tvTime = root.findViewById<TextView>(R.id.tvTime)
        tvTime?.also {
            if (mCountDown > 0) {
                it.setOnClickListener(null)
                it.visibility = View.VISIBLE
                it.text = String.format(Locale.getDefault(), "还剩(%d秒)跳过广告", mCountDown)
            } else {
                it.text = "跳过广告"
                it.setOnClickListener {
                    callback?.onAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
                    destroy()
                }
                // Drops any message still queued once the label turns into a skip button.
                clearHandlerMsg()
            }
        } ?: run {
            // A layout without tvTime cannot offer a skip, so the ad is closed as complete right
            // away.
            LogCat.e("showAdDuration tvTime == null")
            callback?.onAdClosed(AdConstants.ERROR_CODE_AD_COMPLETE)
            destroy()
        }

    }

    private class NativeVideoHandler : Handler() {
        //持有外部类的方式产生内存泄漏
        //handler 作为内部类，静态化
        private var adUtilsWeak: WeakReference<NativeVideoAdUtils>? = null

        fun setNativeAdUtils(nativeVideoAdUtils: NativeVideoAdUtils) {
            if (adUtilsWeak != null) {
                if (adUtilsWeak != null) {
                    adUtilsWeak!!.clear()
                }
                adUtilsWeak = null
            }
            adUtilsWeak = WeakReference(nativeVideoAdUtils)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg == null) {
                return
            }
            if (adUtilsWeak == null || adUtilsWeak!!.get() == null) {
                return
            }
            val adUtils = if (adUtilsWeak == null) null else adUtilsWeak!!.get()
            // Tick trace with adDuration 5: shows 5, drops to 4, ticks again in 1 s, and so on
            // down to 0, which shows the skip text and schedules nothing more.
            if (adUtils != null && msg.what == adUtils!!.msgRefreshDuration) {
                adUtils!!.showAdDuration(adUtils!!.adDuration)
                if (adUtils!!.adDuration > 0) {
                    //广告关闭后不再循环
                    adUtils!!.adDuration--
                    sendEmptyMessageDelayed(adUtils!!.msgRefreshDuration, 1000)
                }
            } else if (adUtils != null && msg.what == adUtils!!.msgOutOfTime) {
                if (adUtils!!.callback != null) {
                    adUtils!!.callback!!.onAdClosed(AdConstants.ERROR_CODE_AD_OUT_OF_TIME)
                }
                // The timeout reports ERROR_CODE_AD_OUT_OF_TIME and tears everything down.
                adUtils!!.destroy()
            }
        }
    }

    private fun initHandler() {
        // An existing handler is reused, but its queued messages are dropped before it is rebound
        // to this instance.
        if (handler == null) {
            handler = NativeVideoHandler()
        } else {
            clearHandlerMsg()
        }
        handler?.setNativeAdUtils(this)
    }

    /**
     * 监控是否超时
     */
    private fun startDemaon() {
        handler?.sendEmptyMessageDelayed(msgOutOfTime, adDuration * 1000L)
    }

    private fun startRefrushDuration() {
        handler?.sendEmptyMessageDelayed(msgRefreshDuration, 0)
    }

    private fun clearHandlerMsg() {
        handler?.removeCallbacksAndMessages(null)
    }

    private fun getAdLoader(advertiser: Int): INativeAdLoader {
        // Any advertiser value other than ADVERTISER_ADMOB gets the FB loader.
        return if (advertiser == AdUtils.ADVERTISER_ADMOB) {
            AdmobNativeVideoAdUtils()
        } else {
            FBNativeVideoAdUtils()
        }
    }
}
