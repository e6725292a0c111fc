/*
 * Exercises the live, clips and me tab fragments, each built from its ARouter path and hosted
 * alone in a bare FragmentActivity against the local server rule. The helpers attach a fragment,
 * find the adapter of a child fragment's list, force a RecyclerView layout so row holders exist,
 * and read the URI of the media item a PlayerView holds. Each test clicks rows or buttons and then
 * checks the started intent, the playing URI, visibility, dialog arguments or the next page load.
 */
package com.sollano.main

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.ui.PlayerView
import com.sollano.common.Constants
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.live.LivePlayActivity
import com.sollano.me.HistoryActivity
import com.sollano.me.MeFragment
import com.sollano.retrofit.LocalServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live, clips and me tabs as MainActivity gets them: through their ARouter paths. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule
    val server = LocalServerRule()

    /**
     * navigation() builds the fragment for the route. commitNow attaches it synchronously, so its
     * view exists when this returns.
     */
    private fun show(path: String): Fragment {
        val fragment = ARouter.getInstance().build(path).navigation() as Fragment
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
            .beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Looks only at the last child fragment and yields null while that fragment, its view or its
     * adapter is missing. This lets a server.await poll retry instead of throwing.
     */
    private fun Fragment.list(id: Int) = childFragmentManager.fragments.lastOrNull()?.view?.findViewById<RecyclerView>(id)?.adapter

    /**
     * Without a measure and layout pass the RecyclerView creates no holders, so
     * findViewHolderForAdapterPosition would return null. The !! fails for a position that does
     * not fit in the 1080x1920 bounds.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Null when any step is absent: no PlayerView, no player attached, no current item or no
     * playback properties.
     */
    private fun View.playing() = findViewById<PlayerView>(R.id.exoPlayerView)?.player?.currentMediaItem?.playbackProperties?.uri?.toString()

    @Test
    fun liveTabLoadsNavigationAndChannels() {
        val live = show("/fragment/live")
        // The first nav entry lists two channels. Clicking the second entry reloads the list, and
        // that list has three.
        server.await { live.list(R.id.liveRecycler)?.itemCount == 2 }
        val nav = live.requireView().findViewById<LinearLayout>(R.id.liveNav)
        assertEquals(3, nav.childCount)
        nav.getChildAt(1).performClick()
        server.await { live.list(R.id.liveRecycler)?.itemCount == 3 }

        // A tap plays the channel: the list and the tapped position go to the live screen.
        live.childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.liveRecycler).row(1).performClick()
        // The tapped row starts an activity instead of playing in place. That recorded intent is
        // replayed into LivePlayActivity to check what it plays.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val play = Robolectric.buildActivity(LivePlayActivity::class.java, intent).setup()
        assertEquals(server.server.url() + "/media/hls/live-202/index.m3u8", play.get().window.decorView.playing())
        // The screen is torn down so its player does not outlive the test.
        play.pause().stop().destroy()
    }

    @Test
    fun clipsTabShowsWatchTimesPlaysOneClipAtATimeSharesAndLoadsTheNextPage() {
        val clips = show("/fragment/clips_new")
        // The first page holds exactly CLIP_PAGE_SIZE clips.
        server.await { clips.list(R.id.clipRecycler)?.itemCount == Constants.CLIP_PAGE_SIZE }
        val tab = clips.childFragmentManager.fragments.last()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.clipRecycler)
        val first = list.row(0)
        assertEquals("48210", first.findViewById<TextView>(R.id.watch_times_tv).text.toString())
        // The video area's height is the screen width times CLIP_RADIO, truncated to Int.
        assertEquals((first.resources.displayMetrics.widthPixels * Constants.CLIP_RADIO).toInt(), first.findViewById<View>(R.id.video_rl).layoutParams.height)

        first.findViewById<View>(R.id.video_cover_rl).performClick()
        assertEquals(server.server.url() + "/media/hls/vimeo-600001/index.m3u8", first.playing())
        // Starting the second clip takes the player away from the first one. The first container
        // is emptied and its cover returns, while the second cover is hidden.
        val second = list.row(1)
        second.findViewById<View>(R.id.video_cover_rl).performClick()
        assertEquals(0, first.findViewById<ViewGroup>(R.id.videoPlayer_root).childCount)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.video_cover_rl).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.video_cover_rl).visibility)

        first.findViewById<View>(R.id.share_iv).performClick()
        // The share click only schedules the dialog transaction. Executing it lets the dialog be
        // found by its tag.
        tab.childFragmentManager.executePendingTransactions()
        val share = tab.childFragmentManager.findFragmentByTag("share") as ShareDialogFragment
        assertEquals(server.server.url() + "/videos/600001", share.arguments!!.getString("shareUrl"))

        // Laying out the last row of the first page binds it, which must request the next page.
        // The adapter count reaches 22 once that page is appended.
        list.scrollToPosition(Constants.CLIP_PAGE_SIZE - 1)
        list.row(Constants.CLIP_PAGE_SIZE - 1)
        server.await { list.adapter!!.itemCount == 22 }
    }

    @Test
    fun meTabEntryOpensItsRoute() {
        val me = show("/fragment/me")
        val list = me.requireView().findViewById<RecyclerView>(R.id.meRecycler)
        // The me list has eight entries, and the first one routes to HistoryActivity.
        assertEquals(8, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(HistoryActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // the share entry's dialog shares the app's download address, which app/upgrade/ gives
        val appUrl = MeFragment::class.java.getDeclaredField("appUrl").apply { isAccessible = true }
        // appUrl is private, so it is read through reflection. The test waits for the upgrade
        // answer to set it before opening the share entry.
        server.await { appUrl.get(me) != null }
        // Position 4 is the share entry. Idling the looper lets its dialog show before its button
        // is pressed.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (me.childFragmentManager.findFragmentByTag("/fragment/share") as DialogFragment).requireView()
            .findViewById<View>(R.id.btnShare).performClick()
        // The share button starts a chooser. The chooser wraps the real intent, which carries the
        // download URL as EXTRA_TEXT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(server.server.url() + "/media/file/sollano-1.1.0.apk",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
