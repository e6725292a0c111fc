/*
 * Builds the client on the first getHttpClient call with 15 s connect and 30 s read timeouts;
 * Kotlin's synchronized lazy builds it only once.
 */
package com.tormeria.download.downloader

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one OkHttpClient the downloader shares.
 */
object RxOkHttpHelper {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getHttpClient(): OkHttpClient = client
}
