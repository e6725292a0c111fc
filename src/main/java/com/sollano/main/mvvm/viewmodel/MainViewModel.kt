/*
 * Fetches new-message state into newMsgLiveData and loads the rewarded video ad configuration. The
 * first ad entry's advertiser and position are stored through SPUtils under "rewarded_advertiser"
 * and "rewarded_unit_id". Both subscriptions share one CompositeDisposable, which is cleared in
 * onCleared.
 */
package com.sollano.main.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.api.VideoAdApi
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.main.mvvm.model.VideoAdModel
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.text.TextUtils

class MainViewModel : ViewModel() {

    companion object {
        const val TAG = "MainViewModel"
    }

    private val compositeDisposable = CompositeDisposable()
    var newMsgLiveData = MutableLiveData<NewMsgModel>()

    fun getNewMsgLiveData_2(){
        // Added to compositeDisposable, which is cleared when this ViewModel is cleared.
        compositeDisposable.add(
                NewMsgModel.getNewMsg(newMsgLiveData))
    }

    /**
     * The request runs on the IO scheduler and is handled on the main thread. activity supplies
     * the CHANNEL_NAME meta value, and its state decides whether the result is used.
     */
    fun getRewardedAdInfo(activity: Activity?) {

        val disposable = RetrofitUtils.instance.getApi(VideoAdApi::class.java)
            .getVideoAds("997", "mobile-android", AppUtils.getMetaValue(activity,
                "CHANNEL_NAME"))
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<VideoAdModel> {
                // Results that arrive after the activity is gone or finishing are dropped and
                // nothing is stored.
                if (activity == null || activity.isFinishing || it == null) {
                    return@Consumer
                }
                try {
                    if (it.data == null || it.data.isEmpty()
                    ) {
                        return@Consumer
                    }
                    val adInfos = it.data
                    if (adInfos != null) {
                        val adInfo = adInfos.get(0) ?: return@Consumer
                        val instance = SPUtils.getInstance()
                        // Both keys are written only when the entry has a non-empty position, so
                        // an entry without one leaves the values stored earlier unchanged.
                        if (!TextUtils.isEmpty(adInfo.ad_position)) {
                            instance.setValue(
                                "rewarded_advertiser",
                                adInfo.advertiser
                            )
                            instance.setValue("rewarded_unit_id", adInfo.ad_position)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception thrown while reading or storing the entry is printed and
                    // swallowed, so the subscription is not terminated by an error.
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
                // Request failures are only printed; stored values keep whatever they held before.
                it.printStackTrace()
            })

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        // clear() cancels the subscriptions but leaves the container usable, unlike dispose().
        compositeDisposable.clear()
        super.onCleared()
    }

}
