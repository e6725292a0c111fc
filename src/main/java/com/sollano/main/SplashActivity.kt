/*
 * Splash screen that stays visible for at least 3000 ms of uptime from onCreate while the clip
 * permission check runs, then routes to /activity/main and finishes. A refused permission only
 * shows a toast; navigation still happens. It also has the view model delete an apk file, and
 * reports any stored last-window name once before clearing it. A pending delay timer is disposed
 * in onDestroy.
 */
package com.sollano.main

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.base.BaseActivity
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.download.tools.PermissionTools
import com.sollano.main.databinding.ActivitySplashBinding
import com.sollano.main.mvvm.viewmodel.SplashViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit

class SplashActivity: BaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    private var startTime : Long = 0

    private var timerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        var splashViewModel = getViewModel(SplashViewModel::class.java)

        AppRoomDatabase.getInstance().episodeDao()

        // uptimeMillis is not moved by wall-clock changes, so the 3000 ms minimum cannot be skewed
        // by a time adjustment.
        startTime = SystemClock.uptimeMillis()

        PermissionTools.checkPermissionClip(this@SplashActivity, object : PermissionTools.OnPermissionCallback {
            override fun onPermission(authorized: Boolean) {

                if (!authorized) {
                    AlertUtils.alert(AppUtils.getLocalString(R.string.permission_refused_tips))
                }
                // If the callback arrives at 1200 ms, a 1800 ms timer follows; at 3500 ms, toMain
                // runs at once.
                val interval = SystemClock.uptimeMillis() - startTime

                if (interval >= 3000) {
                    toMain()
                } else {
                    timerDisposable = Flowable.timer(3000 - interval, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe( object : Consumer<Long> {
                                override fun accept(it: Long?) {
                                    toMain()
                                }
                            }, Consumer<Throwable> { })
                }

            }
        })


        splashViewModel.deleteApkFile()

        val windowName = SPUtils.getInstance().getLastWindow()
        // TextUtils.isEmpty is true for null, so the !! below cannot throw; clearing the value
        // afterwards sends the event only once per stored name.
        if (!TextUtils.isEmpty(windowName)) {
            var map: MutableMap<String, String> = HashMap()
            map["last_browse_name"] = windowName!!
            AnalyseUtils.onEvent("last_browse", map);
            SPUtils.getInstance().setLastWindow(null)
        }
    }


    private fun toMain() {
        ARouter.getInstance().build("/activity/main").navigation()
        // Finishing here keeps the splash out of the back stack behind the main screen.
        finish()
    }

    override fun onResume() {
        super.onResume()
        setThrowIconVisible(false)
    }

    override fun onDestroy() {
        // Disposing before super stops a pending timer from calling toMain on a destroyed
        // activity.
        timerDisposable?.dispose()
        super.onDestroy()
    }

}
