/*
 * A ViewModel that requests the unlock list from the Retrofit API, reports the result or error
 * text to an ApiCallback, and keeps each subscription in one container that is disposed when the
 * ViewModel is cleared.
 */
package com.pridario.xxys.viewmodel

import androidx.lifecycle.ViewModel
import com.pridario.xxys.api.ApiService
import com.pridario.xxys.callback.ApiCallback
import com.pridario.xxys.db.entity.UnlockMoreModel
import com.sollano.retrofit.RetrofitUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.disposables.CompositeDisposable

class UnlockMoreViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** The unlock categories from the server; the callback runs on the main thread. */
    fun fetchUnlockList(callback: ApiCallback<UnlockMoreModel>) {
        disposables.add(RetrofitUtils.instance.getApi(ApiService::class.java).getUnlockList()
            .compose(ThreadTransformer.setThreadTransform())
            .subscribe({ callback.onSuccess(it) }, { callback.onFailed(it.message.orEmpty()) }))
    }

    override fun onCleared() {
        // Stops delivery from any request still in flight.
        disposables.dispose()
    }
}
