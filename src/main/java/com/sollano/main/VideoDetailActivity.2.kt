package com.sollano.main

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.DisplayUtil
import com.sollano.common.tools.ImageUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.TimeUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.videoplayer.VideoPlayerView
import com.sollano.videoplayer.interfaces.OnScreenStatusChangedListener

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener,
    EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {

    private var episodeListAdapter: EpisodeListAdapter? = null
    private lateinit var videoPresenter: VideoDetailPresenter
    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private var sourceLayoutHeight: Int = 0

    // 错误源列表
    private var errorSourceList: ArrayList<Int>? =null

    private var videoEpisodeAnalysis: VideoEpisode? = null
    private var videoPlayTime = 0L
    private var videoBufferingTime = 0L
    private var isInterstitialAdShow = false //是否展示过暂停广告
    private var isManualChangeSource = false // 是否手动切换了视频源，用于自动切换源成功后，手动切换视频源失败是直接提示用户

    private var sourceSeekTo = 0L // 视频源切换中记录视频播放进度


    private fun bindEvent() {
        with(videoBinding) {
            linearDes.setOnClickListener(this@VideoDetailActivity)
            btnFavorite.setOnClickListener(this@VideoDetailActivity)
            btnShare.setOnClickListener(this@VideoDetailActivity)
            relativeSource.setOnClickListener(this@VideoDetailActivity)
            btnDl.setOnClickListener(this@VideoDetailActivity)
        }

        with(videoBinding) {
            // 播放完成监听
            videoPlayer.setOnVideoCompleteListener(object : VideoPlayerView.OnVideoCompleteListener {
                override fun onVideoComplete(): Boolean {
                    LogCat.d("onVideoComplete.....")
                    videoPresenter.statisticVideoRemain()
                    // Clearing the seek position and the failed-source list means the next episode
                    // starts at zero and any source fallback begins with no excluded sources.
                    videoPresenter.setSeekTo(0)
                    sourceSeekTo = 0
                    errorSourceList?.clear()
                    errorSourceList = null
                    var isPlayNextTime = false
                    videoPresenter.getVideoDetailModel()?.run {
                        play_info?.run {
                            this[videoPresenter.getSourceSelectPos()]?.run {
                                episodes?.run {
                                    // A later episode exists only while the index is below the
                                    // last position. With 10 episodes, index 8 advances to 9, and
                                    // index 9 stops here.
                                    if (size - 1 > videoPresenter.getEpisodeIndex()) {
                                        // The player is stopped before the episode index advances,
                                        // so anything reading getEpisodeIndex() during the stop
                                        // still sees the finished episode.
                                        videoPlayer.stop()
                                        videoPresenter.setEpisodeIndex(videoPresenter.getEpisodeIndex() + 1)
                                        videoPresenter.getEpisodeIndex()
                                        episodeListAdapter?.setCurrentPos(videoPresenter.getEpisodeIndex())
                                        episodeListAdapter?.notifyDataSetChanged() // 刷新剧集列表
                                        playVideo() // 播放下一集
                                        // 加载插屏广告
                                        if (videoPresenter.isContainInterstitialAd()) {
                                            loadInterstitialAd(false)
                                        }
                                        isPlayNextTime = true;
                                    }
                                }
                            }
                        }
                    }
                    // True only when the next episode has been started here. It stays false on the
                    // last episode or when the detail, source or episode list is null.
                    return isPlayNextTime
                }
            })

            // 视频准备完成监听
            videoPlayer.setOnVideoPreparedListener(object : VideoPlayerView.OnVideoPreparedListener {
                override fun onVideoPrepared() {
                    // 视频准备成功，本集播放进度重置
                    videoPresenter.setSeekTo(0)
                    sourceSeekTo = 0
                    errorSourceList?.clear()
                    errorSourceList = null
                    // A successful prepare ends the manual switch, so later errors fall back to
                    // automatic source changes again.
                    isManualChangeSource = false
                    // Load time is measured from videoPlayTime up to preparation. For example, a
                    // start 2300 ms earlier records 2.3 seconds of load time.
                    val preparedTime = System.currentTimeMillis() - videoPlayTime
                    videoEpisodeAnalysis?.run {
                        this.preparedTime = TimeUtils.getHMSTime(preparedTime)
                    }
                    VideoDetailStatistic.endVideoFirstLoadMills()
                }

            })

            // 视频停止监听
            videoPlayer.setOnVideoPrepareStopListener(object : VideoPlayerView.OnVideoPrepareStopListener {
                override fun onVideoPrepareStop(progress: Long) {
                    // While a manual source switch is in progress, only the first nonzero progress
                    // is kept. Repeated stops during the switch cannot overwrite the position to
                    // resume from, and history is not saved.
                    if (isManualChangeSource) {
                        // 如果手动切换了源，记录暂停时间
                        if (progress != 0L) {
                            if (sourceSeekTo == 0L) {
                                sourceSeekTo = progress
                            }
                        }
                    } else {
                        // 保存进度
                        LogCat.d("onVideoPrepareStop -> 保存播放记录，episodeIndex=${videoPresenter.getEpisodeIndex()}, progress=$progress")
                        videoPresenter.saveLocalPlayHistory(
                            videoPresenter.getSourceSelectPos(),
                            videoPresenter.getEpisodeIndex(),
                            progress
                        )
                        // 统计视频播放进度
                        videoEpisodeAnalysis?.run {
                            videoPresenter.appsFlyerPlayProgress(this)
                        }
                    }

                    // 统计时长
                    videoPresenter.statisticVideoRemain()
                }
            })

            videoPlayer.setOnBufferingListener(object : VideoPlayerView.OnVideoBufferingListener {
                override fun onBuffering(isBuffering: Boolean) {
                    // Buffering is ignored until preparedTime is set, so the initial load is never
                    // counted as a buffering stall.
                    if (videoEpisodeAnalysis?.preparedTime == null) return
                    if (isBuffering) {
                        videoBufferingTime = System.currentTimeMillis()
                    } else {
                        // 视频缓冲已经结束
                        if (videoBufferingTime <= 0) return
                        // The elapsed time is in seconds with one decimal, so 1500 ms becomes
                        // "1.5". Zero-length stalls are not recorded.
                        val bufferingSeconds = (System.currentTimeMillis() - videoBufferingTime) / 1000.0f
                        val buffering = String.format(
                            "%.1f", bufferingSeconds
                        )
                        if (bufferingSeconds > 0) {
                            videoEpisodeAnalysis?.bufferings?.add(buffering)
                        }
                    }
                }

            })

            // 播放视频错误监听
            videoPlayer.setOnVideoErrorListener(object : VideoPlayerView.OnVideoErrorListener {
                override fun onVideoError(type: Int) {
                    LogCat.d("videoPlayer onError..........是否手动切换视频源 -> $isManualChangeSource")
                    if (NetworkUtils.isNetworkConnected(this@VideoDetailActivity)) {
                        // 网络连接正常
                        if (isManualChangeSource) {
                            videoPlayer.showVideoPlayerErrorStatus()
                            isManualChangeSource = false
                        } else {
                            autoChangeSource()
                        }
                    } else {
                        // 无网络
                        videoPlayer.showVideoPlayerErrorStatus()
                        isManualChangeSource = false
                    }
                    videoPresenter.statisticVideoRemain()
                    VideoDetailStatistic.endVideoFirstLoadMills()
                }
            })

            initThrowListener()

            // 视频ready to play监听
            videoPlayer.setOnVideoReadyToPlayListener(object : VideoPlayerView.OnVideoReadyToPlayListener {
                override fun onVideoReadyToPlay() {
                    allowVideoPlaying()
                }
            })

            // 全屏状态监听
            videoPlayer.setOnScreenStatusChangedListener(object : OnScreenStatusChangedListener {
                override fun onScreenStatusChanged(isFullScreen: Boolean) {
                    LogCat.d("setOnScreenStatusChangedListener -> $isFullScreen")
                    if (isFullScreen) {
                        // 全屏
                        if (videoPresenter.isFirstFullScreen()) {
                            // The full-screen guide opens only while isFirstFullScreen() reports
                            // true.
                            ARouter.getInstance().build("/activity/full_screen_guild_page").navigation()
                        }
                    }
                }
            })
        }
    }

    /**
     * 显示视频详情UI
     */
    fun displayVideoUI() {
        val isDetailLoaded = videoPresenter.getVideoDetailModel() != null // 视频详情是否加载完成
        var isVimeoResponseLoaded = true // vimeo加载是否完成
        if (isVimeoVideoSource()) {
            // 当前为vimeo视频源
            isVimeoResponseLoaded =
                videoPresenter.getVimeoResponse()?.isNotEmpty() == true
        }
        // 广告是否加载完成
        val isAdLoadComplete: Boolean =
            videoPresenter.getAdinfos() == null || !videoPresenter.isContainInterstitialAd() || !isInterstitialAdShow
        LogCat.d("displayVideoUI -> 详情加载是否完成 -> $isDetailLoaded")
        LogCat.d("displayVideoUI -> vimeo加载是否完成 -> $isVimeoResponseLoaded")
        LogCat.d("displayVideoUI -> 广告加载是否完成 -> $isAdLoadComplete")
        // All three loads must be finished. Otherwise nothing is drawn and the guide page is not
        // opened.
        if (isDetailLoaded && isVimeoResponseLoaded && isAdLoadComplete) {
            initAndDisplayVideoInfoUI() // 初始化视频UI
            initAndDisplaySourceList() // 初始化源列表
            // Category 1 is shown as a movie, so the episode list is hidden and onLoadComplete()
            // is called here directly.
            if (videoPresenter.getVideoDetailModel()?.category==1) {
                // 电影形式
                videoBinding.relativeEpisode.visibility = View.GONE
                onLoadComplete()
            } else {
                initAndDisplayEpisodeList() // 初始化集数列表
            }

            // 首次打开详情页时显示引导页
            if (videoPresenter.isFirstOpenVideoDetail()) {
                ARouter.getInstance().build("/activity/video_guild_page").navigation()
            }
        }
    }

    /**
     * 初始化视频播放信息
     */
    @SuppressLint("SetTextI18n")
    private fun initAndDisplayVideoInfoUI() = with(videoBinding) {
        // 影片title
        tvInfoTitle.text = videoPresenter.getVideoDetailModel()?.name

        // 当前播放源
        val playInfos = videoPresenter.getVideoDetailModel()?.play_info
        if (!playInfos.isNullOrEmpty()) {
            // getSourceSelectPos() must be a valid index into play_info, or this lookup throws.
            val currentPlayInfoResponse = if (videoPresenter.getVideoDetailModel() == null || playInfos == null) null else playInfos[videoPresenter.getSourceSelectPos()]
            setEpisodeProgress(currentPlayInfoResponse) // 剧集显示

            // 视频源
            ImageUtils.loadImage(ivSource, currentPlayInfoResponse?.icon)

            // 源列表高度
            val itemOffsetHeight: Int = DisplayUtil.dp2px(this@VideoDetailActivity, 48f)
            // Each source row is 48dp. With 3 sources at density 2, the height is 96 × 3 = 288 px.
            sourceLayoutHeight =
                itemOffsetHeight * videoPresenter.getVideoDetailModel()?.play_info!!.size
        }

        setDownloadStatus()
    }

}
