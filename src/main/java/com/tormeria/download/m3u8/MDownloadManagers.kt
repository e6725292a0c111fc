/*
 * Runs one m3u8 download at a time through ExoPlayer's DownloadManager, deciding between phone and
 * SD storage, starting it through a download tracker, and mirroring its progress into the Room
 * task table. doDownLoad stores the running task and its emitter in fields that the listener
 * callback onDownloadChanged and the polling method handleProgress read later. While a download
 * runs, a 500 ms interval copies its byte counts into the task row and pushes the task to the
 * emitter. On completion the listener stops polling, marks the row complete and copies the size
 * into the matching episode. On failure of the running task it sends an error to the emitter.
 */
package com.tormeria.download.m3u8

import android.text.TextUtils
import android.util.Log
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.downloader.db.RxDownloadDao
import com.tormeria.download.tool.DownloadsUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.base.BaseApplication
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.tools.FileSizeUtil
import com.sollano.common.tools.SPUtils
import com.sollano.m3u8download.IPrepareErrorListener
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.phone.MDownloadTracker
import com.sollano.m3u8download.sd.DownloadAppSD
import com.sollano.m3u8download.sd.MDownloadTrackerSD
import com.sollano.m3u8download.utils.MDownloadUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Shared through getInstance; builds the phone DownloadManager listener at construction, while the
 * SD manager gets this listener only when an SD download is started.
 */
class MDownloadManagers : DownloadManager.Listener {
    /**
     * Every read and write of task rows goes through this DAO; rows are looked up by url.
     */
    private var rxDlRoomDatabase: RxDownloadDao = RXDlRoomDatabase.getInstance().getRxDownloadDao()
    /**
     * Task most recently passed to doDownLoad; its url is compared with download.request.id to
     * tell whether a callback concerns it.
     */
    private var mRunningTask: RxTask? = null
    /**
     * Receives progress, completion and errors for the running task; each emit is guarded by a
     * disposal check.
     */
    private var mObservableEmitter: ObservableEmitter<RxTask>? = null

    var downloadTracker: MDownloadTracker? = null
    var downloadTrackerSD: MDownloadTrackerSD? = null

    /**
     * bytesDownloaded seen at the previous poll, used to derive speed; reset to 0 by doDownLoad so
     * the first poll of a new task sets no speed.
     */
    private var lastSize: Long = 0
    /**
     * The progress polling subscription; at most one is kept because every new one is preceded by
     * resetUiDisposable.
     */
    private var uiDisposable: Disposable? = null

    init {
        DownloadApp.getDownloadManager().addListener(this)
    }

    companion object {
        const val TAG = "MDownloadManagers"
        private var instance: MDownloadManagers? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: MDownloadManagers().also { instance = it }
        }
    }

    override fun onInitialized(downloadManager: DownloadManager) {
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
    }

    override fun onIdle(downloadManager: DownloadManager) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements, notMetRequirements: Int
    ) {
        super.onRequirementsStateChanged(downloadManager, requirements, notMetRequirements)
        Log.d(
            TAG, "requirements=" + requirements
                    + "notMetRequirements=" + notMetRequirements
        )
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager, download: Download, finalException: Exception?
    ) {
        LogCat.d(
            "MDownloadManagers,onDownloadChanged state= " + download.state + ",id=" + download
        )
        // The callback work is moved to the io scheduler because it runs Room queries; the
        // returned flag is discarded.
        Observable.just(1)
            .observeOn(Schedulers.io())
            .subscribe(object : Consumer<Int> {
                override fun accept(integer: Int) {
                    // For the running task, polling stops and a fresh row copy marked complete is
                    // emitted; that copy itself is not saved here.
                    if (download.state == Download.STATE_COMPLETED) {
                        mRunningTask?.apply {
                            if (url != null && url == download.request.id) {
                                resetUiDisposable()
                                rxDlRoomDatabase.queryTask(url!!)?.apply {
                                    mRunningTask?.totalLength = download.bytesDownloaded
                                    mRunningTask?.percentDownloaded = 100f
                                    totalLength = download.bytesDownloaded
                                    percentDownloaded = 100f
                                    status = RxStatus.COMPLETE
                                    if (mObservableEmitter != null && mObservableEmitter?.isDisposed == false) {
                                        mObservableEmitter?.onNext(this)
                                    }
                                }
                            }
                        }
                        // Persisting completion is keyed only by request id, so any finished
                        // download's row is updated even if it is not the running task.
                        rxDlRoomDatabase.queryTask(download.request.id)?.apply {
                            status = RxStatus.COMPLETE
                            totalLength = download.bytesDownloaded
                            percentDownloaded = 100f
                            rxDlRoomDatabase.update(this)
                            updateEpisode4M3u8(this)
                        }
                    } else if (download.state == Download.STATE_FAILED && mRunningTask?.url == download.request.id) {
                        resetUiDisposable()
                        if (mObservableEmitter?.isDisposed == false) {
                            mObservableEmitter?.onError(Throwable("download_failed"))
                        }
                    }
                }
            })
            .isDisposed
    }

    private fun updateEpisode4M3u8(queryTask: RxTask) {
        // The episode row shares the task's id and gets its totalLength set to the final byte
        // count.
        AppRoomDatabase.getInstance().episodeDao().queryEpisode(queryTask.id)?.apply {
            totalLength = queryTask.totalLength
            AppRoomDatabase.getInstance().episodeDao().update(this)
        }
    }

    fun doDownLoad(
        runningTask: RxTask,
        downloadDisposable: CompositeDisposable,
        emitter: ObservableEmitter<RxTask>?
    ) {
        // These fields are set before the work is posted to the main thread, so listener callbacks
        // arriving afterwards compare against the new task.
        mRunningTask = runningTask
        mObservableEmitter = emitter
        lastSize = 0
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int> {
                override fun accept(integer: Int) {
                    // A non-phone path whose directory still exists and whose m3u8Size is 0 or
                    // less restarts on SD in place. Otherwise the user's chosen SD path is tried,
                    // then the path from checkExternalMemory, then phone storage. For example, if
                    // the saved SD directory was deleted, the user-preference branch decides.
                    if (!DownloadsUtils.isPhoneVideo(runningTask.parentPath)) {
                        val parentPath = runningTask.parentPath
                        if (!TextUtils.isEmpty(parentPath) && File(parentPath!!).exists() && runningTask.m3u8Size.toInt() <= 0) {
                            DownloadAppSD.getDownloadManager().addListener(this@MDownloadManagers)
                            startDownloadTask(runningTask, true, emitter)
                        } else {
                            if (SPUtils.getInstance().isUserSelectSD()) {
                                val userSDPath = SPUtils.getInstance().userSDPath
                                if (!TextUtils.isEmpty(userSDPath) && File(userSDPath!!).exists()) {
                                    handleDownloadSD(runningTask, userSDPath, emitter)
                                } else {
                                    val backup = FileSizeUtil.checkExternalMemory()
                                    if (!TextUtils.isEmpty(backup) && File(backup!!).exists()) {
                                        handleDownloadSD(runningTask, backup, emitter)
                                    } else {
                                        handleDownloadPhone(runningTask, emitter)
                                    }
                                }
                            } else {
                                handleDownloadPhone(runningTask, emitter)
                            }
                        }
                    } else {
                        // A phone path starts on the phone manager as is, without rewriting
                        // parentPath.
                        startDownloadTask(runningTask, false, emitter)
                    }
                    // Polling starts only if a row exists for the url, and each tick updates that
                    // row object rather than runningTask.
                    rxDlRoomDatabase.queryTask(runningTask.url)?.let {
                        resetUiDisposable()
                        // poll the download manager for progress every 500 ms
                        uiDisposable = Observable.interval(
                            500,
                            500,
                            TimeUnit.MILLISECONDS
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(l: Long) {
                                    // The SD flag is re-read from runningTask.parentPath on every
                                    // tick, after handleDownloadSD or handleDownloadPhone may have
                                    // rewritten it, so polling queries the manager the download
                                    // was started on.
                                    handleProgress(
                                        it,
                                        emitter,
                                        !DownloadsUtils.isPhoneVideo(runningTask.parentPath)
                                    )
                                }
                            })
                    }
                }
            })
            .isDisposed
    }

    private fun handleDownloadSD(
        runningTask: RxTask,
        userSDPath: String?,
        emitter: ObservableEmitter<RxTask>?
    ) {
        // parentPath is rewritten and saved before starting, so later isPhoneVideo checks route
        // polling and listeners to the SD manager.
        runningTask.parentPath = userSDPath
        rxDlRoomDatabase.update(runningTask)
        DownloadAppSD.getDownloadManager().addListener(this@MDownloadManagers)
        startDownloadTask(runningTask, true, emitter)
    }

    private fun handleDownloadPhone(
        runningTask: RxTask,
        emitter: ObservableEmitter<RxTask>?
    ) {
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // internal app storage is used.
        var dir = BaseApplication.application.getExternalFilesDir(null)
        if (dir == null) {
            dir = BaseApplication.application.filesDir
        }
        runningTask.parentPath = dir?.absolutePath
        rxDlRoomDatabase.update(runningTask)
        startDownloadTask(runningTask, false, emitter)
    }

    /**
     * isSD picks the SD or phone tracker; if that tracker is null nothing starts and the emitter
     * receives nothing. A prepare failure becomes an "invalid_play_address" error on a live
     * emitter.
     */
    private fun startDownloadTask(
        runningTask: RxTask, isSD: Boolean,
        emitter: ObservableEmitter<RxTask>?
    ) {
        if (isSD) {
            downloadTrackerSD = DownloadAppSD.getDownloadTracker()
            if (downloadTrackerSD != null) {
                downloadTrackerSD!!.startDownload(
                    runningTask.fileName,
                    runningTask.url,
                    MDownloadUtils.buildRenderersFactory(false),
                    object : IPrepareErrorListener {
                        override fun onPrepareError() {
                            if (emitter != null && !emitter.isDisposed) {
                                emitter.onError(Throwable("invalid_play_address"))
                            }
                        }
                    })
            }
        } else {
            downloadTracker = DownloadApp.getDownloadTracker()
            if (downloadTracker != null) {
                downloadTracker!!.startDownload(
                    runningTask.fileName,
                    runningTask.url,
                    MDownloadUtils.buildRenderersFactory(false),
                    object : IPrepareErrorListener {
                        override fun onPrepareError() {
                            if (emitter != null && !emitter.isDisposed) {
                                emitter.onError(Throwable("invalid_play_address"))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Calling this with no active subscription does nothing.
     */
    private fun resetUiDisposable() {
        uiDisposable?.apply {
            dispose()
            uiDisposable = null
        }
    }

    private fun handleProgress(
        task: RxTask,
        observableEmitter: ObservableEmitter<RxTask>?,
        isSD: Boolean
    ) {
        // isSD decides which manager's current downloads are inspected.
        val currentDownloads: MutableList<Download>?
        if (isSD) {
            currentDownloads =
                DownloadAppSD.getDownloadManager().getCurrentDownloads()
        } else {
            currentDownloads =
                DownloadApp.getDownloadManager().getCurrentDownloads()
        }

        if (currentDownloads == null || currentDownloads.isEmpty()) {
            return
        }

        // Only downloads in the downloading state are kept, and the first one in list order is
        // taken as the task's progress; it is not matched by url. If none are downloading, the
        // tick changes nothing.
        val downloads: MutableList<Download> = ArrayList()
        for (i in currentDownloads.indices) {
            val download = currentDownloads[i]
            if (download.state == Download.STATE_DOWNLOADING) {
                downloads.add(download)
            }
        }
        if (downloads.isEmpty()) {
            return
        }
        val download = downloads[0]
        // Byte counts and percent are copied from the download into the task row object on every
        // tick.
        task.totalLength = download.contentLength
        task.percentDownloaded = download.percentDownloaded
        task.totalOffset = download.bytesDownloaded
        if (download.state == Download.STATE_COMPLETED) {
            LogCat.d("handleProgress STATE_COMPLETED")
            task.status = RxStatus.COMPLETE
            resetUiDisposable()
        } else if (download.state == Download.STATE_FAILED) {
            task.status = RxStatus.ERROR
            resetUiDisposable()
        } else {
            // Speed is bytes gained since the previous tick, so bytes per 500 ms; e.g. 1,000,000
            // then 1,250,000 gives 250,000. With lastSize 0 the previous speed stays.
            if (lastSize > 0) {
                task.speed = download.bytesDownloaded - lastSize
            }
        }
        lastSize = download.bytesDownloaded
        LogCat.d("MDownloadManagers: task=$task")
        LogCat.d("MDownloadManagers: download=" + download.contentLength)
        LogCat.d("MDownloadManagers: download=" + download.bytesDownloaded)
        LogCat.d("MDownloadManagers: download=" + download.state)
        LogCat.d("MDownloadManagers: task.speed=" + task.speed)
        // Each tick saves the row before emitting it, so the database holds the latest progress
        // even after the emitter is disposed.
        rxDlRoomDatabase.update(task)
        if (observableEmitter != null && !observableEmitter.isDisposed) {
            observableEmitter.onNext(task)
        }
    }

    /**
     * The phone tracker is always stopped; the SD tracker only if an earlier SD start fetched it.
     */
    fun stopDownload() {
        DownloadApp.getDownloadTracker().stopAllDownload()
        if (downloadTrackerSD != null) {
            downloadTrackerSD!!.stopAllDownload()
        }
    }
}
