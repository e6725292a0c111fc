package com.sollano.download.tools

import android.text.TextUtils

import com.sollano.common.base.BaseApplication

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
        // True only when the path matches neither app-specific directory.
        return path != privatePath && path != sdPath
    }
}
