/*
 * Fetches a LimitModel from a full URL given on each call, sending platform and the format
 * argument as the channel query parameter.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.LimitModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface AreaLimitApi {
    @GET
    @Headers("Cache-Control:max-age=7200")
    fun getLimit(@Url url:String,
                  @Query("platform") platform: String,
                  @Query("channel") format: String): Observable<LimitModel>
}
