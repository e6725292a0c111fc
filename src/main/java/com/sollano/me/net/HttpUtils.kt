/*
 * Declares the Retrofit services used by the me screens and the JSON shapes their answers parse
 * into, and hands out service proxies. getApi builds MemberApi on RetrofitUtils' user client, and
 * getSysApi builds SysApi on its content client. Each call makes a new proxy through
 * retrofit.create, and every method returns an Observable that sends its request only when
 * subscribed.
 */
package com.sollano.me.net

import com.sollano.main.mvvm.model.CommonModel
import com.sollano.me.update.UpdategradeBean
import com.sollano.retrofit.BaseResponse
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The me screens' servers: getApi for the member API (login, favourites, feedback), getSysApi for the app's own. */
object HttpUtils {
    /**
     * The user client is built on USER_URL, but RetrofitUtils' interceptor still replaces its
     * scheme, host and port with the SERVER_SETTING address.
     */
    @JvmStatic
    fun getApi(): MemberApi = RetrofitUtils.instance.getUserApi(MemberApi::class.java)

    @JvmStatic
    fun getSysApi(): SysApi = RetrofitUtils.instance.getApi(SysApi::class.java)
}

interface MemberApi {
    @FormUrlEncoded
    @POST("app/member/doLogin.do")
    fun login(@Field("account") account: String, @Field("password") password: String): Observable<LoginResponse>

    /**
     * Retrofit leaves a null channel out of the form body rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("app/member/doLoginOut.do")
    fun loginOut(@Field("token") token: String, @Field("channel") channel: String?): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("app/member/doObtainCollectList.do")
    fun collectList(@Field("token") token: String): Observable<BaseResponse<List<CollectItem>>>

    @FormUrlEncoded
    @POST("app/feedback/")
    fun feedback(@Field("content") content: String, @Field("device_id") deviceId: String,
                 @Field("channel") channel: String?): Observable<BaseResponse<Any>>
}

interface SysApi {
    @GET("app/upgrade/")
    fun updateApp(@Query("format") format: String, @Query("platform") platform: String,
                  @Query("channel") channel: String?): Observable<UpgradeResponse>

    @GET("search/hot/")
    fun hotSearch(): Observable<BaseResponse<List<CommonModel>>>

    @GET("search/")
    fun search(@Query("keyword") keyword: String): Observable<BaseResponse<List<CommonModel>>>
}

/**
 * Parsed flat rather than inside BaseResponse, because status, msg and token sit at the top level
 * of the login answer; fields missing from the JSON keep these defaults.
 */
class LoginResponse {
    var status: Int = 0
    var msg: String? = null
    var token: String? = null
}

/**
 * Holds its outcome in the string field success, not the numeric status of BaseResponse; data
 * stays null when the answer has no upgrade entry.
 */
class UpgradeResponse {
    var success: String? = null
    var data: UpdategradeBean? = null
}

class CollectItem {
    var albumId: Int = 0
    var albumTitle: String? = null
    var albumImg: String? = null
}
