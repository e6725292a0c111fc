/*
 * Resolves, and creates when absent, storage directories under a caller-given root: a shared
 * "video" folder, or, for M3U8 downloads, a subfolder named after the source URL. A private helper
 * reports whether read or write external storage permission is denied, using the global download
 * context.
 */
package com.tormeria.download.downloader

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.tormeria.download.tool.DownloadContext

import java.io.File

class RxDownloadStore {
    companion object {
        private const val DL_FILE_DIR = "video"

        fun getAvailableStoreFile(path: String): File? {

            val file = File(path, DL_FILE_DIR)
            // An existing directory is returned as is; when mkdirs fails, the caller gets null.
            if (!file.exists() && !file.mkdirs()) {
                return null
            }
            return file
        }

        fun getAvailableStoreFileM3U8(path: String, m3u8WebUrl: String?): File? {
            var m3u8StoreDir = DL_FILE_DIR
            if (!TextUtils.isEmpty(m3u8WebUrl)) {
                m3u8StoreDir += File.separator + m3u8WebUrl!!.replace(":", "").replace("/", "")
                        .replace(".", "").trim()
            }
            // The 200-character cap counts the whole relative path, "video" prefix included.
            if (m3u8StoreDir.length > 200) m3u8StoreDir =
                m3u8StoreDir.substring(0, 200)
            val file: File = File(path, m3u8StoreDir)
            if (!file.exists() && !file.mkdirs()) {
                return null
            }
            return file
        }

        /**
         * 读写外部存储权限检查,任一权限被拒绝时返回 true
         */
        private fun checkExternalStoragePermission(): Boolean {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Stops at the first denied permission.
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        DownloadContext.context!!,
                        permission
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    return true
                }
            }
            return false
        }
    }
}
