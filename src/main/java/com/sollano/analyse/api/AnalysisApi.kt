package com.sollano.analyse.api

import com.sollano.analyse.response.AnalysisResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface AnalysisApi {
    /** Posts one BI event (mac, sequence, movie fields) to the report path that url names. */
    @FormUrlEncoded
    @POST
    fun analysis(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<AnalysisResponse>
}
