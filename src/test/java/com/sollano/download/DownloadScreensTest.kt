/*
 * Drives the download screens end to end under Robolectric against LocalServerRule's server. The
 * picker, VideoDownloadActivity, queues episodes into both the app database's episode table and
 * RxDownload's task table, and the tests read both back. setUp fakes a Wi-Fi network and registers
 * free space for the download path. tearDown pauses any running task. Waits go through
 * server.await or DownloadHost.waitFor on a condition, while idle runs posted main-looper work.
 */
package com.sollano.download

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.MathUtils
import com.sollano.common.tools.SPUtils
import com.sollano.download.mvvm.VideoDownloadViewModel
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.main.download.DownloadPlayerActivity
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.me.settings.SettingsActivity
import com.sollano.retrofit.LocalServerRule
import com.tormeria.download.DownloadHost
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** The episode picker with HLS and Vimeo MP4 episodes queued from it, the running list, the finished overview, the download player, mobile data. */
@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest {
    @get:Rule
    val server = LocalServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric keeps statics between tests: fresh databases and queue
        AppRoomDatabase::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }.set(null, null)
        DownloadHost.reset()
        // Wi-Fi is the starting network of each test; the mobile-data test switches it itself.
        DownloadHost.network(app, ConnectivityManager.TYPE_WIFI)
        // Both storage permissions are granted so these tests never take a permission-denied path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers 2,000,000 total, free and available blocks for the download path, so a StatFs
        // check there sees room.
        ShadowStatFs.registerStats(SPUtils.getInstance().downloadPath, 2_000_000, 2_000_000, 2_000_000)
    }

    @After
    fun tearDown() {
        // stop what the screens queued: its threads would outlive the test
        RxDownload.getInstance().runningTask?.let { RxDownload.getInstance().pause(it.id) }
    }

    /**
     * Runs the tasks already posted to the paused main looper, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * findViewHolderForAdapterPosition finds nothing until the RecyclerView has been measured and
     * laid out. This method lays it out at a fixed 1080x1920.
     */
    private fun layOut(recycler: RecyclerView) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
    }

    /** The picker of a video, its episodes loaded and laid out. */
    private fun openPicker(videoId: Int): VideoDownloadActivity {
        val activity = Robolectric.buildActivity(VideoDownloadActivity::class.java,
            Intent(app, VideoDownloadActivity::class.java).putExtra("videoId", videoId)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerEpisode)
        // Waits until the episode list has an adapter, which the test takes as the end of loading.
        server.await { recycler.adapter != null }
        layOut(recycler)
        return activity
    }

    /** Taps the first episode and gives its download row. */
    private fun pickFirst(picker: VideoDownloadActivity): EpisodeDownloadEntity {
        // Position 0 needs the laid-out list that openPicker leaves. single() fails if the tap
        // wrote no episode row or more than one.
        picker.findViewById<RecyclerView>(R.id.recyclerEpisode).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.tvEpisode).performClick()
        idle()
        return AppRoomDatabase.getInstance().episodeDao().queryEpisodes().single()
    }

    /**
     * Reads the RxDownload task behind an episode's downloadId; the !! fails the test at once if
     * the task is absent.
     */
    private fun task(id: Long) = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(id)!!

    /** The next activity started of that class (the picker's guide may come first). */
    private fun started(cls: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == cls.name }

    @Test
    fun pickerListsEpisodesAndQualitiesAndQueuesAnEpisode() {
        val activity = openPicker(2)
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerEpisode)
        assertEquals(6, recycler.adapter!!.itemCount)
        // the one-time guide: "know" stores the version the picker compares
        val guide = Robolectric.buildActivity(DownloadGuideActivity::class.java, started(DownloadGuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.ivKnow).performClick()
        assertTrue(guide.isFinishing)
        assertEquals(AppUtils.getVersionCode(app), SPUtils.getInstance().openDownloadVersion)

        // The quality bar opens a dialog, found as ShadowDialog's latest. For video 2 it lists two
        // qualities, and it is dismissed before the episode is picked.
        activity.findViewById<View>(R.id.linearQuality).performClick()
        idle()
        val qualities = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler)
        assertEquals(2, qualities.adapter!!.itemCount)
        ShadowDialog.getLatestDialog().dismiss()

        // The first episode of this HLS video gets index 0 and isM3u8Source 1. Its download task
        // is created with the episode's own url.
        val episode = pickFirst(activity)
        assertEquals(2, episode.videoId)
        assertEquals(0, episode.episodeIndex)
        assertEquals(1, episode.isM3u8Source)
        assertEquals(episode.url, task(episode.downloadId).url)
    }

    @Test
    fun aVimeoMovieListsItsMp4QualitiesAndDownloadsTheChosenFile() {
        // Video 6 lists one item and shows the label MathUtils gives height 360. The queued url
        // then ends in -360.mp4, so the shown quality decides which file is fetched.
        val activity = openPicker(6)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerEpisode).adapter!!.itemCount)
        assertEquals(MathUtils.getVideoQuality(360), activity.findViewById<TextView>(R.id.tvVideoQuality).text.toString())
        val episode = pickFirst(activity)
        assertEquals(6, episode.videoId)
        assertTrue(task(episode.downloadId).url.endsWith("-360.mp4"))
        // The file is fetched from the local server. Once the task is COMPLETE, every byte is
        // compared with LocalServer.mp4(300_000), and its folder must be named after the video id.
        server.await { task(episode.downloadId).status == RxStatus.COMPLETE }
        val file = File(task(episode.downloadId).parentPath, task(episode.downloadId).fileName)
        assertEquals("6", file.parentFile!!.name)
        assertArrayEquals(LocalServer.mp4(300_000), file.readBytes())
    }

    @Test
    fun onceAVimeoSourceIsKnownThePickerStillListsTheM3u8Sources() {
        fun source(id: String, url: String) = VideoDetailModel.PlayInfoResponse().apply {
            source_id = id; this.url = url; episodes = arrayListOf(EpisodesResponse())
        }
        val m3u8 = source("", "http://h/web/2/1/")
        // Of the two sources, the one whose source_id matches the given 5001 is left out. Only the
        // entry with an empty source_id remains in the map.
        val map = VideoDownloadViewModel().fetchM3u8ResponseList(arrayListOf(m3u8, source("5001", "http://h/web/2/2/")), "5001")
        assertEquals(listOf(m3u8), map.values.toList())
    }

    /**
     * Creates a task straight through RxDownload, forces its status in the task table and adds a
     * matching episode row, so the screens start with it in place without the picker.
     */
    private fun seed(status: RxStatus, videoId: Int, title: String, m3u8: Int = 0): Long {
        val id = RxDownload.getInstance().addTask(if (m3u8 == 1) "web" else null, "http://127.0.0.1/media/file/$title", title,
            app.filesDir.absolutePath, m3u8, 1000L)
        val dao = RXDlRoomDatabase.getInstance().getRxDownloadDao()
        dao.update(dao.queryTask(id)!!.also { it.status = status })
        // Clears RxDownload's private static instance by reflection. The next getInstance then
        // builds a new one instead of reusing the one that added this task.
        RxDownload::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppRoomDatabase.getInstance().episodeDao().insert(EpisodeDownloadEntity().also {
            it.videoId = videoId; it.downloadId = id; it.albumTitle = title; it.totalLength = 1000L; it.category = 1
        })
        return id
    }

    @Test
    fun runningListAndFinishedOverviewDeleteTheirRows() {
        val running = seed(RxStatus.CANCEL, 7, "Ninth Floor", 1) // an HLS task with no progress yet
        val done = seed(RxStatus.COMPLETE, 1, "Harbour Lights")
        // Built with no intent extras; idle lets the rows load before they are counted.
        val activity = Robolectric.buildActivity(DownloadDetailActivity1::class.java).setup().get()
        idle()
        // the finished album, selected in edit mode and deleted
        val albums = activity.findViewById<RecyclerView>(R.id.recyclerDl)
        // Only the COMPLETE task shows as an album; the CANCEL one appears later in the running
        // list.
        assertEquals(1, albums.adapter!!.itemCount)
        activity.findViewById<View>(R.id.tvMenu).performClick()
        activity.findViewById<View>(R.id.btnAll).performClick()
        activity.findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(0, albums.adapter!!.itemCount)
        // Deleting must remove both the task row and the episode row, not only the album from the
        // list.
        assertNull(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(done))
        assertNull(AppRoomDatabase.getInstance().episodeDao().queryEpisode(done))
        // a download finishing now shows in the emptied overview
        EventBus.getDefault().post(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(running)!!
            .also { it.status = RxStatus.COMPLETE })
        // The status is changed only on the posted object, not in the table, yet the overview adds
        // the album, so the event alone updates the list.
        assertEquals(1, albums.adapter!!.itemCount)

        // the running panel opens the running list; select all and delete
        activity.findViewById<View>(R.id.fragmentRunning).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRunning)
        assertEquals(2, list.adapter!!.itemCount) // the task and the footer
        activity.findViewById<View>(R.id.tvMenu).performClick()
        activity.findViewById<View>(R.id.btnAll).performClick()
        activity.findViewById<View>(R.id.btnDelete).performClick()
        // The running list's delete also removes both rows of its task.
        assertNull(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(running))
        assertNull(AppRoomDatabase.getInstance().episodeDao().queryEpisode(running))
        assertNotNull(list)
    }

    @Test
    fun aFinishedHlsEpisodePlaysFromTheDownloadOverview() {
        val picker = openPicker(2)
        val id = pickFirst(picker).downloadId
        // startService sits inside the condition, so it is called again with each evaluation until
        // the task is COMPLETE.
        DownloadHost.waitFor { DownloadHost.startService(app); task(id).status == RxStatus.COMPLETE }
        // linearToDownload starts DownloadDetailActivity1, and the test builds that activity from
        // the very intent started.
        picker.findViewById<View>(R.id.linearToDownload).performClick()
        val detail = Robolectric.buildActivity(DownloadDetailActivity1::class.java, started(DownloadDetailActivity1::class.java)).setup().get()
        idle()
        val albums = detail.findViewById<RecyclerView>(R.id.recyclerDl)
        // Laid out so the first album's view holder exists to be clicked.
        layOut(albums)
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = started(DownloadPlayerActivity::class.java)
        // The player's videoId extra carries the download task id, not the video id.
        assertEquals(id, intent.getLongExtra("videoId", -1))
        val player = Robolectric.buildActivity(DownloadPlayerActivity::class.java, intent).setup().get()
        assertFalse(player.isFinishing)
        assertEquals("The Long Road 1", player.findViewById<TextView>(com.sollano.videoplayer.R.id.tvVideoTitle).text.toString())
    }

    @Test
    fun withMobileDataSwitchedOnInTheSettingsAPickedEpisodeDownloadsOnMobileData() {
        // Mobile data is the network from the start of this test, so the download can only go
        // ahead through the settings switch.
        DownloadHost.network(app, ConnectivityManager.TYPE_MOBILE)
        DownloadApp.getDownloadManager() // made earlier in the process, for Wi-Fi only
        // The settingMobile tap switches mobile downloads on before the episode is picked.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<View>(com.sollano.me.R.id.settingMobile).performClick()
        val id = pickFirst(openPicker(2)).downloadId
        DownloadHost.waitFor { DownloadHost.startService(app); task(id).status == RxStatus.COMPLETE }
    }
}
