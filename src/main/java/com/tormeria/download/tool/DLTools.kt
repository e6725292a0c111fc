/*
 * Logs under one tag and reports network state from the ConnectivityManager of
 * DownloadContext.context. With no context, no service or no active network, both checks return
 * false.
 */
package com.tormeria.download.tool

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

/**
 * Log and network checks of the downloader, read through [DownloadContext.context].
 */
object DLTools {
    private const val TAG = "RxDownload"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    @Suppress("DEPRECATION")
    private fun activeNetwork() = (DownloadContext.context
        ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @Suppress("DEPRECATION")
    fun isNetWorkAvailable(): Boolean = activeNetwork()?.isConnected == true

    @Suppress("DEPRECATION")
    fun isMobileNet(): Boolean = activeNetwork()?.type == ConnectivityManager.TYPE_MOBILE
}
