package com.pridario.xxys.api

import com.pridario.xxys.db.entity.AlbumModel
import com.pridario.xxys.db.entity.UnlockMoreModel
import com.pridario.xxys.model.CategorySearchModel
import com.pridario.xxys.model.CategorySearchResultModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The pridario screens' content API (through com.sollano.retrofit.RetrofitUtils). */
interface ApiService {
    /** The genres a user can unlock. */
    @GET("unlock/")
    fun getUnlockList(): Observable<UnlockMoreModel>

    /** The tag groups (categories, years) of a genre. */
    @GET("category/menu/{genre}/")
    fun getCategoryMenu(@Path("genre") genre: Int): Observable<CategorySearchModel>

    /** One page of a genre's albums; a category or year of 0 means all. */
    @GET("category/search/")
    fun searchCategory(@Query("genre") genre: Int, @Query("category") category: Int,
                       @Query("year") year: Int, @Query("page") page: Int): Observable<CategorySearchResultModel>

    /** An album (a home section) with the albums it lists, as of the version the client has. */
    @GET("album/{id}/")
    fun getAlbum(@Path("id") id: Long, @Query("version") version: Int): Observable<AlbumModel>
}
