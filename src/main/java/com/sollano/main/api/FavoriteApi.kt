/*
 * Retrofit interface whose three calls post form-encoded fields to a full URL given with each
 * call. Each reply is parsed as a FavoriteModel and emitted through an RxJava Observable.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.FavoriteModel
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The member server's favourite calls (query, add, cancel) at the given address. */
interface FavoriteApi {
    @FormUrlEncoded
    @POST
    fun getVideoFavoriteModel(@Url url: String, @FieldMap map: Map<String, String>): Observable<FavoriteModel>

    @FormUrlEncoded
    @POST
    fun addFavoriteModel(@Url url: String, @FieldMap map: Map<String, String>): Observable<FavoriteModel>

    @FormUrlEncoded
    @POST
    fun cancelFavoriteModel(@Url url: String, @FieldMap map: Map<String, String>): Observable<FavoriteModel>
}
