/*
 * Supplies lookup maps for analytics labels: class names to Chinese descriptions, and Chinese
 * channel titles to English keys. It also collects device identifiers for Umeng test-device setup.
 * Each map is created lazily and filled on its first fetch. The same mutable HashMap is then
 * returned on every call, so any change a caller makes persists for all later callers.
 */
package com.sollano.analyse.utils

import android.content.Context
import com.umeng.commonsdk.statistics.common.DeviceConfig

object UmengUtils {
    const val TAG = "UmengUtils"

    /**
     * 类名和描述名的映射map
     */
    private val hashMapYes by lazy { HashMap<String, String>() }
    /**
     * Refills only when empty, so if a caller clears the map the next fetch restores the defaults.
     * No lock guards this fill.
     */
    fun fetchYesData(): HashMap<String, String> {
            if (hashMapYes.isEmpty()) {
                hashMapYes["ClipFragment"] = "短视频"
                hashMapYes["LiveFragment"] = "直播"
                // Both clip fragments map to the same label, so they are counted under one
                // description.
                hashMapYes["NewClipFragment"] = "短视频"
            }
            return hashMapYes
        }

    private val hashMapName by lazy { HashMap<String, String>() }
    /**
     * Maps tab titles to English keys, for example 推荐 to recommend. A title not listed returns
     * null on lookup.
     */
    fun fetchMapName(): HashMap<String, String> {
            if (hashMapName.isEmpty()) {
                hashMapName["推荐"] = "recommend"
                hashMapName["电视剧"] = "tvPlay"
                hashMapName["电影"] = "movie"
                hashMapName["综艺"] = "variety"
                hashMapName["动漫"] = "comic"
                hashMapName["纪录片"] = "documentary"
            }
            return hashMapName
        }


    private val activityName by lazy { HashMap<String, String>() }
    /**
     * Keys are simple class names, so a lookup must use the unqualified name.
     */
    fun fetchActivityName(): HashMap<String, String> {
            if (activityName.isEmpty()) {
                activityName["CategoryActivity"] = "分类"
                activityName["CommonWebViewActivity"] = "用户协议"
                activityName["DataPathActivity"] = "缓存路径"
                activityName["DownloadDetailActivity1"] = "离线缓存"
                activityName["FeedbackActivity"] = "反馈"
                activityName["ForgetPasswordActivity"] = "忘记密码"
                activityName["SettingsActivity"] = "设置"
                activityName["LoginActivity"] = "登录"
                activityName["RegisterActivity"] = "注册"
                activityName["HistoryActivity"] = "历史"
                activityName["StoreActivity"] = "收藏"
                activityName["SearchActivity"] = "搜索"
                activityName["SplashActivity"] = "闪屏"
                activityName["VideoDetailActivity"] = "视频详情"
                activityName["DownloadPlayerActivity"] = "下载视频播放"
                activityName["SearchTvActivity"] = "搜索电视"
                activityName["VideoDownloadActivity"] = "视频下载"
            }
            return activityName
        }

    //获取debugkey
    fun getTestDeviceInfo(context: Context?): ArrayList<String> {
        // Returns an empty list when context is null. If an exception occurs, the entries added
        // before it stay: when the device id succeeds but the MAC call throws, the list holds one
        // item.
        val deviceInfo = ArrayList<String>()
        try {
            if (null != context) {
                // The order is fixed, with the device id at index 0 and the MAC at index 1.
                deviceInfo.add(DeviceConfig.getDeviceIdForGeneral(context))
                deviceInfo.add(DeviceConfig.getMac(context))
            }

        } catch (e: java.lang.Exception) {
        }
        return deviceInfo
    }

}
