/*
 * Retrofit call that fetches one home genre tab at home/{genreId}/ below the base address, with
 * channel and platform sent as query parameters.
 */
package com.sollano.main.api

import com.sollano.main.mvvm.model.HomeTabModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeTabApi {
    @GET("home/{genreId}/")
    fun getHomeTabModel(@Path("genreId") genreId: Int,
                        @Query("channel") channel: String,
                        @Query("platform") platform: String): Observable<HomeTabModel>
}
