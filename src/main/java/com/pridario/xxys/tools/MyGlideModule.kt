/*
 * Configures Glide at startup with three settings. The disk cache is a 600 MB LRU cache in a glide
 * folder under the external cache directory, or under the internal one as a fallback. The decode
 * format depends on whether the system reports low memory. The memory cache and bitmap pool are
 * sized 20% above Glide's computed values. applyOptions stores the internal path before
 * getDiskCacheDir reads it. Each later setDiskCache or setMemoryCache call replaces the earlier
 * one, so the last call of each kind wins.
 */
package com.pridario.xxys.tools

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyGlideModule : AppGlideModule() {
    /**
     * Internal cache directory path, set by applyOptions and read by getDiskCacheDir as its
     * fallback; it is null until applyOptions runs.
     */
    private var cachePath: String? = null

    /**
     * 配置缓存路径，如果sdcard存在则使用sdcard上的缓存，如果不存在则使用默认的内部缓存
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        cachePath = context.getCacheDir().getPath()
        // The Int product is 629,145,600, well under Int.MAX_VALUE, so nothing overflows before
        // toLong.
        val diskCacheSizeBytes = 1024 * 1024 * 600 // 600 MB
        //设置磁盘缓存大小
        builder.setDiskCache(
            DiskLruCacheFactory(
                getDiskCacheDir(context) + "/glide",
                diskCacheSizeBytes.toLong()
            )
        )

        // 在低内存的情况下选择更低的质量图片
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            val memInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memInfo)
            // lowMemory is read only once, here, so this code never revisits the chosen format if
            // memory frees up later.
            if (memInfo.lowMemory) {
                builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
            } else {
                builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888))
            }
        }

        // Sized for two screens' worth of pixels; both memoryCacheSize and bitmapPoolSize from
        // this calculator are reused below.
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(2f)
            .build()
        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))

        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSizeBytes.toLong()))
        builder.setDiskCache(
            DiskLruCacheFactory(
                getDiskCacheDir(context) + "/glide",
                diskCacheSizeBytes.toLong()
            )
        )

        // Both sizes are raised by 20%, so a computed 10 MB becomes 12 MB. toLong drops the
        // fraction.
        val bitmapCacheSize = 1.2 * calculator.memoryCacheSize
        val bitmapPoolSize = 1.2 * calculator.bitmapPoolSize
        builder.setMemoryCache(LruResourceCache(bitmapCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))
    }

    /**
     * Returns the external cache directory's absolute path when storage is mounted and that
     * directory exists, otherwise the stored internal path.
     */
    fun getDiskCacheDir(context: Context): String? {
        var cachePath: String? = this.cachePath
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cachePath = context.getExternalCacheDir()?.getAbsolutePath() ?: this.cachePath
        }
        return cachePath
    }

    /**
     * False stops Glide from scanning the manifest for older GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
