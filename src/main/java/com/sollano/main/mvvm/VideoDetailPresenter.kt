/*
 * Loads a video's detail over the network, restores the saved play position, and, for a source
 * that needs Vimeo, fetches and caches a user secret, asks the Vimeo helper for the videos and
 * turns them into episodes before telling the activity to show the player. Control runs
 * loadVideoDetail → checkHistory → initVideoInfo → isVimeoSource → prepareVimeoSource →
 * (doHttpGetSecretKey) → loadVimeoModel → configVimeo → displayVideoUI, with every step sharing
 * sourceSelectPos, episodeIndex, seekTo and the stored model. init must be called first with a
 * live activity, since every step that reads the weak activity reference returns early without it.
 * Separately the class loads the ad configuration, saves play history to Room, queries and edits
 * favorites, sends analytics events and drives casting through LelinkHelper.
 */
package com.sollano.main.mvvm

import android.text.TextUtils
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.Constants
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.base.BaseApplication
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.HistoryBean
import com.sollano.common.db.entity.PlayHistory
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.AppsFlyerUtils
import com.sollano.common.tools.LogCat
import com.sollano.analyse.utils.MD5Utils
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.VideoDetailActivity
import com.sollano.main.api.VideoAdApi
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.main.mvvm.model.FavoriteModel
import com.sollano.main.mvvm.model.NewMsgModel
import com.sollano.main.mvvm.model.VideoAdModel
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.me.history.HistoryCommitModel
import com.sollano.retrofit.RetrofitCallback
import com.sollano.retrofit.RetrofitUtils
import com.sollano.vimeo.VimeoCallback
import com.sollano.vimeo.VimeoUtils
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoFile
import com.vimeo.networking.model.VideoList
import com.vimeo.networking.model.error.VimeoError
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import unnamed.ConnectManager
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/*
    视频详情
 */
class VideoDetailPresenter {

    /**
     * Set by a successful detail request; its play_info list is indexed by sourceSelectPos, and
     * configVimeo fills the episodes of the selected entry in place.
     */
    var videoDetailModel: VideoDetailModel? = null
    /**
     * Videos returned by the Vimeo helper for the current source; configVimeo reverses it in place
     * for the VIDEO_CATEGORY_VARIFY category before numbering.
     */
    var vimeoResponse: ArrayList<Video>? = null

    /**
     * Index of the chosen entry in play_info; restored from history by checkHistory and rolled
     * back to oldVimeoSource whenever secret or Vimeo loading fails.
     */
    var sourceSelectPos = 0
    /**
     * Source index that the failure paths copy back into sourceSelectPos; those paths then reset
     * it to 0.
     */
    var oldVimeoSource = 0
    var episodeIndex = 0
    /**
     * Playback position restored from the local history row; clear does not reset it.
     */
    var seekTo: Long = 0

    /**
     * Weak so the presenter does not keep a finished activity alive; callbacks re-check it or the
     * captured activity before touching the UI.
     */
    private var videoView: WeakReference<VideoDetailActivity>? = null

    var videoAdInfo: AdInfo? = null
    var interstitialAdInfo: AdInfo? = null
    /**
     * Last ad list received; an empty list stands for a failed or unsuccessful ad request, so
     * isContainInterstitialAd then returns false.
     */
    var adinfos: ArrayList<AdInfo>? = null
    var bannerAdInfo: AdInfo? = null

    /**
     * Cached Vimeo user secret, read lazily from SPUtils under "userSecret" and written back there
     * after a successful fetch.
     */
    private var userSecretKey: String? = null
    /**
     * Limits the secret refetch to once per prepareVimeoSource call: set when a Vimeo failure
     * triggers doHttpGetSecretKey and reset only at the start of prepareVimeoSource.
     */
    private var secretKeyRetried = false

    /**
     * A null or finishing activity leaves the reference unchanged, so later calls quietly do
     * nothing.
     */
    fun init(view: VideoDetailActivity?) {
        if (view != null && !view.isFinishing) {
            videoView = WeakReference(view)
        }
    }

    // 加载视频详情
    fun loadVideoDetail() {
        val activity = videoView?.get() ?: return
        if (activity.isFinishing) {
            return
        }

        // Runs before the network check so that even an offline error keeps the saved source,
        // episode and position from the local database.
        checkHistory()

        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_DETAIL)
            return
        }

        VideoDetailStatistic.startHttpVideoDetailMills()
        activity.showLoading()
        VideoDetailModel.getVideoDetail(activity.getDetailVideoId(), object : RetrofitCallback<VideoDetailModel> {
            override fun onSuccess(t: VideoDetailModel) {
                VideoDetailStatistic.endHttpVideoDetailMills(0)
                if (videoView?.get() == null) {
                    return
                }
                if (videoView?.get()?.isFinishing == true) {
                    return
                }
                // The model is stored before initVideoInfo because all later steps read it from
                // the field rather than from a parameter.
                videoDetailModel = t
                initVideoInfo()
            }

            override fun onFailed(ex: Throwable) {
                VideoDetailStatistic.endHttpVideoDetailMills(1)
                if (videoView?.get() == null) {
                    return
                }
                if (videoView?.get()?.isFinishing == true) {
                    return
                }
                ex.printStackTrace()

                // Uses the activity captured at call time; the guards above make sure the weak
                // reference still points at a live activity.
                activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_DETAIL)
            }

        })
    }

    // 加载广告
    fun loadVideoAds(detailActivity: VideoDetailActivity?) {
        if (detailActivity == null || detailActivity.isFinishing) {
            return
        }

        VideoDetailStatistic.startHttpVideoAdlMills()

        // The channel comes from the CHANNEL_NAME manifest meta-data of the application.
        val call = RetrofitUtils.instance.getApi(VideoAdApi::class.java).getVideoAds(
                "999",
                "mobile-android",
                AppUtils.getMetaValue(BaseApplication.application, "CHANNEL_NAME"))
        // The request runs on the IO scheduler and both consumers run on the main thread, since
        // they call into the activity.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<VideoAdModel> {
                            if (detailActivity == null || detailActivity.isFinishing) {
                                return@Consumer
                            }
                            // A null or unsuccessful response is treated like an error: adinfos
                            // becomes empty, so loadToDisplayAd still runs and the video UI can be
                            // shown without ads.
                            adinfos = if (it == null || !it.success) {
                                VideoDetailStatistic.endHttpVideoAdMills(1)
                                ArrayList()
                            } else {
                                VideoDetailStatistic.endHttpVideoAdMills(0)
                                it.data
                            }
                            loadToDisplayAd(adinfos, detailActivity)
                        },
                        Consumer<Throwable> {
                            it.printStackTrace()
                            VideoDetailStatistic.endHttpVideoAdMills(1)
                            if (detailActivity == null || detailActivity.isFinishing) {
                                return@Consumer
                            }
                            adinfos = ArrayList()
                            loadToDisplayAd(adinfos, detailActivity)
                        }
                ).isDisposed

    }

    /**
     * Keeps only the first ad of each kind in list order. Types 3 and 6 share the banner slot, so
     * for the list [6, 3, 4] the type-6 ad becomes the banner, the type-3 ad is skipped, and the
     * type-4 ad becomes the interstitial. Each kept banner or interstitial is loaded right away
     * through the activity.
     */
    private fun loadToDisplayAd(adInfos: ArrayList<AdInfo>?, activity: VideoDetailActivity) {
        var videoAd = false
        var bannerAd = false
        var interstitialAd = false
        adInfos?.run {
            forEach {
                when (it.ad_type) {
                    2 -> { // 视频轮播
                        if (!videoAd) {
                            videoAdInfo = it
                            videoAd = true
                        }
                    }
                    3 -> { // 横幅 底部
                        if (!bannerAd) {
                            bannerAdInfo = it
                            activity.loadBannerAd()
                            bannerAd = true
                        }
                    }
                    6 -> { // 图文轮播
                        if (!bannerAd) {
                            bannerAdInfo = it
                            activity.loadBannerAd()
                            bannerAd = true
                        }
                    }
                    4 -> { // 插播
                        if (!interstitialAd) {
                            interstitialAdInfo = it
                            activity.loadInterstitialAd(true)
                            interstitialAd = true
                        }
                    }
                }
            }
        }

        // With an interstitial set, displayVideoUI is not called here; interstitialAdInfo is a
        // field, so one set by an earlier list also suppresses the call.
        if (interstitialAdInfo == null) { // 没有插播广告，直接显示播放界面
            activity.displayVideoUI()
        }
    }

    /**
     * Checks the raw list, not interstitialAdInfo; a null list gives false.
     */
    fun isContainInterstitialAd(): Boolean {
        return adinfos?.any {
            it.ad_type == 4
        } ?: false
    }

    // 获得视频信息
    private fun initVideoInfo() {
        val activity = videoView?.get() ?: return
        if (activity.isFinishing) {
            return
        }

        // A null model or a null play_info skips this check and falls through to isVimeoSource,
        // which then returns false and shows the UI directly.
        if (videoDetailModel?.play_info?.isEmpty() == true) {
            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO_INFO_NULL)
            return
        }

        // Sources that already carry episodes, or have no source_id, are shown as they are; only a
        // source with an empty episode list and a source_id goes through Vimeo.
        if (isVimeoSource()) {
            prepareVimeoSource(activity)
        } else {
            activity.displayVideoUI()
        }
    }

    // 获得Vimeo播放数据
    fun prepareVimeoSource(activity: VideoDetailActivity?) {
        // Resetting here gives each fresh preparation one chance to refetch the secret when Vimeo
        // rejects it.
        secretKeyRetried = false
        if (TextUtils.isEmpty(userSecretKey)) {
            userSecretKey = SPUtils.getInstance().getValue("userSecret")
        }

        // The key is empty only when neither the memory cache nor SPUtils held one, so the server
        // is asked for it.
        if (TextUtils.isEmpty(userSecretKey)) {
            LogCat.e("prepareVimeoSource.........1")

            //向服务器请求userSecret
            doHttpGetSecretKey(activity)
        } else {
            //调用Vimeo SDK
            loadVimeoModel(activity, userSecretKey!!)
        }
    }

    // 向服务器请求vimeo userSecret
    fun doHttpGetSecretKey(activity: VideoDetailActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_SECRET)
            return
        }
        NewMsgModel.getNewMsg(object : RetrofitCallback<NewMsgModel> {
            override fun onSuccess(t: NewMsgModel) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                // An empty or missing secret is treated like a failed request: the cache and the
                // stored preference are both cleared and the source selection is rolled back.
                userSecretKey = t.data?.userSecret
                if (TextUtils.isEmpty(userSecretKey)) {
                    userSecretKey = null
                    SPUtils.getInstance().clear("userSecret")
                    sourceSelectPos = oldVimeoSource
                    oldVimeoSource = 0
                    activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_SECRET)
                    return
                }
                // Persisting before loadVimeoModel means later prepareVimeoSource calls reuse this
                // key without another request.
                SPUtils.getInstance().setValue("userSecret", userSecretKey)
                loadVimeoModel(activity, userSecretKey!!)
            }

            override fun onFailed(ex: Throwable) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                userSecretKey = null
                SPUtils.getInstance().clear("userSecret")

                //切换回旧的视频播放源
                sourceSelectPos = oldVimeoSource
                oldVimeoSource = 0
                activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_SECRET)
            }
        })
    }

    private fun loadVimeoModel(activity: VideoDetailActivity?, userSecretKey: String) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
            return
        }

        // A null model or a null entry yields a null source and takes the rollback path below.
        val source = videoDetailModel?.play_info?.get(sourceSelectPos)?.source_id
        if (TextUtils.isEmpty(source)) {
            sourceSelectPos = oldVimeoSource
            oldVimeoSource = 0

            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
            return
        }
        if (videoDetailModel == null) {
            activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
            return
        }

        // eps is passed to the album request as its priority argument; a missing id becomes 0.
        val priority = videoDetailModel!!.eps
        val videoId = videoDetailModel!!.id?:0
        // Movies are fetched as a single video by source; every other category is fetched as an
        // album sorted alphabetically.
        if (videoDetailModel != null && videoDetailModel!!.category == Constants.VIDEO_CATEGORY_MOVIE) {
            VimeoUtils.getInstance().getVimeoMovie(videoId, userSecretKey, source, object : VimeoCallback {
                override fun onSuccess(videoList: VideoList?) {
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    if (videoList?.data == null || videoList.data.isEmpty()) {
                        activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
                        return
                    }

                    vimeoResponse = videoList.data
                    configVimeo(activity)
                }

                override fun onFailed(error: VimeoError?) {
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    // A developer message of "1" fetches a new secret key once, which then retries
                    // loadVimeoModel.
                    if ("1" == error?.developerMessage && !secretKeyRetried) { // 重新获取密钥
                        secretKeyRetried = true
                        // doHttpGetSecretKey calls loadVimeoModel again on success; because
                        // secretKeyRetried is now true, a second failure of the same kind shows
                        // the error dialog instead of looping.
                        doHttpGetSecretKey(activity)
                    } else {
                        activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
                    }
                }

            })
            return
        }

        // 非电影按专辑获取
        VimeoUtils.getInstance().getVimeoAlbum(videoId, userSecretKey, source, priority, "alphabetical", object : VimeoCallback {
            override fun onSuccess(videoList: VideoList?) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                if (videoList?.data == null || videoList.data.isEmpty()) {
                    activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
                    return
                }

                vimeoResponse = videoList.data
                configVimeo(activity)
            }

            override fun onFailed(error: VimeoError?) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                if ("1" == error?.developerMessage && !secretKeyRetried) {
                    secretKeyRetried = true
                    doHttpGetSecretKey(activity)
                } else {
                    activity.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
                }
            }
        })
    }

    // 重组剧集信息
    private fun configVimeo(activity: VideoDetailActivity?) {
        LogCat.e("configVimeo....")

        val response = videoDetailModel?.play_info?.get(sourceSelectPos)
        if (response == null) {
            activity?.showErrorDialog(VideoDetailActivity.ERROR_VIDEO_VIMEO)
            return
        }

        if (response.episodes?.isEmpty() == true) {
            response.episodes = ArrayList()

            var position: Int
            if (videoDetailModel?.category == Constants.VIDEO_CATEGORY_VARIFY) {
                // Reversing changes vimeoResponse itself, so the numbering below runs over the
                // reversed order.
                vimeoResponse?.reverse()
            }
            vimeoResponse?.forEachIndexed { index, video ->
                position = index + 1
                // Album-type categories number episodes from 1; for the others the title is the
                // video name with the detail name removed, so a detail named "Show" and a video
                // named "Show Part 2" give " Part 2". A blank detail name is itself used as the
                // title.
                val name: String? = if (isAlbumType()) "$position" else {
                    val videoName = videoDetailModel?.name?:""
                    if (!TextUtils.isEmpty(videoName)) video.name?.replace(videoName, "") else videoName
                }

                when {
                    // Every HLS file of a video becomes its own episode, so a video with two HLS
                    // links adds two entries with the same title; a video with files but no HLS
                    // link adds nothing.
                    video.files?.isNotEmpty() == true -> {
                        video.files?.filter {
                            it.quality == VideoFile.VideoQuality.HLS
                        }?.forEach {
                            val episode = EpisodesResponse().apply {
                                url = it.link
                                title = name
                            }
                            response.episodes!!.add(episode)
                        }
                    }
                    // Without files, only the last download entry is used, and it is skipped if
                    // that entry is null.
                    video.download?.isNotEmpty() == true -> {
                        video.download!!.run {
                            this[size - 1]?.let {
                                val episode = EpisodesResponse().apply {
                                    url = it.link
                                    title = name
                                }
                                response.episodes!!.add(episode)
                            }
                        }
                    }
                }
            }
        }

        // Called even when no episode could be built; the activity receives a null-safe call and
        // handles what it finds.
        activity?.displayVideoUI()
    }

    /**
     * A null model or category counts as an album type, since neither comparison then matches.
     */
    fun isAlbumType(): Boolean {
        return !(videoDetailModel?.category == Constants.VIDEO_CATEGORY_VARIFY
                || videoDetailModel?.category == Constants.VIDEO_CATEGORY_MOVIE)
    }

    // 判断是否为Vimeo播放资源
    private fun isVimeoSource(): Boolean {
        // The size check keeps the index lookup in range when a restored sourceSelectPos is larger
        // than the current source list.
        val srcSize = videoDetailModel?.play_info?.size ?: 0
        if (srcSize > sourceSelectPos) {
            videoDetailModel?.play_info?.let {
                it[sourceSelectPos]?.run {
                    if (episodes?.isEmpty() == true
                            && !TextUtils.isEmpty(source_id)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // 检查数据库历史记录
    private fun checkHistory() {
        // Reads the history row synchronously on the calling thread.
        val activity = videoView?.get() ?: return
        if (activity.isFinishing) {
            return
        }
        val dao = AppRoomDatabase.getInstance().playHistoryDao()
        val entity: PlayHistory? = dao.queryHistory(activity.getDetailVideoId())
        // Without a saved row the current episode, source and position are kept unchanged.
        entity?.let {
            LogCat.e("checkHistory -> 有本地历史播放记录 -> episode=${it.episode}, seekTo=${it.progress}")
            episodeIndex = it.episode
            sourceSelectPos = it.sourceIndex
            seekTo = it.progress
        }
    }

    /**
     * Empties play_info in place, so any other holder of the same list sees it cleared; seekTo and
     * oldVimeoSource keep their values.
     */
    fun clear() {
        sourceSelectPos = 0
        episodeIndex = 0

        vimeoResponse?.clear()
        vimeoResponse = null
        videoDetailModel?.play_info?.clear()
        videoDetailModel = null
    }

    fun destroy() {
        clear()
        videoView?.clear()
        videoView = null
    }

    /**
     * insertHistory runs first on the calling thread; the play-history upsert then runs on the
     * computation scheduler and, once it emits, triggers HistoryCommitModel.commitHistory on that
     * scheduler.
     */
    fun saveLocalPlayHistory(sourceIndex: Int, episodeIndex: Int, progress: Long) {
        videoDetailModel?.apply {
            insertHistory(videoDetailModel!!, episodeIndex, progress)
            Observable.create(ObservableOnSubscribe<Boolean> {
                val dao = AppRoomDatabase.getInstance().playHistoryDao()
                // The cast needs the DAO to return an ArrayList; removeAt below changes only this
                // in-memory list.
                val entitys: ArrayList<PlayHistory>? = dao.queryHistoryAll() as ArrayList<PlayHistory>?
                if (entitys.isNullOrEmpty()) { // 没有数据，保存
                    val playHistory = PlayHistory()
                    playHistory.apply {
                        videoId = id
                        episode = episodeIndex
                        this.progress = progress
                        this.sourceIndex = sourceIndex
                    }

                    dao.insert(playHistory)
                    it.onNext(true)
                    return@ObservableOnSubscribe
                }

                // 超过100条时忽略最早的一条
                if (entitys.size >= 100) {
                    entitys.removeAt(0)
                }
                // Here id is the VideoDetailModel id from the outer apply, so every stored row for
                // this video is updated with the new episode, position and source.
                val usefulEntitys = entitys.filter {
                    it.videoId == id
                }
                if (usefulEntitys.isEmpty()) { // 新增
                    val playHistory = PlayHistory()
                    playHistory.apply {
                        videoId = id
                        episode = episodeIndex
                        this.progress = progress
                        this.sourceIndex = sourceIndex
                    }

                    dao.insert(playHistory)
                } else { // 更新
                    usefulEntitys.forEach {
                        it.episode = episodeIndex
                        it.progress = progress
                        it.sourceIndex = sourceIndex

                        dao.update(it)
                    }
                }

                // Inside this lambda it is the emitter again; the single true value is what starts
                // the commit in the subscriber.
                it.onNext(true)
            }).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(
                            Consumer<Boolean> {
                                HistoryCommitModel.commitHistory()
                            },
                            Consumer<Throwable> {
                                it.printStackTrace()
                            }
                    ).isDisposed
        }
    }

    /**
     * Writes an album-level history row with the current time as play timestamp; the progress is
     * stored as text.
     */
    private fun insertHistory(videoDetail: VideoDetailModel, episodeIndex: Int, progress: Long) {
        val history = HistoryBean()
        history.run {
            setAlbumId(videoDetail.id)
            setAlbumTitle(videoDetail.name)
            setAlbumImg(videoDetail.pic)
            setEpisodes(episodeIndex)
            setPlaybackProgress(progress.toString())
            setPlayTimestamp(System.currentTimeMillis())
        }

        AppRoomDatabase.getInstance().historyDao().insert(history)

        Observable.just(history).subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Only token, platform and album id enter the MD5 signature; the channel is sent unsigned. A
     * failed request is reported to the activity as not favorite.
     */
    fun getHasFavoriteLiveData(videoId: Int) {
        val activity = videoView?.get() ?: return
        if (activity.isFinishing) {
            return
        }

        val map = HashMap<String, String>()
        map["token"] = SPUtils.getInstance().token
        map["platform"] = "mobile-android"
        map["albumId"] = videoId.toString()
        val channel = AppUtils.getChannelValue()
        map["channel"] = channel
        val sign = MD5Utils.sign(SPUtils.getInstance().token,
                "mobile-android", videoId.toString())
        map["sign"] = sign

        FavoriteModel.getHasFavoriteLiveData(map, object : RetrofitCallback<Boolean> {
            override fun onSuccess(t: Boolean) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                activity.setFavoriteStatus(t)
            }

            override fun onFailed(ex: Throwable) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                activity.setFavoriteStatus(false)
            }

        })
    }

    /**
     * Maps the numeric category to a display label; a missing model or an unlisted value such as 5
     * falls back to the "other" label.
     */
    fun getCategory(): String {
        return when (videoDetailModel?.category) {
            0 -> {
                "推荐"
            }
            1 -> {
                "电影"
            }
            2 -> {
                "电视剧"
            }
            3 -> {
                "综艺"
            }
            4 -> {
                "动漫"
            }
            6 -> {
                "纪录片"
            }
            else -> {
                "其他"
            }
        }
    }

    /**
     * Missing fields become 0 or empty text, and the signature covers token, platform, id, title
     * and picture in that order, so it must match the values placed in the map.
     */
    fun addFavoriteLiveData() {
        val map = HashMap<String, String>()

        val id = videoDetailModel?.id?:0
        val title = videoDetailModel?.name?:""
        val pic = videoDetailModel?.pic?:""
        map["token"] = SPUtils.getInstance().token
        map["platform"] = "mobile-android"
        map["albumId"] = id.toString()
        map["albumTitle"] = title
        map["albumImg"] = pic
        val channel = AppUtils.getChannelValue()
        map["channel"] = channel
        val sign = MD5Utils.sign(SPUtils.getInstance().token,
                "mobile-android",
                id.toString(),
                title,
                pic)
        map["sign"] = sign

        FavoriteModel.addFavoriteLiveData(map)
    }

    /**
     * Signed like the favorite query: token, platform and album id.
     */
    fun cancelFavoriteLiveData() {
        val map = HashMap<String, String>()

        val id = videoDetailModel?.id?:0
        map["token"] = SPUtils.getInstance().token
        map["platform"] = "mobile-android"
        map["albumId"] = id.toString()
        val channel = AppUtils.getChannelValue()
        map["channel"] = channel
        val sign = MD5Utils.sign(SPUtils.getInstance().token,
                "mobile-android",
                id.toString())
        map["sign"] = sign

        FavoriteModel.cancelFavoriteLiveData(map)
    }

    /**
     * Sends a playCount event with the current video name.
     */
    fun appsFlyerPlayCount() {
        val map = HashMap<String, Any>()
        map["af_param_1"] = ""
        map["videoTitle"] = videoDetailModel?.name?:""
        AppsFlyerUtils.trackEvent("playCount", map)
    }

    fun appsFlyerPlayProgress(episodeModel: VideoEpisode) {
        val map = HashMap<String, Any>()
        map["videoName"] = episodeModel.title
        map["episodeNum"] = episodeModel.episode
        AppsFlyerUtils.trackEvent("videoPlayTime", map)
    }

    /**
     * Starts network playback on the connected receiver, then seeks 600 ms later; the delay
     * operator runs the seek on RxJava's computation scheduler, not the main thread.
     */
    fun performThrowTv(playUrl: String, progress: Int) {
        LelinkHelper.getInstance().playNetMedia(playUrl, 102, null)
        Observable.just(1).delay(600L, TimeUnit.MILLISECONDS)
                .subscribe {
                    LelinkHelper.getInstance().seekTo(progress)
                }
                .isDisposed
    }

    @Throws(IOException::class)
    fun requestSourceAndParse(sourceUrl: String, emitter: ObservableEmitter<ArrayList<VimeoQualityBean>>) {
        // Delegates fetching and parsing to ConnectManager, whose results and errors are delivered
        // through the given emitter.
        ConnectManager.instance.requestSourceAndParse(sourceUrl, emitter)
    }

    /**
     * Connects to the chosen receiver after a 650 ms delay, again on the computation scheduler.
     */
    fun connectTv(event: LelinkServiceInfo) {
        Observable.just(1).delay(650L, TimeUnit.MILLISECONDS)
                .subscribe {
                    LelinkHelper.getInstance().connect(event)
                }
                .isDisposed
    }

    fun showLocalInterstitialAd() {
        val activity = videoView?.get()?:return
        if (activity.isFinishing) {
            return
        }
        // Local interstitials are shown only for these two application package names; other
        // packages do nothing.
        if ("com.sollano.zwys" == activity.packageName
                || "com.sollano.hydq" == activity.packageName) {
            loadLocalZwysInterstitialAd()
        }
    }

    /**
     * The application flag is consumed before loading, so each time it is set to true allows one
     * interstitial on this screen.
     */
    private fun loadLocalZwysInterstitialAd() {
        if (BaseApplication.application.showVideoDetailAd) {
            BaseApplication.application.showVideoDetailAd = false
            val adUtils = AdUtils()
            LogCat.d("showAd 显示插屏广告")
            adUtils.loadInterstitialAd(true, 1, AppUtils.getInterstitalAdId(), 5, object : OnAdStatusListener() {
                override fun onAdClosed(errorCode: Int) {
                    super.onAdClosed(errorCode)
                    LogCat.d("showAd 插屏广告关闭")
                }
            })
        } else {
            LogCat.d("showAd 正常跳转")
        }
    }

    /**
     * Counts episodes for the stay-time statistic: category 1 counts as 1, category 3 counts the
     * remaining episodes, and all others count up to the current one. With 10 episodes and
     * episodeIndex 3, category 3 gives 7; if episodeIndex is 12 the result -2 is raised to 1.
     */
    fun statisticVideoRemain() {
        videoDetailModel?.let {
            val eps = when (it.category) {
                1 -> {
                    1
                }
                3 -> {
                    // A missing entry or episode list counts as empty, which gives a negative or
                    // zero count that realEps then raises to 1.
                    val episodes = it.play_info?.get(sourceSelectPos)?.episodes?: ArrayList()
                    (episodes.size?:0) - episodeIndex
                }
                else -> {
                    episodeIndex + 1
                }
            }
            val realEps = if (eps > 0) eps else 1

            val id = it.id
            val name = it.name
            VideoDetailStatistic.endVideoRemainMills(id, name, realEps)
        }
    }

    // 是否为首次打开视频详情页
    fun isFirstOpenVideoDetail(): Boolean {
        // Compares the stored version with the current version code: stored 12 and current 13
        // gives true. The stored value is not updated here.
        val appVersion = SPUtils.getInstance().getOpenDetailVersion()
        val currentVersion = AppUtils.getVersionCode(BaseApplication.application)
        return currentVersion > appVersion
    }

    // 是否首次全屏
    fun isFirstFullScreen(): Boolean {
        // Same version comparison as above, using the separately stored full-screen version.
        val appVersion = SPUtils.getInstance().getFullScreenVersion()
        val currentVersion = AppUtils.getVersionCode(BaseApplication.application)
        return currentVersion > appVersion
    }
}
