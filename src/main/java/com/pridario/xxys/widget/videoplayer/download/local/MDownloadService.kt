/*
 * An ExoPlayer DownloadService that takes its DownloadManager from DownloadUtil and schedules work
 * with PlatformScheduler. On Android O and later, onStartCommand creates a low-importance channel
 * and enters the foreground with a bare notification before the base class runs. The base class
 * then asks getForegroundNotification for progress updates. Those updates show only the first
 * download whose state is 2, which is Download.STATE_DOWNLOADING. Tapping the notification sends a
 * broadcast to NotificationReceiver.
 */
package com.pridario.xxys.widget.videoplayer.download.local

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
import download.DownloadUtil

/**
 * func ：下载服务管理
 */
class MDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID) {

    companion object {
        /**
         * The same ID goes to the base constructor and to startForeground, so the bare
         * notification and the progress notification share one slot.
         */
        const val FOREGROUND_NOTIFICATION_ID = 1
        const val JOB_ID=1
        const val CHANNEL_ID: String = "download_channel"
        var startCount = 2
    }

    init {
        // The companion value is shared by all instances and is reset to 2 each time a service
        // instance is constructed.
        startCount=2
    }

    private var notificationHelper: DownloadNotificationHelper?=null

    override fun getScheduler(): PlatformScheduler? {
        // JOB_ID identifies the scheduled job, and returning null below Lollipop leaves the
        // service without a scheduler.
        return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PlatformScheduler(this, JOB_ID) else null
    }

    override fun onCreate() {
        super.onCreate()
        // The helper is built here, and getForegroundNotification also creates it lazily if it is
        // still null.
        notificationHelper = DownloadNotificationHelper(this, CHANNEL_ID)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // On O and later, startForeground is called here before super runs, so the service is
            // in the foreground early, and any exception is swallowed so that super still runs.
            if (Util.SDK_INT >= Build.VERSION_CODES.O) {
                // 建立前台服务所需的通知频道
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    "Downloads",
                    NotificationManager.IMPORTANCE_LOW
                )
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(channel)

                // 创建 Notification
                val notification = Notification.Builder(applicationContext, CHANNEL_ID)
                    .build()

                // 启动前台服务
                startForeground(FOREGROUND_NOTIFICATION_ID, notification)
            }
        } catch (error:Exception) {
        }

        // The base class then handles the intent and later replaces the bare notification with
        // progress.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getDownloadManager(): DownloadManager = DownloadUtil.getDownloadManager()

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        var downloadList=ArrayList<Download>()
        downloads.forEach {
           // State 2 is Download.STATE_DOWNLOADING, so queued, paused and finished downloads are
           // left out.
           if (it.state==2) downloadList.add(it) //显示正在下载的一个信息
        }
        // For example, with three active downloads only the first is kept, and with none the list
        // stays empty.
        downloadList=if (downloadList.isEmpty()) ArrayList() else arrayListOf(downloadList[0])
        val intent = Intent().apply {  setClass(this@MDownloadService, NotificationReceiver::class.java) }
        // Android S and later require an explicit mutability flag, and request code 0 makes every
        // call reuse the same broadcast PendingIntent.
        val pendingIntent = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        else PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        if (notificationHelper==null) notificationHelper=DownloadNotificationHelper(this, CHANNEL_ID)
        // The helper builds the notification from the download icon, the broadcast intent, no
        // message text, the filtered list and the unmet requirement flags.
        return notificationHelper!!.buildProgressNotification(this, R.drawable.icon_notification_download,pendingIntent,null,downloadList, notMetRequirements)
    }
}
