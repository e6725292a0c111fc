/*
 * Runs one download task at a time from a queue kept in the Room database. Each task goes either
 * to a three-part ranged HTTP download or to the M3U8 download manager, depending on isM3u8Source.
 * onStart checks the task's saved state and the network rules, then execute starts the worker
 * streams plus a one-second ticker that refreshes status for the UI. Progress comes back through
 * onWorking, while onComplete, onError, pause and delete clear runningTask and may then pick the
 * next unfinished task. Status changes made through updateRxTask are both written to the database
 * and posted as sticky EventBus events.
 */
package com.tormeria.download.downloader

import android.text.TextUtils
import com.google.android.exoplayer2.offline.Download
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.downloader.db.RxBreakPoint
import com.tormeria.download.m3u8.MDownloadManagers
import com.tormeria.download.tool.DLTools
import com.tormeria.download.tool.DownloadsUtils
import com.sollano.common.tools.MathUtils
import com.sollano.common.tools.LogCat
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.sd.DownloadAppSD
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Singleton reached through getInstance; the constructor is private so only the companion creates
 * it.
 */
class RxDownload private constructor() {
    /**
     * The one task currently owned by the engine, or null when idle; it is volatile because RxJava
     * callbacks on computation, io and main threads read it.
     */
    @Volatile
    var runningTask: RxTask? = null
        private set
    /**
     * Holds every worker subscription of the current run so disposeDownload can cancel them
     * together; non-null and not disposed means a download is active.
     */
    private var downloadDisposable: CompositeDisposable? = null
    /**
     * The one-second UI refresh ticker created in execute.
     */
    private var uiDisposable: Disposable? = null

    /**
     * Builds a task and returns its id, or -1 when building fails, including when no totalLength
     * value is passed, because totalLength[0] then throws and is caught.
     */
    fun addTask(sourceWebUrl: String?,
                url: String,
                fileName: String,
                path: String,
                isM3u8Source: Int, vararg totalLength: Long?): Long {
        var id = -1L
        try {
            var length = totalLength[0]
            // A null length becomes 0, which later makes executeMp4 ask the server for the real
            // length.
            if (length == null) length = 0L
            val rxTask = RxTaskBuilder()
                    .setSourceWebUrl(sourceWebUrl)
                    .setUrl(url)
                    .setFileName(fileName)
                    .setParentPath(path)
                    .setTotalLength(length)
                    .setM3u8Source(isM3u8Source)
                    .build()

            id = rxTask.id
            DLTools.log("addTask -> ${rxTask.id}")
            // Only claims the slot when idle and does not start the download; starting is left to
            // a later onStart call.
            if (runningTask == null) {
                // Clears any leftover subscriptions before the new task takes the slot.
                disposeDownload()
                runningTask = rxTask
            } else {//如果当前已有运行的任务，则新任务置为空闲，等待事件通知下一轮下载
                rxTask.status = RxStatus.IDLE
                EventBus.getDefault().postSticky(rxTask)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return id
    }


    /**
     * Looks the task up by url in the phone or SD download index, chosen from parentPath, and
     * treats only STATE_COMPLETED as finished.
     */
    private fun isM3u8DownloadOk(rxTask: RxTask): Boolean {
        val manager = if (DownloadsUtils.isPhoneVideo(rxTask.parentPath)) DownloadApp.getDownloadManager() else DownloadAppSD.getDownloadManager()
        val download = manager.downloadIndex.getDownload(rxTask.url)
        return if (download != null) {
            download.state == Download.STATE_COMPLETED
        } else {
            false
        }
    }

    private fun onStartM3u8() {
        if (runningTask == null) {
            LogCat.e("onStartM3u8 runningTask is null in error value")
            return
        }
        // A task already marked COMPLETE finishes at once only when the manager confirms the
        // download; otherwise it goes through READY and downloads again.
        if (runningTask!!.status == RxStatus.COMPLETE) {
            if (isM3u8DownloadOk(runningTask!!)) {
                onComplete()
                return
            }
        }
        updateRxTask(RxStatus.READY)
        DLTools.log("onStart -> ")
        if (DLTools.isNetWorkAvailable()) {
            if (DLTools.isMobileNet()) {
                //为wifi环境下才允许下载时，不允许则结束下载
                val netConfig = RXDlRoomDatabase.getInstance().getRxNetCongifDao().queryNetConfig()
                if (netConfig == true) {//允许移动网络
                    execute()
                } else {//不允许移动网络
                    updateRxTask(RxStatus.IDLE)
                }
            } else {
                execute()
            }
        } else {
            updateRxTask(RxStatus.IDLE)
        }
    }


    /**
     * Checks the saved progress against the file on disk before a ranged download resumes or
     * restarts.
     */
    private fun onStartMp4() {
        if (runningTask == null) {
            LogCat.e("runningTask is null in error value")
            return
        }

        // Missing values default to 0, so a task with no known length and no offset still enters
        // the check below.
        val totalLength = runningTask?.totalLength?: 0
        val totalOffset = runningTask?.totalOffset?: 0

        // The file check runs only when the record claims the whole length is already downloaded.
        if (totalOffset >= totalLength) {
            val finalFile = File(runningTask?.parentPath, runningTask?.fileName)
            // If the file is missing the record is left as is, so a task marked COMPLETE still
            // goes to onComplete.
            var isFileNotMatch = false//文件不存在时不重置
            if (finalFile.exists()) {
                val finalFileSize = finalFile.length()
                if (finalFileSize > totalLength) {//已下载完毕的文件，大于长度，属于破损文件
                    isFileNotMatch = true
                } else if (finalFileSize <= 0L) {//已下载完毕的文件，文件大小=0状态为异常
                    isFileNotMatch = true
                } else {//执行到此处finalFileSize一定>0
                    if (runningTask?.status == RxStatus.COMPLETE) {
                        if (totalOffset  < totalLength) {
                            isFileNotMatch = true
                        }
                    } else {
                        // Outside COMPLETE, an offset up to two bytes past totalLength is
                        // accepted; for example, totalLength 1000 passes with offset 1002 but
                        // fails with offset 1003.
                        if (totalOffset > totalLength + 3 - 1L) {
                            isFileNotMatch = true
                        }
                    }
                }
            }
            // Resetting means zero offset, READY status, the saved ranges removed and the file
            // deleted, so executeMp4 rebuilds fresh ranges from byte 0.
            if (isFileNotMatch) {//文件与记录不符，重置下载进度
                runningTask?.totalOffset = 0
                runningTask?.status = RxStatus.READY
                RXDlRoomDatabase.getInstance().getRxBreakPointDao().delete(runningTask?.id!!)
                if (finalFile.exists()) {
                    finalFile.deleteRecursively()
                }
            }
        }
        // The elvis binds before ==, so a null status simply compares unequal and the download
        // path is taken.
        if (runningTask?.status?:null == RxStatus.COMPLETE) {
            onComplete()
        } else {
            updateRxTask(RxStatus.READY)
            DLTools.log("onStart -> ")
            if (DLTools.isNetWorkAvailable()) {
                if (DLTools.isMobileNet()) {
                    //为wifi环境下才允许下载时，不允许则结束下载
                    val netConfig = RXDlRoomDatabase.getInstance().getRxNetCongifDao().queryNetConfig()
                    if (netConfig == true) {//允许移动网络
                        execute()
                    } else {//不允许移动网络
                        updateRxTask(RxStatus.IDLE)
                    }
                } else {
                    execute()
                }
            } else {
                updateRxTask(RxStatus.IDLE)
            }
        }
    }

    /**
     * Synchronized with the other public entry points so that runningTask cannot change while a
     * start decision is made.
     */
    @Synchronized
    fun onStart() {
        if (runningTask == null) {
            LogCat.e("runningTask is null in error value")
            return
        }
        val isM3u8Source = runningTask!!.isM3u8Source
        // Only the value 1 selects the M3U8 path; null or any other value uses the ranged HTTP
        // path.
        if (isM3u8Source != null && isM3u8Source == 1) {//新接口M3u8
            onStartM3u8()
        } else {
            onStartMp4()
        }
    }

    /*
     * 是否正在下载中
     */
    fun isDownloading(): Boolean {
        return if (runningTask == null) {
            false
        } else {
            // A task held without an active subscription set, for example one left IDLE by the
            // network check, counts as not downloading.
            downloadDisposable != null && !downloadDisposable!!.isDisposed
        }
    }

    /**
     * pause
     *
     * @param id
     */
    @Synchronized
    fun pause(id: Long) {
        val willRunRxTask: RxTask? = RXDlRoomDatabase.getInstance().getRxDownloadDao()
                .queryTask(id)
        // An id with no database row does nothing.
        if (willRunRxTask != null) {
            if (runningTask == null) {
                runningTask = willRunRxTask
                onStart()
            } else {
                if (runningTask != null && runningTask!!.id == id) {//点击中的是正在下载中的任务
                    disposeDownload()
                    // CANCEL is saved before runningTask is cleared, so resume and the loop below
                    // skip this task.
                    updateRxTask(RxStatus.CANCEL)
                    runningTask = null
                    val list = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
                    // onStart runs only when the list is non-null; if no other task qualifies,
                    // runningTask stays null and onStart just logs.
                    if (list != null) {
                        for (rxTask in list) {
                            if (rxTask.id != id && rxTask.status != RxStatus.CANCEL) {//不是点击中的
                                runningTask = rxTask
                                break
                            }
                        }
                        onStart()//开启下一个任务
                    }
                } else {//点击中的任务不是正在执行中的任务
                    // A cancelled task that is not running is only moved back to IDLE so a later
                    // resume can pick it up; the running task keeps going.
                    if (willRunRxTask.status == RxStatus.CANCEL) {//如果此任务是被取消的，则改为IDLE，等待下载
                        willRunRxTask.status = RxStatus.IDLE
                        RXDlRoomDatabase.getInstance().getRxDownloadDao().update(willRunRxTask)
                        //刷新ui,修改ui
                        EventBus.getDefault()?.postSticky(willRunRxTask)
                    } else {
                        // Any other non-running task takes over the slot at once, and the
                        // interrupted task is saved as IDLE so it stays in the queue.
                        disposeDownload()
                        updateRxTask(RxStatus.IDLE)
                        runningTask = null

                        runningTask = willRunRxTask
                        onStart()//开启此任务
                    }
                }
            }
        }
    }

    /**
     * resume
     */
    @Synchronized
    fun resume() {
        if (runningTask == null) {
            val list = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
            if (list == null || list.isEmpty()) {
                DLTools.log("没有下载任务")
                return
            } else {
                //查找不出错的任务
                for (rxTask in list) {
                    if (rxTask.status != RxStatus.CANCEL && rxTask.status != RxStatus.ERROR) {
                        runningTask = rxTask
                        break
                    }
                }

                // When every unfinished task is cancelled or failed, nothing starts and only the
                // first task is re-posted so the UI refreshes.
                if (runningTask == null) {
                    val rxTask = list[0]
                    EventBus.getDefault().postSticky(rxTask)//全部任务都出错了，则刷新第一个ui
                } else {
                    onStart()
                }
            }
        }
    }

    /**
     * Removes the task's file, its M3U8 cache entry and its database rows, cancelling the download
     * first if it is the running one, then lets resume start the next task.
     */
    @Synchronized
    fun delete(id: Long) {
        // The file is deleted before the subscriptions are disposed; the rows are removed after
        // both branches.
        if (runningTask != null && id == runningTask!!.id) {
            deleteFile(runningTask)
            disposeDownload()
            deleteNewM3u8(runningTask)
            runningTask = null
        } else {
            val rxTask: RxTask? = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(id)
            deleteFile(rxTask)
            deleteNewM3u8(rxTask)
        }
        RXDlRoomDatabase.getInstance().getRxDownloadDao().delete(id)
        RXDlRoomDatabase.getInstance().getRxBreakPointDao().delete(id)
        resume()
    }

    @Synchronized
    fun deleteList(idList: ArrayList<Long>) {
        for (id in idList) {
            if (runningTask != null && id == runningTask!!.id) {
                deleteFile(runningTask)
                disposeDownload()
                deleteNewM3u8(runningTask)
                runningTask = null
            } else {
                val rxTask: RxTask? = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(id)
                deleteFile(rxTask)
                deleteNewM3u8(rxTask)
            }
            RXDlRoomDatabase.getInstance().getRxDownloadDao().delete(id)
            RXDlRoomDatabase.getInstance().getRxBreakPointDao().delete(id)
        }
        resume()
    }

    /**
     * 删除M3U8媒体库下载缓存
     */
    private fun deleteNewM3u8(rxTask: RxTask?) {
        // Both storage managers are told to stop and drop the entry keyed by the task url; an
        // empty url skips the call.
        rxTask?: return
        if (DownloadsUtils.isPhoneVideo(rxTask.parentPath)) {
            if (!TextUtils.isEmpty(rxTask.url)) {
                DownloadApp.getDownloadManager().setStopReason(rxTask.url, 1)
                DownloadApp.getDownloadManager().removeDownload(rxTask.url)
            }
        } else {
            if (!TextUtils.isEmpty(rxTask.url)) {
                DownloadAppSD.getDownloadManager().setStopReason(rxTask.url, 1)
                DownloadAppSD.getDownloadManager().removeDownload(rxTask.url)
            }
        }
    }

    /**
     * Deletes only the single file at parentPath/fileName; any M3U8 cache is handled by
     * deleteNewM3u8.
     */
    private fun deleteFile(rxTask: RxTask?) {
        rxTask?: return
        val fileName = rxTask.fileName
        val parentPath = rxTask.parentPath
        val file = File(parentPath, fileName)
        file.delete()
    }

    @Synchronized
    private fun disposeDownload() {
        // Stops the M3U8 manager on every call, even when the running task uses the ranged HTTP
        // path.
        MDownloadManagers.getInstance().stopDownload()
        if (downloadDisposable != null) {
            downloadDisposable!!.dispose()
        }
        downloadDisposable = null

        if (uiDisposable != null) {
            uiDisposable!!.dispose()
        }
        uiDisposable = null
    }

    @Synchronized
    fun onError(ex: Throwable) {
        if (runningTask == null) return
        ex.printStackTrace()
        // Precedence makes this (isM3u8Source ?: null) != 1, so only non-M3U8 tasks whose error
        // message is exactly "410" get errorCode 410.
        if (runningTask?.isM3u8Source?: null != 1
                && "410" == ex.message
        ) {
            runningTask?.errorCode = 410
        }
        updateRxTask(RxStatus.ERROR)
        disposeDownload()
        runningTask = null
        DLTools.log("onError ->")
        // After an error, the next task starts when a network is present and it is not mobile
        // data, or mobile data is allowed.
        if (DLTools.isNetWorkAvailable()) {
            val netConfig = RXDlRoomDatabase.getInstance().getRxNetCongifDao().queryNetConfig()
            if (!DLTools.isMobileNet() || netConfig == true) {//允许移动网络时继续下一个任务
                resume()
            }
        }
    }

    @Synchronized
    fun onComplete() {
        updateRxTask(RxStatus.COMPLETE)
        disposeDownload()
        runningTask = null
        DLTools.log("onComplete -> ")
        resume()
    }

    /**
     * Each segment reports the bytes it wrote since its last report in speed; for example, a
     * running offset of 5000 plus a chunk of 200 gives 5200.
     */
    private fun onWorkingMp4(rxTask: RxTask) {
        if (runningTask == null) {
            DLTools.log("runningTask is null in error value")
            return
        }
        runningTask!!.totalOffset = runningTask!!.totalOffset + rxTask.speed
        // speed adds up bytes until the UI ticker resets it to 0, so the UI sees roughly bytes per
        // second.
        runningTask!!.speed = runningTask!!.speed + rxTask.speed
        // Zeroing the segment's counter keeps the next report from adding the same bytes again.
        rxTask.speed = 0

        // Saves the segment's own offset to its range row so a later executeMp4 can resume from
        // it.
        updateBreakPoint(rxTask)

        LogCat.e("onWorking........totalLength=" + runningTask!!.totalLength + ", totalOffset=" + runningTask!!.totalOffset)
        // Completion is decided only by the running total, not by every segment having finished.
        if (runningTask!!.totalLength <= runningTask!!.totalOffset) {
            onComplete()
        }
    }

    /**
     * M3U8 progress takes offset and percent directly from the manager instead of adding them up;
     * only speed adds up.
     */
    private fun onWorkingM3u8(rxTask: RxTask) {
        if (runningTask == null) {
            DLTools.log("runningTask is null in error value")
            return
        }
        runningTask!!.percentDownloaded = rxTask.percentDownloaded
        runningTask!!.totalOffset = rxTask.totalOffset
        runningTask!!.speed = runningTask!!.speed + rxTask.speed//累计速度，相当于mp4的speed
        rxTask.speed = 0
        LogCat.d("onWorking........percentDownloaded=" + runningTask!!.percentDownloaded)
    }

    @Synchronized
    fun onWorking(rxTask: RxTask) {
        if (rxTask.isM3u8Source != 1) {//老接口
            onWorkingMp4(rxTask)
        } else {//新接口M3u8
            onWorkingM3u8(rxTask)
        }
    }

    /**
     * Runs once a second on the main thread from the ticker set up in execute.
     */
    private fun toUIObservable() {
        if (runningTask == null) {
            LogCat.d("toUIObservable 当前运行的任务居然为null")
            return
        }
        val isM3u8Source = runningTask!!.isM3u8Source
        if (isM3u8Source == null || isM3u8Source != 1) {//老接口
            toUIObservableMP4()
        } else {//新接口
            toUIObservableM3U8()
        }
    }


    /**
     * Chooses the status from the saved state and offset, writes it through updateRxTask, then
     * resets the speed counter for the next second.
     */
    private fun toUIObservableM3U8() {
        val totalOffset = runningTask?.totalOffset ?: 0
        if (runningTask!!.status == RxStatus.COMPLETE) {
            updateRxTask(RxStatus.COMPLETE)
        } else if (totalOffset <= 0) {
            updateRxTask(RxStatus.READY)
        } else {
            updateRxTask(RxStatus.RUNNING)
        }
        runningTask?.speed = 0
    }

    private fun toUIObservableMP4() {
        val totalOffset = runningTask?.totalOffset ?: 0
        val totalLength = runningTask?.totalLength ?: 0
        // Until the first bytes arrive nothing is posted, so the READY set in onStart stays
        // visible.
        if (totalOffset == 0L) return

        // For example, totalLength 3000 and offset 3000 shows COMPLETE, while offset 1500 shows
        // RUNNING.
        if (totalLength <= totalOffset) {
            updateRxTask(RxStatus.COMPLETE)
        } else if (totalOffset <= 0) {
            updateRxTask(RxStatus.READY)
        } else {
            updateRxTask(RxStatus.RUNNING)
        }
        runningTask?.speed = 0
    }



    /**
     * Pipeline: check the network, learn the length if unknown, load or create the byte ranges,
     * then run one RxDownloadSubscribe observable per range.
     */
    private fun executeMp4() {
        val sub = Observable.just(runningTask!!)
                .filter { rxTask -> DLTools.isNetWorkAvailable() }
                .subscribeOn(Schedulers.computation())
                .map { rxTask ->
                    if (rxTask.totalLength <= 0) {
                        // A plain request to the url; its response only supplies the length and
                        // md5 header and is closed unread.
                        val request = Request.Builder().url(rxTask.url).build()
                        val response = RxOkHttpHelper.getHttpClient().newCall(request).execute()
                        if (response == null || !response.isSuccessful) {
                            response?.close()
                            // A failed or missing response ends the stream here, and the error
                            // subscriber passes it to onError.
                            throw NullPointerException("403，链接失效")
                        } else {
                            val body = response.body()
                            if (body != null) {
                                val length = body.contentLength()
                                // A reported length of 0 is saved as -1.
                                rxTask.totalLength = if (length == 0L) -1 else length
                            }
                            rxTask.md5 = response.header("md5")
                            response.close()
                            RXDlRoomDatabase.getInstance().getRxDownloadDao().update(rxTask)
                        }
                    }
                    rxTask
                }.map { rxTask ->
                    var breakPoints: ArrayList<RxBreakPoint>? = RXDlRoomDatabase.getInstance().getRxBreakPointDao().queryBreakPoints(rxTask.id) as ArrayList<RxBreakPoint>?
                    if (breakPoints == null || breakPoints.isEmpty()) {
                        breakPoints = ArrayList(MAX_THREAD_SIZE)
                        // Splits the file into MAX_THREAD_SIZE parts; for example, length 3000 and
                        // offset 0 give ranges 0-999, 1000-1999 and 2000-3000, the last ending at
                        // totalLength itself.
                        val threadLen = rxTask.totalLength / MAX_THREAD_SIZE
                        for (i in 0 until MAX_THREAD_SIZE) {
                            val breakPoint = RxBreakPoint()
                            breakPoint.totalOffset = rxTask.totalOffset + i * threadLen
                            if (i < MAX_THREAD_SIZE - 1) {
                                breakPoint.totalLength = rxTask.totalOffset + (i + 1) * threadLen - 1
                            } else {
                                breakPoint.totalLength = rxTask.totalLength
                            }
                            breakPoint.downloadId = rxTask.id
                            RXDlRoomDatabase.getInstance().getRxBreakPointDao().insert(breakPoint)
                            // Each range is read back by download id and start offset to get its
                            // generated _id, which updateBreakPoint uses later.
                            val tmpBreakPoint = RXDlRoomDatabase
                                    .getInstance().getRxBreakPointDao()
                                    .queryBreakPoint(rxTask.id, breakPoint.totalOffset)
                            val id = tmpBreakPoint?._id ?: -1L
                            breakPoint._id = id
                            // A range whose row cannot be read back is left out, which makes the
                            // size check below fail.
                            if (id < 0) {
                                DLTools.log("创建区块出错")
                                continue
                            }
                            breakPoints.add(breakPoint)
                        }
                    } else {
                        var totalCache: Long = 0
                        for (bp in breakPoints) {
                            // Remaining bytes are range end minus range offset; for example,
                            // length 3000 with ranges left 0-999 (offset 600), 1000-1999 (offset
                            // 1999) and 2000-3000 (offset 2500) gives 399+0+500=899 still to
                            // fetch, so the offset is 2101.
                            totalCache += (bp.totalLength - bp.totalOffset)
                        }
                        rxTask.totalOffset = rxTask.totalLength -   totalCache
                        DLTools.log("breakPoint -> 当前已经下载 -> " + MathUtils.getPercentStr(rxTask.totalOffset, rxTask.totalLength))
                    }

                    // One child task per range, all sharing the parent id so onWorking can add
                    // them to runningTask.
                    val tasks = Array(breakPoints.size) { RxTask() }
                    var index = 0
                    for (breakPoint in breakPoints) {
                        val task = RxTask()
                        task.totalLength = breakPoint.totalLength
                        task.totalOffset = breakPoint.totalOffset
                        task.fileName = rxTask.fileName
                        task.md5 = rxTask.md5
                        task.parentPath = rxTask.parentPath
                        task.url = rxTask.url
                        task.breakPointId = breakPoint._id
                        task.id = rxTask.id
                        tasks[index] = task
                        ++index
                    }
                    tasks
                }.observeOn(Schedulers.io())
                .flatMap { tasks -> Observable.fromArray(tasks.map { task ->
                    Observable.create(RxDownloadSubscribe(task))
                }.toTypedArray()) }
                .subscribe(
                        { observables ->
                            if (observables.size != 3) {//报错，分片有误
                                // With any count other than three, nothing starts and the task
                                // keeps its current status.
                                DLTools.log("下载分开出错 -> " + observables.size)
                            } else {
                                if (runningTask?.status != RxStatus.RUNNING) {
                                    updateRxTask(RxStatus.RUNNING)
                                }
                                for (rxTaskObserv in observables) {
                                    // Each range runs on io, and its results are handled on
                                    // computation through the synchronized onWorking.
                                    rxTaskObserv.subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.computation())
                                            .subscribe(
                                                    { rxTask -> //下载状态
                                                        onWorking(rxTask)
                                                    },
                                                    { throwable ->
                                                        if (downloadDisposable != null && !downloadDisposable!!.isDisposed
                                                                && runningTask != null) {
                                                            // Errors after the run was disposed or the slot was
                                                            // freed are dropped, so one failing range cannot
                                                            // fail the next task.
                                                            onError(throwable)//分片下载出错
                                                        }
                                                    },
                                                    Action {

                                                    },
                                                        Consumer { disposable ->
                                                            downloadDisposable?.add((disposable))
                                                    }
                                            )
                                }
                            }
                        },
                        { throwable -> onError(throwable) },

                        Action {

                        },
                        Consumer { disposable -> downloadDisposable?.add( (disposable) )}
                )
        sub?.isDisposed()
    }

    /**
     * Hands the running task, the active subscription set and the emitter to MDownloadManagers,
     * which reports progress and completion through the emitter.
     */
    private fun executeM3u8() {
        if (runningTask == null) {
            LogCat.d("executeM3u8 runningTask==null error")
            return
        }
        if (runningTask!!.url == null) {
            LogCat.d("executeM3u8 runningTask.url==null error")
            return
        }
        val sub = Observable.create(ObservableOnSubscribe<RxTask> {
            // If the run was already disposed when this executes, nothing is downloaded and the
            // stream never emits.
            if (runningTask != null && downloadDisposable != null) {
                MDownloadManagers.getInstance().doDownLoad(runningTask!!, downloadDisposable!!, it)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { rxTask ->
                    when (rxTask.status) {
                        // A COMPLETE status from the manager finishes the task; any other status
                        // counts as progress.
                        RxStatus.COMPLETE -> {
                            onComplete()
                        }
                            else -> {
                            onWorking(rxTask)
                        }
                        }
                },
                { throwable ->
                        onError(throwable)
                     },
                Action {

                },
                Consumer { disposable ->
                    run {
                        downloadDisposable?.add(disposable)
                    }
                }
            )
        sub?.isDisposed
    }

    @Synchronized
    private fun execute() {
        if (runningTask == null) {//重要
            LogCat.d("execute runningTask==null error")
            return
        }
        disposeDownload()
        downloadDisposable = CompositeDisposable()
        // The ticker keeps refreshing the UI status from runningTask until disposeDownload cancels
        // it.
        uiDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { toUIObservable() },
                    { throwable -> onError(throwable) }
                )

        val isM3u8Source = runningTask!!.isM3u8Source
        if (isM3u8Source == null || isM3u8Source != 1) {//老接口
            executeMp4()
        } else {//新接口
            executeM3u8()
        }
    }

    /**
     * updateRxTask
     */
    @Synchronized
    private fun updateRxTask(status: RxStatus) {
        if (runningTask != null) {
            // The elvis binds before !=, so the status is assigned only when it differs; the save
            // and the sticky post happen either way.
            if (runningTask?.status?: status != status) {//阻止不正常调用
                runningTask?.status = status
            }
            RXDlRoomDatabase.getInstance().getRxDownloadDao().update(runningTask!!)
            EventBus.getDefault()?.postSticky(runningTask)//sticky
        }
    }

    /**
     * updateBreakPoint
     */
    private fun updateBreakPoint(rxTask: RxTask) {
        // Saves a range offset off the calling thread; the Boolean result is not used.
        val sub = Observable.create(ObservableOnSubscribe<Boolean> {
            RXDlRoomDatabase.getInstance().getRxBreakPointDao().update(rxTask.breakPointId, rxTask.totalOffset)
            it.onNext(true)
        })
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { }
        sub?.isDisposed
    }

    companion object {
        /**
         * Number of ranges a ranged download is split into; the subscriber in executeMp4 expects
         * exactly this many.
         */
        const val MAX_THREAD_SIZE: Int = 3

        @Volatile
        private var instance: RxDownload? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun getInstance(): RxDownload {
            var download = instance
            if (download == null) {
                synchronized(this) {
                    download = instance
                    if (download == null) {
                        download = RxDownload()
                        instance = download
                    }
                }
            }
            return download!!
        }
    }
}
