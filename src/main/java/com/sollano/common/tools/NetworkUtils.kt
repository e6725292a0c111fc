/*
 * Answers connectivity questions from the ConnectivityManager's active network.
 */
package com.sollano.common.tools

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context or a missing service gives false rather than throwing, and so does a null
        // active network.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * True when the active connection is mobile data.
     */
    @JvmStatic
    fun isNetMobile(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo ?: return false
        // Needs both a live connection and the mobile type, so a mobile network still connecting
        // reads as false.
        return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }
}
