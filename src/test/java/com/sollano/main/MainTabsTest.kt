package com.sollano.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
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

    private fun show(path: String): Fragment {
        val fragment = ARouter.getInstance().build(path).navigation() as Fragment
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
            .beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun Fragment.list(id: Int) = childFragmentManager.fragments.lastOrNull()?.view?.findViewById<RecyclerView>(id)?.adapter

    @Test
    fun liveTabLoadsNavigationAndChannels() {
        val live = show("/fragment/live")
        server.await { live.list(R.id.liveRecycler)?.itemCount == 2 }
        val nav = live.requireView().findViewById<LinearLayout>(R.id.liveNav)
        assertEquals(3, nav.childCount)
        nav.getChildAt(1).performClick()
        server.await { live.list(R.id.liveRecycler)?.itemCount == 3 }
    }

    @Test
    fun clipsTabLoadsAnAlbumPage() {
        val clips = show("/fragment/clips_new")
        server.await { clips.list(R.id.clipRecycler)?.itemCount == 3 }
    }

    @Test
    fun meTabEntryOpensItsRoute() {
        val me = show("/fragment/me")
        val list = me.requireView().findViewById<RecyclerView>(R.id.meRecycler)
        assertEquals(8, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(HistoryActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // the share entry's dialog shares the app's download address, which app/upgrade/ gives
        val appUrl = MeFragment::class.java.getDeclaredField("appUrl").apply { isAccessible = true }
        server.await { appUrl.get(me) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (me.childFragmentManager.findFragmentByTag("/fragment/share") as DialogFragment).requireView()
            .findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(server.server.url() + "/media/file/sollano-1.1.0.apk",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
