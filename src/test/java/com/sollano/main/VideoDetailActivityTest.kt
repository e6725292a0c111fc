/*
 * Tests VideoDetailActivity against the local server. It covers restoring and saving play history,
 * switching episodes and sources, favourites behind login, share, description and recommendations,
 * ad slots, first-open guides and error dialogs. Private state is read through reflection with the
 * field helper. open records each controller so reset can tear down whatever a test leaves
 * running. loaded waits until the ad info has arrived, no interstitial is showing and the player
 * has a URL, so each test starts from a playing page.
 */
package com.sollano.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.ad.VideoInterstitialAdUtils
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.PlayHistory
import com.sollano.common.tools.SPUtils
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.retrofit.LocalServerRule
import com.sollano.videoplayer.VideoPlayerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** The detail page against the local server; ads answer no-fill so nothing waits on them. */
@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    @get:Rule
    val server = LocalServerRule()

    @Before
    fun noAds() {
        // Set before every test. Only the ad-slot test clears it, to get real slots.
        System.setProperty("ads.nofill", "true")
    }

    private val opened = ArrayList<ActivityController<VideoDetailActivity>>()

    @After
    fun reset() {
        // Each teardown runs inside runCatching, so one failure does not stop the remaining
        // teardowns or the resets below.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        VideoInterstitialAdUtils.getInstance().destroy()
        System.clearProperty("ads.nofill")
        RxJavaPlugins.reset()
        // openDebug sets this static flag, and it would otherwise carry into later tests in the
        // same JVM.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * Reads a declared field from type, which defaults to the receiver's own runtime class. A
     * field declared in a superclass needs that class passed explicitly. The cast to T is
     * unchecked.
     */
    private fun <T> Any.field(name: String, type: Class<*> = javaClass): T =
        type.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * A null id puts no videoId extra on the intent, which is the missing-id case.
     */
    private fun open(id: Int?): ActivityController<VideoDetailActivity> =
        Robolectric.buildActivity(VideoDetailActivity::class.java,
            Intent().apply { if (id != null) putExtra("videoId", id) }).setup().also { opened.add(it) }

    private val VideoDetailActivity.presenter get() = field<VideoDetailPresenter>("videoPresenter")
    private val VideoDetailActivity.player get() = findViewById<VideoPlayerView>(R.id.videoPlayer)
    private val VideoDetailActivity.playing get() = player.field<String?>("videoUrl")
    /**
     * Returns the URL of an episode by source index and episode index within the presenter's
     * play_info.
     */
    private fun VideoDetailActivity.episodeUrl(source: Int, episode: Int) =
        presenter.videoDetailModel!!.play_info[source].episodes[episode].url

    private fun loaded(id: Int): VideoDetailActivity {
        val activity = open(id).get()
        server.await {
            activity.presenter.adinfos != null && !activity.field<Boolean>("isInterstitialAdShow") && activity.playing != null
        }
        return activity
    }

    private fun dialogText() = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(com.sollano.common.R.id.tvCommonDialogMsg).text.toString()

    @Test
    fun detailRestoresHistoryPlaysSwitchesEpisodesAndSavesHistory() {
        val dao = AppRoomDatabase.getInstance().playHistoryDao()
        // The stored history points at source 1, episode 2, at 5000 ms. The loaded page must start
        // there instead of at source 0, episode 0.
        dao.insert(PlayHistory().apply { videoId = 9; episode = 2; sourceIndex = 1; progress = 5000 })
        val activity = loaded(9)
        assertEquals(activity.episodeUrl(1, 2), activity.playing)

        val list = activity.findViewById<RecyclerView>(R.id.recyclerEpisode)
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        // Row positions match episode indices, so tapping row 4 selects episode index 4.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(4, activity.presenter.episodeIndex)
        assertEquals(activity.episodeUrl(1, 4), activity.playing)
        // On completion the listener returns true and the page moves on to the next episode, index
        // 5.
        assertTrue(activity.player.onVideoCompleteListener!!.onVideoComplete())
        assertEquals(activity.episodeUrl(1, 5), activity.playing)

        // The stop callback's position is saved asynchronously, so the test polls the DAO until
        // progress reads 42000.
        activity.player.onVideoPrepareStopListener!!.onVideoPrepareStop(42_000)
        server.await { dao.queryHistory(9)?.progress == 42_000L }
        assertEquals(5, dao.queryHistory(9)!!.episode)

        // leaving the page saves once more; that save runs on the computation thread after onDestroy
        val held = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { held }
        opened.removeAt(0).pause().stop().destroy()
        held.triggerActions()
        assertEquals(listOf(9), dao.queryHistoryAll().map { it.videoId })
    }

    @Test
    fun playerErrorSwitchesSourceThenAllFailedShowsDialog() {
        val activity = loaded(2)
        assertEquals(activity.episodeUrl(0, 0), activity.playing)
        // The first error moves the page to source 1, episode 0. A second error leaves no source
        // to try and shows the all-failed dialog.
        activity.player.onVideoErrorListener!!.onVideoError(1)
        server.await { activity.playing == activity.episodeUrl(1, 0) }
        activity.player.onVideoErrorListener!!.onVideoError(1)
        assertEquals(activity.getString(R.string.error_video_all_source_failed), dialogText())
    }

    @Test
    fun aSourceWithoutEpisodesSwitchesToTheNextAndPlaysItOnce() {
        val activity = loaded(2)
        val ready = activity.player.onVideoReadyToPlayListener!!
        var plays = 0
        // The wrapper counts ready calls and still forwards each one to the page's own listener.
        activity.player.onVideoReadyToPlayListener = object : VideoPlayerView.OnVideoReadyToPlayListener {
            override fun onVideoReadyToPlay() { plays++; ready.onVideoReadyToPlay() }
        }
        // Emptying source 0 and redrawing must skip to source 1 and play it exactly once.
        activity.presenter.videoDetailModel!!.play_info[0].episodes.clear()
        activity.displayVideoUI()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.episodeUrl(1, 0), activity.playing)
        assertEquals(1, plays)
    }

    @Test
    fun vimeoSourceIsReadFromItsAlbumWithTheServersSecret() {
        val activity = loaded(6)
        assertTrue(activity.playing!!.contains("/media/hls/vimeo-"))
    }

    @Test
    fun favouriteNeedsLoginThenTogglesThroughTheServer() {
        ARouter.openDebug()
        // reset turns the debug flag off again.
        val first = loaded(3)
        first.findViewById<android.view.View>(R.id.btnFavorite).performClick()
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        server.await { // the login screen, or ARouter's "no route" toast where it is not in the build
            generateSequence { app.nextStartedActivity }.any { it.component?.className?.endsWith(".LoginActivity") == true } ||
                ShadowToast.getTextOfLatestToast()?.contains("/me_activity/login") == true
        }

        // A token is fetched from the server's login endpoint and stored together with the
        // logged-in flag, so the next open acts as a signed-in user.
        val token = JsonParser().parse(URL(server.server.url() + "/app/member/doLogin.do?account=demo&password=demo").readText())
            .asJsonObject["token"].asString
        SPUtils.getInstance().setToken(token)
        SPUtils.getInstance().setLogin(true)
        val controller = open(3)
        val button = controller.get().findViewById<android.view.View>(R.id.btnFavorite)
        // The test waits for the button to take the ic_favorite drawable before clicking.
        server.await { shadowOf(button.background).createdFromResId == R.drawable.ic_favorite }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        button.performClick()
        controller.pause().stop().destroy()
        opened.remove(controller)
        // The page is already destroyed, so the toggle is checked on the server. The query is
        // signed with MD5Utils.sign over the token, platform and album id, and polled until
        // isCollect is 1.
        val query = "/app/member/doObtainCollect.do?platform=mobile-android&albumId=3&token=$token&sign=" +
            MD5Utils.sign(token, "mobile-android", "3")
        server.await { URL(server.server.url() + query).readText().contains("\"isCollect\":1") }
    }

    /**
     * Drains every recorded start and returns the last one aimed at cls. Starts for other classes
     * are consumed and lost.
     */
    private fun started(cls: Class<*>): Intent? = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).let { app ->
        generateSequence { app.nextStartedActivity }.lastOrNull { it.component?.className == cls.name }
    }

    @Test
    fun shareDescriptionAndRecommendationOpenInThePage() {
        val activity = loaded(3)
        val model = activity.presenter.videoDetailModel!!
        activity.findViewById<android.view.View>(R.id.btnShare).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val share = activity.supportFragmentManager.findFragmentByTag("share") as com.sollano.main.fragment.ShareDialogFragment
        assertTrue(share.dialog!!.isShowing)
        // The share URL is the model's share_links with the app's channel appended as a query
        // parameter.
        assertEquals(model.share_links + "?channel=" + com.sollano.common.tools.AppUtils.getChannelValue(), share.arguments!!.getString("shareUrl"))
        share.dismiss()

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(R.id.linearDes).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val des = activity.supportFragmentManager.findFragmentById(R.id.relative_des)!!.view!!
        assertEquals(model.name, des.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(model.description, des.findViewById<TextView>(R.id.tvDescription).text.toString())

        val list = activity.findViewById<RecyclerView>(R.id.recyclerRecommend)
        server.await { list.adapter != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = started(VideoDetailActivity::class.java)!!
        val id = next.getIntExtra("videoId", -1)
        assertTrue(id > 0 && id != 3)
        // The recommendation's intent goes to the same activity through newIntent, so its
        // presenter must reload. The page is ready when the model id matches and the player plays
        // the selected source and episode.
        opened.last().pause().newIntent(next).resume()
        server.await {
            activity.presenter.videoDetailModel?.id == id &&
                activity.playing == activity.episodeUrl(activity.presenter.sourceSelectPos, activity.presenter.episodeIndex)
        }
    }

    @Test
    fun serversAdSlotShowsInterstitialThenPreRollAndBanner() {
        System.clearProperty("ads.nofill")
        val activity = open(3).get()
        var screen: Intent? = null
        // With no-fill cleared, the interstitial slot starts AdScreenActivity. The elvis keeps the
        // first match, because started drains the queue on every poll.
        server.await { screen = screen ?: started(standin.ads.AdScreenActivity::class.java); screen != null }
        // Running the ad screen through its whole lifecycle ends the interstitial, after which
        // both the pre-roll and the banner must fill.
        Robolectric.buildActivity(standin.ads.AdScreenActivity::class.java, screen).setup().pause().stop().destroy()
        val banner = activity.field<com.sollano.main.databinding.ActivityVideoDetail1Binding>("videoBinding").adRoot
        val preRoll = activity.player.findViewById<android.view.ViewGroup>(R.id.adRoot)
        server.await { banner.childCount > 0 && preRoll.childCount > 0 }
        assertEquals(android.view.View.VISIBLE, banner.visibility)
    }

    @Test
    fun firstDetailOpenAndFirstFullScreenStartTheirGuides() {
        loaded(3)
        val guide = Robolectric.buildActivity(VideoGuildPageActivity::class.java, started(VideoGuildPageActivity::class.java)!!).setup().get()
        // Dismissing the guide stores open-detail version 1, so the second detail page starts no
        // guide.
        guide.findViewById<android.view.View>(R.id.ivKnow).performClick()
        assertEquals(1, SPUtils.getInstance().getOpenDetailVersion())
        val second = loaded(2)
        assertEquals(null, started(VideoGuildPageActivity::class.java))

        // The zoom button enters full screen, and the first full-screen entry starts its own
        // guide.
        second.findViewById<android.view.View>(R.id.layoutZoom).performClick()
        assertTrue(second.player.isFullScreen())
        assertTrue(started(FullScreenGuildPageActivity::class.java) != null)
    }

    @Test
    fun missingIdNoSourceAndNoNetworkShowTheirDialogs() {
        val controller = open(null)
        // With no id the page shows the id error at once. Its yes button finishes the activity.
        assertEquals(controller.get().getString(R.string.error_id_null), dialogText())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.sollano.common.R.id.btnCommonDialogYes).performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        opened.remove(controller)

        val noSource = open(11).get()
        server.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(noSource.getString(R.string.error_vimeo_info_null), dialogText())
        noSource.presenter.adinfos = null // the ad slot's answer, after the detail's, ends the same
        noSource.presenter.loadVideoAds(noSource)
        // After the ad answer arrives again, the no-source dialog must still be showing.
        server.await { noSource.presenter.adinfos != null && !noSource.field<Boolean>("isInterstitialAdShow") }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the error dialog appears right on open, without any server wait.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = open(3).get()
        assertEquals(offline.getString(R.string.error_no_network), dialogText())
    }
}
