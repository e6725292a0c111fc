/*
 * Holds the settings screen's state for update checks and logout. Each request runs on an io
 * thread and delivers its result on the main thread into a LiveData. The upgrade checks post a
 * bean only when success is "true", data is present, version_number is higher than the installed
 * version code and file is non-empty; every other path posts null, including network errors. Both
 * checks send the same request but write to different LiveData, so observers can tell the first
 * check apart from later ones. All subscriptions collect in compositeDisposable, which onCleared
 * disposes.
 */
package com.sollano.me.settings

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.me.net.HttpUtils
import com.sollano.me.update.UpdategradeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 设置的ViewModel
 */
class SettingViewModel : ViewModel() {

    //检查更新
    var upgradeData = MutableLiveData<UpdategradeBean?>()

    //检查更新(首次)
    var upgradeDataFirst = MutableLiveData<UpdategradeBean?>()

    //注销登录
    var logOutData = MutableLiveData<Int?>()

    /**
     * Every request's subscription is added here so that onCleared can cancel any still in flight.
     */
    private val compositeDisposable = CompositeDisposable()

    //检查版本更新
    fun checkAppUpgrade() {
        val disposable = HttpUtils
            .getSysApi()
            .updateApp("json", "mobile-android", AppUtils.getChannelValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response == null) {
                    upgradeData.value = null
                    return@subscribe
                }

                // success is compared as the exact string "true", so any other value such as
                // "True" takes the else branch and posts null.
                if (!TextUtils.isEmpty(response.success) && response.success.equals("true")) {
                    val upgrade = response.data
                    if (upgrade == null) {
                        upgradeData.value = null
                        return@subscribe
                    }
                    // Any exception thrown while comparing versions is caught here and posts null
                    // instead of reaching the Rx error handler.
                    try {
                        // The comparison is strict: a server version 12 against an installed 11
                        // offers the update, while 12 against 12 posts null.
                        if (upgrade.version_number > AppUtils.getVersionCode(BaseApplication.application)) {
                            // A newer version with an empty file field is treated as no update.
                            if (TextUtils.isEmpty(upgrade.file)) {
                                upgradeData.value = null
                                return@subscribe
                            }
                            upgradeData.value = upgrade
                        } else {
                            upgradeData.value = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        upgradeData.value = null
                    }
                } else {
                    upgradeData.value = null
                }
            }) { e ->
                upgradeData.value = null
            }
        compositeDisposable.add(disposable)
    }

    //检查版本更新（首次）
     fun checkAppUpgradeFirst() {
        // This sends the same request with the same rules as checkAppUpgrade, but posts only to
        // upgradeDataFirst, so observers of upgradeData are not triggered.
        val disposable = HttpUtils
            .getSysApi()
            .updateApp("json", "mobile-android", AppUtils.getChannelValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response == null) {
                    upgradeDataFirst.value = null
                    return@subscribe
                }

                if (!TextUtils.isEmpty(response.success) && response.success.equals("true")) {
                    val upgrade = response.data
                    if (upgrade == null) {
                        upgradeDataFirst.value = null
                        return@subscribe
                    }
                    try {
                        if (upgrade.version_number > AppUtils.getVersionCode(BaseApplication.application)) {
                            if (TextUtils.isEmpty(upgrade.file)) {
                                upgradeDataFirst.value = null
                                return@subscribe
                            }
                            upgradeDataFirst.value = upgrade
                        } else {
                            upgradeDataFirst.value = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        upgradeDataFirst.value = null
                    }
                } else {
                    upgradeDataFirst.value = null
                }
            }) { e ->
                upgradeDataFirst.value = null
            }
        compositeDisposable.add(disposable)
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending requests so that their callbacks no longer set LiveData on a
        // cleared ViewModel.
        compositeDisposable.dispose()
    }

    fun logOut() {
        // This sends the stored token and channel; logOutData gets 1 only on success and null
        // otherwise, including on network errors.
        val disposable = HttpUtils.getApi()
            .loginOut(SPUtils.getInstance().token, AppUtils.getChannelValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response == null) {
                    logOutData.value = null
                    return@subscribe
                }
                // Any status other than 1 is treated as a failed logout.
                if (response.status == 1) {
                    logOutData.value = 1
                } else {
                    logOutData.value = null
                }
            }) { e ->
                logOutData.value = null
            }
        compositeDisposable.add(disposable)
    }
}
