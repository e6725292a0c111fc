/*
 * Drives MyFirebaseMessagingService under Robolectric with hand-built RemoteMessages. It reads
 * what the service posted through the shadow NotificationManager. The two messages differ only in
 * their one extra key.
 */
package com.pridario.xxys.messaging

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.sollano.main.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pushed message with a video id posts a notification whose tap opens that video's detail page. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    /**
     * The gcm.n. keys carry a fixed notification title and body. The last putString adds the
     * single data entry under test.
     */
    private fun message(key: String, value: String) = RemoteMessage(Bundle().apply {
        putString("from", "sender")
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "New episode")
        putString("gcm.n.body", "Episode 7 is out")
        putString(key, value)
    })

    @Test
    fun aMessageWithAVideoIdPostsANotificationOpeningTheDetailPage() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        // A message without videoId must post nothing. This is checked first so the later single()
        // sees exactly one notification.
        service.onMessageReceived(message("campaign", "spring"))
        assertEquals(0, notifications.size())

        service.onMessageReceived(message("videoId", "7"))
        val posted = notifications.allNotifications.single()
        assertEquals("New episode", posted.extras.getString(Notification.EXTRA_TITLE))
        // The PendingIntent is unwrapped through its shadow to the Intent it would start. The id,
        // sent as the string 7, must arrive as an Int extra.
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(VideoDetailActivity::class.java.name, opened.component?.className)
        assertEquals(7, opened.getIntExtra("videoId", -1))
    }
}
