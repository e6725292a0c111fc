/*
 * Shows a reopen ad when the user comes back to the app. init() reads the ad config, then
 * registers a process lifecycle observer and an activity tracker. The tracker keeps a weak
 * reference to the last resumed activity. When the whole process pauses, that activity is used to
 * load the ad, or to show it if it is already loaded. When the process resumes, showAd runs 300 ms
 * later. Each entry point returns early while reopenAd is null, so nothing happens until init()
 * has found a non-empty config.
 */
package com.obleza.adutils.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import loader.AdLoader
import com.obleza.adutils.db.AdRoomUtils
import scheduler.Scheduler
import reopen.ReopenAd
import app.AppHolder
import java.lang.ref.WeakReference

/**
 * 该工具类支持App从前台切到后台时加载插屏，从后台切回App时展示插屏
 */
object ReopenAdTools {

    private var reopenAd: ReopenAd? = null
    /**
     * Set from the config in init() and passed unchanged to ReopenAd.load in requestAd.
     */
    private var loadTimeout = 0L

    private var adLoader: AdLoader? = null

    /**
     * Read only for the log line in init(), through getAdTypeName.
     */
    private var adType = 0

    //记录当前Activity，用于App切换回来得到当前页面来弹出广告
    private var currentActivity: WeakReference<Activity>? = null

    private val lifecycleObserver: ApplicationLifeCallback by lazy { ApplicationLifeCallback() }

    private val activityTracker: ActivityTracker by lazy { ActivityTracker() }

    //记录App自身Activity的包名前缀，用于区分第三方广告等非本App页面
    private var appPackage: String? = null

    /**
     * 全局初始化
     */
    fun init(activity: Activity) {
        // A missing row, a null adList or an empty list all leave reopenAd null, which turns every
        // later callback into a no-op.
        val adConfig = AdRoomUtils.getDatabase().adDao().query(1100000009L)
        val adList = adConfig?.adList
        if (adConfig == null || adList == null || adList.isEmpty()) {
            Log.e("wbAd", "ReopenAd -> 没有配置ReopenAd")
            return
        }
        reopenAd = ReopenAd()
        loadTimeout = adConfig.timeout
        adType = adConfig.adType
        Log.e("wbAd", "ReopenAd -> 当前广告类型 -> ${getAdTypeName(adType)} ")
        // This keeps the class name up to its second dot, e.g. com.example.ui.MainActivity gives
        // "com.example". The class name must contain a dot.
        appPackage = packagePrefix(activity.javaClass.name) //获取App的包名分割索引处
        Log.e("wbAd", "ReopenAd -> Init  App的前缀包名：$appPackage ")
        // Both registrations happen only after the config check, so an app with no config never
        // receives these callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        AppHolder.getApp().registerActivityLifecycleCallbacks(activityTracker)
    }

    /**
     * 广告是否就绪
     */
    fun isAdReady(): Boolean {
        return reopenAd?.isReady() ?: false
    }

    /**
     * 校验 Activity 是否 是我们自己的，排除掉第三方广告，校验方式，App自己Activity包名标识前缀
     */
    private fun isAppActivity(activity: Activity): Boolean {
        // The first two package segments are compared, so any activity whose class shares them
        // counts as the app's own.
        val pn = packagePrefix(activity.javaClass.name)
        Log.d("wbAd", "ReopenAd -> onActivityPaused ${activity.javaClass.name}")
        // With appPackage "com.example", an activity named "org.sdk.AdActivity" gives "org.sdk"
        // and is rejected.
        if (pn != appPackage) { //可能是第三方的广告界面
            Log.d("wbAd", "ReopenAd -> onActivityPaused -> 非本App页面显示")
            return false
        }
        return true
    }

    /**
     * 请求广告
     */
    fun requestAd(activity: Activity) {
        // If the ad is already loaded, requestAd hands off to adLoader instead of loading again.
        // Otherwise the load result arrives in ReopenAdLoadListener.
        val ad = reopenAd ?: return
        if (ad.isReady()) {
            adLoader?.show()
            return
        }
        ad.load(activity, loadTimeout, ReopenAdLoadListener())
    }


    fun release() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        AppHolder.getApp().unregisterActivityLifecycleCallbacks(activityTracker)
        reopenAd?.release()
        adLoader = null
    }

    fun showAd(activity: Activity) {
        reopenAd ?: return
        Log.e("wbAd", "ReopenAd -> 准备展示广告")
        reopenAd?.show(activity)
    }


    /**
     * App进入前后台处理逻辑
     */
    private class ApplicationLifeCallback : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            reopenAd ?: return
            // The activity comes from ActivityTracker. If it has been collected, or no activity
            // has resumed yet, nothing is requested.
            val activity = currentActivity?.get() ?: return
            if (!isAppActivity(activity)) run {
                Log.e("wbAd", "ReopenAd -> onActivityResumed -> 非本App页面显示")
                return
            }
            Log.e("wbAd", "ReopenAd -> 从App切到后台，准备加载广告 ")
            requestAd(activity)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            reopenAd ?: return
            val activity = currentActivity?.get() ?: return
            if (!isAppActivity(activity)) {
                Log.d("wbAd", "ReopenAd -> onActivityResumed -> 非本App页面显示")
                return
            }
            //延迟300毫秒后展示广告
            Log.d("wbAd", "ReopenAd -> 从后台切回App ")
            // The activity is captured now, so the delayed show uses the page that was current at
            // resume, even if another page resumes within the 300 ms.
            Scheduler.postDelayed(300) {
                showAd(activity)
            }
        }
    }

    private class ActivityTracker : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {
            Log.d("wbAd", "ReopenAd -> onActivityResumed ${activity.javaClass.name}")
            // Only resume events are tracked. A weak reference is kept so this singleton does not
            // hold a finished activity in memory.
            currentActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    private class ReopenAdLoadListener : AdLoader() {

        /**
         * Each callback calls the AdLoader base first, then forwards to adLoader when one is set.
         */
        override fun onLoadSuccess(adapter: Any?, vararg tag: Int) {
            super.onLoadSuccess(adapter, *tag)
            Log.e("wbAd", "ReopenAd -> 加载成功")
            adLoader?.show()
        }

        override fun onLoadFailed(error: Int) {
            super.onLoadFailed(error)
            Log.e("wbAd", "ReopenAd -> 加载失败")
            adLoader?.onLoadFailed(error)
        }
    }

    /**
     * For a name with a single dot, such as "app.Main", first is 3 and second is -1, so the result
     * is "app".
     */
    private fun packagePrefix(className: String): String {
        val first = className.indexOf(".")
        val second = className.indexOf(".", first + 1)
        return className.substring(0, if (second > first) second else first)
    }

    private fun getAdTypeName(adType: Int): String {
        // Used only for logging: 11 prints SPLASH, and any other value prints the regular
        // interstitial label.
        return if (adType == 11) "SPLASH" else "普通插屏"
    }

}
