/*
 * Opens the me-area screens through their ARouter paths against a local HTTP server started by
 * LocalServerRule, which also points RetrofitUtils' setting at it. Under Robolectric a navigation
 * only records a start intent, so open() navigates and started() takes the next recorded intent,
 * checks its class and builds the activity with it through resume. list() measures and lays out a
 * RecyclerView so its view holders exist before they are clicked, and server.await runs the main
 * looper until a condition holds. Some tests change global state (system properties, ARouter's
 * route table, EventBus subscribers) and restore it in finally blocks or after the step. The app
 * database and download manager singletons are closed and cleared after every test.
 */
package com.sollano.me

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.pridario.xxys.CommonProblemActivity
import com.pridario.xxys.UnlockMoreActivity
import com.pridario.xxys.VideoListActivity
import com.pridario.xxys.adapter.VideoListAdapter
import com.google.gson.JsonParser
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.Constants
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.HistoryBean
import com.sollano.common.retrofit.response.Genre
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.me.login.LoginSuccessEvent
import com.sollano.me.settings.SettingsActivity
import com.sollano.retrofit.LocalServerRule
import com.sollano.retrofit.RetrofitUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.net.URL

/** The me screens as the program reaches them: through their ARouter paths. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    /**
     * A fresh server for each test; it is stopped and the setting is cleared after the test.
     */
    @get:Rule
    val server = LocalServerRule()

    /**
     * Returns a Postcard, so callers can add extras such as withInt or withSerializable before
     * navigating.
     */
    private fun route(path: String) = ARouter.getInstance().build(path)

    /** Starts the activity the last navigation asked for. */
    private inline fun <reified A : Activity> started(): A {
        // nextStartedActivity removes the intent it returns, so each start can be taken only once;
        // calling this with nothing started throws on the null intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Fails here if the route led to another class, rather than at a later findViewById.
        assertEquals(A::class.java.name, intent.component!!.className)
        // Built with the captured intent so its extras reach the activity; setup runs create,
        // start, post-create, resume and visibility.
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private inline fun <reified A : Activity> open(postcard: Postcard): A {
        postcard.navigation()
        return started()
    }

    /**
     * Without measure and layout a RecyclerView creates no view holders and
     * findViewHolderForAdapterPosition returns null; 1080x1920 is large enough to bind the
     * positions the tests click.
     */
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    /** The app database and the download manager are singletons; the next test gets new ones. */
    @After
    fun releaseSingletons() {
        // Reads the private static field by reflection, closes the instance if a test built one,
        // then sets the field to null; the nullable cast skips tests that never opened the
        // database.
        AppRoomDatabase::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }.let {
            (it.get(null) as AppRoomDatabase?)?.close()
            it.set(null, null)
        }
        // The same for the download manager, which is released rather than closed.
        DownloadApp::class.java.getDeclaredField("downloadManager").apply { isAccessible = true }.let {
            (it.get(null) as DownloadManager?)?.release()
            it.set(null, null)
        }
    }

    /**
     * Collects the fromFlag of each LoginSuccessEvent; it is registered only around the login in
     * the favourites test.
     */
    class Logins {
        val flags = ArrayList<Int>()

        @Subscribe
        fun on(event: LoginSuccessEvent) {
            flags.add(event.fromFlag)
        }
    }

    @Test
    fun settingsSwitchMobileDataCheckUpgradeAndOpenAgreement() {
        val settings = open<SettingsActivity>(route("/me_activity/settings"))
        assertEquals("设置", SPUtils.getInstance().getLastWindow()) // UmengUtils' name of the screen
        val upgrade = settings.findViewById<TextView>(R.id.settingUpgrade)
        // Polls until the version fetched from the server appears in the upgrade row.
        server.await { upgrade.text.contains("1.1.0") }
        // Turning on mobile downloads must both save the flag and change the download manager's
        // requirements to Requirements.NETWORK, any network rather than only unmetered ones.
        settings.findViewById<CompoundButton>(R.id.settingMobile).performClick()
        assertTrue(SPUtils.getInstance().isMobileDownload())
        assertEquals(Requirements.NETWORK, DownloadApp.getDownloadManager().requirements.requirements)

        upgrade.performClick()
        // The upgrade click shows a dialog only after the server answers, hence the wait.
        server.await { ShadowDialog.getLatestDialog()?.isShowing == true }

        settings.findViewById<View>(R.id.settingAgreement).performClick()
        val web = started<com.sollano.me.settings.CommonWebViewActivity>()
        // The agreement URL ends with the app's channel value, so it is built from
        // AppUtils.getChannelValue() rather than written out.
        assertEquals("http://service.example/agreement/?channel=" + AppUtils.getChannelValue(),
            shadowOf(web.findViewById<WebView>(R.id.web_content)).lastLoadedUrl)
    }

    @Test
    fun favouritesLoggedOutLogInKeepTheTokenAndListTheMembersFavouritesThenSettingsLogOut() {
        // Logs in on the server directly over HTTP to get a token, so the member already has a
        // favourite before the app itself logs in.
        val token = JsonParser().parse(URL(server.server.url() + "/app/member/doLogin.do?account=demo&password=demo").readText())
            .asJsonObject["token"].asString
        // Saves album 3 as a favourite; the sign covers token, platform, album id, title and the
        // empty image, the same values as in the query.
        URL(server.server.url() + "/app/member/doSaveCollection.do?platform=mobile-android&albumId=3&albumTitle=Paper%20Cranes&albumImg=&token=$token&sign=" +
            MD5Utils.sign(token, "mobile-android", "3", "Paper Cranes", "")).readText()
        // Registered before the store opens, so the login event raised later is caught.
        val logins = Logins().also { EventBus.getDefault().register(it) }
        val store = open<StoreActivity>(route("/me_activity/store"))
        // The store, opened while logged out, must start the login screen at once.
        val login = started<com.sollano.me.login.LoginActivity>()
        val go = login.findViewById<View>(R.id.loginGo)
        login.findViewById<EditText>(R.id.loginAccount).setText("demo")
        login.findViewById<EditText>(R.id.loginPassword).setText("wrong")
        go.performClick()
        // The go button is enabled again once the failed request returns; only then is it certain
        // that the wrong password did not log in.
        server.await { go.isEnabled }
        assertFalse(login.isFinishing || SPUtils.getInstance().isLogin)

        login.findViewById<EditText>(R.id.loginPassword).setText("demo")
        go.performClick()
        server.await { login.isFinishing }
        EventBus.getDefault().unregister(logins)
        // Exactly one login event, flagged as coming from the store.
        assertEquals(listOf(Constants.FROM_STORE), logins.flags)
        assertTrue(SPUtils.getInstance().isLogin && SPUtils.getInstance().token.isNotEmpty())
        // The store's list shows the single favourite saved through the server above.
        server.await { store.list(R.id.meList).adapter!!.itemCount == 1 }

        val settings = open<SettingsActivity>(route("/me_activity/settings"))
        settings.findViewById<View>(R.id.settingLogout).performClick()
        server.await { !SPUtils.getInstance().isLogin }
        // Logging out leaves an empty token rather than the old one.
        assertEquals("", SPUtils.getInstance().token)
    }

    @Test
    fun historyListsRoomHistoryAndOpensTheDetailPage() {
        // Inserts the row straight into Room, so the history screen has one entry without any
        // playback.
        AppRoomDatabase.getInstance().historyDao().insert(HistoryBean().apply {
            albumId = 3
            albumTitle = "Paper Cranes"
            episodes = 1
            playbackProgress = "65000"
            playTimestamp = 1L
        })
        val history = open<HistoryActivity>(route("/me_activity/history"))
        val list = history.list(R.id.meList)
        assertEquals(1, list.adapter!!.itemCount)
        // The detail page is another area's; a plain Activity stands at its route here.
        @Suppress("UNCHECKED_CAST")
        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // put returns the previous mapping, kept so the finally block can restore the table.
        val detail = routes.put("/activity/videoDetail", RouteMeta.build(RouteType.ACTIVITY, Activity::class.java,
            "/activity/videoDetail", "activity", null, -1, Int.MIN_VALUE))
        try {
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The click passes the row's albumId, 3, as the videoId extra.
            assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("videoId", 0))
        } finally {
            // Removes the route if none existed before, otherwise puts the original back, so later
            // tests see the table unchanged.
            if (detail == null) routes.remove("/activity/videoDetail") else routes["/activity/videoDetail"] = detail
        }
    }

    @Test
    fun searchShowsHotSearchesAndServerResultsAndQueuesBothSearches() {
        // Gender 1 is passed under key_search_gender.
        val search = open<SearchActivity>(route("/me_activity/search").withInt("key_search_gender", 1))
        val words = search.list(R.id.meWords)
        // Four hot searches from the server.
        server.await { words.adapter!!.itemCount == 4 }
        search.findViewById<EditText>(R.id.meSearchInput).setText("voice")
        search.findViewById<View>(R.id.meSearchGo).performClick()
        server.await { search.list(R.id.meList).adapter!!.itemCount == 2 }
        // The list grows from 4 to 5 once "voice" is stored as a recent keyword.
        server.await { words.adapter!!.itemCount == 5 }
        // "voice" is the recent keyword; the hot searches (albums 2, 4, 5, 9) follow it
        search.list(R.id.meWords).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // the search uploads the server took (one may first go out of sequence, other events may be queued)
        fun searches() = server.server.analytics().filter { it["errorcode"].asInt == 0 && it["type"].asString.startsWith("search") }
        // Waits for both accepted search uploads; other analytics events are filtered out by type
        // and error code.
        server.await { searches().size == 2 }
        val sent = searches().map { it["params"].asJsonObject }
        assertEquals(listOf("search", "searchHot"), searches().map { it["type"].asString })
        assertEquals(listOf("voice", "Star Garden"), sent.map { it["movie_name"].asString })
        // Position 2 of the words list is the second hot search (0 is "voice", 1 is album 2), so
        // the uploaded id is "4".
        assertEquals("4", sent[1]["movie_id"].asString)
    }

    @Test
    fun categoryListsEveryAlbumOfTheGenre() {
        val genre = Genre().apply { id = 1; name = "Recommend" }
        // The genre is passed as a Serializable under tab_genre; the screen's title comes from its
        // name.
        val category = open<CategoryActivity>(route("/me_activity/category").withSerializable("tab_genre", genre))
        assertEquals("Recommend", category.title)
        server.await { category.list(R.id.meList).adapter!!.itemCount == 10 }
    }

    @Test
    fun feedbackIsSentToTheServer() {
        val feedback = open<FeedbackActivity>(route("/me_activity/feedback"))
        // With an empty input the send click must not reach the server.
        feedback.findViewById<View>(R.id.feedbackSend).performClick()
        assertTrue(server.server.feedbacks().isEmpty())
        // Padded with spaces; the server is expected to receive the trimmed text.
        feedback.findViewById<EditText>(R.id.feedbackInput).setText("  Subtitles are late  ")
        feedback.findViewById<View>(R.id.feedbackSend).performClick()
        server.await { feedback.isFinishing }
        assertEquals(listOf("Subtitles are late"), server.server.feedbacks())
    }

    @Test
    fun meTabUnlockMoreListsGenresThatOpenTheirAlbumsAndTheFaqLoadsItsPage() {
        // Navigating a fragment route returns the fragment instance instead of starting an
        // activity.
        val me = route("/fragment/me").navigation() as Fragment
        // Hosted in a plain FragmentActivity; commitNow creates the view at once so requireView
        // works on the next line.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
            .beginTransaction().add(android.R.id.content, me).commitNow()
        val entries = me.requireView().findViewById<RecyclerView>(R.id.meRecycler)
        entries.measure(0, 0)
        entries.layout(0, 0, 1080, 1920)

        // Entry 5 of the me tab opens UnlockMoreActivity.
        entries.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val unlock = started<UnlockMoreActivity>()
        val genres = unlock.list(R.id.recyclerView)
        server.await { genres.adapter?.itemCount == 3 }
        val first = unlock.list(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Series", (first as TextView).text)
        first.performClick()
        val videos = started<VideoListActivity>()
        val albums = videos.list(R.id.recyclerView).adapter as VideoListAdapter
        // the first page (4) and, as the list shows its end, the next one
        server.await { albums.data.size == 5 }
        // the year group's tag "2024" (after "All years"): the genre's albums of that year
        val tags = videos.findViewById<View>(R.id.tagView).findViewById<RecyclerView>(R.id.recyclerView)
        // Laid out separately, only 400 high, because the tag list sits inside the video list
        // screen.
        tags.measure(0, 0)
        tags.layout(0, 0, 1080, 400)
        // Holder 1 is the year group; within it child 0 is "All years" and child 1 is "2024".
        val years = tags.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<LinearLayout>(R.id.keyGroup)
        assertEquals("2024", (years.getChildAt(1) as TextView).text)
        years.getChildAt(1).performClick()
        // Choosing 2024 replaces the five loaded albums with the genre's three from that year.
        server.await { albums.data.map { it.id } == listOf(2L, 4L, 9L) }

        // Set before entry 6 is clicked; its value shows up as the page name in the FAQ URL
        // checked below.
        System.setProperty("footools.method03", "faq-1")
        try {
            entries.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
            val faq = started<CommonProblemActivity>()
            assertEquals("http://content.example/html/faq/faq-1.html",
                shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        } finally {
            System.clearProperty("footools.method03")
        }
    }

    @Test
    fun unlockMoreOffersARetryWhenItsListFails() {
        // Port 1 has nothing listening, so the genre request fails and the retry dialog appears.
        System.setProperty(RetrofitUtils.SERVER_SETTING, "http://127.0.0.1:1")
        val unlock = Robolectric.buildActivity(UnlockMoreActivity::class.java).setup().get()
        server.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Pointed back at the running server before the retry, so the second request succeeds.
        System.setProperty(RetrofitUtils.SERVER_SETTING, server.server.url())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCommonDialogYes).performClick()
        // One second of looper time for the dialog to dismiss and the retried request to go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.await { unlock.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 3 }
    }
}
