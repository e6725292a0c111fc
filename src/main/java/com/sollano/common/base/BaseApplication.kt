/*
 * Sets up process-wide services when the app starts and keeps the instance in a static field for
 * code that has no Context. attachBaseContext installs multidex first. onCreate then stores the
 * instance, starts the SDK helpers in sequence, installs an RxJava error handler and preloads a
 * rewarded ad if a stored flag allows it. Phone and SD downloads are set to Wi-Fi-only or any
 * network from the same stored setting. The SD path falls back through several candidates. Memory
 * callbacks shrink Glide's cache.
 */
package com.sollano.common.base

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.sollano.analyse.AnalyseApp
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.RewardedAdUtils
import com.sollano.common.share.LelinkHelper
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.AppsFlyerUtils
import com.sollano.common.tools.FileSizeUtil
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.SPUtils
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.sd.DownloadAppSD
import com.sollano.main.clip.VimeoUtils2
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.File

open class BaseApplication : Application() {

    companion object {
        /**
         * lateinit: reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException. BaseFragment.getViewModel depends on it.
         */
        lateinit var application: BaseApplication
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Done in attachBaseContext, which runs before onCreate, so classes from secondary dex
        // files are loadable during initialisation.
        MultiDex.install(this)
    }

    var showVideoDetailAd: Boolean = false

    override fun onCreate() {
        super.onCreate()

        // Assigned before any init call, so code run by those calls can already read application.
        application = this

        initARouter()


        LogCat.init()
        AppEventsLogger.activateApp(this)
        AppsFlyerUtils.init(this)
        VimeoUtils2.init(this)
        AdUtils.init(this)
        LelinkHelper.init(this)

        initUmeng()
        initVideoDownload()

        // UndeliverableException is only logged, with an empty string if it has no message. Any
        // other error goes to the current thread's uncaught-exception handler, which ends the app
        // as a normal crash would.
        RxJavaPlugins.setErrorHandler { t ->
            if (t is UndeliverableException) {
                LogCat.e(t.message ?: "")
            } else {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, t)
            }
        }


        // Runs last, after the ad and analytics helpers above have been initialised.
        loadPreAd()
    }

    private fun loadPreAd() {
        if (SPUtils.getInstance().getBooleanValue("is_open_rewardedad")) {
            LogCat.e("rewardedAd -> application -> loadPreAd -> 开始预加载广告")
            RewardedAdUtils.getInstance().startCacheRewardedAd(this)
        }
    }

    /**
     * 初始化ARouter
     */
    private fun initARouter() {
        ARouter.init(this)
    }

    /**
     * 设置下载条件，移动网络还是只在WIFI下下载
     */
    fun setDownloadRequirement() {
        // Unlike initVideoDownload, this can be called later to apply a changed setting to both
        // download managers at once.
        if (SPUtils.getInstance().isMobileDownload()) {
            DownloadApp.setAllNetDownload()
            DownloadAppSD.setAllNetDownload()
        } else {
            DownloadApp.setOnlyWifiDownload()
            DownloadAppSD.setOnlyWifiDownload()
        }
    }

    /**
     * 初始化视频下载
     */
    private fun initVideoDownload() {
        // The flag is true when mobile download is off, meaning Wi-Fi only.
        DownloadApp.init(this, !SPUtils.getInstance().isMobileDownload())
        initDownloadAppSD(SPUtils.getInstance().userSDPath)
    }

    private fun initUmeng() {
        val appId = AppUtils.getUmengAppId()
        val channel: String? = AppUtils.getChannelValue()
        // Falls back to the channel "zwys" when no channel value is found.
        AnalyseApp.initApp(this, appId, channel ?: "zwys", false)
    }

    fun initDownloadAppSD(filePath: String?) {
        // Tries three paths in order: the given path if it exists, then the path from
        // checkExternalMemory, then the app's "simulateSD" external files dir. That last one can
        // be null when external storage isn't available.
        if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
            DownloadAppSD.init(this, filePath, !SPUtils.getInstance().isMobileDownload())
        } else {
            val sdPath = FileSizeUtil.checkExternalMemory()
            if (!TextUtils.isEmpty(sdPath) && File(sdPath).exists()) {
                DownloadAppSD.init(this, sdPath, !SPUtils.getInstance().isMobileDownload())
            } else {
                DownloadAppSD.init(this, getExternalFilesDir("simulateSD")?.absolutePath, !SPUtils.getInstance().isMobileDownload())
            }
        }
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // When the UI is hidden, the whole memory cache is cleared; trimMemory below then still
        // applies the level as well.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }

        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Glide.get(this).clearMemory()
    }


}
