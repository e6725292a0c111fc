package com.pridario.xxys.messaging

import android.text.TextUtils
import android.util.Log
import com.pridario.xxys.VideoDetailActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import o6.NotificationHelper
import s6.AppLogger
import s6.AppUtils

/**
 * Shows a notification only for messages that carry a notification payload and a positive numeric
 * videoId in their data.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            AppLogger.logInfo("Message onMessageReceived ${remoteMessage.from}")
            val notification =
                remoteMessage.notification ?: return//没有通知内容的消息不处理
            val data = remoteMessage.data
            // Messages with an empty data map produce no notification at all.
            if (data.isNotEmpty()) {
                val videoIdText = remoteMessage.data["videoId"]
                if (TextUtils.isEmpty(videoIdText)) {
                    AppLogger.logWarning("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                    return
                }

                // Text that does not parse, such as "abc", becomes 0 and is dropped just like a
                // missing id.
                val videoId = videoIdText?.toLongOrNull() ?: 0L
                if (videoId <= 0L) {
                    AppLogger.logWarning("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                    return
                }

                val pendingIntent = NotificationHelper.createPendingIntent(
                    applicationContext,
                    VideoDetailActivity::class.java,
                    videoId
                )
                val uri = notification.imageUrl
                val imageUrl = uri?.toString()
                // Uses the payload's channel if it has one, otherwise the app's default channel
                // value.
                val channelId = notification?.channelId ?: AppUtils.getChannelValue()
                if (imageUrl.isNullOrEmpty()) {
                    NotificationHelper.showNotification(applicationContext,
                        pendingIntent,
                        channelId,
                        notification.title,
                        notification.body)
                } else {
                    NotificationHelper.showNotificationWithImage(applicationContext,
                        pendingIntent,
                        channelId,
                        notification.title,
                        notification.body,
                        imageUrl)
                }
            }
        } catch (e: Exception) {
            // A failure while building the notification is only printed, so one bad message never
            // crashes the service.
            e.printStackTrace()
        }

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is only logged here; nothing stores it or sends it on.
        Log.e("firebase", "firebase -> token: $token")
    }
}
