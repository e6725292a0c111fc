/*
 * Requests a NewMsgModel from hasnewmsg for a device, sending device_id, a Long index, platform
 * and channel as query parameters.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.NewMsgModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface NewMsgApi {
    @GET("hasnewmsg")
    fun getHomeModel(@Query("device_id") device_id: String,
                     @Query("index") index: Long,
                     @Query("platform") platform: String,
                     @Query("channel") channel: String): Observable<NewMsgModel>
}
