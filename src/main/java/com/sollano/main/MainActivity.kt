/*
 * Main screen hosting four routed fragments in a ViewPager tied to the bottom tab bar. A
 * new-message badge on the fourth tab follows a flag in SPUtils, which is refreshed once from
 * MainViewModel's newMsgLiveData. That same update also stores userSecret and sets
 * showVideoDetailAd. Back needs two presses within 2500 ms to exit. A network-change receiver and
 * an EventBus subscription tear down the Lelink connection on WifiDisableEvent. onCreate registers
 * the receiver and the EventBus subscription and notes a start time. onDestroy unregisters both,
 * reports the elapsed time to AppsFlyer and destroys both ad singletons.
 */
package com.sollano.main

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeria.download.downloader.RxDownload
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.WifiDisableEvent
import com.sollano.common.ad.RewardedAdUtils
import com.sollano.common.ad.VideoInterstitialAdUtils
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.BaseApplication
import com.sollano.common.base.BaseFragment
import com.sollano.common.share.LelinkCallbackImpl
import com.sollano.common.share.LelinkHelper
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppsFlyerUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.SPUtils
import com.sollano.common.tools.TimeUtils
import com.sollano.main.adapter.HomeFragmentAdapter
import com.sollano.main.databinding.ActivityMainBinding
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.main.mvvm.viewmodel.MainViewModel
import com.sollano.main.tv.NetworkConnectChangedReceiver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/main")
class MainActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; initNewMsg reads it, so calling that before onCreate would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mainBinding: ActivityMainBinding
    private var viewModel: MainViewModel? = null

    /**
     * Non-null and not disposed means the 2500 ms window after a first back press is still open.
     */
    private var exitDisposable: Disposable? = null

    private var receiver: NetworkConnectChangedReceiver? = null

    /**
     * Despite the name, this is set in onCreate; onDestroy subtracts it to get the time the screen
     * existed.
     */
    private var videoActivityResumeTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        viewModel = getViewModel(MainViewModel::class.java)

        // Only registers the observer here. LiveData delivers to observers only once the owner is
        // started, so the callback's initNewMsg runs after the tabs below exist.
        performNewMsg()

        registerEventBus()

        // List order is tab order; index 3 is the /fragment/me page whose tab carries the badge.
        // If a route returns null or a non-BaseFragment, the cast throws and onCreate fails.
        val fragments: ArrayList<BaseFragment> = ArrayList<BaseFragment>(4)
        fragments.add(ARouter.getInstance().build("/fragment/home").navigation() as BaseFragment)
        fragments.add(ARouter.getInstance().build("/fragment/live").navigation() as BaseFragment)
        fragments.add(ARouter.getInstance().build("/fragment/clips_new").navigation() as BaseFragment)
        fragments.add(ARouter.getInstance().build("/fragment/me").navigation() as BaseFragment)
        val mAdapter = HomeFragmentAdapter(supportFragmentManager, fragments)
        mainBinding.viewPager.adapter = mAdapter
        // With four pages, a limit of 4 keeps every page alive once created instead of recreating
        // it on swipe.
        mainBinding.viewPager.offscreenPageLimit = 4
        mainBinding.bottomTab.setupWithViewPager(mainBinding.viewPager, fragments)

        initNewMsg()

        videoActivityResumeTime = System.currentTimeMillis()

        RxDownload.getInstance().resume()

        LelinkHelper.getInstance().setUIUpdateListener(LelinkCallbackImpl())
        LelinkHelper.getInstance().setActivityConenctListener(LelinkCallbackImpl())

        registerWifiChangeReceiver()

        viewModel?.getRewardedAdInfo(this)

        // youtube推广统计
        AnalyseUtils.analysisYoutube(this)
    }

    private fun performNewMsg() {

        // If the LiveData already holds a value, only userSecret is copied from it and no request
        // is made; otherwise an observer is attached and the data requested.
        if (viewModel?.newMsgLiveData?.value == null) {
            viewModel?.newMsgLiveData?.let {
                if (!it.hasActiveObservers()) {
                    it.observe(this, Observer<NewMsgModel> { t ->
                        if (t != null) {
                            SPUtils.getInstance().setValue("userSecret", t.data?.userSecret)
                            // A missing data object means no new message and showVideoDetailAd
                            // false; otherwise the ad flag is true only when hasScreenadAd equals
                            // 1, so 0 or 2 both give false.
                            val hasNewMessage = t.data?.hasNewMsg ?: false
                            if (t.data == null) {
                                BaseApplication.application.showVideoDetailAd = false
                            } else {
                                BaseApplication.application.showVideoDetailAd = t.data.hasScreenadAd == 1
                            }
                            SPUtils.getInstance().setHasNewMsg(hasNewMessage)
                            initNewMsg()
                            // Removing the observers after the first non-null value makes this
                            // one-shot; a null value instead clears userSecret and keeps
                            // observing.
                            viewModel?.newMsgLiveData?.removeObservers(this@MainActivity)
                            // Logs only whether a secret exists, never its value.
                            LogCat.e("userSecretKey -> " + if (t.data?.userSecret == null) "null" else "***")
                        } else {
                            SPUtils.getInstance().clear("userSecret")
                        }
                    })
                }
            }
            viewModel?.getNewMsgLiveData_2()
        } else {
            SPUtils.getInstance().setValue("userSecret", viewModel?.newMsgLiveData?.value?.data?.userSecret)
        }
    }

    fun initNewMsg() {

        // Reads the badge state from SPUtils, not from the LiveData. The null-safe chain does
        // nothing if tab 3, its custom view or viewNewMsg is missing.
        val me_tab = mainBinding.bottomTab.getTabAt(3)
        val custom = me_tab?.customView
        val newMsg = custom?.findViewById<View>(R.id.viewNewMsg)
        if (SPUtils.getInstance().isHasNewMsg()) {
            newMsg?.visibility = View.VISIBLE
        } else {
            newMsg?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val videoActivityDestroyTime = System.currentTimeMillis()
        // Elapsed milliseconds since onCreate; for example, created at 1,000,000 and destroyed at
        // 1,090,000 gives 90,000 ms, which is formatted before being sent.
        val duration = videoActivityDestroyTime - videoActivityResumeTime
        val values: MutableMap<String, Any> = HashMap()
        values["watchTimeValue"] = TimeUtils.getFormatTime(duration)
        AppsFlyerUtils.trackEvent("app_watchTime", values)

        unregisterWifiChangeReceiver()

        EventBus.getDefault().unregister(this)

        VideoInterstitialAdUtils.getInstance().destroy()
        RewardedAdUtils.getInstance().destroy()
    }

    override fun onBackPressed() {
        // Press at 0 s and again at 1 s exits. Press at 0 s and again at 3 s only shows the toast
        // again, because the finished timer's disposable reports disposed. The empty subscriber
        // exists only to hold that 2500 ms window.
        if (null == exitDisposable || exitDisposable!!.isDisposed) {
            AlertUtils.alert(getString(R.string.toast_exit))
            exitDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
        } else {
            super.onBackPressed()
            if (null != exitDisposable) {
                // Disposed and cleared after exiting, so a later back press starts with the toast
                // again.
                exitDisposable!!.dispose()
                exitDisposable = null
            }
        }
    }

    private fun registerWifiChangeReceiver() {
        try {
            val intentFilter = IntentFilter()
            // These strings are the platform's Wi-Fi state and connectivity change broadcast
            // actions.
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            // receiver is assigned before registration, so it can be non-null even if
            // registerReceiver throws.
            receiver = NetworkConnectChangedReceiver()
            registerReceiver(receiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterWifiChangeReceiver() {
        // Unregistering a receiver that never registered throws IllegalArgumentException, which
        // the catch absorbs.
        try {
            if (null != receiver) {
                unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread. Lelink is stopped, then all connections dropped, then
     * released, in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiStateEvent(event: WifiDisableEvent) {
        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().release()
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
