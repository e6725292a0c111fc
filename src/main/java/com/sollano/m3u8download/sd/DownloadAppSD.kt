/*
 * Holds a single process-wide setup for offline media downloads kept in a chosen folder, used by
 * the download service and by playback. init stores the application, folder path and network rule,
 * and it must run first because the app getter and the builders need the application. The database
 * provider, cache, manager and tracker are built lazily on first request and then reused.
 * initDownloadManager creates the manager, applies the stored network rule and then builds the
 * tracker. Playback reads through the same cache, with the network as fallback.
 */
package com.sollano.m3u8download.sd

import android.app.Application
import android.text.TextUtils
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import java.io.File
import java.io.IOException

object DownloadAppSD {
    private const val TAG = "DemoApplication"

    private var mIsOnlyWifDownload = true
    var mSdPath: String? = null

    /**
     * Reading this before init throws, because the getter asserts the backing field is non-null.
     */
    var app: Application? = null
        get() = field!!

    private var databaseProvider: DatabaseProvider? = null
    private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

    private var downloadCache: Cache? = null
    private var downloadDirectory: File? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: MDownloadTrackerSD? = null
    var userAgent: String? = null

    /**
     * Only stores values: it does not rebuild anything already created, so a new sdPath is ignored
     * once the folder is chosen, and a new network rule reaches the manager only through
     * setAllNetDownload or setOnlyWifiDownload.
     */
    fun init(application: Application, sdPath: String?, isOnlyWifDownload: Boolean) {
        app = application
        userAgent = Util.getUserAgent(application, DOWNLOAD_APP_NAME)
        mSdPath = sdPath
        mIsOnlyWifDownload = isOnlyWifDownload
    }

    /**
     * Playback source that serves downloaded segments from the download cache and falls back to
     * HTTP, via DefaultDataSourceFactory, for anything missing.
     */
    fun buildDataSourceFactory(): DataSource.Factory {
        return buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory(app!!, buildHttpDataSourceFactory()), getDownloadCache()
        )
    }

    fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory().setUserAgent(userAgent)
    }

    fun useExtensionRenderers(): Boolean {
        return "withExtensions" == ""
    }

    /**
     * Picks PREFER or ON when useExtensionRenderers is true, depending on preferExtensionRenderer,
     * and OFF otherwise.
     */
    fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        val extensionRendererMode =
            if (useExtensionRenderers()
            ) if (preferExtensionRenderer)
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            else
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        return DefaultRenderersFactory(app!!).setExtensionRendererMode(extensionRendererMode)
    }

    /**
     * Both getters build the manager and tracker together on first use, so either one may be
     * called first.
     */
    fun getDownloadManager(): DownloadManager {
        initDownloadManager()
        return downloadManager!!
    }

    fun getDownloadTracker(): MDownloadTrackerSD {
        initDownloadManager()
        return downloadTracker!!
    }

    /**
     * Returns a local [SimpleCache] for demo application.
     */
    @Synchronized
    fun getDownloadCache(): Cache {
        // Built once because SimpleCache allows only one instance per folder. NoOpCacheEvictor
        // never removes content, so files stay until a download is removed.
        if (downloadCache == null) {
            val downloadContentDirectory = File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY)
            downloadCache =
                SimpleCache(downloadContentDirectory, NoOpCacheEvictor(), getDatabaseProvider())
        }
        return downloadCache!!
    }

    @Synchronized
    private fun initDownloadManager() {
        if (downloadManager == null) {
            val databaseProvider: DatabaseProvider = getDatabaseProvider()
            // The name "sd" keeps this index in its own table inside the shared database.
            val downloadIndex = DefaultDownloadIndex(databaseProvider, "sd")
            // Legacy action files are merged into the index before the manager loads it. Plain
            // actions come in as queued downloads, tracked ones as already completed.
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex,  /* addNewDownloadsAsCompleted= */false)
            upgradeActionFile(DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex,  /* addNewDownloadsAsCompleted= */true)
            downloadManager = DownloadManager(
                app!!,
                downloadIndex,
                DefaultDownloaderFactory(
                    CacheDataSource.Factory().setCache(getDownloadCache())
                        .setUpstreamDataSourceFactory(buildHttpDataSourceFactory())
                )
            )

            // Must run after the manager is assigned, because both setters change only a non-null
            // manager.
            if (mIsOnlyWifDownload) {
                DownloadAppSD.setOnlyWifiDownload()
            } else {
                DownloadAppSD.setAllNetDownload()
            }

            // Built last, because it needs both the finished manager and the playback source.
            downloadTracker = MDownloadTrackerSD(
                app!!,
                buildDataSourceFactory(),
                downloadManager!!
            )
        }
    }

    private fun upgradeActionFile(
        fileName: String?, downloadIndex: DefaultDownloadIndex, addNewDownloadsAsCompleted: Boolean
    ) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                File(getDownloadDirectory(), fileName),  /* downloadIdProvider= */
                null,
                downloadIndex,  /* deleteOnFailure= */
                true,
                addNewDownloadsAsCompleted
            )
        } catch (e: IOException) {
            // A failed upgrade is only logged, and the manager is still created.
            Log.e(TAG, "Failed to upgrade action file: $fileName", e)
        }
    }

    /**
     * Not synchronized itself; it is called only from the synchronized methods, so it is built
     * once.
     */
    private fun getDatabaseProvider(): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = ExoDatabaseProvider(app!!)
        }
        return databaseProvider!!
    }

    private fun getDownloadDirectory(): File {
        if (downloadDirectory == null) {
            // Uses mSdPath when it is non-empty and exists, and otherwise the app-specific
            // external folder "simulateSD". The choice is kept for the rest of the process.
            downloadDirectory =
                if (!TextUtils.isEmpty(mSdPath) && File(mSdPath).exists()) {
                    File(mSdPath)
                } else {
                    app!!.getExternalFilesDir("simulateSD")
                }
        }
        return downloadDirectory!!
    }

    private const val DOWNLOAD_ACTION_FILE = "actions"
    private const val DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions"
    private const val DOWNLOAD_APP_NAME = "ysdq"
    /**
     * Read-only: the null write sink stops playback from adding data to the cache.
     * FLAG_IGNORE_CACHE_ON_ERROR switches to upstream after a cache read error.
     */
    fun buildReadOnlyCacheDataSource(
        upstreamFactory: DataSource.Factory, cache: Cache
    ): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Does nothing until the manager exists but keeps the choice in mIsOnlyWifDownload, which
     * initDownloadManager applies once it is created.
     */
    fun setAllNetDownload() {
        mIsOnlyWifDownload = false
        downloadManager?.requirements = Requirements(Requirements.NETWORK)
    }

    fun setOnlyWifiDownload() {
        mIsOnlyWifDownload = true
        // NETWORK_UNMETERED holds downloads until an unmetered network, such as Wi-Fi, is
        // available.
        downloadManager?.requirements = Requirements(Requirements.NETWORK_UNMETERED)
    }
}
