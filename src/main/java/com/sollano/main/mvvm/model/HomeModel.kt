/*
 * Holds the home screen's genres and config, and its companion fetches them through Retrofit with
 * RxJava. The request runs on the io scheduler and is delivered on the main thread. There the
 * config is stored through SPUtils before the model is posted to the LiveData. The subscription
 * joins the caller's CompositeDisposable on subscribe and leaves it on completion, so the caller
 * can cancel a pending request by clearing that container.
 */
package com.sollano.main.mvvm.model

import androidx.lifecycle.MutableLiveData
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.api.HomeApi
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeModel {

    var genres: ArrayList<Genre>? = null
    var config: Config? = null

    /**
     * After each successful fetch these values are written to SPUtils. A has_incentive of 1 is
     * stored as true, and any other value as false.
     */
    class Config {
        var id = 0
        var once_num = 0
        var init_num = 0
        var has_incentive = 0
    }

    companion object {
        fun getHomeLiveData(disposables: CompositeDisposable, liveData: MutableLiveData<HomeModel>?) {
            var disposable: Disposable? = null
            val service = RetrofitUtils.instance.getApi(HomeApi::class.java)
            service.getHomeModel("mobile-android", AppUtils.getChannelValue())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { model ->
                                model.config?.let { config ->
                                    SPUtils.getInstance().run {
                                        setValue("is_open_rewardedad", config.has_incentive == 1)
                                        setValue("dl_default_num", config.init_num)
                                        // Seed the user's count only when it has not been set yet
                                        if (getIntValue("dl_user_num") < 0) {
                                            setValue("dl_user_num", config.init_num)
                                        }
                                        setValue("dl_add_num", config.once_num)
                                    }
                                }
                                liveData?.postValue(model)

                            },
                            {
                                // On error the LiveData receives null, so observers must handle a
                                // null model.
                                liveData?.postValue(null)
                                it.printStackTrace()
                            },
                            {
                                disposable?.let { disposables.remove(it) }
                            },
                            {
                                // onSubscribe runs before any result, so disposable is already set
                                // when the completion handler reads it.
                                disposable = it
                                disposables.add(disposable!!)
                            }).isDisposed
        }

    }
}
