/*
 * Foreground ExoPlayer download service that runs the manager shared through DownloadApp, so the
 * service and the rest of the app see the same downloads. The superclass calls
 * getForegroundNotification() with the current downloads to build its progress notification, and
 * getScheduler() to restart work when requirements such as the network rule are met.
 */
package com.sollano.m3u8download.phone

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util
import com.sollano.m3u8download.R

/**
 * 下载服务类
 */
class MDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID,
    1000L,
    CHANNEL_ID,
    R.string.exo_download_notification_channel_name) {

    companion object {

        private var CHANNEL_ID = "download_channel"
        private var JOB_ID = 1
        private var FOREGROUND_NOTIFICATION_ID = 1
        private var nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1
        private const val TAG = "MDownloadService"
    }

    private var notificationHelper: DownloadNotificationHelper? = null

    init {
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1
    }

    public override fun getScheduler(): Scheduler? {
        return buildPlatformScheduler()
    }

    override fun onCreate() {
        super.onCreate()
        notificationHelper = DownloadNotificationHelper(this, CHANNEL_ID)
    }

    override fun getDownloadManager(): DownloadManager {
        return DownloadApp.getDownloadManager()
    }

    protected fun buildPlatformScheduler(): PlatformScheduler? {
        // PlatformScheduler relies on JobScheduler, available from API 21; on older versions null
        // is returned and no scheduler is used.
        return if (Util.SDK_INT >= 21) {
            PlatformScheduler(this, JOB_ID)
        } else null
    }

    override fun getForegroundNotification(downloads: MutableList<Download>): Notification {
        var intent : Intent = Intent()
        intent.setClass(this,NotificationReceiver::class.java)

        var pendingIntent =  PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // notificationHelper is set in onCreate(), so this relies on the service having been
        // created; tapping the notification sends the broadcast to NotificationReceiver.
        return notificationHelper!!.buildProgressNotification(this, R.drawable.ic_download,pendingIntent, null, downloads)
    }

}
