/*
 * Drives casting end to end through the LelinkHelper singleton and EventBus, with the test class
 * registered as a subscriber so it reacts to events the way the player screens do. A
 * LelinkServiceInfo event makes it connect, a ThrowConncetEvent of type 100 makes it play a
 * network stream, and every connect and data event is appended to a list in arrival order. setUp
 * sets the device-name property before init, installs the callback listeners and registers on the
 * bus last. Each test then acts through SearchTvActivity, a Wi-Fi broadcast or the helper's
 * fields, advances the paused main looper, and compares the recorded event sequences and helper
 * state.
 */
package com.sollano.main.tv

import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.WifiDisableEvent
import com.sollano.common.share.LelinkCallbackImpl
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowConncetEvent
import com.sollano.common.share.ThrowDataEvent
import com.sollano.main.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Casting runs against the casting-SDK stand-in, whose TVs come from "lelink.devices". */
@RunWith(RobolectricTestRunner::class)
class CastToTvTest {
    /**
     * Connect events in arrival order; the search test expects their types as 300 then 100.
     */
    private val connects = ArrayList<ThrowConncetEvent>()
    /**
     * Data events in arrival order; the tests compare only their state sequence and, once, the
     * last event's info payload.
     */
    private val states = ArrayList<ThrowDataEvent>()
    /**
     * A getter, so each use calls LelinkHelper.getInstance() again rather than keeping one
     * reference across init and release.
     */
    private val helper get() = LelinkHelper.getInstance()

    // Does what the player screens do with the events (VideoDetailActivity.7/.8, MainActivity).
    @Subscribe
    fun onThrowClickEvent(info: LelinkServiceInfo) = helper.connect(info)

    /**
     * Only type 100 triggers playNetMedia, with 102 and a null third argument; events of every
     * other type are only recorded.
     */
    @Subscribe
    fun onLeConnectEvent(event: ThrowConncetEvent) {
        connects.add(event)
        if (event.type == 100) helper.playNetMedia("http://127.0.0.1:8089/v/1.m3u8", 102, null)
    }

    @Subscribe
    fun onLeDataEvent(event: ThrowDataEvent) {
        states.add(event)
    }

    /**
     * Stops, disconnects all and releases in that order; wifiLossEndsCasting then expects
     * connectInfos to be empty.
     */
    @Subscribe
    fun onWifiStateEvent(event: WifiDisableEvent) {
        helper.stop()
        helper.disConnectAll()
        helper.release()
    }

    @Before
    fun setUp() {
        // Set before LelinkHelper.init and before any search, so both names are in place; their
        // order makes position 1 of the search list "Bedroom TV".
        System.setProperty("lelink.devices", "Living room TV,Bedroom TV")
        LelinkHelper.init(RuntimeEnvironment.getApplication())
        helper.setUIUpdateListener(LelinkCallbackImpl())
        helper.setActivityConenctListener(LelinkCallbackImpl())
        // Registered last, once the helper and its listeners exist; tearDown unregisters so the
        // default bus does not keep this instance for the next test.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Cleared so the device list does not carry over into other test classes.
        System.clearProperty("lelink.devices")
    }

    /**
     * Advances the paused main looper's clock by the given seconds and runs what becomes due; with
     * the default 0 it runs only tasks already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aTvChosenOnTheSearchScreenPlaysTheVideo() {
        val controller = Robolectric.buildActivity(SearchTvActivity::class.java).setup()
        idle()
        val list = controller.get().findViewById<ListView>(R.id.tvList)
        assertEquals(2, list.adapter.count)
        // Clicks position 1 with a null view and id 1, which picks "Bedroom TV" from the two
        // listed names.
        list.performItemClick(null, 1, 1)
        // Two seconds of looper time for the connect and the playback events to arrive.
        idle(2)
        assertTrue(controller.get().isFinishing)
        assertEquals(listOf("Bedroom TV"), helper.connectInfos.map { it.name })
        assertEquals(listOf(300, 100), connects.map { it.type })
        assertEquals(listOf(10, 20, 25, 25), states.map { it.state })
        // The last data event carries a LongArray, expected to hold 600 and 2.
        assertEquals(listOf(600L, 2L), (states.last().info as LongArray).toList())
        controller.pause().stop().destroy()
    }

    @Test
    fun wifiLossEndsCasting() {
        // Registered by hand for WIFI_STATE_CHANGED_ACTION only, so the broadcast below reaches
        // NetworkConnectChangedReceiver without any activity running.
        RuntimeEnvironment.getApplication().registerReceiver(NetworkConnectChangedReceiver(),
            IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        // Connects directly, without the search screen, so no connect events from a list click are
        // involved.
        helper.connect(LelinkServiceInfo("Living room TV"))
        idle(1)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        idle(3)
        assertEquals(listOf(20, 25, 23), states.map { it.state })
        // After the Wi-Fi loss, the last connect event's what field is expected to be 212000.
        assertEquals(212000, connects.last().what)
        assertTrue(helper.connectInfos.isEmpty())
    }

    @Test
    fun theFloatingCastIconShowsWhileAVideoOrADownloadIsCast() {
        val controller = Robolectric.buildActivity(SearchTvActivity::class.java).setup()
        val content = controller.get().findViewById<FrameLayout>(android.R.id.content)
        // The floating icon is taken to be the last child added to the activity's content frame.
        val icon = content.getChildAt(content.childCount - 1)
        assertEquals(View.GONE, icon.visibility)
        helper.videoID = 7
        // Pause then resume, because the icon's visibility is checked only as the screen resumes.
        controller.pause().resume()
        assertEquals(View.VISIBLE, icon.visibility)
        // With videoID and throwDownloadId both at -1000 the icon is expected to be GONE; either
        // one set to another value makes it VISIBLE.
        helper.videoID = -1000
        helper.throwDownloadId = 3L
        controller.pause().resume()
        assertEquals(View.VISIBLE, icon.visibility)
        helper.throwDownloadId = -1000L
        controller.pause().resume()
        assertEquals(View.GONE, icon.visibility)
        controller.pause().stop().destroy()
    }
}
