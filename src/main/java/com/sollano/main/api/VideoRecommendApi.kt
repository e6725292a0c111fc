/*
 * Fetches related videos as a VideoRecommendModel for a video id in the path. The path already
 * carries format=json, so Retrofit appends platform and channel after it with &.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.VideoRecommendModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoRecommendApi {
    @GET("related/{videoId}/?format=json")
    @Headers("Cache-Control:max-age=7200")
    fun getRecommendModel(@Path("videoId") videoId:Int,
                          @Query("platform") platform: String,
                          @Query("channel") format: String): Observable<VideoRecommendModel>
}
