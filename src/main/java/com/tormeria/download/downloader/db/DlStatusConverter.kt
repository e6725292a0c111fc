/*
 * Lets Room store RxStatus as its integer value and rebuild the enum through RxStatus.toStatus
 * when reading.
 */
package com.tormeria.download.downloader.db

import androidx.room.TypeConverter

import com.tormeria.download.downloader.RxStatus

class DlStatusConverter {
    @TypeConverter
    fun revertDate(value: Int): RxStatus {
        return RxStatus.toStatus(value)
    }

    @TypeConverter
    fun converterDate(value: RxStatus): Int {
        return value.value
    }
}
