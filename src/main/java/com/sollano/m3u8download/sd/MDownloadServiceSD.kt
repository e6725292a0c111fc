/*
 * Runs ExoPlayer downloads as a foreground service, using the manager owned by DownloadAppSD. Each
 * notification update aggregates the progress of all current downloads, and tapping it sends a
 * broadcast to NotificationReceiver. On API 21 and above, a PlatformScheduler job can restart work
 * when requirements are met.
 */
package com.sollano.m3u8download.sd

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
import com.sollano.m3u8download.phone.NotificationReceiver

/**
 * Uses notification id 1, the default update interval and the download_channel channel, which is
 * named from a string resource.
 */
class MDownloadServiceSD : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.exo_download_notification_channel_name
) {

    private var notificationHelper: DownloadNotificationHelper? = null

    init {
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1
    }

    override fun getDownloadManager(): DownloadManager {
        return DownloadAppSD.getDownloadManager()
    }

    override fun getScheduler(): Scheduler? {
        return buildScheduler()
    }

    override fun onCreate() {
        super.onCreate()
        // Created in onCreate, before any notification is requested, which
        // getForegroundNotification relies on.
        notificationHelper = DownloadNotificationHelper(
            this,
            CHANNEL_ID
        )
    }

    /**
     * 创建新的Notification
     */
    override fun getForegroundNotification(downloads: List<Download>): Notification {
        val intent = Intent()
        intent.setClass(this, NotificationReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every update instead
        // of creating new ones.
        val clickIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return notificationHelper!!.buildProgressNotification(
            this, R.drawable.ic_download, clickIntent, null, downloads
        )
    }

    companion object {
        private const val TAG = "MDownloadService"
        private var CHANNEL_ID = "download_channel"
        private var JOB_ID = 1
        private var FOREGROUND_NOTIFICATION_ID = 1
        private var nextNotificationId =
            FOREGROUND_NOTIFICATION_ID + 1
    }

    protected fun buildScheduler(): PlatformScheduler? {
        // Below API 21 no scheduler is supplied, so nothing restarts the service when conditions
        // change. JOB_ID names the scheduled job.
        return if (Util.SDK_INT >= 21) PlatformScheduler(this, JOB_ID) else null
    }
}
