package com.sollano.download

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.MathUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.download.DownloadPlayerActivity
import com.sollano.retrofit.LocalServerRule
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/** J19 picker with J20 (HLS) and J22 (a Vimeo MP4) queued from it, J24 running list, J25 finished overview, J27 download player. */
@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest {
    @get:Rule
    val server = LocalServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric keeps statics between tests: fresh databases and queue
        for ((c, f) in listOf(RxDownload::class.java to "instance", RXDlRoomDatabase::class.java to "INSTANCE",
                AppRoomDatabase::class.java to "dbInstance")) {
            c.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, caps) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        // stop what the screens queued: its threads would outlive the test
        RxDownload.getInstance().runningTask?.let { RxDownload.getInstance().pause(it.id) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pickerListsEpisodesAndQualitiesAndQueuesAnEpisode() {
        ShadowStatFs.registerStats(SPUtils.getInstance().downloadPath, 2_000_000, 2_000_000, 2_000_000)
        val activity = Robolectric.buildActivity(VideoDownloadActivity::class.java,
            Intent(app, VideoDownloadActivity::class.java).putExtra("videoId", 2)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerEpisode)
        server.await { recycler.adapter != null }
        assertEquals(6, recycler.adapter!!.itemCount)

        activity.findViewById<View>(R.id.linearQuality).performClick()
        idle()
        val qualities = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler)
        assertEquals(2, qualities.adapter!!.itemCount)
        ShadowDialog.getLatestDialog().dismiss()

        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvEpisode).performClick()
        idle()
        val episode = AppRoomDatabase.getInstance().episodeDao().queryEpisodes().single()
        assertEquals(2, episode.videoId)
        assertEquals(0, episode.episodeIndex)
        assertEquals(1, episode.isM3u8Source)
        val task = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(episode.downloadId)!!
        assertEquals(episode.url, task.url)
    }

    @Test
    fun aVimeoMovieListsItsMp4QualitiesAndQueuesTheChosenFile() {
        ShadowStatFs.registerStats(SPUtils.getInstance().downloadPath, 2_000_000, 2_000_000, 2_000_000)
        val activity = Robolectric.buildActivity(VideoDownloadActivity::class.java,
            Intent(app, VideoDownloadActivity::class.java).putExtra("videoId", 6)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerEpisode)
        server.await { recycler.adapter != null }
        assertEquals(1, recycler.adapter!!.itemCount)
        assertEquals(MathUtils.getVideoQuality(360), activity.findViewById<TextView>(R.id.tvVideoQuality).text.toString())
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvEpisode).performClick()
        val episode = AppRoomDatabase.getInstance().episodeDao().queryEpisodes().single()
        assertEquals(6, episode.videoId)
        val task = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(episode.downloadId)!!
        assertTrue(task.url.endsWith("-360.mp4"))
        assertTrue(task.parentPath.endsWith("/video/6"))
    }

    private fun seed(status: RxStatus, videoId: Int, title: String): Long {
        val id = RxDownload.getInstance().addTask(null, "http://127.0.0.1/media/file/$title", title,
            app.filesDir.absolutePath, 0, 1000L)
        val dao = RXDlRoomDatabase.getInstance().getRxDownloadDao()
        dao.update(dao.queryTask(id)!!.also { it.status = status })
        RxDownload::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppRoomDatabase.getInstance().episodeDao().insert(EpisodeDownloadEntity().also {
            it.videoId = videoId; it.downloadId = id; it.albumTitle = title; it.totalLength = 1000L; it.category = 1
        })
        return id
    }

    @Test
    fun runningListAndFinishedOverviewDeleteTheirRows() {
        val running = seed(RxStatus.CANCEL, 7, "Ninth Floor")
        val done = seed(RxStatus.COMPLETE, 1, "Harbour Lights")
        val activity = Robolectric.buildActivity(DownloadDetailActivity1::class.java).setup().get()
        idle()
        // J25: the finished album, selected in edit mode and deleted
        val albums = activity.findViewById<RecyclerView>(R.id.recyclerDl)
        assertEquals(1, albums.adapter!!.itemCount)
        activity.findViewById<View>(R.id.tvMenu).performClick()
        activity.findViewById<View>(R.id.btnAll).performClick()
        activity.findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(0, albums.adapter!!.itemCount)
        assertNull(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(done))
        assertNull(AppRoomDatabase.getInstance().episodeDao().queryEpisode(done))
        // a download finishing now shows in the emptied overview
        EventBus.getDefault().post(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(running)!!
            .also { it.status = RxStatus.COMPLETE })
        assertEquals(1, albums.adapter!!.itemCount)

        // J24: the running panel opens the running list; select all and delete
        activity.findViewById<View>(R.id.fragmentRunning).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRunning)
        assertEquals(2, list.adapter!!.itemCount) // the task and the footer
        activity.findViewById<View>(R.id.tvMenu).performClick()
        activity.findViewById<View>(R.id.btnAll).performClick()
        activity.findViewById<View>(R.id.btnDelete).performClick()
        assertNull(RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(running))
        assertNull(AppRoomDatabase.getInstance().episodeDao().queryEpisode(running))
        assertNotNull(list)
    }

    @Test
    fun theOverviewShowsAnHlsEpisodeBeforeItsFirstProgress() {
        val id = seed(RxStatus.READY, 1, "Harbour Lights")
        val dao = RXDlRoomDatabase.getInstance().getRxDownloadDao()
        dao.update(dao.queryTask(id)!!.also { it.isM3u8Source = 1 }) // no percentDownloaded until the first progress
        val activity = Robolectric.buildActivity(DownloadDetailActivity1::class.java).setup().get()
        assertEquals("Harbour Lights", activity.findViewById<TextView>(R.id.tvDlName).text.toString())
    }

    @Test
    fun aFinishedAlbumOpensTheDownloadPlayerOnItsFile() {
        val id = seed(RxStatus.COMPLETE, 1, "Harbour Lights")
        val file = java.io.File(app.filesDir, "Harbour Lights").apply { writeBytes(ByteArray(1000)) }
        val detail = Robolectric.buildActivity(DownloadDetailActivity1::class.java).setup().get()
        idle()
        val albums = detail.findViewById<RecyclerView>(R.id.recyclerDl)
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        albums.layout(0, 0, 1080, 1920)
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DownloadPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getLongExtra("videoId", -1))

        val player = Robolectric.buildActivity(DownloadPlayerActivity::class.java, intent).setup().get()
        assertFalse(player.isFinishing)
        assertEquals("Harbour Lights", player.findViewById<TextView>(com.sollano.videoplayer.R.id.tvVideoTitle).text.toString())
        file.delete()
        assertTrue(Robolectric.buildActivity(DownloadPlayerActivity::class.java, intent).setup().get().isFinishing)
    }
}
