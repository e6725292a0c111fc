/*
 * Runs the RxDownload queue against the local server. A 300,000-byte MP4 downloads in three byte
 * ranges whose breakpoints let it resume after a pause. HLS episodes download through ExoPlayer's
 * download service, either the phone store or the SD store. setUp resets the singletons that
 * Robolectric keeps between tests and sets up Wi-Fi before any test calls DownloadApp.init and
 * RxDownload.getInstance. Task state is read back from the Room database through task(), and
 * waitFor advances the clock that ExoPlayer's loopers wait on.
 */
package com.tormeria.download

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.offline.Download
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.SPUtils
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.phone.MDownloadService
import com.sollano.m3u8download.sd.DownloadAppSD
import com.sollano.m3u8download.sd.MDownloadServiceSD
import com.sollano.retrofit.LocalServerRule
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import localserver.LocalServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The download queue against the local server: MP4 in three ranges, HLS through ExoPlayer. */
@RunWith(RobolectricTestRunner::class)
class RxDownloadTest {
    @get:Rule
    val server = LocalServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected bytes, compared with the downloaded file.
     */
    private val mp4 = LocalServer.mp4(300_000)
    private lateinit var media: String
    private lateinit var dir: String

    @Before
    fun setUp() {
        media = server.server.url() + "/media"
        dir = app.getExternalFilesDir(null)!!.absolutePath
        // Must come before DownloadApp.init in each test, otherwise the stack from the previous
        // test would be reused.
        DownloadHost.reset()
        DownloadHost.network(app, ConnectivityManager.TYPE_WIFI)
    }

    @Test
    fun mp4DownloadsInThreeRangesAndResumesAfterPause() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        // The returned id is the key for reading the task back from the database.
        val id = rx.addTask(null, "$media/file/5-1-1.mp4", "v.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        waitFor { (rx.runningTask?.totalOffset ?: 0) > 0 }
        rx.pause(id)
        // Pausing a running task marks it CANCEL.
        assertEquals(RxStatus.CANCEL, task(id).status)
        Thread.sleep(300) // a second tap comes later than the cancelled ranges' last writes
        val points = RXDlRoomDatabase.getInstance().getRxBreakPointDao().queryBreakPoints(id)!!.map { it!! }
        // 300,000 bytes split into three ranges starting at 0, 100,000 and 200,000; the stored
        // ends are 99,999 and 199,999, and the last range ends at the full size.
        assertEquals(listOf(99_999L, 199_999L, 300_000L), points.map { it.totalLength })
        // At least one range has written past its start before the pause, so the resume has
        // offsets to continue from.
        assertTrue(points.zip(listOf(0L, 100_000L, 200_000L)).any { (p, start) -> p.totalOffset > start })
        // A second pause on the cancelled task resumes it, which the wait for COMPLETE depends on.
        rx.pause(id)
        waitFor { task(id).status == RxStatus.COMPLETE }
        assertArrayEquals(mp4, File(dir, "v.mp4").readBytes())
    }

    @Test
    fun aFinishedMp4WhoseFileIsEmptyDownloadsAgain() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask(null, "$media/file/5-1-1.mp4", "v.mp4", dir, 0, mp4.size.toLong())
        // addTask has made this the running task. Marking it COMPLETE at full size while the file
        // is empty checks that onStart looks at the file rather than the stored status.
        rx.runningTask!!.apply { status = RxStatus.COMPLETE; totalOffset = mp4.size.toLong() }
        File(dir, "v.mp4").writeBytes(ByteArray(0))
        rx.onStart()
        waitFor { task(id).status == RxStatus.COMPLETE }
        assertArrayEquals(mp4, File(dir, "v.mp4").readBytes())
    }

    @Test
    fun queueStartsTheNextTaskAfterAGoneEpisodeAndAfterACompletion() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        // The 2-1-6 playlist fails to load, and the queue must then move on to the next task.
        val gone = rx.addTask("web", "$media/hls/2-1-6/index.m3u8", "e6", dir, 1, 0L)
        val second = rx.addTask(null, "$media/file/5-1-1.mp4", "a.mp4", dir, 0, mp4.size.toLong())
        val third = rx.addTask(null, "$media/file/5-1-1.mp4", "b.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        // Waiting only on the last task shows the queue went past both the error and the
        // completion.
        waitFor { task(third).status == RxStatus.COMPLETE }
        assertEquals(RxStatus.ERROR, task(gone).status)
        assertEquals(RxStatus.COMPLETE, task(second).status)
        assertArrayEquals(mp4, File(dir, "b.mp4").readBytes())
    }

    @Test
    fun mobileDataBlocksTheDownloadUntilAllowed() {
        DownloadHost.network(app, ConnectivityManager.TYPE_MOBILE)
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask(null, "$media/file/5-1-1.mp4", "v.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        // These checks run straight after onStart, so on mobile data the task has not started at
        // all.
        assertEquals(RxStatus.IDLE, task(id).status)
        assertEquals(0L, task(id).totalOffset)
        DownloadApp.setAllNetDownload()
        rx.onStart()
        waitFor { task(id).status == RxStatus.COMPLETE }
    }

    @Test
    fun hlsEpisodeCompletesThroughExoPlayerAndItsNotificationOpensTheDownloadList() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask("web", "$media/hls/2-1-1/index.m3u8", "e1", dir, 1, 0L)
        rx.onStart()
        var service: MDownloadService? = null
        // Robolectric only records the started intent; later polls return null, so the first
        // service built is kept for the notification check.
        waitFor { service = DownloadHost.startService(app) ?: service; task(id).status == RxStatus.COMPLETE }

        val paths = ArrayList<String>()
        // Registering Pretreatment in ARouter's Warehouse tables routes the notification's
        // navigation through onPretreatment, which records the path.
        Pretreatment.paths = paths
        ARouter.init(app)
        routeTable("providersIndex")[PretreatmentService::class.java.name] = meta()
        routeTable("routes")["/test/pretreatment"] = meta()
        shadowOf(service!!).lastForegroundNotification.contentIntent.send()
        // Runs the navigation that the PendingIntent posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/dl_activity/download_detail"), paths)
    }

    @Test
    fun hlsEpisodeToTheUsersSdStoreCompletesThroughTheSdManager() {
        val card = File(app.filesDir.parentFile, "card").apply { mkdirs() }.absolutePath
        // Both the download path and the user SD path point at a folder under the app's data
        // directory.
        SPUtils.getInstance().setDownloadPath(false, card) // as DataPathActivity stores the SD choice
        SPUtils.getInstance().userSDPath = card
        SPUtils.getInstance().setUserSelectSD(true)
        DownloadApp.init(app, true)
        (app as BaseApplication).initDownloadAppSD(SPUtils.getInstance().userSDPath)
        val rx = RxDownload.getInstance()
        val id = rx.addTask("web", "$media/hls/2-1-1/index.m3u8", "e1", SPUtils.getInstance().downloadPath, 1, 0L)
        rx.onStart()
        waitFor {
            // The SD store starts its own service class, which is built here from each recorded
            // intent.
            shadowOf(app).nextStartedService?.let { Robolectric.buildService(MDownloadServiceSD::class.java, it).create().startCommand(0, 1) }
            task(id).status == RxStatus.COMPLETE
        }
        assertEquals(card, task(id).parentPath)
        // The SD manager indexes the download by its playlist URL.
        assertEquals(Download.STATE_COMPLETED, DownloadAppSD.getDownloadManager().downloadIndex.getDownload("$media/hls/2-1-1/index.m3u8")!!.state)
        assertTrue(File(card, "downloads").list()!!.isNotEmpty())
    }

    class Pretreatment : PretreatmentService {
        override fun init(context: Context?) {}
        override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
            paths?.add(postcard.path)
            // Returning false ends the navigation once the path has been recorded.
            return false
        }

        companion object {
            /**
             * Static so that the instance ARouter creates writes into the test's list; while it is
             * null, nothing is recorded.
             */
            var paths: MutableList<String>? = null
        }
    }

    private fun meta() = RouteMeta.build(RouteType.PROVIDER, Pretreatment::class.java, "/test/pretreatment", "test", null, -1, 0)

    @Suppress("UNCHECKED_CAST")
    private fun routeTable(name: String) =
        static(Class.forName("com.alibaba.android.arouter.core.Warehouse"), name) as MutableMap<String, RouteMeta>

    /**
     * Fails with a null-pointer exception if the id has no stored task.
     */
    private fun task(id: Long) = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(id)!!

    private fun static(cls: Class<*>, name: String): Any? = cls.getDeclaredField(name).apply { isAccessible = true }.get(null)

    /**
     * Uses DownloadHost's default 30-second limit.
     */
    private fun waitFor(done: () -> Boolean) = DownloadHost.waitFor(done = done)
}
