package com.tormeria.download

import android.content.Context
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.sollano.common.base.BaseApplication
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.phone.MDownloadService
import com.sollano.m3u8download.sd.DownloadAppSD
import com.sollano.m3u8download.sd.MDownloadServiceSD
import com.sollano.common.tools.SPUtils
import com.sun.net.httpserver.HttpServer
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.m3u8.MDownloadManagers
import com.tormeria.download.tool.DownloadContext
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.Executors

/** The download queue against a local server: MP4 in three ranges, HLS through ExoPlayer. */
@RunWith(RobolectricTestRunner::class)
class RxDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mp4 = ByteArray(300_000) { (it * 31 xor (it shr 9)).toByte() }
    private val ranges: MutableList<Long> = Collections.synchronizedList(ArrayList())
    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var dir: String

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            val body: ByteArray? = when {
                path == "/v.mp4" -> mp4
                path.endsWith("/index.m3u8") -> ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                        (0..2).joinToString("") { "#EXTINF:2.0,\nseg$it.mp3\n" } + "#EXT-X-ENDLIST\n").toByteArray()
                path.contains("/seg") && !path.endsWith("bad/seg2.mp3") -> ByteArray(77 * 417).also { b ->
                    for (i in b.indices step 417) { b[i] = -1; b[i + 1] = -5; b[i + 2] = -112; b[i + 3] = 0x44 }
                }
                else -> null
            }
            val range = ex.requestHeaders.getFirst("Range")
            runCatching {
                when {
                    body == null -> ex.sendResponseHeaders(404, -1)
                    range == null -> { ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body) }
                    else -> {
                        val (a, b) = range.removePrefix("bytes=").split("-").map { it.toLong() }
                        ranges.add(a)
                        val end = minOf(b, body.size - 1L)
                        ex.responseHeaders.add("Content-Range", "bytes $a-$end/${body.size}")
                        ex.sendResponseHeaders(206, end - a + 1)
                        for (p in a..end step 4096) {
                            ex.responseBody.write(body, p.toInt(), minOf(4096L, end + 1 - p).toInt())
                            ex.responseBody.flush()
                            Thread.sleep(15)
                        }
                    }
                }
            }
            ex.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        dir = app.getExternalFilesDir(null)!!.absolutePath
        // Fresh singletons per test: Robolectric keeps statics between tests.
        BaseApplication::class.java.getDeclaredField("application").apply { isAccessible = true }
            .let { if (it.type.isInstance(app)) it.set(null, app) }
        (static(DownloadApp::class.java, "downloadManager") as DownloadManager?)?.release()
        for (f in listOf("downloadManager", "downloadTracker", "downloadCache", "databaseProvider", "downloadDirectory")) {
            setStatic(DownloadApp::class.java, f, null)
        }
        setStatic(RxDownload::class.java, "instance", null)
        (static(MDownloadManagers::class.java, "instance") as MDownloadManagers?)?.let {
            (MDownloadManagers::class.java.getDeclaredField("uiDisposable").apply { isAccessible = true }.get(it) as Disposable?)?.dispose()
        }
        setStatic(MDownloadManagers::class.java, "instance", null)
        (static(DownloadService::class.java, "downloadManagerHelpers") as MutableMap<*, *>).clear()
        setStatic(RXDlRoomDatabase::class.java, "INSTANCE", null)
        Robolectric.setupContentProvider(DownloadContext::class.java)
        network(ConnectivityManager.TYPE_WIFI)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun mp4DownloadsInThreeRangesAndResumesAfterPause() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask(null, "$base/v.mp4", "v.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        waitFor { (rx.runningTask?.totalOffset ?: 0) > 0 }
        rx.pause(id)
        assertEquals(RxStatus.CANCEL, task(id).status)
        assertEquals(listOf(0L, 100_000L, 200_000L), ranges.sorted())
        Thread.sleep(300) // a second tap comes later than the cancelled ranges' last writes
        rx.pause(id)
        waitFor { task(id).status == RxStatus.COMPLETE }
        assertEquals(6, ranges.size)
        assertTrue(ranges.drop(3).any { it !in listOf(0L, 100_000L, 200_000L) })
        assertArrayEquals(mp4, File(dir, "v.mp4").readBytes())
    }

    @Test
    fun queueStartsTheNextTaskAfterAFailureAndAfterACompletion() {
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        addMp3Decoder()
        val failed = rx.addTask("$base/web", "$base/bad/index.m3u8", "e1", dir, 1, 0L)
        val second = rx.addTask(null, "$base/v.mp4", "a.mp4", dir, 0, mp4.size.toLong())
        val third = rx.addTask(null, "$base/v.mp4", "b.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        waitFor(60_000) { startServices(); task(third).status == RxStatus.COMPLETE }
        assertEquals(RxStatus.ERROR, task(failed).status)
        assertEquals(RxStatus.COMPLETE, task(second).status)
        assertArrayEquals(mp4, File(dir, "b.mp4").readBytes())
    }

    @Test
    fun mobileDataBlocksTheDownloadUntilAllowed() {
        network(ConnectivityManager.TYPE_MOBILE)
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask(null, "$base/v.mp4", "v.mp4", dir, 0, mp4.size.toLong())
        rx.onStart()
        assertEquals(RxStatus.IDLE, task(id).status)
        assertTrue(ranges.isEmpty())
        DownloadApp.setAllNetDownload()
        rx.onStart()
        waitFor { task(id).status == RxStatus.COMPLETE }
    }

    @Test
    fun hlsEpisodeCompletesThroughExoPlayerAndItsNotificationOpensTheDownloadList() {
        addMp3Decoder()
        DownloadApp.init(app, true)
        val rx = RxDownload.getInstance()
        val id = rx.addTask("$base/web", "$base/hls/index.m3u8", "e1", dir, 1, 0L)
        rx.onStart()
        var service: MDownloadService? = null
        waitFor { service = startServices() ?: service; task(id).status == RxStatus.COMPLETE }

        val paths = ArrayList<String>()
        Pretreatment.paths = paths
        ARouter.init(app)
        routeTable("providersIndex")[PretreatmentService::class.java.name] = meta()
        routeTable("routes")["/test/pretreatment"] = meta()
        shadowOf(service!!).lastForegroundNotification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/dl_activity/download_detail"), paths)
    }

    @Test
    fun hlsEpisodeToTheUsersSdStoreCompletesThroughTheSdManager() {
        addMp3Decoder()
        val card = File(app.filesDir.parentFile, "card").apply { mkdirs() }.absolutePath
        SPUtils.getInstance().setDownloadPath(false, card) // as DataPathActivity stores the SD choice
        SPUtils.getInstance().userSDPath = card
        SPUtils.getInstance().setUserSelectSD(true)
        DownloadApp.init(app, true)
        (app as BaseApplication).initDownloadAppSD(SPUtils.getInstance().userSDPath)
        val rx = RxDownload.getInstance()
        val id = rx.addTask("$base/web", "$base/hls/index.m3u8", "e1", SPUtils.getInstance().downloadPath, 1, 0L)
        rx.onStart()
        waitFor {
            shadowOf(app).nextStartedService?.let { Robolectric.buildService(MDownloadServiceSD::class.java, it).create().startCommand(0, 1) }
            task(id).status == RxStatus.COMPLETE
        }
        assertEquals(card, task(id).parentPath)
        assertEquals(Download.STATE_COMPLETED, DownloadAppSD.getDownloadManager().downloadIndex.getDownload("$base/hls/index.m3u8")!!.state)
        assertTrue(File(card, "downloads").list()!!.isNotEmpty())
    }

    /** ExoPlayer's download service is started by intent; Robolectric only records it. */
    private fun startServices(): MDownloadService? = shadowOf(app).nextStartedService?.let {
        Robolectric.buildService(MDownloadService::class.java, it).create().startCommand(0, 1).get()
    }

    /** The HLS track check asks MediaCodecList for a decoder; the segments are MPEG audio. */
    private fun addMp3Decoder() {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg") }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
            .build())
    }

    class Pretreatment : PretreatmentService {
        override fun init(context: Context?) {}
        override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
            paths?.add(postcard.path)
            return false
        }

        companion object {
            var paths: MutableList<String>? = null
        }
    }

    private fun meta() = RouteMeta.build(RouteType.PROVIDER, Pretreatment::class.java, "/test/pretreatment", "test", null, -1, 0)

    @Suppress("UNCHECKED_CAST")
    private fun routeTable(name: String) =
        static(Class.forName("com.alibaba.android.arouter.core.Warehouse"), name) as MutableMap<String, RouteMeta>

    private fun task(id: Long) = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(id)!!

    private fun static(cls: Class<*>, name: String): Any? = cls.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun setStatic(cls: Class<*>, name: String, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    @Suppress("DEPRECATION")
    private fun network(type: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(if (type == ConnectivityManager.TYPE_WIFI) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, caps) }
    }

    private fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
