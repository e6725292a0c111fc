/*
 * Fetches live TV data: the navigation list, and the channels under one navigation id. Both URLs
 * are absolute, so Retrofit uses them instead of the base URL.
 */
package com.sollano.main.api

import com.sollano.main.live.ChannelListResponse
import com.sollano.main.live.LiveNavResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveTvApi {
    /**
     * navId is placed in the path, while platform, channel and format go in the query.
     */
    @GET("http://live.example/tv/channel/{navId}/")
    fun getChannelList(@Path("navId") id: Int,
                     @Query("platform") platform: String,
                     @Query("channel") channel: String,
                     @Query("format") format: String): Observable<ChannelListResponse>
    @GET("http://live.example/tv/nav/")
    fun getChannelNav(@Query("platform") platform: String,
                      @Query("channel") channel: String,
                      @Query("format") format: String): Observable<LiveNavResponse>
}
