/*
 * Collects timings for one video detail visit in a singleton and turns them into analytics events.
 * Each start call stores SystemClock.uptimeMillis. The matching end call is ignored unless a start
 * is stored; otherwise it buckets the elapsed milliseconds into a range label and zeroes the
 * start, so one start yields at most one measurement. HTTP and first-buffer timings are sent at
 * once through AnalyseUtils.onEvent. Ad timings, the ad type and status, and the source wait until
 * endVideoRemainMills joins them into one combined event and resets them. View records pile up per
 * video and episode until statisticVideoView sends them.
 */
package com.sollano.common.statistics

import android.os.SystemClock
import android.text.TextUtils

import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.tools.LogCat

/**
 * 1、http请求视频详情耗时（成功和失败要区分开）
 * 2、http请求前插广告耗时（成功和失败要区分开）
 * 3、当前视频片源（站点）
 * 4、视频缓存耗时
 * 5、视频剩余播放耗时
 * 6、视频插屏广告耗时
 * 7、视频详情页面总访问次数
 * */
object VideoDetailStatistic {

    // 视频详情页一些统计数据
    private var videoViewList: ArrayList<AnalysisEntity>? = null
    /**
     * Reused buffer for the combined event. It is created on first use and cleared by
     * resetStatistic, so its content only matters while statisticVideoLoadMills runs.
     */
    private var statisticVideoInfo :StringBuilder? = null

    // 统计时间点
    private var startHttpVideoDetailMills = 0L // 视频详情
    private var startHttpVideoAdlMills = 0L // 请求了前插打点接口
    private var startHttpVideoAdMills = 0L // 前插
    private var startHttpVideoInterstitialAdMills = 0L // 插屏
    private var videoFirstBufferMills = 0L // 首次缓冲的耗时
    private var videoStartPlayMills = 0L // 开始播放的时间点
    private var videoSource :String?= null

    /**
     * Set by the latest ad start call, so if both a 前插 and a 插屏 start, the later one decides which
     * range goes into the combined event.
     */
    private var adType = 0 // 0:无 1:前插 2:插屏
    private var adStatus = 0 // 0:无 1:成功 2:nofill 3:失败 4:超时
    private var videoPreAdTimeRange :String?= null
    private var videoInterstitialAdTimeRange :String?= null
    private var httpVideoDetailTimeRange :String?= null
    private var httpVideoAdTimeRange :String?= null
    private var videoBufferTimeRange :String?= null
    private var videoRemainTimeRange :String?= null
    /** 通用方法*/
    fun resetStatistic() {
        statisticVideoInfo?.clear()
        startHttpVideoDetailMills = 0L
        startHttpVideoAdlMills = 0L
        startHttpVideoAdMills = 0L
        startHttpVideoInterstitialAdMills = 0L
        videoFirstBufferMills = 0L
        videoStartPlayMills = 0L
        videoSource = null
        adType = 0
        adStatus = 0
        videoSource = null
        videoPreAdTimeRange = null
        videoInterstitialAdTimeRange = null
        httpVideoDetailTimeRange = null
        httpVideoAdTimeRange = null
        videoBufferTimeRange = null
        videoRemainTimeRange = null
    }

    /** 视频详情起始时间点*/
    fun startHttpVideoDetailMills() {
        startHttpVideoDetailMills = SystemClock.uptimeMillis()
    }

    /** 视频详情结束时间点*/
    fun endHttpVideoDetailMills(status:Int) {
        // A zero start means no start was recorded or it was already used. Returning here drops
        // repeated end calls instead of timing them from zero.
        if (startHttpVideoDetailMills <= 0L) return
        val time: Long = SystemClock.uptimeMillis() - startHttpVideoDetailMills
        startHttpVideoDetailMills = 0L
        httpVideoDetailTimeRange = getShortTimeRange(time)

        val httpStatus = getHttpStatus(status)

        // Sent right away: status 0 after 1500 ms gives "成功_1-3s".
        AnalyseUtils.onEvent("http_videodetail_time_range", httpStatus + "_" + httpVideoDetailTimeRange)
    }

    /** 视频前插起始时间点*/
    fun startHttpVideoAdlMills() {
        startHttpVideoAdlMills = SystemClock.uptimeMillis()
    }

    /**  视频前插结束时间点*/
    fun endHttpVideoAdMills(status:Int) {
        if (startHttpVideoAdlMills == 0L) return
        val time: Long = SystemClock.uptimeMillis() - startHttpVideoAdlMills
        startHttpVideoAdlMills = 0L
        httpVideoAdTimeRange = getShortTimeRange(time)

        val httpStatus = getHttpStatus(status)

        AnalyseUtils.onEvent("http_videoad_time_range", httpStatus + "_" + httpVideoAdTimeRange)
    }

    /**  视频前插图片起始时间点*/
    fun startVideoAdMills() {
        adType = 1
        startHttpVideoAdMills = SystemClock.uptimeMillis()
    }

    /**  视频前插图片结束时间点*/
    fun endVideoAdMills(status:Int) {
        if (startHttpVideoAdMills <= 0L) return
        // Only the status and range are stored here; nothing is sent until statisticVideoLoadMills
        // builds the combined event.
        adStatus = status
        val time: Long = SystemClock.uptimeMillis() - startHttpVideoAdMills
        startHttpVideoAdMills = 0L
        videoPreAdTimeRange = getShortTimeRange(time)
    }

    /** 视频插屏广告起始时间点*/
    fun startVideoInterstitialAdMills() {
        adType = 2
        startHttpVideoInterstitialAdMills = SystemClock.uptimeMillis()
    }

    /** 视频插屏广告结束时间点*/
    fun endVideoInterstitialAdMills(status:Int) {
        if (startHttpVideoInterstitialAdMills <= 0L) return
        adStatus = status
        val time: Long = SystemClock.uptimeMillis() - startHttpVideoInterstitialAdMills
        startHttpVideoInterstitialAdMills = 0L
        videoInterstitialAdTimeRange = getShortTimeRange(time)
    }

    /** 视频首次缓冲起始时间点*/
    fun startVideoFirstLoadMills() {
        videoFirstBufferMills = SystemClock.uptimeMillis()
    }

    /** 视频首次缓冲结束时间点*/
    fun endVideoFirstLoadMills() {
        if (videoFirstBufferMills <= 0L) return
        val time: Long = SystemClock.uptimeMillis() - videoFirstBufferMills
        videoFirstBufferMills = 0L
        videoBufferTimeRange = getShortTimeRange(time)
        if (!TextUtils.isEmpty(videoBufferTimeRange)) {
            AnalyseUtils.onEvent("video_first_buffer_time_range", videoBufferTimeRange!!)
        }
    }

    /** 视频播放起始时间点*/
    fun startVideoRemainMills() {
        videoStartPlayMills = SystemClock.uptimeMillis()
    }

    /** 视频播放结束时间点*/
    fun endVideoRemainMills(videoId: Int, name:String, episode:Int) {
        // Records the watched-time range, then builds and sends the combined event, then counts
        // one view for this video and episode.
        if (videoStartPlayMills <= 0L) return
        val time: Long = SystemClock.uptimeMillis() - videoStartPlayMills
        videoStartPlayMills = 0L
        videoRemainTimeRange = getLongTimeRange(time)
        // Must follow the assignment above, because the combined event reads videoRemainTimeRange
        // and then resets it along with the other per-visit fields.
        statisticVideoLoadMills()
        addVideoViewRecord(videoId,name,episode)
    }

    fun statisticVideoSource(source:String?) {
        if(source != null) {
            try {
                videoSource = source.replace("https://","")
                        .replace("http://","")
                        .replace(".com","")
                        .replace("www.","")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 统计喜欢 里面包含一次收藏一次取消收藏
     */
    fun statisticFavorite(videoId: Int, name: String) {
        LogCat.e("statisticFavorite -> "+"$videoId _ $name")
        AnalyseUtils.analyse(AnalysisEntity.HTTP_TYPE_FAVORITE,videoId,name,1,1)
    }

    private fun addVideoViewRecord(videoId: Int, name: String, episode:Int) {
        if(videoViewList == null) videoViewList = arrayListOf()

        // Looks for a record with this movie_id and movie_set. A new pair starts at timer 1, and a
        // repeat increments the first match, so three plays of episode 2 end up as one record with
        // timer 3. The name from the first play is kept.
        if(videoViewList?.filter { true && it.movie_id == videoId && it.movie_set == episode}!!.isEmpty()) {
            val analysisEntity = AnalysisEntity()
            analysisEntity.httpRequestType = AnalysisEntity.HTTP_TYPE_VIEW
            analysisEntity.movie_id = videoId
            analysisEntity.movie_set = episode
            analysisEntity.movie_name = name
            analysisEntity.timer = 1
            videoViewList?.add(analysisEntity)
        }else {
            videoViewList?.filter { true && it.movie_id == videoId && it.movie_set == episode}!![0].timer ++
        }

    }

    /**
     * Sends one analyse call per video and episode with its play count, then empties the list so
     * the next call sends only newer views. resetStatistic leaves this list alone.
     */
    fun statisticVideoView() {
        videoViewList?.let {
            for (i in it) {
                AnalyseUtils.analyse(AnalysisEntity.HTTP_TYPE_VIEW,i.movie_id, i.movie_name, i.movie_set, i.timer)
            }
        }

        videoViewList?.clear()
    }

    /**
     * Builds type_status_adTime_remain_source, for example 前插_成功_1-3s_30s-5m followed by the
     * source. Each piece that is missing ends in resetStatistic with no event sent.
     */
    private fun statisticVideoLoadMills() {
        if(statisticVideoInfo == null) statisticVideoInfo = StringBuilder()
        else statisticVideoInfo?.clear()

       val type = if(adType == 0) "无"
       else if (adType == 1) "前插"
       else if(adType ==2)  "插屏"
       else  "无"

        statisticVideoInfo?.append(type)
        statisticVideoInfo?.append("_")

        var status :String?= null
        // With adType 0 the status stays null, so a visit where no ad was started sends no
        // combined event. An adStatus outside 1 to 4 is labelled 无.
        if( adType != 0) {
            status = if (adStatus == 1) "成功"
            else if (adStatus == 2) "nofill"
            else if (adStatus == 3) "失败"
            else if (adStatus == 4) "超时"
            else "无"
        }

        if(TextUtils.isEmpty(status)) { resetStatistic() ;return }
        statisticVideoInfo?.append(status)
        statisticVideoInfo?.append("_")

        var time :String?= "0s"
        // Picks the range of the ad kind that was started. If its end call never ran, the range is
        // null and the event is dropped below.
        if(adType == 1) {
            time = videoPreAdTimeRange
        }
        else if (adType == 2) {
            time = videoInterstitialAdTimeRange
        }

        if(TextUtils.isEmpty(time)) { resetStatistic() ;return }
        statisticVideoInfo?.append(time)
        statisticVideoInfo?.append("_")

        if(TextUtils.isEmpty(videoRemainTimeRange)) { resetStatistic() ;return }
        statisticVideoInfo?.append(videoRemainTimeRange)
        statisticVideoInfo?.append("_")

        if(TextUtils.isEmpty(videoSource)) { resetStatistic();return }
        statisticVideoInfo?.append(videoSource)

        val str :String = statisticVideoInfo?.toString()?:""
        LogCat.e("statistic -> " + "最终上报的数据格式" + " -> " + str)
        AnalyseUtils.onEvent("video_detail_combination_data", str)

        // Resetting after sending gives the next visit empty timings, ad type, status and source.
        resetStatistic()
    }

    /**
     * Buckets watched time by whole seconds: 45000 ms is 45 s and gives "30s-5m", 900000 ms gives
     * "+15m", and a negative time gives "0-10s".
     */
    private fun getLongTimeRange(time: Long): String {
        if(time < 0L ) return "0-10s"
        var timeRange = "0-10s"
        try {
            val second = time/ 1000
            timeRange =
            when (second) {
                in 0L..9 -> {
                    "0-10s"
                }
                in 10..29 -> {
                    "10-30s"
                }
                in 30..299 -> {
                    "30s-5m"
                }
                in 300..899 -> {
                    "5m-15m"
                }
                else -> {
                    "+15m"
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return timeRange
    }

    /**
     * Seconds are truncated. 999 ms gives "0-1s", 1000 ms and 2999 ms give "1-3s", and 10000 ms
     * gives "+10s".
     */
    fun getShortTimeRange(time: Long): String {
        // A negative elapsed time falls into the lowest bucket.
        if(time < 0L ) return "0-1s"
        var timeRange = "0-1s"
        try {
            val second = time/ 1000
            timeRange =
                when (second) {
                    0L -> {
                        "0-1s"
                    }
                    in 1..2L -> {
                        "1-3s"
                    }
                    in 3..4L -> {
                        "3-5s"
                    }
                    in 5..6L -> {
                        "5-7s"
                    }
                    in 7..9L -> {
                        "7-10s"
                    }
                    else -> {
                        "+10s"
                    }
                }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return timeRange
    }

    /**
     * Only 0 counts as success; every other code, including negative ones, is labelled 失败.
     */
    private fun getHttpStatus(status:Int) :String {
        return if (status == 0) "成功"
                else  "失败"
    }
}
