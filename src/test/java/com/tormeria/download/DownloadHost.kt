package com.tormeria.download

import android.app.Application
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.phone.MDownloadService
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.m3u8.MDownloadManagers
import io.reactivex.disposables.Disposable
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * What the download tests share: the download stack's singletons as a new process has them (Robolectric
 * keeps statics between tests), and the parts of a device Robolectric leaves out: a network of a type,
 * the download service started by intent, a decoder for the local server's MPEG audio.
 */
object DownloadHost {
    fun reset() {
        (static(DownloadApp::class.java, "downloadManager") as DownloadManager?)?.release()
        for (f in listOf("downloadManager", "downloadTracker", "downloadCache", "databaseProvider", "downloadDirectory")) {
            setStatic(DownloadApp::class.java, f, null)
        }
        // a queue whose test ended before its completion reached the main looper still ticks
        (static(RxDownload::class.java, "instance") as RxDownload?)?.let { old ->
            for (f in listOf("uiDisposable", "downloadDisposable")) {
                (RxDownload::class.java.getDeclaredField(f).apply { isAccessible = true }.get(old) as Disposable?)?.dispose()
            }
        }
        setStatic(RxDownload::class.java, "instance", null)
        (static(MDownloadManagers::class.java, "instance") as MDownloadManagers?)?.let {
            (MDownloadManagers::class.java.getDeclaredField("uiDisposable").apply { isAccessible = true }.get(it) as Disposable?)?.dispose()
        }
        setStatic(MDownloadManagers::class.java, "instance", null)
        (static(DownloadService::class.java, "downloadManagerHelpers") as MutableMap<*, *>).clear()
        setStatic(RXDlRoomDatabase::class.java, "INSTANCE", null)
        // HLS track selection asks MediaCodecList for a decoder of the segments' MPEG audio
        addDecoder("audio/mpeg")
    }

    /** A decoder of that type in MediaCodecList (Robolectric's starts empty; its MediaCodec passes bytes through). */
    fun addDecoder(mime: String) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
        if (mime.startsWith("video/")) caps.setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("decoder.$mime").setCapabilities(caps.build()).build())
    }

    @Suppress("DEPRECATION")
    fun network(app: Application, type: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(if (type == ConnectivityManager.TYPE_WIFI) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        cm.activeNetwork?.let { shadowOf(cm).setNetworkCapabilities(it, caps) }
    }

    /** ExoPlayer's download service is started by intent; Robolectric only records it. */
    fun startService(app: Application): MDownloadService? = shadowOf(app).nextStartedService?.let {
        Robolectric.buildService(MDownloadService::class.java, it).create().startCommand(0, 1).get()
    }

    /**
     * Runs the main looper until done() holds, moving Robolectric's clock with real time: ExoPlayer's
     * loopers wait on it (DownloadHelper looks for a failed playlist load every 100 ms, and its loader
     * retries after a delay), so a paused clock would keep a gone playlist from ever failing.
     */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun static(cls: Class<*>, name: String): Any? = cls.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun setStatic(cls: Class<*>, name: String, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
}
