/*
 * Holds compile-time constants shared across the app: route path strings for activities and
 * fragments, argument key strings, small Int codes for video category and login origin, event
 * names, clip paging values and channel names. Paths group by their first segment, such as
 * "/activity/", "/me_activity/" or "/dl_activity/", and a few are built from private prefix
 * constants by string concatenation. Keys and paths are matched by their string values, so the
 * code that sends a value and the code that reads it must use the same constant.
 */
package com.sollano.common

/**
 * Every member is a const val, so Kotlin inlines its value wherever it is used; after a value
 * changes, all code that reads it must be recompiled to see the new string or number.
 */
object Constants {

    /**
     * Lookups match the string "channel_id", not the constant name.
     */
    const val KEY_AROUT_CHANNEL_ID = "channel_id"

    /**
     * 分享页 arout path
     **/
    const val PATH_FRAGMENT_SHARE = "/fragment/share"
    /**
     * 首页 arout path
     */
    const val PATH_FRAGMENT_HOME = "/fragment/home"
    /**
     * clips tab页面 arout path
     */
    const val PATH_FRAGMENT_TAB_CLIPS = "/fragment/tab_clips"
    /**
     * 推荐tab页面 arout path
     */
    const val PATH_FRAGMENT_TAB_RECOMMEND = "/fragment/tab_recommend"
    /**
     * 其他tab页面 arout path
     */
    const val PATH_FRAGMENT_TAB_OTHER = "/fragment/tab_other"
    /**
     * fragment clips arout path
     */
    const val PATH_FRAGMENT_CLIPS = "/fragment/clips"
    /**
     * fragment clips new arout path
     */
    const val PATH_FRAGMENT_CLIPS_NEW = "/fragment/clips_new"
    /**
     * clips tab 页面 arout path
     */
    const val PATH_FRAGMENT_TAB_CLIPS_NEW = "/fragment/tab_clips_new"
    /**
     * varify list 页面 arout path
     */
    const val PATH_FRAGMENT_VARIFY_LIST = "/fragment/varify_list"
    /**
     * 剧集页面 arout path
     */
    const val PATH_FRAGMENT_EPISODE = "/fragment/episode"
    /**
     * 简介页面
     */
    const val PATH_FRAGMENT_DES = "/fragment/des"
    /**
     * 我页面fragment
     */
    const val PATH_FRAGMENT_ME = "/fragment/me"
    //直播页面fragment
    const val PATH_FRAGMENT_LIVE = "/fragment/live"
    //直播页面tab页fragment
    const val PATH_FRAGMENT_LIVE_TAB = "/fragment/live_tab"
    /**
     * 投屏页面
     */
    const val PATH_ACTIVITY_VIDEO_THROW_TV = "/video_activity/throw_tv"
    /**
     * 登录页
     */
    const val PATH_ACTIVITY_LOGIN = "/me_activity/login"
    /**
     * 忘记密码
     */
    const val PATH_ACTIVITY_FORGET_PWD = "/me_activity/forget_pwd"
    /**
     * 注册页
     */
    const val PATH_ACTIVITY_REGISTER = "/me_activity/register"
    /**
     * 模糊搜索结果界面 fragment
     */
    const val PATH_FRAGMENT_VAGUE_RESULT = "/me_fragment/vague_result"
    /**
     * 模糊搜索页 fragment
     */
    const val PATH_FRAGMENT_VAGUE_SEARCH = "/me_fragment/vague_search"
    /**
     * 数据管理页面
     */
    const val PATH_ACTIVITY_DATA_PATH = "/me_activity/data_path"
    /**
     * Video Category 页面
     */
    const val PATH_ACTIVITY_CATEGORY = "/me_activity/category"
    /**
     * 应用内搜索页面
     */
    const val PATH_ACTIVITY_SEARCH = "/me_activity/search"
    /**
     * 反馈页面
     */
    const val PATH_ACTIVITY_FEEDBACK = "/me_activity/feedback"
    /**
     * 收藏页面
     */
    const val PATH_ACTIVITY_STORE = "/me_activity/store"
    /**
     * 历史记录页面
     */
    const val PATH_ACTIVITY_HISTORY = "/me_activity/history"
    /**
     * 设置页面
     */
    const val PATH_ACTIVITY_SETTINGS = "/me_activity/settings"
    /**
     * 用户协议页面
     */
    const val PATH_ACTIVITY_USER_AGREEMENT = "/me_activity/user_agreement"
    /**
     * 主页面
     */
    const val PATH_ACTIVITY_MAIN = "/activity/main"
    /**
     * 电影详情页面播放器
     */
    const val PATH_ACTIVITY_VIDEO_DETAIL = "/activity/videoDetail"
    /**
     * video详情页面
     */
    const val PATH_ACTIVITY_VIDEO_DETAIL1 = "/activity/videoDetail1"
    /**
     * video HTML播放
     */
    const val PATH_ACTIVITY_WEB_PLAY = "/activity/webPlay"
    /**
     * 引导页
     */
    const val PATH_ACTIVITY_VIDEO_GUILD_PAGE = "/activity/video_guild_page"
    /**
     * 直播
     */
    const val PATH_ACTIVITY_LIVE_PLAY = "/activity/live_play"
    /**
     * m3u8页面
     */
    const val PATH_ACTIVITY_M3U8 = "/activity/m3u8"

    /**
     * These are private to this object, and only the download-related paths below are built from
     * them. For example, PATH_TAG_ACTIVITY + "downloadPlayer" gives "/activity/downloadPlayer",
     * and DL_PATH_TAG_ACTIVITY + "video_download" gives "/dl_activity/video_download"; both are
     * folded at compile time. The literal paths above spell the same prefixes out in full, so
     * editing a tag here does not move them.
     */
    private const val PATH_TAG_ACTIVITY = "/activity/"
    private const val PATH_TAG_FRAGMENT = "/fragment/"
    private const val ME_PATH_TAG_ACTIVITY = "/me_activity/"
    private const val ME_PATH_TAG_FRAGMENT = "/me_fragment/"
    private const val DL_PATH_TAG_ACTIVITY = "/dl_activity/"
    private const val VIDEO_PLAYER_PATH_TAG_ACTIVITY = "/video_activity/"
    /** Common **/
    const val KEY_CLIP_PAGE = "key_clip_page"
    /**
     * The key strings differ from their constant names ("key_clip_page", "clip_video_title"), so
     * any code that writes a literal instead of the constant must match these exact strings.
     */
    const val KEY_CLIP_TITLE = "clip_video_title"
    /**
     * Download Player activity
     */
    const val PATH_ACTIVITY_DOWNLOAD_PLAYER = PATH_TAG_ACTIVITY + "downloadPlayer"
    /**
     * 下载页面
     */
    const val PATH_ACTIVITY_VIDEO_DOWNLAOD = DL_PATH_TAG_ACTIVITY + "video_download"
    /**
     * This resolves to "/dl_activity/video_download_m3u8", a route separate from
     * PATH_ACTIVITY_VIDEO_DOWNLAOD even though both use the same prefix.
     */
    const val PATH_ACTIVITY_VIDEO_DOWNLAOD_M3U8 = DL_PATH_TAG_ACTIVITY + "video_download_m3u8"
    /**
     * 下载详情页面
     */
    const val PATH_ACTIVITY_DOWNLAOD_DETAIL = DL_PATH_TAG_ACTIVITY + "download_detail"
    /**
     * 引导页
     */
    const val PATH_ACTIVITY_DOWNLOAD_GUILD_PAGE = DL_PATH_TAG_ACTIVITY + "download_show_guide"
    /**
     * 引导页
     */
    const val PATH_ACTIVITY_FULL_SCREEN_GUILD_PAGE = "/activity/full_screen_guild_page"

    /**
     * Category codes are plain Ints; 1 and 3 are the only ones declared here, and no constant
     * covers 2.
     */
    const val VIDEO_CATEGORY_MOVIE = 1
    const val VIDEO_CATEGORY_VARIFY = 3

    //test picture url
    const val TEST_IAMGE_URL_1 = "http://videocdn.example/thumbnail/banner_KoOnnp7/ab30295a8ead613d2c5f4a4d2b7be062.jpg"
    const val TEST_IAMGE_URL_2 = "http://videocdn.example/thumbnail/5ce36ae03a244241a28abae7a603c809/landscape_poster_m.jpg"
    const val TEST_IAMGE_URL_3 = "http://videocdn.example/thumbnail/db676af4c33d4485ab6da4e620c1ec30/landscape_poster_s.jpg"

    //m3u8高度最大分辨率
    const val M3U8_HEIGHT = 720

    /**
     * "name" and "pic" are separate keys from "download_name" and "download_pic", so a value put
     * under one pair is not found under the other.
     */
    const val AROUTER_KEY_NAME = "name"
    const val AROUTER_KEY_PIC = "pic"

    const val APPID = "YOUR_APP_ID"


    //key value
    const val AROUTER_KEY_LIVE_ID = "nav_id"
    /**
     * The four download keys all begin with "download_", which keeps them apart from the generic
     * keys; the live id key just above travels under the string "nav_id".
     */
    const val AROUTER_KEY_DOWNLOAD_M3U8 = "download_m3u8"
    const val AROUTER_KEY_DOWNLOAD_PIC = "download_pic"
    const val AROUTER_KEY_DOWNLOAD_NAME = "download_name"
    const val AROUTER_KEY_DOWNLOAD_CATEGORY = "download_category"
    /**
     * "webUrl" and "shareUrl" use camel case where most keys use underscores; string matching is
     * case-sensitive, so the exact spelling matters.
     */
    const val AROUTER_KEY_WEB_URL = "webUrl"
    const val AROUTER_KEY_SHARE_URL = "shareUrl"
    /**
     * "rvideoId" and "videoId" are distinct keys, so both ids can be passed in the same arguments
     * without overwriting each other.
     */
    const val AROUTER_KEY_RECOMMEND_VIDEO_ID = "rvideoId"
    const val AROUTER_KEY_VIDEO_ID = "videoId"
    const val AROUTER_KEY_EPISODE = "episode"
    const val AROUTER_KEY_GENRE = "genre"
    //直播页面数据
    const val AROUTER_KEY_LIST_DATA = "live_list_data"
    const val AROUTER_KEY_PLAY_DATA = "live_play_data"
    const val AROUTER_KEY_PLAY_POSITION = "live_play_position"
    /**
     * "tab_genre" is distinct from the "genre" key above, so both can be set together.
     */
    const val AROUTER_KEY_TAB_GENRE = "tab_genre"
    const val AROUTER_KEY_DIALOG_TITLE = "dialog_title"
    const val AROUTER_KEY_DIALOG_MSG = "dialog_msg"
    const val AROUTER_KEY_DIALOG_CANCEL = "dialog_cancel"
    const val AROUTER_KEY_DIALOG_CONFIRM = "dialog_confirm"

    //from
    const val LOGIN_FROM_WHAT = "login_from_what"
    /**
     * These are the values stored under LOGIN_FROM_WHAT; 1 and 2 are the only origins declared
     * here.
     */
    const val FROM_VIDEO_DETAIL = 1
    const val FROM_STORE = 2

    //tag
    const val TAG_FRAGMENT_DOWNLOAD_GUIDE = "fragment_download_guide"

    /**
     *  Firebase event
     */
    const val FIREBASE_EVENT_TV_TIMES = "tv_play_times"
    const val FIREBASE_EVENT_CLIPS_TIMES = "clips_play_times"

    /**
     * clips page param
     */
    const val CLIP_RADIO = 0.5625f
    const val CLIP_PAGE_SIZE = 20

    //频道
    const val CHANNEL_HYDQ = "hydq"
    const val CHANNEL_YSDQ = "ysdq"
    const val CHANNEL_ZWYS = "zwys"
    const val CHANNEL_DYYS = "dyys"
    const val CHANNEL_YSJC = "ysjc"

    //广告位
    const val CONTENT_AD_POS_ID = "YOUR_AD_POS_ID"

}
