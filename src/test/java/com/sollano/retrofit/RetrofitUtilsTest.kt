/*
 * Sends a real request through NewMsgModel to the local server started by LocalServerRule and
 * checks both outcomes. One callback stores either the parsed model or the exception in result,
 * and await runs the main looper until it is set.
 */
package com.sollano.retrofit

import com.sollano.main.mvvm.model.NewMsgModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitUtilsTest {
    @get:Rule val local = LocalServerRule()

    /**
     * Holds the model on success or the Throwable on failure; null means no answer yet.
     */
    private var result: Any? = null

    private val callback = object : RetrofitCallback<Any> {
        override fun onSuccess(t: Any) { result = t }
        override fun onFailed(ex: Throwable) { result = ex }
    }

    @Test
    fun requestForTheNamedHostReachesTheSettingsServerAndParses() {
        NewMsgModel.getNewMsg(callback)
        local.await { result != null }
        val model = result as NewMsgModel
        assertEquals("true", model.success)
        assertTrue(model.data.hasNewMsg)
        assertEquals("vimeo-token-1", model.data.userSecret)
    }

    @Test
    fun serverDownReachesOnFailed() {
        // Stopped before the request, so the connection is refused and onFailed receives an
        // IOException.
        local.server.stop()
        NewMsgModel.getNewMsg(callback)
        local.await { result != null }
        assertTrue(result is java.io.IOException)
    }
}
