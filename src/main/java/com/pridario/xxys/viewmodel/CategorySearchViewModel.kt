/*
 * Loads a genre's tag menu and its filtered album pages through one lazily built API; both calls
 * go through request, which applies the thread transform, routes success and failure to an
 * ApiCallback and keeps each subscription so onCleared can dispose it.
 */
package com.pridario.xxys.viewmodel

import androidx.lifecycle.ViewModel
import com.pridario.xxys.api.ApiService
import com.pridario.xxys.callback.ApiCallback
import com.pridario.xxys.model.CategorySearchModel
import com.pridario.xxys.model.CategorySearchResultModel
import com.sollano.retrofit.RetrofitUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** A genre's tag groups and its albums, page by page; callbacks run on the main thread. */
class CategorySearchViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Built on first use, then shared by both fetch methods.
     */
    private val api by lazy { RetrofitUtils.instance.getApi(ApiService::class.java) }

    fun fetchMenuList(genre: Int, callback: ApiCallback<CategorySearchModel>) =
        request(api.getCategoryMenu(genre), callback)

    fun fetchVideos(genre: Int, category: Int, year: Int, page: Int, callback: ApiCallback<CategorySearchResultModel>) =
        request(api.searchCategory(genre, category, year, page), callback)

    private fun <T> request(call: Observable<T>, callback: ApiCallback<T>) {
        disposables.add(call.compose(ThreadTransformer.setThreadTransform())
            .subscribe({ callback.onSuccess(it) }, { callback.onFailed(it.message.orEmpty()) }))
    }

    override fun onCleared() {
        // After this, any request added later is disposed as soon as it is added.
        disposables.dispose()
    }
}
