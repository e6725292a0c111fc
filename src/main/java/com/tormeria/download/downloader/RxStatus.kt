package com.tormeria.download.downloader

/**
 * Stored as [value]; the DAO's SQL counts READY and RUNNING (1, 2) as working and COMPLETE (3) as done.
 */
enum class RxStatus(val value: Int) {
    IDLE(0), READY(1), RUNNING(2), COMPLETE(3), ERROR(4), CANCEL(5);

    companion object {
        fun toStatus(value: Int): RxStatus = values().firstOrNull { it.value == value } ?: IDLE
    }
}
