/*
 * Drives MainActivity under Robolectric against the local server rule and checks its four-page
 * pager, the tab labels, the new-message dot on the last tab and the rewarded-ad values stored in
 * SPUtils. It then checks the double-back exit. The computation scheduler is routed to the main
 * thread so the back window advances only with the looper clock. tearDown resets the RxJava
 * plugins so later tests get their normal schedulers back.
 */
package com.sollano.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sollano.common.tools.SPUtils
import com.sollano.main.widget.HomeBottomTabView
import com.sollano.main.widget.NoScrollViewPager
import com.sollano.retrofit.LocalServerRule
import com.tormeria.download.tool.DownloadContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main shell with its four tabs, the new-message dot, the rewarded-ad slot and double back. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = LocalServerRule()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun tabsNewMessageDotRewardedSlotAndDoubleBack() {
        // Registered before the activity is built, so the DownloadContext provider is already set
        // up when MainActivity is created.
        Robolectric.setupContentProvider(DownloadContext::class.java)
        // the back window runs on the looper clock
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(4, activity.findViewById<NoScrollViewPager>(R.id.viewPager).adapter!!.count)
        val tabs = activity.findViewById<HomeBottomTabView>(R.id.bottomTab)
        assertEquals(listOf("Home", "Live", "Clips", "Me"), (0..3).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTab).text.toString() })
        val dot = tabs.getTabAt(3)!!.customView!!.findViewById<View>(R.id.viewNewMsg)
        // The dot and the rewarded unit id both come from server answers, so the test polls until
        // both are present instead of asserting right after setup.
        server.await { dot.visibility == View.VISIBLE && SPUtils.getInstance().getValue("rewarded_unit_id") != null }
        assertEquals("rewarded-unit-1", SPUtils.getInstance().getValue("rewarded_unit_id"))
        assertEquals(1, SPUtils.getInstance().getIntValue("rewarded_advertiser"))

        activity.onBackPressed()
        // The first press opens the back window and idling 3 s lets it lapse. The second press
        // therefore only opens a fresh window and must not finish. The third press lands inside
        // that window and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
