/*
 * Turns incoming push messages into a local notification that opens VideoDetailActivity for one
 * video. The message needs a notification payload and a positive numeric videoId in its data.
 * onMessageReceived filters the message, builds the PendingIntent through NotificationHelper, then
 * shows either the image or the plain notification. onNewToken only logs the refreshed token.
 */
package com.pridario.xxys.messaging

import android.text.TextUtils
import android.util.Log
import com.sollano.main.VideoDetailActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pridario.xxys.tools.NotificationHelper
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.AppUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            LogCat.d("Message onMessageReceived ${remoteMessage.from}")
            val notification =
                remoteMessage.notification ?: return//没有通知内容的消息不处理
            val data = remoteMessage.data
            // A message with a notification but an empty data map falls through and shows nothing.
            if (data.isNotEmpty()) {
                val videoIdText = remoteMessage.data["videoId"]
                if (TextUtils.isEmpty(videoIdText)) {
                    LogCat.e("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                    return
                }

                // Non-numeric text such as "abc" parses to null and becomes 0, so the check below
                // drops it just like a zero or negative id.
                val videoId = videoIdText?.toLongOrNull() ?: 0L
                if (videoId <= 0L) {
                    LogCat.e("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                    return
                }

                val pendingIntent = NotificationHelper.createPendingIntent(
                    applicationContext,
                    VideoDetailActivity::class.java,
                    videoId
                )
                val uri = notification.imageUrl
                val imageUrl = uri?.toString()
                // The channel named in the payload wins; otherwise AppUtils.getChannelValue()
                // supplies one.
                val channelId = notification?.channelId ?: AppUtils.getChannelValue()
                // A null URL and an empty string both lead to the plain, image-less notification.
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
            // Any exception while parsing or building the notification is printed and swallowed,
            // so that message is dropped without a notification.
            e.printStackTrace()
        }

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("firebase", "firebase -> token: $token")
    }
}
