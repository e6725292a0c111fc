/*
 * Fetches the HomeModel from home/ under the base URL; a null format leaves the channel query
 * parameter out of the request.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.HomeModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface HomeApi {
    @GET("home/")
    @Headers("Cache-Cool:max-age=7200")
    fun getHomeModel(@Query("platform") platform: String,
                     @Query("channel") format: String?): Observable<HomeModel>
}
