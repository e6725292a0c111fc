package com.sollano.retrofit

import android.os.Looper
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the local server stand-in on a free port and points RetrofitUtils' setting at it. */
class LocalServerRule : ExternalResource() {
    lateinit var server: LocalServer

    override fun before() {
        server = LocalServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_SETTING, server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty(RetrofitUtils.SERVER_SETTING)
    }

    /** Runs the paused main looper until done() holds (requests run on Schedulers.io). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
