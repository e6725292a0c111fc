/*
 * Checks that the VideoInterstitialAdUtils singleton keeps a preloaded ad. After one ad is shown,
 * a second loadAd answers with a different ad object.
 */
package com.sollano.common.ad

import android.os.Looper
import com.sollano.common.ad.listener.OnAdStatusListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ads.AdScreenActivity

@RunWith(RobolectricTestRunner::class)
class VideoInterstitialAdUtilsTest {
    @Test
    fun shownAdIsReplacedAtOnceByThePreloadedCache() {
        val loaded = mutableListOf<Any?>()
        val listener = object : OnAdStatusListener() {
            override fun onAdLoaded(ad: Any?) { loaded += ad }
        }
        val utils = VideoInterstitialAdUtils.getInstance()
        try {
            utils.loadAd(1, "unit", 5, listener)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, loaded.size)
            utils.showInterstitialAd(loaded[0])
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(AdScreenActivity::class.java.name, started.component?.className)
            // The looper is not idled before the assertion, so the second ad must reach the
            // listener synchronously within loadAd.
            utils.loadAd(1, "unit", 5, listener)
            assertEquals(2, loaded.size)
            assertNotSame(loaded[0], loaded[1])
        } finally {
            // destroy runs in finally so the shared singleton's state does not carry into other
            // tests.
            utils.destroy()
        }
    }
}
