/*
 * Checks DataPathActivity's two storage choices under Robolectric with storage permissions
 * granted. The app's external files dir is marked removable to act as a card, and the saved path
 * starts in a directory outside both stores. The test subscribes to DownloadPathEvent, counts the
 * events, and polls the main looper until each expected event has arrived before checking the
 * stored values.
 */
package com.sollano.me.settings

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import com.pridario.xxys.model.DownloadPathEvent
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.me.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** Choosing the phone or the SD store saves the path and posts DownloadPathEvent. */
@RunWith(RobolectricTestRunner::class)
class DataPathActivityTest {
    /**
     * Number of DownloadPathEvents received since this test registered.
     */
    private var events = 0

    @Subscribe
    fun onPath(event: DownloadPathEvent) {
        events++
    }

    /**
     * Gives up after 10 seconds without failing; the exact count assertions that follow report the
     * timeout.
     */
    private fun awaitEvents(n: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (events < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun choosingPhoneThenSdStoresThePathAndPostsEvents() {
        val app = RuntimeEnvironment.getApplication()
        // Granted beforehand so choosing a store raises no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the app's external files dir stands for a removable card; the saved path starts outside both stores
        val card = app.getExternalFilesDir(null)!!
        ShadowEnvironment.setExternalStorageRemovable(card, true)
        // A directory beside the app's files dir, so the starting path is neither the phone store
        // nor the card.
        val other = java.io.File(app.filesDir.parentFile, "other").apply { mkdirs() }
        SPUtils.getInstance().setDownloadPath(false, other.absolutePath)
        // Unregistered in finally, so a failed assertion does not leave this instance on the
        // default bus.
        EventBus.getDefault().register(this)
        try {
            val activity = Robolectric.buildActivity(DataPathActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.phone_rl).performClick()
            awaitEvents(1)
            assertFalse(SPUtils.getInstance().isUserSelectSD())
            // Choosing the phone clears the SD flag, and the saved path must be an inner path.
            assertTrue(AppUtils.isInnerPath(SPUtils.getInstance().downloadPath))
            assertEquals(1, events)

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-click guard
            activity.findViewById<View>(R.id.out_store_rl).performClick()
            awaitEvents(2)
            // The expected SD path is the card's path followed by /Android/data/ and the package
            // name.
            val sdPath = card.absolutePath + "/Android/data/" + app.packageName
            assertTrue(SPUtils.getInstance().isUserSelectSD())
            assertEquals(sdPath, SPUtils.getInstance().downloadPath)
            // The card path is also saved as the user's SD path, not only as the download path.
            assertEquals(sdPath, SPUtils.getInstance().userSDPath)
            assertEquals(2, events)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
