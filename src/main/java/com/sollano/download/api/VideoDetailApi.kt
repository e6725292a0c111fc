/*
 * Retrofit endpoint fetching album details by numeric id as an RxJava Observable, with format=json
 * fixed in the path and responses cacheable for 7200 seconds.
 */
package com.sollano.download.api

import com.sollano.main.mvvm.model.VideoDetailModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 根据id获取专辑详情
 */
interface VideoDetailApi {

    @GET("album_detial/{videoId}/?format=json")
    @Headers("Cache-Control:max-age=7200")
    fun getVideoDetailModel(@Path("videoId") videoId: Int, @Query("platform") platform: String, @Query("channel") channel: String): Observable<VideoDetailModel>

}
