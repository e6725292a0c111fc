/*
 * Exercises AdUtils.loadAd under Robolectric, with every delay run on the paused main looper so
 * timings are exact. Results reach the test only through onAdClosed, whose codes collect in
 * closed.
 */
package com.sollano.common.ad

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.sollano.common.R
import com.sollano.common.ad.listener.OnAdStatusListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdUtilsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val closed = mutableListOf<Int>()
    private val listener = object : OnAdStatusListener() {
        override fun onAdClosed(code: Int) { closed += code }
    }

    @Test
    fun nativeVideoAdIsShownInTheContainerWithASkipCountdown() {
        val app = RuntimeEnvironment.getApplication()
        AdUtils.init(app)
        val container = FrameLayout(app)
        // The argument 3 is the skip countdown in seconds. The label shows 3 right after loading
        // and switches to the plain skip text once three seconds have been idled.
        AdUtils().loadAd(AdUtils.ADVERTISER_ADMOB, AdUtils.ADTYPE_NATIVE_VIDEO, "unit", 3, container, listener)
        looper.idle()
        val tvTime = container.findViewById<TextView>(R.id.tvTime)
        assertEquals("还剩(3秒)跳过广告", tvTime.text.toString())
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("跳过广告", tvTime.text.toString())
        // Nothing is reported when the countdown ends. Only the tap on the finished label closes
        // the ad with AD_CLOSED.
        assertEquals(emptyList<Int>(), closed)
        tvTime.performClick()
        assertEquals(listOf(AdUtils.AD_CLOSED), closed)
    }

    @Test
    fun noFillReachesTheListenerAsNoFill() {
        // With ads.nofill set, the test expects AD_NO_FILL and an empty container. finally clears
        // the property so it cannot reach other tests in the same JVM.
        System.setProperty("ads.nofill", "true")
        try {
            val container = FrameLayout(RuntimeEnvironment.getApplication())
            AdUtils().loadAd(AdUtils.ADVERTISER_ANDIENCE_NETWORK, AdUtils.ADTYPE_NATIVE_LIST, "unit", container, listener)
            looper.idle()
            assertEquals(listOf(AdUtils.AD_NO_FILL), closed)
            assertEquals(0, container.childCount)
        } finally {
            System.clearProperty("ads.nofill")
        }
    }
}
