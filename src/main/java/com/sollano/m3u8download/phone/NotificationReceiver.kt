/*
 * Handles the tap broadcast from the download progress notification by logging it and opening the
 * download detail screen through an ARouter route.
 */
package com.sollano.m3u8download.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 下载详情通知
 */
class NotificationReceiver :BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("Receiver","NotificationReceiver")

        ARouter.getInstance()
            .build("/dl_activity/download_detail")
            .navigation()
    }
}
