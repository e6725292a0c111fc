/*
 * Fetches a VideoDetailModel for a numeric video id placed in the path, sending the format
 * argument as the channel query parameter, with a Cache-Control max-age of 7200 seconds.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.VideoDetailModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoDetailApi {
    @GET("album_detial/{videoId}/")
    @Headers("Cache-Control:max-age=7200")
    fun getVideoDetailModel(@Path("videoId") videoId:Int,
                              @Query("platform") platform: String,
                              @Query("channel") format: String): Observable<VideoDetailModel>
}
