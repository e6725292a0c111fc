/*
 * Opens a download detail screen through an implicit action built from the package name, using the
 * new-task flag because a receiver has no activity stack.
 */
package com.pridario.xxys.widget.videoplayer.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 下载通知栏，可以接受广播
 */

class NotificationReceiver:BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        var i = Intent()
        i.setAction("${context?.packageName}_download_detail")
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(i)
    }
}
