/*
 * Lazy holder for ExoPlayer offline downloading: init() stores the application, the network rule
 * and a user agent, and every later getter builds on them. getDownloadManager() and
 * getDownloadTracker() both go through initDownloadManager(), which creates the database provider,
 * index, cache, manager and then the tracker once. The download cache is shared: the manager's
 * downloader writes into it and buildDataSourceFactory() reads it back for playback. The Wi-Fi
 * choice is kept in mIsOnlyWifDownload, applied to the manager once it exists, and mirrored into
 * the RxDownload database on each change.
 */
package com.sollano.m3u8download.phone

import android.app.Application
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
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.downloader.db.RxNetConfig
import java.io.File
import java.io.IOException

/**
 * init() 保存Application、下载网络设置并生成UserAgent
 * getDownloadManager 下载管理初始化
 * getDownloadTracker 下载跟踪初始化
 * buildDataSourceFactory 视频资源SourceFactory
 *
 * setAllNetDownload setOnlyWifiDownload 所有网络下载方式改变（都下载/仅WiFi下载）
 */
object DownloadApp {

    /**
     * The getter asserts non-null, so reading app before init() throws a NullPointerException; the
     * app!! calls below rely on the same precondition.
     */
    var app: Application? = null
        get() = field!!
    var userAgent: String? = null

    private const val TAG = "DownloadApp"
    private const val DOWNLOAD_CONTENT_DIRECTORY: String = "downloads"
    private const val DOWNLOAD_ACTION_FILE: String = "actions"
    private const val DOWNLOAD_TRACKER_ACTION_FILE: String = "tracked_actions"
    private const val DOWNLOAD_APP_NAME: String = "ysdq"

    private var downloadManager: DownloadManager? = null
    private var downloadTracker: MDownloadTracker? = null
    private var downloadCache: Cache? = null
    private var downloadDirectory: File? = null
    /**
     * Defaults to Wi-Fi only; init() and the two setters overwrite it, and initDownloadManager()
     * reads it to pick the first requirement.
     */
    private var mIsOnlyWifDownload = true

    private var databaseProvider: DatabaseProvider?=null

    fun init(application: Application,isOnlyWifDownload:Boolean) {

        app = application
        mIsOnlyWifDownload = isOnlyWifDownload
        // The database stores whether mobile data is allowed, the inverse of the flag:
        // isOnlyWifDownload true saves false.
        saveNetConfig(!isOnlyWifDownload)
        userAgent = Util.getUserAgent(application, DOWNLOAD_APP_NAME)
    }

    fun buildDataSourceFactory(): DataSource.Factory {
        // Network reads go through the HTTP factory wrapped by DefaultDataSourceFactory, with the
        // shared download cache in front of them.
        val upstreamFactory = DefaultDataSourceFactory(app!!, buildHttpDataSourceFactory())
        return buildReadOnlyCacheDataSource(
            upstreamFactory,
            getDownloadCache()
        )
    }

    fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory().setUserAgent(userAgent)
    }

    fun useExtensionRenderers(): Boolean {
        return "withExtensions" == ""
    }

    fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        val extensionRendererMode =
            if (useExtensionRenderers())
                if (preferExtensionRenderer)
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                else
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            else
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF

        return DefaultRenderersFactory(app!!)
            .setExtensionRendererMode(extensionRendererMode)
    }

    fun getDownloadManager(): DownloadManager {
        initDownloadManager()

        return downloadManager!!
    }

    /**
     * The safe call makes this a no-op until the manager is created; until then, the last choice
     * (or the flag passed to init()) decides the first requirement.
     */
    fun setAllNetDownload() {
        mIsOnlyWifDownload = false
        downloadManager?.requirements = Requirements(Requirements.NETWORK)
        saveNetConfig(true)
    }

    fun setOnlyWifiDownload() {
        mIsOnlyWifDownload = true
        // NETWORK_UNMETERED holds downloads until an unmetered connection such as Wi-Fi is
        // present, while NETWORK above allows any connection.
        downloadManager?.requirements = Requirements(Requirements.NETWORK_UNMETERED)
        saveNetConfig(false)
    }

    /**
     * RxDownload reads the mobile-data rule from rxdl.db; this keeps it equal to the setting.
     */
    private fun saveNetConfig(isAllowMobileDownload: Boolean) {
        RXDlRoomDatabase.getInstance().getRxNetCongifDao()
            .insert(RxNetConfig().also { it.isAllowMobileDownload = isAllowMobileDownload })
    }

    fun getDownloadTracker(): MDownloadTracker {
        initDownloadManager()

        return downloadTracker!!
    }

    @Synchronized
    fun getDownloadCache(): Cache {
        // Built once and reused because SimpleCache allows only one instance per folder;
        // @Synchronized stops two first callers from both creating it, and NoOpCacheEvictor means
        // nothing is evicted.
        if (downloadCache == null) {
            val downloadContentDirectory = File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY)
            downloadCache = SimpleCache(
                downloadContentDirectory, NoOpCacheEvictor(), getDatabaseProvider()
            )
        }
        return downloadCache!!
    }

    @Synchronized
    private fun initDownloadManager() {
        if (downloadManager == null) {
            val databaseProvider = getDatabaseProvider()
            val downloadIndex = DefaultDownloadIndex(databaseProvider)
            // Legacy action files are imported into the index before the manager is built so it
            // starts with those downloads; entries from the tracker file are added as completed.
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, false)
            upgradeActionFile(DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, true)
            // The downloader writes through a CacheDataSource into the same cache that playback
            // later reads.
            downloadManager = DownloadManager(
                app!!,
                downloadIndex,
                DefaultDownloaderFactory(
                    CacheDataSource.Factory().setCache(getDownloadCache())
                        .setUpstreamDataSourceFactory(buildHttpDataSourceFactory())
                )
            )
            // Runs after downloadManager is assigned so the setters' safe call actually applies
            // the requirement; it also writes the network rule to the database again.
            if (mIsOnlyWifDownload) {
                setOnlyWifiDownload()
            } else {
                setAllNetDownload()
            }
            downloadTracker =
                MDownloadTracker(
                    app!!,
                    buildDataSourceFactory(), downloadManager
                )
        }
    }

    private fun upgradeActionFile(
        fileName: String, downloadIndex: DefaultDownloadIndex, addNewDownloadsAsCompleted: Boolean
    ) {
        try {
            // With deleteOnFailure true, a legacy file that fails to upgrade is removed rather
            // than tried again on the next start.
            ActionFileUpgradeUtil.upgradeAndDelete(
                /* legacyActionFile= */File(getDownloadDirectory(), fileName),
                /* downloadIdProvider= */null,
                /* downloadIndex= */downloadIndex,  /* deleteOnFailure= */
                true,
                addNewDownloadsAsCompleted
            )
        } catch (e: IOException) {
            // A failure is only logged; the manager is still created with whatever the index
            // already holds.
            Log.e(TAG, "Failed to upgrade action file: $fileName", e)
        }
    }

    private fun getDatabaseProvider(): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = ExoDatabaseProvider(app!!)
        }
        return databaseProvider!!
    }

    private fun getDownloadDirectory(): File {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, and then the
            // internal files directory is used; the result is cached for later calls.
            downloadDirectory = app!!.getExternalFilesDir( /* type= */null)
            if (downloadDirectory == null) {
                downloadDirectory = app!!.getFilesDir()
            }
        }
        return downloadDirectory!!
    }

    fun buildReadOnlyCacheDataSource(
        upstreamFactory   : DataSource.Factory,
        cache   : Cache
    ):CacheDataSource.Factory{

        // Read-only: with a null write sink nothing fetched during playback is added to the cache,
        // cached data is read via FileDataSource, and FLAG_IGNORE_CACHE_ON_ERROR falls back to
        // upstream after a cache read error.
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
