/*
 * Plays media served by the local server rule through VideoPlayerView inside a Robolectric
 * activity, then checks what is observable without decoded frames: duration, start position, pause
 * and start, playback speed, error reporting, ready callbacks around a pre-roll ad, full-screen
 * locking with back handling, and the clarity panel. Each test gets a fresh activity whose content
 * view is the player. play puts an ExoPlayerView into the container, and exo reads it from there.
 * Preparation runs asynchronously, so tests poll with await, which advances the main looper's
 * clock.
 */
package com.sollano.videoplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.sollano.common.ad.entity.AdInfo
import com.sollano.retrofit.LocalServerRule
import com.sollano.videoplayer.interfaces.IPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The served HLS carries MPEG audio and reaches READY; the served upgrade file is filler bytes and
 * never does. The tests check what needs no decoded frame.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewTest {
    @get:Rule
    val server = LocalServerRule()

    /**
     * JUnit makes a new instance for each test, so every test starts with its own set-up activity
     * and view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = VideoPlayerView(activity, Robolectric.buildAttributeSet().build())
        .also { activity.setContentView(it) }
    /**
     * A getter rather than a stored value, so it reads the container again after play has added
     * its child; the cast throws if child 0 is missing or of another type.
     */
    private val exo get() = view.findViewById<FrameLayout>(R.id.videoPlayerContainer).getChildAt(0) as ExoPlayerView

    // ExoPlayer's playback thread waits on the clock, which only moves when the main looper idles for a time.
    private fun await(done: () -> Boolean) {
        // The ten-second limit is real time; the assertion runs before each idle step, so a
        // condition that never holds fails instead of looping forever.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The real-time sleep gives the playback thread a chance to act on the clock that
            // idleFor has just advanced.
            Thread.sleep(10)
        }
    }

    @Test
    fun playsServedHlsFromTheGivenPositionWithPauseStartAndSpeed() {
        // The 2000L comes back below as the progress after preparation.
        view.play(server.server.url() + "/media/hls/e1/index.m3u8", "e1", 2000L, false, null)
        await { exo.isPrepared() }
        // The served playlist totals 6000 ms.
        assertEquals(6000L, exo.duration)
        assertEquals(2000L, view.getCurrentProgress())
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading).visibility)

        view.start()
        assertTrue(exo.isPlaying())
        view.pause()
        assertFalse(exo.isPlaying())

        // Opens the speed panel; its child at index 3 is the entry that sets the label to "1.5X"
        // and the player's speed to 1.5f.
        view.findViewById<View>(R.id.tvSpeed).performClick()
        (view.findViewById<RightControllerView>(R.id.speedController).getChildAt(3)).performClick()
        assertEquals("1.5X", view.findViewById<TextView>(R.id.tvSpeed).text.toString())
        assertEquals(1.5f, exo.findViewById<PlayerView>(R.id.exoPlayerView).player!!.playbackParameters.speed)
    }

    @Test
    fun aViewBuiltFromCodeWithOnlyAContextPlays() {
        // Covers the single-argument constructor, which gets no attribute set.
        val fromCode = VideoPlayerView(activity).also { activity.setContentView(it) }
        fromCode.play(server.server.url() + "/media/hls/e1/index.m3u8", "e1", 0L, false, null)
        val player = fromCode.findViewById<FrameLayout>(R.id.videoPlayerContainer).getChildAt(0) as ExoPlayerView
        await { player.isPrepared() }
    }

    @Test
    fun undecodableSourceReportsAnError() {
        // Starts at -1 because reported types begin at 0, so await stops on the first error of any
        // type.
        var error = -1
        view.onVideoErrorListener = object : VideoPlayerView.OnVideoErrorListener {
            override fun onVideoError(type: Int) { error = type }
        }
        view.play(server.server.url() + "/media/file/sollano-1.1.0.apk", "e1", 0L, false, null)
        await { error >= 0 }
        assertEquals(0, error) // ExoPlaybackException.TYPE_SOURCE
        assertFalse(exo.isPrepared())
    }

    @Test
    fun stoppingDuringAPreRollAdLetsTheNextVideoResume() {
        var ready = 0
        view.onVideoReadyToPlayListener = object : VideoPlayerView.OnVideoReadyToPlayListener {
            override fun onVideoReadyToPlay() { ready++ }
        }
        val url = server.server.url() + "/media/hls/e1/index.m3u8"
        // Both play calls and the resume run without await, so the two ready callbacks counted
        // here fire synchronously: one for each play, even though the first play was stopped while
        // its ad was set up.
        view.play(url, "e1", 0L, true, AdInfo().apply { advertiser = 1; ad_position = "unit"; ad_duration = 5 })
        view.stop()
        view.play(url, "e1", 0L, false, null)
        view.resume()
        assertEquals(2, ready)
    }

    @Test
    fun lockInFullScreenHidesTheControlsAndHoldsBack() {
        // Full screen moves the player container into the activity's content view.
        activity.findViewById<View>(R.id.layoutZoom).performClick()
        assertTrue(view.isFullScreen())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        // While locked, back is refused and full screen stays.
        activity.findViewById<View>(R.id.btnLock).performClick()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.controllerView).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnLock).visibility)
        assertFalse(view.isOnBackPressed())
        assertTrue(view.isFullScreen())

        // Unlocking restores back handling: the first back press leaves full screen and returns
        // false, and only the next one returns true.
        activity.findViewById<View>(R.id.btnLock).performClick()
        assertFalse(view.isOnBackPressed())
        assertFalse(view.isFullScreen())
        assertTrue(view.isOnBackPressed())
    }

    @Test
    fun clarityListIsReversedAndMapsTheChoiceBack() {
        val tracks = arrayListOf("流畅", "超清", "蓝光").map { q -> VideoTrackInfo().apply { quality = q } }
        var chosen = -1
        // A dynamic proxy stands in for IPlayer. It returns the track list, records the index
        // passed to setClarity, and gives zero, false or null by return type, so primitive returns
        // never unbox null.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPlayer::class.java)) { _, m, a ->
            when (m.name) {
                "getVideoTrackInfoList" -> ArrayList(tracks)
                "setClarity" -> { chosen = a[0] as Int; null }
                else -> when (m.returnType) { java.lang.Long.TYPE -> 0L; java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
            }
        } as IPlayer
        val controller = VideoControllerView(activity, Robolectric.buildAttributeSet().build())
        controller.setPlayer(player)
        // The middle track is the current one before the choice.
        controller.setCurrentClarity(tracks[1])

        val panel = controller.findViewById<RightControllerView>(R.id.clarityController)
        // Child 1 shows the last track of the list, which shows the panel lists tracks in reverse;
        // clicking it must report the original index 2 and update the label.
        assertEquals("蓝光", (panel.getChildAt(1) as TextView).text.toString())
        panel.getChildAt(1).performClick()
        assertEquals(2, chosen)
        assertEquals("蓝光", controller.findViewById<TextView>(R.id.tvClarity).text.toString())
    }
}
