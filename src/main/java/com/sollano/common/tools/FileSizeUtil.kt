/*
 * Reports storage sizes through StatFs and formats byte counts for display. The internal figures
 * come from the data directory. The external ones take a path, such as the one checkExternalMemory
 * returns, and report 0 when it is null, so a device without a removable card reads as 0 bytes.
 */
package com.sollano.common.tools

import android.os.Environment
import android.os.StatFs
import com.sollano.common.base.BaseApplication
import java.util.Locale

object FileSizeUtil {

    /**
     * The app's directory on a removable storage (SD card), or null when there is none.
     */
    @JvmStatic
    fun checkExternalMemory(): String? {
        // getExternalFilesDirs can hold null entries for volumes that are not available, hence the
        // null check; the first removable one wins.
        return BaseApplication.application.getExternalFilesDirs(null)
            .firstOrNull { it != null && Environment.isExternalStorageRemovable(it) }?.absolutePath
    }

    @JvmStatic
    fun getTotalInternalMemorySize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    @JvmStatic
    fun getAvailableInternalMemorySize(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    @JvmStatic
    fun getTotalExternalMemorySize(path: String?): Long = if (path == null) 0 else StatFs(path).totalBytes

    @JvmStatic
    fun getAvailableExternalMemorySize(path: String?): Long = if (path == null) 0 else StatFs(path).availableBytes

    /**
     * Bytes as B/KB/MB/GB; with shortFormat one decimal, else two.
     */
    @JvmStatic
    fun formatFileSize(size: Long, shortFormat: Boolean): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        // Divides by 1024 until the value is under 1024 or the unit reaches TB. For example,
        // 1,572,864 becomes 1.5 after two steps, giving "1.50MB", or "1.5MB" in short format;
        // sizes past TB stay in TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the dot as decimal separator whatever the device language is.
        return String.format(Locale.US, if (shortFormat) "%.1f%s" else "%.2f%s", value, units[unit])
    }
}
