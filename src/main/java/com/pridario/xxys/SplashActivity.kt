/*
 * Runs the app launch sequence: it starts ad setup and the privacy manager, shows a loading view,
 * and then decides whether to ask for location permission before fetching the ad list and loading
 * an open-screen ad. Control runs from loadSplashAdConfig, optionally through checkPermissions and
 * requestLocationPermission, into loadSplashAd and finally openNextScreen. AdSwitch is checked
 * again at each stage, so turning ads off at any point sends the user straight to the next screen.
 * openNextScreen reads the launch intent extras and opens the video detail screen only when a
 * positive videoId is present; otherwise it opens the main screen.
 */
package com.pridario.xxys

import adbase.AdLoader
import admodel.AdConfig
import ads.OpenAdHelper
import ads.OpenAdLoader
import ads.ReopenAd
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import callback.ApiCallback
import com.pridario.xxys.base.BaseApplication
import com.google.android.gms.tasks.Task
import com.tbruyelle.rxpermissions2.RxPermissions
import databinding.ActivitySplashBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import privacy.PrivacyManager
import ui.BaseActivity
import utils.AdSwitch
import utils.Analytics
import utils.AppLogger
import utils.AppUtils
import utils.GpsStore
import utils.LocationUtils
import utils.PermissionUtils
import viewmodel.SplashViewModel

class SplashActivity : BaseActivity() {
    private val binding: ActivitySplashBinding by lazy {
        ActivitySplashBinding.inflate(LayoutInflater.from(this))
    }
    private val permissions by lazy {
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
    private val viewModel by lazy { createViewModel(SplashViewModel::class.java) }

    private var adHelper: ReopenAd? = null
    /**
     * Launch time in milliseconds, recorded in onCreateWork right after the loading view is shown.
     */
    private var startTime = 0L

    override fun getContentView(): View = binding.root

    override fun onCreateWork(savedInstanceState: Bundle?) {
        super.onCreateWork(savedInstanceState)

        // Ads are initialised before loadSplashAdConfig below makes any ad calls.
        BaseApplication.initAds()

        binding.loadingView.showLoading()
        startTime = System.currentTimeMillis()

        PrivacyManager.init(this, AppUtils.getDeviceInfo())

        // This starts the launch chain, and every branch of it ends in openNextScreen, either
        // directly or through skipToNextScreen.
        loadSplashAdConfig()
        setupViews()
    }

    override fun onResumeWork() {
        super.onResumeWork()

        // The loading indicator is hidden on every resume, not only the first one.
        setLoadingVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()

        binding.adContainer.removeAllViews()
    }

    private fun setupViews() {
    }

    private fun checkPermissions() {
        // When both location permissions are already granted, the request is skipped and the ad
        // loads directly.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            loadSplashAd()
        } else {
            requestLocationPermission()
        }
    }

    private fun skipToNextScreen() {
        openNextScreen()
    }

    private fun loadSplashAdConfig() {
        // 判断是否开启广告，如果没有开启，就直接进入主界面
        if (!AdSwitch.isEnabled()) {
            skipToNextScreen()
            return
        }

        // The server result decides the path: for example, data true with location state 0 leads
        // to the permission check, while data false or any other state loads the ad directly.
        viewModel.checkSplashAd(object : ApiCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                // This ignores late callbacks that arrive after the activity has started closing.
                if (isDestroyedOrFinishing) return

                val locationState = GpsStore.getInstance().getLocationState()
                if (data && locationState == 0) {
                    checkPermissions()
                } else  {
                    loadSplashAd()
                }
            }

            override fun onFailed(msg: String) {
                if (isDestroyedOrFinishing) return

                // A failed check still loads the ad if the switch is on, so only the switch can
                // stop ads here.
                if (AdSwitch.isEnabled()) {
                    loadSplashAd()
                } else {
                    skipToNextScreen()
                }
            }
        })
    }

    private fun requestLocationPermission() {
        // 判断是否开启广告，如果没有开启，就直接进入主界面
        if (!AdSwitch.isEnabled()) {
            skipToNextScreen()
            return
        }

        // RxPermissions emits true only when both requested permissions are granted, and the
        // observer runs on the main thread.
        RxPermissions(this)
            .request(*permissions)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {  result ->
                val eventMap = HashMap<String, String>().apply {
                    put("permission", "result -> $result")
                    put("GPS", if (LocationUtils.isGpsEnabled()) "open" else  "closed")
                }
                // 记录位置权限请求结果
                Analytics.track("positioning", eventMap)
                if (result) {
                    // The location state becomes 2 only when permission is granted, but the ad
                    // loads either way.
                    GpsStore.getInstance().setLocationState(2)
                }
                loadSplashAd()
            }.isDisposed
    }

    private fun loadSplashAd() {
        if (!AdSwitch.isEnabled()) {
            skipToNextScreen()
            return
        }

        Log.d("wbAd", "splash -> doHttpAdList...")
        viewModel.fetchAdList(object : ApiCallback<List<AdConfig>> {
            override fun onSuccess(data: List<AdConfig>) {
                // An empty ad list moves on at once, without showing or loading anything.
                if (data.isEmpty()) {
                    skipToNextScreen()
                    return
                }

                OpenAdHelper.show(this@SplashActivity)

                // Only the entry with this adId is loaded. If that entry is missing or has no
                // items, navigation continues without an ad.
                val launching = data.firstOrNull { it.adId == 1100000010L }
                if (launching != null && !launching.items.isNullOrEmpty()) {
                    OpenAdLoader.load(this@SplashActivity, launching.adId, object : AdLoader() {
                        override fun onFailed(code: Int) {
                            super.onFailed(code)
                            if (isDestroyedOrFinishing) return
                            Log.e("wbAd", "首页的开屏广告 -> 加载失败")
                            // The loader is cleared before navigating, so a failed load leaves
                            // nothing behind.
                            OpenAdLoader.clear()
                            openNextScreen()
                        }

                        override fun onSuccess(t: Any?, vararg adSource: Int) {
                            super.onSuccess(t, *adSource)
                            if (isDestroyedOrFinishing) return
                            Log.e("wbAd", "首页的开屏广告 -> 加载成功")
                            // Both load outcomes call openNextScreen, so navigation waits until
                            // the open-screen load finishes.
                            openNextScreen()
                        }
                    })
                } else {
                    openNextScreen()
                }
            }

            override fun onFailed(msg: String) {
                skipToNextScreen()
            }
        })
    }

    private fun openNextScreen() {
        try {
            val newIntent: Intent
            // Routing examples: no extras opens MainActivity; a videoId of "abc" fails
            // toLongOrNull, becomes 0 and opens MainActivity; "42" opens VideoDetailActivity with
            // 42L.
            val bundle = intent?.extras
            if (bundle == null) {
                newIntent = Intent(this, MainActivity::class.java)
                startActivity(newIntent)
            } else {
                val videoIdStr = bundle.getString("videoId")
                if (TextUtils.isEmpty(videoIdStr)) {
                    AppLogger.info("启动页收到云消息，但是没有videoId, 当做废弃通知处理...")
                    newIntent = Intent(this, MainActivity::class.java)
                    startActivity(newIntent)
                } else {
                    val videoId = videoIdStr?.toLongOrNull() ?: 0L
                    if (videoId <= 0) {
                        AppLogger.info("启动页收到云消息，但videoId <= 0, 当做废弃通知处理...")
                        newIntent = Intent(this, MainActivity::class.java)
                        startActivity(newIntent)
                    } else {
                        newIntent = Intent(this, VideoDetailActivity::class.java)
                        newIntent.putExtra("videoId", videoId)
                        startActivity(newIntent)
                    }
                }
            }
            // finish runs only if the start succeeded. When an exception is caught, MainActivity
            // is started and this activity stays open.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            val intentFail = Intent(this, MainActivity::class.java)
            startActivity(intentFail)
        }
    }

    // Logs the result of fetching the FCM registration token
    private fun onFcmTokenResult(task: Task<String>) {
        // Task.getResult throws on a failed task, so this method returns before reading the token.
        if (!task.isSuccessful) {
            AppLogger.debug("token -> Fetching FCM registration token failed ${task.exception}")
            return
        }
        val token = task.result
        AppLogger.debug("token -> $token")
    }
}
