/*
 * Download helpers that turn a page URL into a flat key and tell whether a path lies outside the
 * app's two file roots. They also read an M3U8 playlist over OkHttp and push the parsed result
 * into an RxJava emitter.
 */
package com.sollano.download.tools

import android.text.TextUtils

import com.sollano.common.base.BaseApplication
import com.tormeria.download.downloader.RxOkHttpHelper
import com.tormeria.download.m3u8.M3U8
import io.reactivex.ObservableEmitter
import okhttp3.Request
import java.io.IOException

object DownloadUtils {

    /**
     * 获取简单的的h5网页url
     */
    fun fetchSimpleWebUrl(m3u8WebUrl: String?): String {
        if (TextUtils.isEmpty(m3u8WebUrl)) return ""
        return m3u8WebUrl!!.replace(":", "")
            .replace("/", "").replace(".", "")
            .trim()
    }

    fun isSDVideo(path: String): Boolean {
        val privatePath = BaseApplication.application.getExternalFilesDir(null)?.absolutePath ?: ""
        val sdPath = BaseApplication.application.filesDir.absolutePath
        // True only when the path matches neither the app's external files directory nor its
        // internal files directory.
        return path != privatePath && path != sdPath
    }

    /** Reads the playlist at url into an M3U8 (its size is estimated at 270-370 MB, as for a download). */
    fun fetchM3u8SizeRX(url: String, emitter: ObservableEmitter<M3U8>) {
        try {
            val text = RxOkHttpHelper.getHttpClient().newCall(Request.Builder().url(url).get().build()).execute().use {
                if (!it.isSuccessful) throw IOException("fetchM3U8Size code " + it.code())
                it.body()!!.string()
            }
            val m3U8 = M3U8()
            m3U8.url = url
            // basepath keeps everything up to and including the last slash; each trimmed
            // non-comment line is passed as both Ts arguments.
            m3U8.basepath = url.substring(0, url.lastIndexOf('/') + 1)
            text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
                .forEach { m3U8.tsList.add(M3U8.Ts(it, it)) }
            if (m3U8.tsList.isEmpty()) throw IOException("fetchM3U8Size m3U8.tsList为空")
            m3U8.totalLength = ((270 * 1024 * 1024) + Math.random() * (100 * 1024 * 1024)).toLong()
            emitter.onNext(m3U8)
        } catch (e: IOException) {
            emitter.onError(e)
        }
    }
}
