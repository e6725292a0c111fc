/*
 * deleteApkFile subscribes, on the IO scheduler with results observed on the main thread, to an
 * Observable that completes at once without emitting any item.
 */
package com.sollano.main.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SplashViewModel : ViewModel() {
    companion object {
        const val TAG = "SplashViewModel"
    }


    fun deleteApkFile() {
        Observable.create<Any> { emitter ->
            emitter.onComplete()
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

}
