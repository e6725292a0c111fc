/*
 * Runs RewardedAdPlayView against AdScreenActivity and counts the download slots stored in SPUtils
 * under dl_user_num. The play helper starts the ad, builds the screen from the started intent and
 * destroys it after a given watch time. This lets the tests compare watching long enough with
 * closing early.
 */
package com.sollano.common.ad.widget

import android.app.Activity
import android.os.Looper
import com.sollano.common.tools.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ads.AdScreenActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardedAdPlayViewTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Plays the rewarded ad; the ad screen is closed after [watchMs]. */
    private fun play(view: RewardedAdPlayView, watchMs: Long) {
        view.playRewardedAd()
        looper.idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(AdScreenActivity::class.java, intent).setup()
        looper.idleFor(Duration.ofMillis(watchMs))
        screen.pause().stop().destroy()
        looper.idle()
    }

    @Test
    fun watchedAdAddsDownloadSlotsAndClosedEarlyAdAddsNone() {
        val sp = SPUtils.getInstance()
        sp.setValue("rewarded_unit_id", "unit")
        sp.setValue("dl_user_num", 2)
        sp.setValue("dl_add_num", 3)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RewardedAdPlayView(activity)
        // Watching for PLAY_MS adds dl_add_num to the stored count: 2 + 3 = 5. The early close
        // after 1000 ms leaves it at 5.
        play(view, AdScreenActivity.PLAY_MS)
        assertEquals(5, sp.getIntValue("dl_user_num"))
        play(view, 1000)
        assertEquals(5, sp.getIntValue("dl_user_num"))
    }

    @Test
    fun usingASlotWithNoStoredCountStartsFromTheDefault() {
        val sp = SPUtils.getInstance()
        // The test treats -1 as no stored count. cutUserDlNum then starts from dl_default_num: 3 -
        // 1 = 2.
        sp.setValue("dl_user_num", -1)
        sp.setValue("dl_default_num", 3)
        val view = RewardedAdPlayView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.cutUserDlNum()
        assertEquals(2, sp.getIntValue("dl_user_num"))
    }
}
