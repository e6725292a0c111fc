package com.pridario.xxys.tools

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.pridario.xxys.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * Notifications of pushed messages: each on the channel the message names (created when missing;
 * com.sollano.common.tools.NotificationUtils posts on one fixed channel), each under its own id,
 * and a tap opens the screen with the message's video.
 */
object NotificationHelper {
    private val nextId = AtomicInteger(1)

    /** Opens [clazz] with the video id as the Int extra "videoId" the detail page reads. */
    fun createPendingIntent(context: Context, clazz: Class<*>, videoId: Long): PendingIntent {
        val intent = Intent(context, clazz).putExtra("videoId", videoId.toInt())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(context, videoId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun showNotification(context: Context, pendingIntent: PendingIntent, channelId: String, title: String?, body: String?) {
        post(context, channelId, builder(context, pendingIntent, channelId, title, body))
    }

    /** Loads the image off the main thread, then posts; an image that fails to load is left out. */
    fun showNotificationWithImage(context: Context, pendingIntent: PendingIntent, channelId: String, title: String?,
                                  body: String?, imageUrl: String) {
        Thread {
            val bitmap: Bitmap? = try {
                Glide.with(context).asBitmap().load(imageUrl).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val builder = builder(context, pendingIntent, channelId, title, body)
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(body))
            }
            post(context, channelId, builder)
        }.start()
    }

    private fun builder(context: Context, pendingIntent: PendingIntent, channelId: String, title: String?, body: String?) =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

    private fun post(context: Context, channelId: String, builder: NotificationCompat.Builder) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        manager.notify(nextId.getAndIncrement(), builder.build())
    }
}
