package com.sollano.retrofit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit clients: getApi for the content APIs, getUserApi for the user APIs. Every
 * request, whatever host its API names, goes to the address of the setting SERVER_SETTING (a
 * system property), by default the local server of stubs/ on this machine.
 */
class RetrofitUtils private constructor(baseUrl: String) {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> getApi(service: Class<T>): T = retrofit.create(service)

    fun <T> getUserApi(service: Class<T>): T = userClient.retrofit.create(service)

    companion object {
        const val BASE_URL = "http://api.example/"
        const val USER_URL = "http://user.example/"
        const val SERVER_SETTING = "sollano.server"
        const val DEFAULT_SERVER = "http://127.0.0.1:8089"

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
                val server = HttpUrl.get(System.getProperty(SERVER_SETTING, DEFAULT_SERVER))
                val url = chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }).build()
        }

        val instance: RetrofitUtils by lazy { RetrofitUtils(BASE_URL) }
        private val userClient: RetrofitUtils by lazy { RetrofitUtils(USER_URL) }
    }
}
