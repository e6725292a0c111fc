/*
 * Fetches the VideoAdModel for an ad id placed in the api/ad/v1/{adId}/ path, with platform and
 * channel as queries; the header asks for responses no older than 7200 seconds, two hours.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.VideoAdModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoAdApi {
    @GET("api/ad/v1/{adId}/")
    @Headers("Cache-Control:max-age=7200")
    fun getVideoAds(@Path("adId") adId:String,
                     @Query("platform") platform: String,
                     @Query("channel") channel: String): Observable<VideoAdModel>
}
