package com.sollano.common.tools

import android.os.StatFs
import java.io.File

object StoreUtils {

    /**
     * Free bytes on the storage holding the file (or its nearest existing parent).
     */
    @JvmStatic
    fun getAvailableMemorySize(file: File): Long {
        var dir: File? = file
        while (dir != null && !dir.exists()) dir = dir.parentFile
        return if (dir == null) 0 else StatFs(dir.path).availableBytes
    }
}
