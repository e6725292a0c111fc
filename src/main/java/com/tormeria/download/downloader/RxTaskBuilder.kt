package com.tormeria.download.downloader

import com.tormeria.download.downloader.db.RXDlRoomDatabase

/**
 * Builds a new task; build() stores it in rxdl.db and returns it with its row id.
 */
class RxTaskBuilder {
    private val task = RxTask()

    fun setSourceWebUrl(sourceWebUrl: String?) = apply { task.sourceWebUrl = sourceWebUrl }
    fun setUrl(url: String) = apply { task.url = url }
    fun setFileName(fileName: String) = apply { task.fileName = fileName }
    fun setParentPath(parentPath: String) = apply { task.parentPath = parentPath }
    fun setTotalLength(totalLength: Long) = apply { task.totalLength = totalLength }
    fun setM3u8Source(isM3u8Source: Int) = apply { task.isM3u8Source = isM3u8Source }

    fun build(): RxTask {
        task.id = RXDlRoomDatabase.getInstance().getRxDownloadDao().insert(task)
        return task
    }
}
