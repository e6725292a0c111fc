package com.sollano.common.tools

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.sollano.analyse.db.AnalyseDatabase
import com.sollano.common.base.BaseApplication

object AppUtils {

    private const val DEFAULT_CHANNEL = "zwys"

    /**
     * A manifest meta-data value of the application, "" when it is missing.
     */
    @JvmStatic
    fun getMetaValue(context: Context?, key: String): String {
        if (context == null) return ""
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * The channel from the manifest's CHANNEL_NAME, or the default channel when none is set.
     */
    @JvmStatic
    fun getChannelValue(): String =
        getMetaValue(BaseApplication.application, "CHANNEL_NAME").ifEmpty { DEFAULT_CHANNEL }

    @JvmStatic
    fun getUmengAppId(): String = getMetaValue(BaseApplication.application, "UMENG_APPKEY")

    @JvmStatic
    fun getInterstitalAdId(): String = getMetaValue(BaseApplication.application, "INTERSTITIAL_AD_ID")

    @JvmStatic
    fun deviceWidth(): Int = BaseApplication.application.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * BaseApplication.application.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getLocalString(@StringRes id: Int): String = BaseApplication.application.getString(id)

    @JvmStatic
    fun getLocalColor(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApplication.application, id)

    @JvmStatic
    fun getVersionCode(context: Context?): Int {
        val ctx = context ?: BaseApplication.application
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
    }

    @JvmStatic
    fun getVersionName(context: Context? = null): String {
        val ctx = context ?: BaseApplication.application
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    }

    /** Total size of the files under the app's cache directory, formatted like "1.5 MB". */
    @JvmStatic
    fun getCacheSize(): String = FileSizeUtil.formatFileSize(
        BaseApplication.application.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }, false)

    /**
     * The device id stored by AnalyseApp at start (MD5 of Build.ID), "" before it is stored.
     */
    @JvmStatic
    fun getDeviceId(): String = AnalyseDatabase.getInstance().devicesDao().queryDeviceId() ?: ""

    /**
     * True when the path lies in the app's own storage (the default download directories).
     */
    @JvmStatic
    fun isInnerPath(path: String?): Boolean {
        if (path.isNullOrEmpty()) return true
        val app = BaseApplication.application
        val dirs = listOfNotNull(app.getExternalFilesDir(null)?.absolutePath, app.filesDir.absolutePath)
        return dirs.any { path.startsWith(it) }
    }

    @JvmStatic
    fun isConnected(): Boolean = NetworkUtils.isNetworkConnected(BaseApplication.application)
}
