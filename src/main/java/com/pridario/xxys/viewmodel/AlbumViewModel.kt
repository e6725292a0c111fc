/*
 * A ViewModel that fetches one album by id and version through the Retrofit API, hands the result
 * or the error text to the caller's lambdas, and disposes every pending request when cleared.
 */
package com.pridario.xxys.viewmodel

import androidx.lifecycle.ViewModel
import com.pridario.xxys.api.ApiService
import com.pridario.xxys.db.entity.AlbumModel
import com.sollano.retrofit.RetrofitUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.disposables.CompositeDisposable

class AlbumViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** The album's list from the server; the callbacks run on the main thread. */
    fun load(id: Long, version: Int, onSuccess: (AlbumModel) -> Unit, onFailed: (String) -> Unit) {
        disposables.add(RetrofitUtils.instance.getApi(ApiService::class.java).getAlbum(id, version)
            .compose(ThreadTransformer.setThreadTransform())
            .subscribe({ onSuccess(it) }, { onFailed(it.message.orEmpty()) }))
    }

    override fun onCleared() {
        // Disposing stops delivery from requests still running once the ViewModel is gone.
        disposables.dispose()
    }
}
