package com.tormeria.download.m3u8

import android.text.TextUtils
import com.tormeria.download.downloader.RxOkHttpHelper
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.downloader.db.RxDownloadDao
import com.tormeria.download.m3u8.db.M3DlRoomDatabase
import com.tormeria.download.m3u8.db.M3U8TsTask
import com.tormeria.download.m3u8.db.M3U8TsTaskDao
import com.tormeria.download.tool.IOUtil
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.tools.LogCat
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

class M3U8DownloadManager {
    companion object {

        /**
         * 表示下载任务数据被删除了
         */
        const val ERROR_DELETE_NUM = -2000
        /**
         * String form of ERROR_DELETE_NUM, used as the Throwable message for each error meaning
         * the task row, its segments or its temp directory are gone, so a receiver can tell these
         * apart by message text.
         */
        const val ERROR_DELETE = "$ERROR_DELETE_NUM"

        /**
         * Lazily created singleton. The getter checks for null, locks on the companion object and
         * checks again, so only the first access creates the manager and the getter never returns
         * null.
         */
        private var INSTANCE: M3U8DownloadManager? = null
            get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = M3U8DownloadManager()
                        }
                    }
                }
                return field
            }

        fun getInstance(): M3U8DownloadManager {
            // Cannot throw, because the INSTANCE getter creates the manager before returning it.
            return INSTANCE!!
        }
    }

    /**
     * Null when the download database instance is unavailable. Calls made through ?. are then
     * skipped, and calls made through !! throw.
     */
    private var rxDlRoomDatabase = RXDlRoomDatabase.getInstance()?.rxDownloadDao

    private var m3U8TsTaskDao = M3DlRoomDatabase.getInstance()?.m3U8TsTaskDao

    /**
     * One OkHttp client shared by every segment request.
     */
    private var httpClient = RxOkHttpHelper.httpClient


    /**
     * Precondition: a task row must exist for url. Without one, the caller gets ERROR_DELETE and
     * nothing is scheduled. Completion of the inner observable is not forwarded; only onNext and
     * onError reach observableEmitter.
     */
    fun doDownLoad(url: String, downloadDisposable: CompositeDisposable, observableEmitter: ObservableEmitter<RxTask>?) {
        val runningTask: RxTask? = rxDlRoomDatabase?.queryTask(url)
        if (runningTask == null) {
            LogCat.d("runningTask查询到位null,url=$url")
            if (observableEmitter != null && !observableEmitter.isDisposed) {
                observableEmitter.onError(Throwable(M3U8DownloadManager.ERROR_DELETE))
            }
            return
        }
        LogCat.d("doDownLoad 准备下载的url=${runningTask!!.url},fileName=${runningTask!!.fileName}")
        // The create block runs on an io thread, and the whole segment chain (download,
        // bookkeeping, merge) runs synchronously inside this one call.
        var disposable = Observable.create<RxTask> { emitter ->

            LogCat.d("doDownLoad 准备下载的任务:  fileName=${runningTask.fileName},ts 数量=${runningTask.m3u8Size}")
            toDownload(runningTask!!, emitter!!)
        }
                .subscribeOn(Schedulers.io())
        .subscribe({
            if (observableEmitter != null && !observableEmitter.isDisposed) {
                observableEmitter.onNext(it)
            }
        }, {
            if (observableEmitter != null && !observableEmitter.isDisposed) {
                observableEmitter.onError(it)
            }
        }, {
            //完成时无需处理
        }, {
            // The subscription is added to the caller's CompositeDisposable, so disposing that set
            // disposes this subscription. After that, every isDisposed check in the chain
            // suppresses further events.
            downloadDisposable.add(it)
        })


        disposable.isDisposed

    }

    /**
     * Entry point on the io thread. It either resumes the first unfinished segment or, when none
     * is left, tries to finish a merge that did not complete.
     */
    private fun toDownload(runningTask: RxTask, emitter: ObservableEmitter<RxTask>) {
        var id = runningTask.id
        // A non-positive id means the row is not a stored task, so the segment table cannot be
        // queried for it.
        if (runningTask.id <= 0) {
            if (emitter != null && !emitter.isDisposed) {
                emitter.onError(Throwable(ERROR_DELETE))
            }
            LogCat.d("runningTask id 为null fileName=${runningTask.fileName}")
            return
        }
        var m3U8TsTask = m3U8TsTaskDao?.queryOneTSUnFinish(id)
        // No unfinished segment: every segment was marked done, so the last merge is assumed to
        // have failed and is retried from scratch.
        if (m3U8TsTask == null) {
            //最终未完成的ts全下载完成了 但是没有合并 检测是否有合并 如果有则目标文件删除 重新merge
            val tempFile = File(runningTask.parentPath + File.separator + "temp" + runningTask.fileName)
            val file = File(runningTask.parentPath, runningTask.fileName)
            // Any existing target is deleted first, so the merge never appends to output from an
            // earlier attempt.
            if (file.exists()) {
                file.delete()
            }
            if (tempFile != null && tempFile.exists()) {
                val files = tempFile.listFiles()
                // Merges only when the temp directory holds exactly m3u8Size entries. For example,
                // 120 expected segments need 120 files; with 119, control falls through to the
                // ERROR_DELETE path below.
                if (files != null && files.size == runningTask.m3u8Size) {
                    LogCat.d("ts文件数量都够，认为是之前合并文件出错了，这里重新合并,fileName=" + runningTask.fileName)
                    //将ts列表进行合并
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    try {
                        MUtils.mergeM3u8(file, tempFile)
                    } catch (e: Exception) {
                        if (emitter != null && !emitter.isDisposed) {
                            emitter.onError(Throwable("mergeM3u8 ${e.message}"))
                        }
                        return
                    }

                    // An empty merged file also falls through to the ERROR_DELETE path below
                    // instead of reporting success.
                    if (file.exists() && (file.length() > 0)) {
                        LogCat.d("文件合并完成！！！")
                        //更新下载长度
                        runningTask.totalLength = file.length()
                        AppRoomDatabase.getInstance()?.episodeDao()?.updateM3u8Length(runningTask.id, file.length())
                        mergeSuccess(runningTask, emitter!!)
                        return
                    }

                }
            }
            LogCat.d("查询到的m3U8TsTask 为null 没有更多ts下载了 fileName=" + runningTask.fileName + " queryTask  status=" + runningTask.status)
            // These two queries feed only the log line; they do not change the outcome.
            val finishedTSs = m3U8TsTaskDao?.queryAllFinishTSByDownloadId(id)
            val taskRxS = m3U8TsTaskDao?.queryAllTsByDownloadId(id)
            LogCat.d("查询到的m3U8TsTask finishTs的size=" + finishedTSs?.size + ",allTs的size=" + taskRxS?.size)
            // Every case that reaches here ends the download with ERROR_DELETE.
            if (emitter != null && !emitter.isDisposed) {
                emitter.onError(Throwable(ERROR_DELETE))
            }
        } else {
            realDownload(runningTask!!, m3U8TsTask, emitter)
        }
    }

    /**
     * Downloads one segment into parentPath/fileName and then hands over to downloadTsSuccess.
     * Each failure emits an error and returns, which ends the chain for this task.
     */
    private fun realDownload(runningTask: RxTask, m3U8TsTask: M3U8TsTask, emitter: ObservableEmitter<RxTask>?) {
        var inputStream: InputStream? = null
        var buffer: ByteArray? = null
        var raf: RandomAccessFile? = null
        try {
            LogCat.d("当前下载的文件： $m3U8TsTask")
            val basepath = m3U8TsTask.baseUrl
            if (TextUtils.isEmpty(basepath)) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable(ERROR_DELETE))
                }
                LogCat.d("查询到的baseUrl为null fileName=${runningTask.fileName},url=${runningTask.url}")
                return
            }
            var file = m3U8TsTask.fileName
            if (TextUtils.isEmpty(file)) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("-2000"))
                }
                LogCat.d("查询到的baseUrl为null fileName=${runningTask.fileName},url=${runningTask.url}")
                return
            }
            // Rejects segment names that resolve outside the segment's directory. For example,
            // "../x.ts" canonicalizes to the parent of parentPath and fails the prefix check.
            if (!isInsideParent(m3U8TsTask.parentPath, File(m3U8TsTask.parentPath, m3U8TsTask.fileName))) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("realDownload invalid ts file name"))
                }
                LogCat.d("ts文件路径不在下载目录内 fileName=${m3U8TsTask.fileName},url=${runningTask.url}")
                return
            }
            // A name shorter than 4 characters makes substring throw. The catch below then reports
            // it as a net exception. Names starting with "http" are used as full URLs; any other
            // name is appended to baseUrl.
            val s = file.substring(0, 4)
            if ("http" != s) {
                file = basepath + file
            }
            val request: Request
            var isFirstRequest = false
            // Three cases. A known length with partial data resumes with a Range request. A known
            // length that is already complete is reset, its file deleted, and it is fetched again.
            // An unknown length (<= 0) has any stale progress cleared and is fetched from byte 0.
            if (m3U8TsTask.fileLength > 0) {
                if (m3U8TsTask.currentLength < m3U8TsTask.fileLength) {
                    LogCat.d("该ts不是第一次请求数据 name=" + m3U8TsTask.fileName + "RANGE： " + m3U8TsTask.currentLength + "--" + m3U8TsTask.fileLength)
                    // For example, currentLength=300 and fileLength=1000 send "bytes=300-1000".
                    request = Request.Builder().get()
                            .url(file)
                            .addHeader("RANGE", "bytes=" + m3U8TsTask.currentLength + "-" + m3U8TsTask.fileLength)
                            .build()
                } else {
                    isFirstRequest = true
                    //之前下载完了，删除
                    m3U8TsTask.currentLength = 0
                    m3U8TsTask.fileLength = 0
                    m3U8TsTask.finishState = 0
                    val oldFile = File(m3U8TsTask.parentPath, m3U8TsTask.fileName)
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                    m3U8TsTaskDao?.update(m3U8TsTask)
                    LogCat.d("该ts第一次请求数据 name=" + m3U8TsTask.fileName)
                    request = Request.Builder().get()
                            .url(file)
                            .build()
                }
            } else {
                if (m3U8TsTask.currentLength != 0L) {
                    m3U8TsTask.finishState = 0
                    m3U8TsTask.currentLength = 0
                    m3U8TsTaskDao?.update(m3U8TsTask)
                }
                isFirstRequest = true
                LogCat.d("该ts第一次请求数据 name=" + m3U8TsTask.fileName)
                request = Request.Builder().get()
                        .url(file)
                        .build()
            }

            // Blocking call on the current io thread. The !! throws if httpClient is null, and the
            // catch below handles that.
            val response = httpClient?.newCall(request)!!.execute()
            // On a non-2xx response the body is closed before returning, so the connection is
            // released.
            if (!response.isSuccessful) {
                response.body()?.close()
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("realDownload net error failed"))
                }
                return
            }
            var body = response.body()
            if (body == null) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("net error body==null"))
                }
                return
            }
            //第一次请求ts时保存ts大小
            if (isFirstRequest) {
                LogCat.d("该ts第一次请求数据，保存该ts大小 name=" + m3U8TsTask.fileName)
                // The size is written by task id and segment file name straight to the database;
                // the in-memory m3U8TsTask keeps its old fileLength.
                m3U8TsTaskDao?.updateFileLength(runningTask.id, m3U8TsTask.fileName, body.contentLength())
            }
            inputStream = body?.byteStream()
            if (inputStream == null) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("net error byteStream==null"))
                }
                return
            }
            //文件
            var tempFile = File(m3U8TsTask.parentPath, m3U8TsTask.fileName)
            if (tempFile != null) {
                // Mode "rwd" writes file content synchronously to the device on each write.
                raf = RandomAccessFile(tempFile, "rwd")
            }
            // Resumed Range bytes land right after the bytes already on disk. For a fresh request
            // currentLength is 0, so writing starts at the beginning of the file.
            raf?.seek(m3U8TsTask.currentLength)
            //缓冲流
            buffer = ByteArray(1024 * 8)
            //1.读
            var size = inputStream.read(buffer)
            var lastTime = 0L
            while (size != -1) {
                //3.写
                raf?.write(buffer, 0, size)
                // speed is increased by every chunk read here.
                runningTask.speed += size
                // The first chunk only starts the timer. lastTime is not updated afterwards, so
                // once 500 ms have passed every later chunk reads and updates the stored length
                // and emits progress.
                if (lastTime == 0L) {
                    lastTime = System.currentTimeMillis()
                } else if (System.currentTimeMillis() - lastTime > 500) {
                    // The stored length is re-read from the database and this chunk's size is
                    // added to it. For example, a stored 4096 plus an 8192-byte chunk becomes
                    // 12288.
                    val preTask = m3U8TsTaskDao!!.queryTS(runningTask.id, m3U8TsTask.fileName)
                    val preLength = preTask?.currentLength ?: 0L
                    m3U8TsTaskDao?.update(runningTask.id, m3U8TsTask.fileName, preLength + size)
                    if (emitter != null && !emitter.isDisposed) {
                        emitter.onNext(runningTask)
                    }
                }
                size = inputStream.read(buffer)
            }
            // Reached only after the stream ends. The stream and file are closed before moving on
            // to the next ts; on an exception they are closed in finally.
            IOUtil.closeAll(raf, inputStream)
            raf = null
            inputStream = null
            // downloadTsSuccess may call realDownload again for the next segment, so this frame
            // stays on the stack until the rest of the chain returns.
            downloadTsSuccess(runningTask, m3U8TsTask, emitter)
        } catch (e: Exception) {
            try {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("net exception $e"))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            e.printStackTrace()
        } finally {
            IOUtil.closeAll(raf, inputStream)
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as "/dl2/a.ts" from matching base "/dl".
     */
    private fun isInsideParent(parentPath: String?, target: File): Boolean {
        val base = File(parentPath ?: "").canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target.canonicalPath.startsWith(prefix)
    }

    /**
     * 下载完成后 更新数据
     */
    private fun downloadTsSuccess(runningTask: RxTask, m3U8TsTask: M3U8TsTask, emitter: ObservableEmitter<RxTask>?) {

        // Re-reads the segment row, because progress and length were written to the database and
        // not to the passed object.
        var id = runningTask.id
        var tsTask = m3U8TsTaskDao!!.queryTS(runningTask.id, m3U8TsTask.fileName)
        if (tsTask != null) {
            var file = File(tsTask.parentPath, tsTask.fileName)
            // A segment counts as finished only when the file on disk is at least the stored
            // fileLength. With a stored -1 any existing file passes. When the check fails, nothing
            // is emitted and the chain stops without an event.
            if (file != null && file.exists() && file.length() >= tsTask.fileLength) {
                m3U8TsTaskDao?.updateState(id, m3U8TsTask.fileName, 1)
                // The in-memory counter is incremented and the whole task row is saved, so the
                // finished-segment count survives a restart.
                runningTask.currentM3u8Size = runningTask.currentM3u8Size!!.toInt() + 1
                rxDlRoomDatabase!!.update(runningTask)
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onNext(runningTask)
                }
                // Each further segment adds a realDownload/downloadTsSuccess pair to the call
                // stack, so stack depth grows with the number of segments.
                var queryTask = m3U8TsTaskDao!!.queryOneTSUnFinish(id)
                if (queryTask != null) {
                    LogCat.d("realDownload 下个要下载的url=" + queryTask + ".url")
                    realDownload(runningTask, queryTask, emitter)
                } else {
                    val finishedTSs = m3U8TsTaskDao?.queryAllFinishTSByDownloadId(id)
                    if (finishedTSs.isNullOrEmpty()) {
                        LogCat.d("查询下载完成的ts finishedTSs isNullOrEmpty fileName=" + runningTask.fileName + ",url=" + runningTask.url)
                        if (emitter != null && !emitter.isDisposed) {
                            emitter.onError(Throwable(ERROR_DELETE))
                        }
                        return
                    }
                    // The merge needs every segment finished. For example, m3u8Size=120 with 119
                    // finished rows emits ERROR_DELETE instead of merging.
                    if (finishedTSs.size != runningTask.m3u8Size) {
                        LogCat.d("queryUnFinishTS.size != queryTask.tsSize fileName=" + runningTask.fileName + ",url=" + runningTask.url)

                        if (emitter != null && !emitter.isDisposed) {
                            emitter.onError(Throwable(ERROR_DELETE))
                        }
                    } else {
                        LogCat.d("下载完成了，开始合并！！！文件名=" + runningTask.fileName)
                        mergeM3u8File(runningTask, emitter)

                    }
                }
            }
        } else {
            LogCat.d("没有查询到 m3U8TsTask： " + m3U8TsTask.fileName)
        }
    }

    //合并ts文件
    private fun mergeM3u8File(runningTask: RxTask, emitter: ObservableEmitter<RxTask>?) {
        LogCat.d("下载完成，开始合并文件,fileName=" + runningTask.fileName)
        var tempFile = File(runningTask.parentPath + File.separator + "temp" + runningTask.fileName)
        var file = File(runningTask.parentPath, runningTask.fileName)
        // The target is created before merging, so MUtils.mergeM3u8 receives an existing file.
        if (!file.exists()) {
            file.createNewFile()
        }
        if (tempFile.exists()) {
            try {
                MUtils.mergeM3u8(file, tempFile)
            } catch (e: Exception) {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("mergeM3u8 ${e.message}"))
                }
                return
            }

            // A merge that throws nothing but leaves an empty file is still reported as an error.
            if (file.exists() && (file.length() > 0)) {
                LogCat.d("文件合并完成！！！")
                //更新下载长度
                runningTask.totalLength = file.length()
                AppRoomDatabase.getInstance()?.episodeDao()?.updateM3u8Length(runningTask.id, file.length())
                mergeSuccess(runningTask, emitter)
            } else {
                if (emitter != null && !emitter.isDisposed) {
                    emitter.onError(Throwable("mergeM3u8 empty file"))
                }
            }
        } else {
            // A missing temp directory means the segments are gone, so ERROR_DELETE is emitted.
            LogCat.d("创建的文件夹不存在,可能被删除了" + runningTask.parentPath + File.separator + "temp" + runningTask.fileName)
            if (emitter != null && !emitter.isDisposed) {
                emitter.onError(Throwable(ERROR_DELETE))
            }
        }
    }

    private fun mergeSuccess(runningTask: RxTask, emitter: ObservableEmitter<RxTask>?) {
        //下载完成
        runningTask.status = RxStatus.COMPLETE
        // COMPLETE is saved before the temp directory is deleted. The task is persisted as done
        // before its segment files are removed.
        rxDlRoomDatabase!!.update(runningTask)
        MUtils.deleteDir(File(runningTask.parentPath + File.separator + "temp" + runningTask.fileName))
        if (emitter != null && !emitter.isDisposed) {
            emitter.onNext(runningTask)
        }
    }

    /**
     * Parses the playlist at url and emits the parsed M3U8 once. Each validation failure (empty
     * url, no parse result, empty url or basepath, no segments) emits a distinct error and
     * returns.
     */
    fun fetchM3U8SizeRX(url: String?, emitter: ObservableEmitter<M3U8>?) {

        if (TextUtils.isEmpty(url)) {
            if (emitter != null && !emitter.isDisposed) {
                emitter.onError(Throwable("fetchM3U8Size url == null"))
            }
            return
        }
        val m3U8 = MUtils.parseIndex(url, null)
        if (m3U8 == null) {
            if (emitter != null && !emitter.isDisposed) {
                emitter.onError(Throwable("fetchM3U8Size error code 1"))
            }
            return
        }
        if (TextUtils.isEmpty(m3U8.url)) {
            if (emitter != null && !emitter.isDisposed) emitter.onError(Throwable("fetchM3U8Size m3U8.url为空"))
            return
        }
        if (TextUtils.isEmpty(m3U8.basepath)) {
            if (emitter != null && !emitter.isDisposed) emitter.onError(Throwable("fetchM3U8Size m3U8.basepath为空"))
            return
        }
        val tsList = m3U8.tsList
        if (tsList == null || tsList.isEmpty()) {
            if (emitter != null && !emitter.isDisposed) emitter.onError(Throwable("fetchM3U8Size m3U8.tsList为空"))
            return
        }
        // For an isReset playlist, the directory part of the first segment's originalFile is
        // appended to basepath, and each segment's file is cut at the same index. For example,
        // "v/1/s0.ts" has its last "/" at 3, so basepath gains "v/1/" and every file becomes
        // originalFile.substring(4).
        if (m3U8.isReset) {
            LogCat.d("特殊的m3u8，更新url")
            m3U8.url = url
            var ts = m3U8.tsList[0]
            var originalFile = ts.originalFile
            if (!TextUtils.isEmpty(originalFile)) {
                if (originalFile.contains("/")) {
                    var domain = originalFile.substring(0, originalFile.lastIndexOf("/") + 1)
                    m3U8.basepath += domain
                    for (t in m3U8.tsList) {
                        t.file = t.originalFile.substring(originalFile.lastIndexOf("/") + 1)
                    }
                }
            }
        }

        // A playlist counts as having an ad when its first three segments share the same non-empty
        // fileName. The flag is only sent to analytics as "1" or "0" and does not change the
        // emitted playlist.
        var isAdUrl = false
        if (m3U8.tsList.size >= 3) {
            var first = !TextUtils.isEmpty(m3U8.tsList[0].fileName)
            var second = !TextUtils.isEmpty(m3U8.tsList[1].fileName)
            var third = !TextUtils.isEmpty(m3U8.tsList[2].fileName)
            if (first && second && third &&
                    m3U8.tsList[0].fileName == m3U8.tsList[1].fileName && m3U8.tsList[1].fileName == m3U8.tsList[2].fileName) {
                isAdUrl = true
            }
        }
        var hashMap = HashMap<String, String?>()
        hashMap.put("has_ad", if (isAdUrl) "1" else "0")
        AnalyseUtils.onEvent("event_m3u8_has_ad", hashMap)

        //模拟在270m-370M之间
        m3U8!!.totalLength = ((270 * 1024 * 1024) + Math.random() * (100 * 1024 * 1024)).toLong()
        if (emitter != null && !emitter.isDisposed) emitter.onNext(m3U8)
    }
}
