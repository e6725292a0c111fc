/*
 * commitHistory reads the first row of the Room history and builds a form with the token, album,
 * episode, progress, play time, channel and a signature. It posts the form through a Retrofit
 * interface on the io scheduler and returns at once, and the reply or error is only logged.
 */
package com.sollano.me.history

import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.SPUtils
import com.sollano.retrofit.RetrofitUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** Sends the latest local play history entry to the member server when a user is logged in. */
object HistoryCommitModel {

    interface HistoryApi {
        @FormUrlEncoded
        @POST
        fun saveHistory(@Url url: String, @FieldMap map: Map<String, String>): Observable<Map<String, Any>>
    }

    @JvmStatic
    fun commitHistory() {
        val token = SPUtils.getInstance().token
        // Both the login flag and a non-empty token are needed, and if either is missing nothing
        // is sent.
        if (!SPUtils.getInstance().isLogin || token.isEmpty()) return
        // Only the first row the query returns is sent, and an empty history sends nothing.
        val history = AppRoomDatabase.getInstance().historyDao().queryHistoryAll().firstOrNull() ?: return
        val albumId = history.albumId.toString()
        // A null title, image or progress is sent as an empty string, and a missing play time is
        // replaced by the current time in milliseconds. The signature covers only the token,
        // platform and album id.
        val map = hashMapOf(
            "token" to token, "platform" to "mobile-android", "albumId" to albumId,
            "albumTitle" to (history.albumTitle ?: ""), "albumImg" to (history.albumImg ?: ""),
            "episodes" to history.episodes.toString(), "playbackProgress" to (history.playbackProgress ?: ""),
            "playTimestamp" to (history.playTimestamp ?: System.currentTimeMillis()).toString(),
            "channel" to AppUtils.getChannelValue(), "sign" to MD5Utils.sign(token, "mobile-android", albumId))
        // The subscription is not kept, so the request cannot be cancelled and keeps running after
        // the caller returns.
        RetrofitUtils.instance.getApi(HistoryApi::class.java)
            .saveHistory("http://members.example/app/member/doSaveHistory.do", map)
            .subscribeOn(Schedulers.io())
            .subscribe({ LogCat.d("commitHistory -> $it") }, { it.printStackTrace() }).isDisposed
    }
}
