/*
 * Checks that the launcher intent targets SplashActivity, that the splash opens MainActivity and
 * finishes only once three seconds have passed, and that leaving it earlier opens nothing. Both
 * storage permissions are granted before each start. The computation scheduler is routed to the
 * main thread so idleFor on the main looper moves the wait forward. tearDown resets the RxJava
 * plugins.
 */
package com.sollano.main

import android.Manifest
import android.os.Looper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher screen waits out 3 s, then opens the main screen and finishes. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun theLauncherOpensTheMainScreenAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the wait runs on the looper clock
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // At 2900 ms the wait has not ended, so nothing has started and the splash is still alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(splash.isFinishing)
        // 200 ms more brings the clock to 3100 ms, past the three-second mark, so MainActivity has
        // started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingTheSplashBeforeThreeSecondsOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The splash is destroyed at 1000 ms. Idling 3000 ms more reaches 4000 ms, well past the
        // deadline, yet nothing may start because leaving cancels the pending wait.
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
