/*
 * Holds the names of the analytics events sent through Umeng, plus the parameter keys some events
 * carry, grouped by screen (home recommendations, the me page and its settings) and by video
 * playback, parsing and ad timing. It also keeps the base address of the statistics service.
 */
package com.sollano.analyse.constant

object UmengC {
    /**
     * The base address of the statistics service, kept next to the event names.
     */
    const val BASE_URL_ANALYSIS = "http://statistics.example"// 统计

    /**
     * 推荐 —— 搜索点击
     */
    const val EVENT_HOME_SEARCH_CLICK = "_home_search"

    /**
     * 推荐 —— 更多点击
     */
    const val EVENT_HOME_MORE_CLICK = "_home_more"

    /**
     * 推荐 —— 下载点击
     */
    const val EVENT_HOME_DOWNLOAD_CLICK = "recommend_home_download"

    /**
     * 推荐 —— 历史点击
     */
    const val EVENT_HOME_HISTORY_CLICK = "recommend_home_history"

    /**
     * 推荐 —— Item 点击
     */
    const val EVENT_HOME_ITEM_CLICK = "_home_item_"

    /**
     * 推荐 —— Banner 点击
     */
    const val EVENT_HOME_BANNER_CLICK = "_home_banner"

    /**
     * 我的 —— 登录
     */
    const val EVENT_ME_LOGIN = "me_click_login"

    /**
     * 我的 —— 注册
     */
    const val EVENT_ME_REGISTER = "me_click_register"

    /**
     * 我的 —— 下载
     */
    const val EVENT_ME_DOWNLOAD = "me_click_download"

    /**
     * 我的 —— 历史
     */
    const val EVENT_ME_HISTORY = "me_click_history"

    /**
     * 我的 —— 收藏
     */
    const val EVENT_ME_FAVORITE = "me_click_favorite"

    /**
     * 我的 —— 反馈
     */
    const val EVENT_ME_FEEDBACK = "me_click_feedback"

    /**
     * 我的 —— 设置 —— 允许使用手机流量下载视频
     */
    const val EVENT_ME_SETTING_ALLOW_MOBILE = "me_click_setting_allow_mobile_download"

    /**
     * 我的 —— 设置 —— 清理缓存
     */
    const val EVENT_ME_SETTING_CLEAR_CACHE = "me_click_setting_clear_cache"

    /**
     * 我的 —— 设置 —— 内部缓存路径点击
     */
    const val EVENT_ME_SETTING_CACHE_INNER = "me_click_setting_cache_inner"

    /**
     * 我的 —— 设置 —— 外部缓存路径点击
     */
    const val EVENT_ME_SETTING_CACHE_SD = "me_click_setting_cache_sdcard"

    /**
     * 我的 —— 设置 —— 用户协议点击
     */
    const val EVENT_ME_SETTING_USER_AGREEMENT = "me_click_setting_user_agreement"

    /**
     * 我的 —— 上次浏览 点击
     */
    const val EVENT_LAST_BROWSE = "last_browse"
    /**
     * The parameter key for EVENT_LAST_BROWSE. It carries the name of the last browsed entry.
     */
    const val PARAMS_LAST_BROWSE_NAME = "last_browse_name"

    /**
     * 是否有安装 YouTube
     */
    const val EVENT_IS_INSTALL_YOUTUBE = "is_install_youtube"


    /**
     * 视频解析错误
     */
    const val EVENT_M3U8_PARSE_ERROR = "event_m3u8_parse"

    /**
     * The parameter key for EVENT_M3U8_PARSE_ERROR that holds the kind of error.
     */
    const val PARAMS_M3U8_PARSE_ERROR = "error_type"

    /**
     * The parameter key for EVENT_M3U8_PARSE_ERROR that holds the URL that failed to parse.
     */
    const val PARAMS_M3U8_PARSE_ERROR_URL = "error_url"

    /**
     * 是否有广告
     */
    const val EVENT_M3U8_HAS_AD = "event_m3u8_has_ad"

    /**
     * The parameter key for EVENT_M3U8_HAS_AD that holds whether an ad was found.
     */
    const val PARAMS_M3U8_HAS_AD = "has_ad"

    /**
     * 用于统计HttpUrlWebView的加载数据
     */

    const val EVENT_TIME_RANGE_HTTP_VIDEO_DETAIL = "http_videodetail_time_range"

    /**
     * The time-range event for the ad load, the counterpart of EVENT_TIME_RANGE_HTTP_VIDEO_DETAIL
     * above.
     */
    const val EVENT_TIME_RANGE_HTTP_VIDEO_AD = "http_videoad_time_range"

    /**
     * The rewarded ad events (click, request result and load time) form one group.
     */
    const val EVENT_REWARDED_AD_CLICK = "rewarded_ad_click"

    const val EVENT_REWARDED_AD_REQUEST_RESULT = "rewarded_ad_request_result"

    const val EVENT_REWARDED_AD_LOAD_TIME = "rewarded_ad_load_time"

    /**
     * 用于统计视频详情页等待组合数据的时间
     */
    const val EVENT_VIDEO_DETAIL_COMBINATION = "video_detail_combination_data"

    /**
     * 视频第一次Buffer的时候
     */
    const val EVENT_TIME_RANGE_VIDEO_FIRST_BUFFER = "video_first_buffer_time_range"


    /**
     * 插屏广告在详情页的显示时长
     */
    const val EVENT_TIME_RANGE_AD_DISPLAY = "interstitial_ad_display_time_range"

}
