/*
 * Wraps one private SharedPreferences file as a single shared instance that stores login data,
 * download settings, first-open markers and counters under fixed keys. getInstance builds that
 * instance lazily from the application context, so every caller reads and writes the same file.
 * Every setter commits with apply(), which writes to disk in the background while later getters
 * see the new value at once. Some string setters skip null or empty input, so they cannot clear a
 * value; clear and clearSp remove keys instead. The download path getter falls back to app storage
 * and saves that fallback when the stored path no longer exists.
 */
package com.sollano.common.tools

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.sollano.common.base.BaseApplication
import java.io.File

class SPUtils {

    /**
     * Set once in the private constructor; every accessor below reads and writes through it.
     */
    private lateinit var mSharedPreferences: SharedPreferences

    /**
     * Private so that instances come only from getInstance, which passes the application context.
     */
    private constructor(context: Context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    fun setToken(token: String?) {
        // A null or empty token is ignored and the previous token stays; clearSp is the way to
        // drop it.
        if (TextUtils.isEmpty(token)) return
        mSharedPreferences.edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * Falls back to an empty string when no token is stored, because that default is passed to
     * getString.
     */
    val token: String get() = mSharedPreferences.getString(KEY_TOKEN, "")!!

    fun setUserName(userName: String?) {
        if (TextUtils.isEmpty(userName)) return
        mSharedPreferences.edit().putString(KEY_USERNAME, userName).apply()
    }

    val userName: String get() = mSharedPreferences.getString(KEY_USERNAME, "")!!

    fun setPhoto(photo: String?) {
        if (TextUtils.isEmpty(photo)) return
        mSharedPreferences.edit().putString(KEY_PHOTO, photo).apply()
    }

    val photo: String get() = mSharedPreferences.getString(KEY_PHOTO, "")!!

    /**
     * False until setLogin(true) runs, and false again once clearSp removes the key.
     */
    val isLogin: Boolean get() = mSharedPreferences.getBoolean(KEY_LOGIN, false)

    fun setLogin(login: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_LOGIN, login).apply()
    }

    /**
     * Unlike setToken, a null value is passed through, and the platform editor treats a null
     * string as removal of the key.
     */
    fun setValue(key: String, value: String?) {
        mSharedPreferences.edit().putString(key, value).apply()
    }

    fun getValue(key: String): String? {
        return mSharedPreferences.getString(key, null)
    }

    fun setValue(key: String, value: Int) {
        mSharedPreferences.edit().putInt(key, value).apply()
    }

    /**
     * A missing key reads as -1, so a stored -1 cannot be told apart from an unset key.
     */
    fun getIntValue(key: String): Int {
        return mSharedPreferences.getInt(key, -1)
    }

    fun setValue(key: String, value: Boolean) {
        mSharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBooleanValue(key: String): Boolean {
        return mSharedPreferences.getBoolean(key, false)
    }

    fun isMobileDownload(): Boolean {
        return mSharedPreferences.getBoolean(KEY_IS_NET_PLAY, false)
    }

    /**
     * The flag is written before setDownloadRequirement runs, so that call already sees the new
     * value if it reads isMobileDownload.
     */
    fun setMobileDownload(isNetPlay: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_IS_NET_PLAY, isNetPlay).apply()
        // 设置下载网络条件
        BaseApplication.application.setDownloadRequirement()
    }

    /**
     * The stored path is returned only while it still exists on disk; a missing key, an empty
     * value or a vanished directory all go through fetchPath, which also stores the replacement.
     */
    val downloadPath: String
        get() {
            val path = mSharedPreferences.getString(KEY_DOWNLOAD_PATH, null)
            if (TextUtils.isEmpty(path)) {
                return fetchPath()
            }
            return if (File(path).exists()) {
                path!!
            } else {
                fetchPath()
            }
        }

    /**
     * Prefers the app-specific external files directory and uses internal filesDir when external
     * storage is unavailable; either way the chosen path is saved, so the next downloadPath read
     * returns it directly.
     */
    private fun fetchPath(): String {
        val dir = BaseApplication.application.getExternalFilesDir(null)
        val path: String
        if (dir != null && dir.exists()) {
            setDownloadPath(dir.absolutePath)
            path = dir.absolutePath
        } else {
            val filesDir = BaseApplication.application.filesDir
            setDownloadPath(filesDir.absolutePath)
            path = filesDir.absolutePath
        }
        return path
    }

    private fun setDownloadPath(path: String) {
        mSharedPreferences.edit().putString(KEY_DOWNLOAD_PATH, path).apply()
    }

    /**
     * An inner-path request and an empty custom path both reset to the fetchPath default; only a
     * non-empty custom path is stored as given, and downloadPath checks later whether it exists.
     */
    fun setDownloadPath(isInnerPath: Boolean, path: String?) {
        if (isInnerPath) {
            fetchPath()
        } else if (TextUtils.isEmpty(path)) {
            fetchPath()
        } else {
            setDownloadPath(path!!)
        }
    }

    var userSDPath: String?
        get() = mSharedPreferences.getString(KEY_USER_SD_PATH, null)
        set(path) = mSharedPreferences.edit().putString(KEY_USER_SD_PATH, path).apply()

    fun setUserSelectSD(isSD: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_IS_USER_SELECT_SD, isSD).apply()
    }

    fun isUserSelectSD(): Boolean {
        return mSharedPreferences.getBoolean(KEY_IS_USER_SELECT_SD, false)
    }

    fun setHasNewMsg(isHasNewMsg: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_IS_HAS_NEW_MSG, isHasNewMsg).apply()
    }

    fun isHasNewMsg(): Boolean {
        return mSharedPreferences.getBoolean(KEY_IS_HAS_NEW_MSG, false)
    }

    fun setLastWindow(windowName: String?) {
        if (TextUtils.isEmpty(windowName)) return
        mSharedPreferences.edit().putString(KEY_LAST_WINDOW, windowName).apply()
    }

    fun getLastWindow(): String? {
        return mSharedPreferences.getString(KEY_LAST_WINDOW, null)
    }

    // 第一次进入下载界面的标记
    // -1 means the screen has never been opened and recorded.
    val openDownloadVersion: Int get() = mSharedPreferences.getInt(KEY_FIRST_OPEN_DOWNLOAD, -1)

    fun setOpenDownloadVersion(value: Int) {
        mSharedPreferences.edit().putInt(KEY_FIRST_OPEN_DOWNLOAD, value).apply()
    }

    // 第一次进入详情界面的标记
    fun getOpenDetailVersion(): Int {
        return mSharedPreferences.getInt(KEY_FIRST_OPEN_VIDEO_DETAIL, -1)
    }

    fun setOpenDetailVersion(value: Int) {
        mSharedPreferences.edit().putInt(KEY_FIRST_OPEN_VIDEO_DETAIL, value).apply()
    }

    // 第一次观看全屏的标记
    fun getFullScreenVersion(): Int {
        return mSharedPreferences.getInt(KEY_FIRST_FULL_SCREEN, -1)
    }

    fun setFullScreenVersion(value: Int) {
        mSharedPreferences.edit().putInt(KEY_FIRST_FULL_SCREEN, value).apply()
    }

    // 下载数量
    fun setDefaultDLNum(value: Int) {
        mSharedPreferences.edit().putInt(KEY_DL_DEFAULT_NUM, value).apply()
    }

    /**
     * Unset, this reads 5, while getUserDLNum reads -1 for an unset user choice.
     */
    val defaultDLNum: Int get() = mSharedPreferences.getInt(KEY_DL_DEFAULT_NUM, 5)

    fun setUserDLNum(value: Int) {
        mSharedPreferences.edit().putInt(KEY_DL_USER_NUM, value).apply()
    }

    fun getUserDLNum(): Int {
        return mSharedPreferences.getInt(KEY_DL_USER_NUM, -1)
    }

    /**
     * Reads 0 when nothing has been stored under this key.
     */
    val totalCoin: Int get() = mSharedPreferences.getInt(KEY_TOTAL_COIN, 0)

    var signFutureTime: Long
        get() = mSharedPreferences.getLong(KEY_SIGN_FUTURE_TIME, 0L)
        set(value) = mSharedPreferences.edit().putLong(KEY_SIGN_FUTURE_TIME, value).apply()

    /**
     * Removes any single key, including the public constants in the companion object that callers
     * use with the generic setValue methods.
     */
    fun clear(key: String) {
        mSharedPreferences.edit().remove(key).apply()
    }

    /**
     * Removes only token, photo and login flag. User name and all other keys are kept. Afterwards
     * isLogin is false and token is "".
     */
    fun clearSp() {
        clearUser(KEY_TOKEN)
        clearUser(KEY_PHOTO)
        clearUser(KEY_LOGIN)
    }

    private fun clearUser(key: String) {
        mSharedPreferences.edit().remove(key).apply()
    }

    /**
     * Public keys serve callers of the generic setValue and getValue methods; private keys are
     * reached only through the typed accessors above.
     */
    companion object {

        private const val PREFERENCE_NAME = "mobile_tv"
        private const val KEY_TOKEN = "key_token"
        private const val KEY_USERNAME = "userName"
        private const val KEY_PHOTO = "photo"
        private const val KEY_LOGIN = "login"
        private const val KEY_APP_VERSION_CODE = "app_version_code"
        private const val KEY_IS_NET_PLAY = "is_net_play"
        private const val KEY_DOWNLOAD_PATH = "download_path"
        private const val KEY_USER_SD_PATH = "user_sd_path"
        private const val KEY_IS_USER_SELECT_SD = "is_user_select_sd"
        private const val KEY_IS_HAS_NEW_MSG = "is_has_new_msg"
        private const val KEY_LAST_WINDOW = "last_window"
        private const val KEY_FIRST_OPEN_DOWNLOAD = "first_open_download"
        private const val KEY_FIRST_OPEN_VIDEO_DETAIL = "first_open_video_detail"
        private const val KEY_FIRST_FULL_SCREEN = "first_full_screen"
        const val KEY_IS_OPEN_REWARDEDAD = "is_open_rewardedad"
        const val KEY_REWARDEDAD_UNIT_ID = "rewarded_unit_id"
        const val KEY_REWARDEDAD_ADVERTISER = "rewarded_advertiser"
        const val KEY_USER_SECRET = "userSecret"
        const val KEY_DL_ADD_NUM = "dl_add_num"
        const val KEY_DL_DEFAULT_NUM = "dl_default_num"
        const val KEY_DL_USER_NUM = "dl_user_num"
        private const val KEY_TOTAL_COIN = "total_coin"
        private const val KEY_SIGN_FUTURE_TIME = "sign_future_time"

        private var instance: SPUtils? = null

        /**
         * The first call builds the instance from BaseApplication.application, so the application
         * must be set up before any call; later calls return the same object.
         */
        fun getInstance(): SPUtils {
            if (instance == null) {
                instance = SPUtils(BaseApplication.application)
            }
            return instance as SPUtils
        }
    }
}
