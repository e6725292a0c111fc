/*
 * Reports whether a path is exactly the app's external or internal files directory. A null or
 * empty path gives false.
 */
package com.tormeria.download.tool

import android.text.TextUtils
import com.sollano.common.base.BaseApplication
import java.io.File

object DownloadsUtils {
    fun isPhoneVideo(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val externalFilesDir = BaseApplication.application.getExternalFilesDir(null)
        // With no external directory this becomes an empty string. It can never match, because
        // empty paths have already returned false.
        var phoneDir = externalFilesDir?.absolutePath ?: ""
        val filesDir: File = BaseApplication.application.filesDir
        val phoneDir2 = filesDir.absolutePath
        return path == phoneDir || path == phoneDir2
    }
}
