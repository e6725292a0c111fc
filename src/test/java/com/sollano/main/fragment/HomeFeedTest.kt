/*
 * Tests HomeFragment, built from its ARouter path and hosted in a bare FragmentActivity, against
 * the local server. It covers the region check, the genre tabs, the first genre's feed layout, the
 * section refresh swap, a "more" link jumping to its genre tab, opening an item, the header
 * buttons and the dialog for a blocked channel. The model helper reads HomeTabAdapter's private
 * homeTabModel, so the tests compare the data behind the rows and not only the views. Each
 * server-driven step is awaited before the next check.
 */
package com.sollano.main.fragment

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.base.BaseFragment
import com.sollano.common.retrofit.response.Genre
import com.sollano.main.R
import com.sollano.main.adapter.HomeTabAdapter
import com.sollano.main.mvvm.model.HomeTabAdapterModel
import com.sollano.main.mvvm.model.HomeTabModel
import com.sollano.retrofit.LocalServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tab against the local server: region check, genre tabs, a genre feed, refresh, open. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule
    val server = LocalServerRule()

    private fun start(): Pair<FragmentActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = ARouter.getInstance().build("/fragment/home").navigation() as HomeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return activity to home
    }

    /**
     * Uses view!!, so it is valid only after the fragment's view exists.
     */
    private fun HomeFragment.pager() = view!!.findViewById<ViewPager>(R.id.viewpager)

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.model(): HomeTabAdapterModel =
        HomeTabAdapter::class.java.getDeclaredField("homeTabModel").apply { isAccessible = true }.get(adapter) as HomeTabAdapterModel

    @Test
    fun regionCheckThenGenreTabsThenFeed() {
        val (_, home) = start()
        // The pager adapter is only set after the region check and the genre list have been
        // answered.
        server.await { home.pager().adapter != null }
        val pager = home.pager()
        assertEquals(listOf("Recommend", "Series", "Movies", "Anime"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        val first = home.childFragmentManager.fragments.first { it is HomeTabFragment } as BaseFragment
        // The first page's fragment receives genre 1 in its arguments.
        assertEquals(1, (first.arguments!!.getSerializable("genre") as Genre).id)

        val recycler = first.view!!.findViewById<RecyclerView>(R.id.homeRecycler)
        server.await { recycler.adapter != null }
        val adapter = recycler.adapter!!
        // The view types are collected row by row. Position 0 must be the banner, and the rest are
        // compared after dropping it.
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        assertEquals(HomeTabModel.ADAPTER_TYPE_BANNER, types[0])
        // Hot now: title, 4 of 8 in grid 1, more+refresh; the ad section; New episodes: title, 6 of 7 in grid 2, refresh.
        assertEquals(listOf(0, 7, 7, 7, 7, 1, 6, 0, 8, 8, 8, 8, 8, 8, 3), types.drop(1))
    }

    @Test
    fun refreshSwapsSectionMoreShowsItsGenreAndItemOpensDetail() {
        val (_, home) = start()
        server.await { home.pager().adapter != null }
        val first = home.childFragmentManager.fragments.first { it is HomeTabFragment }
        val recycler = first.view!!.findViewById<RecyclerView>(R.id.homeRecycler)
        server.await { recycler.adapter != null }
        // Idling drains pending main-thread work, so the model is complete before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val model = recycler.model()
        // The banner sits at position 0 and is not in datas, so datas index i is adapter position
        // i+1. Indices 1 to 4 are the four shown grid items, and refreshs[1] is the pool they swap
        // with.
        val shown = model.datas!!.subList(1, 5).map { it.id }
        val pool = model.refreshs!![1].map { it.id }

        val morePos = 1 + model.datas!!.indexOfFirst { it.adapterType == HomeTabModel.ADAPTER_TYPE_MORE_1 }
        recycler.scrollToPosition(morePos)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val moreRow = recycler.findViewHolderForAdapterPosition(morePos)!!.itemView as LinearLayout
        // The refresh child swaps the section. The pool becomes the shown items, and the
        // previously shown items become the pool.
        moreRow.getChildAt(1).performClick()
        assertEquals(pool, model.datas!!.subList(1, 5).map { it.id })
        assertEquals(shown, model.refreshs!![1].map { it.id })

        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // The detail route is put straight into ARouter's route table, pointing at a plain
        // Activity. An item click then starts an intent whose extras can be read.
        routes["/activity/videoDetail"] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, "/activity/videoDetail", "activity", null, -1, Int.MIN_VALUE)
        recycler.scrollToPosition(2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Position 2 is datas[1], the first grid item, so the started intent must carry its id.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(model.datas!![1].id, intent.getIntExtra("videoId", -1))

        // "More" of Hot now names genre 2: the genre tabs show Series.
        moreRow.getChildAt(0).performClick()
        assertEquals(1, home.pager().currentItem)
    }

    @Test
    fun headerButtonsOpenHistorySearchDownloadsAndGenreCategory() {
        val (_, home) = start()
        server.await { home.pager().adapter != null }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clicks the button inside the given fragment and returns the intent it started.
        fun opened(fragment: androidx.fragment.app.Fragment, button: Int): android.content.Intent {
            fragment.view!!.findViewById<android.view.View>(button).performClick()
            return app.nextStartedActivity
        }
        val recommend = home.childFragmentManager.fragments.first { it is HomeTabFragment }
        assertEquals("com.sollano.me.HistoryActivity", opened(recommend, R.id.btnHistory).component!!.className)
        assertEquals("com.sollano.me.SearchActivity", opened(recommend, R.id.btnSearch).component!!.className)
        assertEquals("com.sollano.download.DownloadDetailActivity1", opened(recommend, R.id.btnDownload).component!!.className)
        val other = home.childFragmentManager.fragments.first { it is HomeTabOtherFragment }
        // The "more" button of a non-recommend tab opens CategoryActivity with that tab's genre,
        // Series, as tab_genre.
        val category = opened(other, R.id.btnMore)
        assertEquals("com.sollano.me.CategoryActivity", category.component!!.className)
        assertEquals("Series", (category.getSerializableExtra("tab_genre") as Genre).name)
    }

    @Test
    fun blockedRegionShowsDialogInsteadOfTabs() {
        val app = RuntimeEnvironment.getApplication()
        // The channel meta-data is set to "blocked" before the fragment is created, so its region
        // check sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("CHANNEL_NAME", "blocked") }
        val (_, home) = start()
        val dialog = HomeFragment::class.java.getDeclaredField("limitDialog").apply { isAccessible = true }
        // limitDialog is private and only set once the region answer arrives. Its pager adapter
        // then stays null, so no genre tabs are built.
        server.await { dialog.get(home) != null }
        assertTrue((dialog.get(home) as android.app.Dialog).isShowing)
        assertEquals(null, home.pager().adapter)
    }
}
