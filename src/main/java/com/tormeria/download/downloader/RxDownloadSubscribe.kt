/*
 * Runs one blocking HTTP range request per subscription and streams the body into the task's file,
 * starting at the range's first byte. Progress goes out as throttled emissions. Disposing the
 * subscriber cancels the OkHttp call through the cancellable and stops the copy loop. Any failure,
 * including a status other than 206 or 416, goes to tryOnError.
 */
package com.tormeria.download.downloader

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Downloads one byte range of an MP4 task (totalOffset..totalLength) into its place in the file.
 * Each emission is a copy of the range whose speed holds the bytes written since the previous one
 * and whose totalOffset is the next byte to fetch. HTTP 410 fails with the message "410".
 */
class RxDownloadSubscribe(private val task: RxTask) : ObservableOnSubscribe<RxTask> {

    override fun subscribe(emitter: ObservableEmitter<RxTask>) {
        try {
            // The Range end is inclusive, so offset == length still fetches one byte. Only an
            // offset past the end, such as 1000 against 999, counts as finished with no request.
            if (task.totalOffset > task.totalLength) {
                emitter.onComplete()
                return
            }
            // Example: offset 500 and length 999 give "bytes=500-999", which is 500 bytes.
            val request = Request.Builder().url(task.url)
                .addHeader("Range", "bytes=${task.totalOffset}-${task.totalLength}").build()
            val call = RxOkHttpHelper.getHttpClient().newCall(request)
            // Cancelling makes execute() or read() throw. tryOnError then does nothing once the
            // emitter is disposed.
            emitter.setCancellable { call.cancel() }
            call.execute().use { response ->
                when {
                    // A 416 means the server has nothing left in that range, so the range is
                    // treated as complete. The non-local return skips the onComplete below, and
                    // use() still closes the response.
                    response.code() == 416 -> { emitter.onComplete(); return }
                    response.code() == 410 -> throw IOException("410")
                    // A 200 would carry the whole file from byte 0, and writing it at the seek
                    // offset would misplace the bytes, so only 206 proceeds.
                    response.code() != 206 -> throw IOException("HTTP " + response.code())
                }
                var offset = task.totalOffset
                var pending = 0L
                var lastEmit = System.currentTimeMillis()
                // Mode "rw" creates the file if it is missing and does not truncate it, so bytes
                // already written by other ranges stay in place.
                RandomAccessFile(File(task.parentPath, task.fileName).also { it.parentFile?.mkdirs() }, "rw").use { file ->
                    file.seek(offset)
                    // A null body throws here; the catch turns that into onError.
                    val input = response.body()!!.byteStream()
                    val buffer = ByteArray(8192)
                    while (!emitter.isDisposed) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        file.write(buffer, 0, read)
                        offset += read
                        pending += read
                        val now = System.currentTimeMillis()
                        // Throttles emissions to one per 200 ms. For example, reads arriving every
                        // 50 ms produce roughly one emission per four reads, with pending summing
                        // their bytes.
                        if (now - lastEmit >= EMIT_INTERVAL_MS) {
                            emitter.onNext(progress(offset, pending))
                            pending = 0
                            lastEmit = now
                        }
                    }
                }
                // Flushes the bytes written since the last emission, so the speeds of all
                // emissions add up to the bytes this subscription wrote.
                if (pending > 0) emitter.onNext(progress(offset, pending))
            }
            emitter.onComplete()
        } catch (e: Exception) {
            // tryOnError avoids sending an undeliverable error to the global handler when the
            // subscriber has already disposed.
            emitter.tryOnError(e)
        }
    }

    /**
     * Copies the identity and range fields into a fresh RxTask, including the in-memory
     * breakPointId, so each emission still names its range without sharing the task object.
     */
    private fun progress(offset: Long, speed: Long) = RxTask().also {
        it.id = task.id
        it.url = task.url
        it.fileName = task.fileName
        it.parentPath = task.parentPath
        it.md5 = task.md5
        it.totalLength = task.totalLength
        it.breakPointId = task.breakPointId
        it.totalOffset = offset
        it.speed = speed
    }

    companion object {
        private const val EMIT_INTERVAL_MS = 200L
    }
}
