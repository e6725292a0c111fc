/*
 * Runs ExoPlayer downloads as a foreground service, taking its download manager from
 * SdDownloadUtil and showing progress for at most one active download. onStartCommand creates the
 * low-importance channel and enters the foreground before passing the intent to DownloadService.
 * The channel therefore exists by the time getForegroundNotification builds its notification
 * through DownloadNotificationHelper on the same CHANNEL_ID. Tapping that notification sends a
 * broadcast to NotificationReceiver.
 */
package com.pridario.xxys.widget.videoplayer.download.sd

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.pridario.xxys.R
import com.pridario.xxys.widget.videoplayer.download.NotificationReceiver
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util

import sddownload.SdDownloadUtil

/**
 * DownloadService shows getForegroundNotification under FOREGROUND_NOTIFICATION_ID while downloads
 * run. onStartCommand posts a blank one first.
 */
class MDownloadServiceSD : DownloadService(FOREGROUND_NOTIFICATION_ID) {

    companion object {

        const val CHANNEL_ID = "download_channel"

        const val NOTIFICATION_ID = 1

        /**
         * Equal to NOTIFICATION_ID, so the placeholder from onStartCommand and the later progress
         * notification use one notification slot, and the progress notification replaces the
         * placeholder.
         */
        const val FOREGROUND_NOTIFICATION_ID = 1
    }

    /**
     * Deferred until getForegroundNotification first needs it; one helper is then reused for every
     * notification.
     */
    private val notificationHelperLazy = lazy {
        DownloadNotificationHelper(this, CHANNEL_ID)
    }

    private val notificationHelper by notificationHelperLazy

    override fun getScheduler(): PlatformScheduler? {
        return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Job id 1 lets the platform job scheduler restart pending downloads once their
            // requirements are met; on older systems null means no such scheduling.
            PlatformScheduler(this, 1)
        } else {
            null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Failures from creating the channel or entering the foreground are swallowed, so
        // super.onStartCommand still runs.
        try {
            if (Util.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(
                    CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW
                ).apply {
                    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    nm.createNotificationChannel(this)
                    val notification = Notification.Builder(applicationContext, CHANNEL_ID)
                        .build()
                    startForeground(NOTIFICATION_ID, notification)
                }
            }
        } catch (e: Exception) {
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun getDownloadManager(): DownloadManager {

        return SdDownloadUtil.getDownloadManager()
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {

        // Only STATE_DOWNLOADING counts, and only the first match is shown: with two queued and
        // one downloading, setList holds that one; with none downloading it is empty.
        val downloadingList = downloads.filter {
            it.state == Download.STATE_DOWNLOADING
        }.toMutableList()
        val setList = if (downloadingList.isEmpty()) {
            mutableListOf()
        } else {
            mutableListOf<Download>(downloadingList[0])
        }
        val intent = Intent()
        intent.setPackage(packageName)
        intent.setClass(this, NotificationReceiver::class.java)
        // Request code 0 with the same intent means each call targets one shared PendingIntent;
        // FLAG_IMMUTABLE is used from M on.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        // null leaves the notification without a message line.
        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.icon_notification_download,
            pendingIntent,
            null, setList as MutableList<Download>,
            notMetRequirements
        )
    }
}
