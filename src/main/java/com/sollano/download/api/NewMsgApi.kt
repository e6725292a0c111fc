/*
 * Retrofit GET to hasnewmsg, sending device, platform and channel as query parameters and emitting
 * a NewMsgModel Observable.
 */
package com.sollano.download.api

import com.sollano.main.mvvm.model.NewMsgModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface NewMsgApi {

    @GET("hasnewmsg")
    fun getHomeModel(
            @Query("device_id") device_id: String,
            @Query("platform") platform: String,
            @Query("channel") channel: String): Observable<NewMsgModel>
}
