/*
 * Shows one video's detail page and plays it, on the phone or cast to a TV. It reads a video id
 * from the launching intent and asks VideoDetailPresenter to load the detail, ads, recommendations
 * and favorite state. Once all of them are ready it fills in the title, the source list and the
 * episode list, then hands the chosen episode's URL to VideoPlayerView. Playback position is
 * shared with the presenter through sourceSelectPos, episodeIndex and seekTo. It is also tracked
 * in this class's own sourceSeekTo, errorSourceList and isManualChangeSource. Player callbacks
 * drive what happens next: errors move on to the next untried source, completion starts the next
 * episode, and stops save local history. Casting state lives in the LelinkHelper singleton and
 * arrives as EventBus events; the connect, Wi-Fi and most data events are dropped unless
 * LelinkHelper's videoID equals this screen's video id.
 */
package com.sollano.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.Constants
import com.sollano.common.VideoUrlInfoThrow
import com.sollano.common.WifiDisableEvent
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.BannerUtils
import com.sollano.common.ad.VideoInterstitialAdUtils
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowConncetEvent
import com.sollano.common.share.ThrowDataEvent
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.DisplayUtil
import com.sollano.common.tools.ImageUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.MathUtils
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.common.tools.ScreenUtils
import com.sollano.common.tools.TimeUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.adapter.SourceListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.fragment.DesFragment
import com.sollano.main.fragment.EpisodeFragment
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.fragment.VideoRecommendFragment
import com.sollano.main.interfaces.OnChangeSourceListener
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.interfaces.OnRecommendClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.main.mvvm.viewmodel.VideoDetailViewModel
import com.sollano.main.tv.QualityAdapterThrow
import com.sollano.main.tv.ThrowTvDialogTools
import com.sollano.me.login.LoginSuccessEvent
import com.sollano.videoplayer.VideoPlayerView
import com.sollano.videoplayer.VideoTrackInfo
import com.sollano.videoplayer.interfaces.OnScreenStatusChangedListener
import com.sollano.videoplayer.share.IThrowTvListener
import com.sollano.vimeo.VimeoUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path. Callers pass the video id as the int extra "videoId",
 * which onCreate and onNewIntent both read.
 */
@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {

    /**
     * Error codes passed to showErrorDialog, each matching one branch of its when. Codes 2 to 5
     * first go through the source-retry check at the top of showErrorDialog, which may switch
     * sources instead of showing a dialog.
     */
    companion object {
        const val ERROR_ID_NULL = 0
        const val ERROR_VIDEO_DETAIL = 1
        const val ERROR_VIDEO_VIMEO = 2
        const val ERROR_VIDEO_VIMEO_INFO_NULL = 3
        const val ERROR_VIDEO_SECRET = 4
        const val ERROR_VIDEO_SOURCE_NULL = 5
        const val ERROR_ALL_SOURCE_FAILED = 6
        const val ERROR_NET_WORK = 7
        private const val TAG = "VideoDetailActivity"
    }

    /**
     * Set first thing in onCreate; every other method reaches the views through it.
     */
    private lateinit var videoBinding: ActivityVideoDetail1Binding

    private var bannerUtils: BannerUtils? = null

    private var sourceAdapter: SourceListAdapter? = null
    private var episodeListAdapter: EpisodeListAdapter? = null

    /**
     * Episodes of the current source that the inline episode list shows. For VIDEO_CATEGORY_VARIFY
     * it holds at most the first four. It stays null when the selected source has no episode list.
     */
    private var adapterEpisode: ArrayList<EpisodesResponse>? = null

    /**
     * Indexes into play_info that autoChangeSource has already tried for the current episode; null
     * means none yet. Picking an episode, preparing one and finishing one each clear it, so every
     * episode gets a fresh pass over all sources.
     */
    private var errorSourceList: ArrayList<Int>? = null //连接失败的视频源
    private var showQualityDialog: AlertDialog? = null
    /**
     * Parsed quality lists keyed by the Vimeo URL they were parsed from. Quality switching while
     * casting reads from here, and onPause copies the current entry into LelinkHelper so a later
     * screen can restore the quality menu without parsing again.
     */
    private val qualityDataMap: HashMap<String, ArrayList<VimeoQualityBean>> = HashMap()

    private lateinit var videoPresenter: VideoDetailPresenter
    lateinit var viewModel: VideoDetailViewModel
    private var episodeFragment: EpisodeFragment? = null
    private var desFragment: DesFragment? = null
    private var shareDialog: ShareDialogFragment? = null

    /**
     * Set by playVideo for the chosen episode. onConnect casts this URL and title, and
     * throwExitClick falls back to them when LelinkHelper holds none.
     */
    private var currentPlayUrl: String? = null
    private var currentVideoTitle: String? = null
    /**
     * True from a source picked in the source list until that source prepares or fails. While it
     * is true, failures show the player error or a dialog instead of trying other sources on their
     * own.
     */
    private var isManualChangeSource: Boolean = false
    private var isAllowDownload = false
    private var warningDialog: CommonDialog? = null
    private var videoInterstitialAdUtils: VideoInterstitialAdUtils? = null
    /**
     * True from the start of an interstitial load until the ad closes. While it is true,
     * displayVideoUI waits and allowVideoPlaying does not start the player.
     */
    private var isInterstitialAdShow = false
    /**
     * Passed to VideoPlayerView.play as its ad flag. changeVideoSource clears it so replaying on
     * another source skips the video ad; playVideo sets it back after each play request.
     */
    private var isShowVideoAd = true
    /**
     * Set by a recommendation click; the next onPause then tears down this video's state instead
     * of just pausing the player.
     */
    private var isClickRecommend = false
    /**
     * What the favorite button currently shows, toggled locally by taps and by onLoginEvent.
     */
    private var isFavoriteStatus = false
    private var isSourceListShow = false
    /**
     * Target height in px for the source-list expand animation: 48dp times the number of sources.
     * If dp2px gives 144 for 48dp, three sources give 432.
     */
    private var sourceLayoutHeight = 0

    /**
     * Timing fields in epoch milliseconds; onRestart derives backGroundTime from the pause time,
     * and onResume shifts the resume time by it.
     */
    private var videoActivityPauseTime: Long = 0
    private var videoActivityResumeTime: Long = 0
    private var videoPlayTime: Long = 0
    private var backGroundTime: Long = 0
    private var videoBufferingTime: Long = 0

    /**
     * Per-episode playback statistics; statisticVideo creates it once and resets its fields for
     * each new play.
     */
    private var videoEpisodeAnalysis: VideoEpisode? = null
    /**
     * Subscription of the latest Vimeo quality parse for casting. It is disposed before a new
     * parse starts and again in onDestroy.
     */
    private var disposableCheckSource4Tv: Disposable? = null
    /**
     * Last quality reported by onClarityChanged; realThrowTv4Vimeo turns its trackIndex into a
     * position in the parsed quality list.
     */
    private var currentClarityThrow: VideoTrackInfo? = null
    /**
     * Cast position in milliseconds, taken from position updates as seconds times 1000. Recasting
     * divides it back by 1000.
     */
    private var currentPositionOfThrow: Long = 0
    /**
     * True between onPause and onResume; allowVideoPlaying does not start the player while it is
     * set.
     */
    private var isVideoPause: Boolean = false
    /**
     * Position to resume from after a source switch. playVideo prefers it over the presenter's
     * seekTo, and it is reset to 0 once a video prepares.
     */
    private var sourceSeekTo: Long = 0

    private var adUtils: AdUtils? = null
    /**
     * Null until the user toggles the favorite button in this session. performFavorite sends a
     * request only when it is non-null, so an unchanged favorite state costs no request.
     */
    private var favoriteStatus: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = DataBindingUtil.setContentView<ActivityVideoDetail1Binding>(this, R.layout.activity_video_detail1)

        viewModel = getViewModel(VideoDetailViewModel::class.java)

        // A missing extra becomes -1, so the check below catches both a missing and a non-positive
        // id. That return comes before videoPresenter is assigned, which is why onDestroy checks
        // isInitialized.
        setDetailVideoId(intent?.getIntExtra("videoId", -1) ?: -1)
        if (getDetailVideoId() <= 0) {
            showErrorDialog(ERROR_ID_NULL)
            return
        }

        // The presenter must exist before initView and bindEvent, whose listeners read its fields.
        videoPresenter = VideoDetailPresenter()
        videoPresenter.init(this)

        initView()
        bindEvent()

        // The four loads run independently. displayVideoUI builds the page only after the detail,
        // any Vimeo data and any interstitial ad have all settled.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadVideoDetail()
            loadAds()
            loadRecommend()
            loadHasFavorite()
        } else {
            showErrorDialog(ERROR_NET_WORK)
        }
    }

    /**
     * Reuses this activity for a new video id. initView is not called again, so the EventBus
     * registration and the source list's layout manager from onCreate stay in place. After a
     * recommendation click, onPause has already run clearData, so the adapters are rebuilt from
     * scratch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        setDetailVideoId(intent?.getIntExtra("videoId", -1) ?: -1)
        if (getDetailVideoId() <= 0) {
            showErrorDialog(ERROR_ID_NULL)
            return
        }

        LogCat.d("onNewIntent -> " + getDetailVideoId())
        // Listener properties are assigned, not added, so calling bindEvent again replaces the
        // previous callbacks instead of stacking them.
        bindEvent()

        if (NetworkUtils.isNetworkConnected(this)) {
            loadVideoDetail()
            loadAds()
            loadRecommend()
            loadHasFavorite()
        } else {
            showErrorDialog(ERROR_NET_WORK)
        }
    }

    /**
     * Called by the inline episode adapter's "more" item; it opens the full episode list as a
     * fragment.
     */
    override fun onShowMoreEpisode() {
        showEpisodeFragment()
    }

    /**
     * Called from the inline list and from EpisodeFragment. It stops the current play and zeroes
     * both seek positions so the new episode starts from its beginning. errorSourceList is dropped
     * so all sources may be retried for the new episode.
     */
    override fun onEpisodeClick(pos: Int, isAdded: Boolean, url: String) {
        videoBinding.videoPlayer.stop()
        videoPresenter.seekTo = 0
        sourceSeekTo = 0
        errorSourceList?.clear()
        errorSourceList = null
        videoPresenter.episodeIndex = pos

        // The interstitial starts before playVideo; allowVideoPlaying then holds the player until
        // the ad closes.
        if (videoPresenter.isContainInterstitialAd()) {
            loadInterstitialAd(false)
        }

        if (isSourceAvailable()) {
            // The inline highlight moves here only when isAdded is false and the detail has a
            // positive id.
            if (!isAdded && (videoPresenter.videoDetailModel?.id ?: 0) > 0) {
                episodeListAdapter?.setCurrentPos(pos)
                episodeListAdapter?.notifyDataSetChanged()
            }

            playVideo()
        } else {
            autoChangeSource() //自动切换源
        }

        loadBannerAd()
    }

    /**
     * Routes clicks from the views wired in bindEvent; views it does not know are ignored.
     */
    override fun onNoDoubleClick(v: View?) {
        if (v == videoBinding.relativeSource) {
            onSourceTipClick()
        } else if (v == videoBinding.linearDes) {
            showDesFragment()
        } else if (v == videoBinding.btnFavorite) {
            favorite()
        } else if (v == videoBinding.btnShare) {
            share()
        } else if (v == videoBinding.btnDl) {
            performDownload()
        }
    }

    /**
     * Registered once here and unregistered in onDestroy; registerEventBus skips a second
     * registration.
     */
    private fun initView() {
        registerEventBus() //Activity注册EventBus

        val linearLayoutManager = LinearLayoutManager(this)
        videoBinding.recyclerSource.layoutManager = linearLayoutManager
        videoBinding.recyclerSource.setHasFixedSize(true)
    }

    private fun loadVideoDetail() {
        videoPresenter.loadVideoDetail()
    }

    private fun loadAds() {
        videoPresenter.loadVideoAds(this)
    }

    /**
     * With no stored token the favorite state is not requested and the button keeps its default
     * look.
     */
    private fun loadHasFavorite() {
        if (TextUtils.isEmpty(SPUtils.getInstance().token)) {
            return
        }
        videoPresenter.getHasFavoriteLiveData(getDetailVideoId())
    }

    /**
     * The recommendation fragment is declared in the layout, so its arguments are replaced with
     * the current id and it reloads for this video on every call.
     */
    private fun loadRecommend() {
        val videoRecommendFragment = supportFragmentManager.findFragmentById(R.id.videoRecommendFragment) as VideoRecommendFragment?
        videoRecommendFragment?.run {
            val bundle = Bundle()
            bundle.putInt("rvideoId", getDetailVideoId())
            arguments = bundle
            loadRecommends()
            // A recommendation click stops playback, collapses the source list, hides the details
            // and destroys the banner ad. It sets isClickRecommend so the coming onPause tears
            // this video down.
            setOnRecommendClickListener(object : OnRecommendClickListener {
                override fun onRecommendClick() {
                    LogCat.d("onRecommendClick.........")
                    isClickRecommend = true
                    hideVideoInfoLayout()
                    animHide()
                    videoBinding.videoPlayer.stop()
                    videoBinding.videoPlayer.showThumImage()
                    adUtils?.destroy()
                    if (videoBinding.videoPlayer.isCurrentThrowUI()) {
                        throwIngClickOther = true
                    }
                }
            })
        }
    }

    /**
     * isAutoChange decides what happens when the ad closes: true rebuilds the page through
     * displayVideoUI, false only tries to start playback through allowVideoPlaying. Without
     * interstitial info from the presenter nothing happens and the flag stays untouched.
     */
    fun loadInterstitialAd(isAutoChange: Boolean) {
        if (videoPresenter.interstitialAdInfo == null) {
            return
        }

        // Set before loading so displayVideoUI and allowVideoPlaying hold off until onAdClosed
        // clears it.
        isInterstitialAdShow = true
        if (videoInterstitialAdUtils == null) {
            videoInterstitialAdUtils = VideoInterstitialAdUtils.getInstance()
        }

        VideoDetailStatistic.startVideoInterstitialAdMills()
        videoInterstitialAdUtils?.run {
            loadAd(videoPresenter.interstitialAdInfo!!.advertiser, videoPresenter.interstitialAdInfo!!.ad_position, videoPresenter.interstitialAdInfo!!.ad_duration, object : OnAdStatusListener() {
                override fun onAdLoaded(ad: Any?) {
                    super.onAdLoaded(ad)
                    //统计插屏广告
                    VideoDetailStatistic.endVideoInterstitialAdMills(1)
                    // The ad can load after the user has left; showing it on a finishing activity
                    // is skipped.
                    if (isFinishing) {
                        return
                    }
                    LogCat.d("InterstitialAd -> showAd 插屏广告加载完成")
                    videoInterstitialAdUtils?.showInterstitialAd(ad)
                }

                // errorCode goes to the statistic as the end status; isInterstitialAdShow is
                // cleared only when the activity is still alive.
                override fun onAdClosed(errorCode: Int) {
                    super.onAdClosed(errorCode)
                    LogCat.d("InterstitialAd -> showAd 插屏广告关闭111")
                    //统计插屏广告
                    VideoDetailStatistic.endVideoInterstitialAdMills(errorCode)
                    if (isFinishing) {
                        return
                    }
                    isInterstitialAdShow = false
                    if (isAutoChange) {
                        displayVideoUI()
                    } else {
                        allowVideoPlaying()
                    }
                }
            })
        }

    }


    /**
     * Wires the click targets and every player callback; onCreate and onNewIntent both call it.
     */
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
            videoPlayer.onVideoCompleteListener = object : VideoPlayerView.OnVideoCompleteListener {
                // Returns whether a next episode was started. With 10 episodes and episodeIndex 8,
                // 9 > 8 so episode 9 plays and it returns true. At index 9 the check 9 > 9 fails
                // and it returns false.
                override fun onVideoComplete(): Boolean {
                    LogCat.d("onVideoComplete.....")
                    videoPresenter.statisticVideoRemain()
                    videoPresenter.seekTo = 0
                    sourceSeekTo = 0
                    errorSourceList?.clear()
                    errorSourceList = null
                    // Seek and error state were reset above, so the next episode starts at 0 and
                    // may use every source.
                    var isPlayNextTime = false
                    videoPresenter.videoDetailModel?.run {
                        play_info?.run {
                            this[videoPresenter.sourceSelectPos]?.run {
                                episodes?.run {
                                    if (size - 1 > videoPresenter.episodeIndex) {
                                        videoPlayer.stop()
                                        videoPresenter.episodeIndex = videoPresenter.episodeIndex + 1
                                        videoPresenter.episodeIndex
                                        episodeListAdapter?.setCurrentPos(videoPresenter.episodeIndex)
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
                    return isPlayNextTime
                }
            }

            // 视频准备完成监听
            videoPlayer.onVideoPreparedListener = object : VideoPlayerView.OnVideoPreparedListener {
                // Once a source prepares, the stored offsets are used up. Zeroing them keeps a
                // later replay or source switch from jumping back to an old position.
                override fun onVideoPrepared() {
                    // 视频准备成功，本集播放进度重置
                    videoPresenter.seekTo = 0
                    sourceSeekTo = 0
                    errorSourceList?.clear()
                    errorSourceList = null
                    isManualChangeSource = false
                    // videoPlayTime was set by statisticVideo when play was requested, so this is
                    // the startup delay of the current episode.
                    val preparedTime = System.currentTimeMillis() - videoPlayTime
                    videoEpisodeAnalysis?.run {
                        this.preparedTime = TimeUtils.getHMSTime(preparedTime)
                    }
                    VideoDetailStatistic.endVideoFirstLoadMills()
                }

            }

            // 视频停止监听
            videoPlayer.onVideoPrepareStopListener = object : VideoPlayerView.OnVideoPrepareStopListener {
                // During a manual source switch only the first non-zero progress is kept. Later
                // stops during the same switch then cannot overwrite the position the next source
                // should resume from. In all other cases the stop is saved as local play history.
                override fun onVideoPrepareStop(progress: Long) {
                    if (isManualChangeSource) {
                        // 如果手动切换了源，记录暂停时间
                        if (progress != 0L) {
                            if (sourceSeekTo == 0L) {
                                sourceSeekTo = progress
                            }
                        }
                    } else {
                        // 保存进度
                        LogCat.d("onVideoPrepareStop -> 保存播放记录，episodeIndex=${videoPresenter.episodeIndex}, progress=$progress")
                        // History is keyed by the presenter's current source and episode indexes,
                        // so those must still point at the stopped episode when this fires.
                        videoPresenter.saveLocalPlayHistory(
                            videoPresenter.sourceSelectPos,
                            videoPresenter.episodeIndex,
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
            }

            videoPlayer.onBufferingListener = object : VideoPlayerView.OnVideoBufferingListener {
                // Stalls are counted only after the episode has prepared (preparedTime non-null),
                // so startup buffering is not recorded.
                override fun onBuffering(isBuffering: Boolean) {
                    if (videoEpisodeAnalysis?.preparedTime == null) return
                    if (isBuffering) {
                        videoBufferingTime = System.currentTimeMillis()
                    } else {
                        // 视频缓冲已经结束
                        if (videoBufferingTime <= 0) return
                        // Example: a stall of 2300 ms gives 2.3f seconds, stored as the string
                        // "2.3". A stall end with no recorded start (time 0) is skipped above.
                        val bufferingSeconds = (System.currentTimeMillis() - videoBufferingTime) / 1000.0f
                        val buffering = String.format(
                            "%.1f", bufferingSeconds
                        )
                        if (bufferingSeconds > 0) {
                            videoEpisodeAnalysis?.bufferings?.add(buffering)
                        }
                    }
                }

            }

            // 播放视频错误监听
            videoPlayer.onVideoErrorListener = object : VideoPlayerView.OnVideoErrorListener {
                // With a network, a manually picked source only shows the player's error state,
                // while an automatic one moves on to the next untried source. Without a network it
                // shows the error state and drops the manual flag.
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
            }

            initThrowListener()

            // 视频ready to play监听
            videoPlayer.onVideoReadyToPlayListener = object : VideoPlayerView.OnVideoReadyToPlayListener {
                // The player signals it is ready, but start still waits until no ad is showing and
                // the screen is not paused.
                override fun onVideoReadyToPlay() {
                    allowVideoPlaying()
                }
            }

            // 全屏状态监听
            videoPlayer.setOnScreenStatusChangedListener(object : OnScreenStatusChangedListener {
                // Entering full screen for the first time opens a guide page; leaving full screen
                // does nothing here.
                override fun onScreenStatusChanged(isFullScreen: Boolean) {
                    LogCat.d("setOnScreenStatusChangedListener -> $isFullScreen")
                    if (isFullScreen) {
                        // 全屏
                        if (videoPresenter.isFirstFullScreen()) {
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
        // An album without sources ends at the no-source dialog initVideoInfo showed.
        if (videoPresenter.videoDetailModel?.play_info?.isEmpty() == true) return
        // Can run several times (after ad close, after a source change), and each call rechecks
        // all three conditions; only the call that finds them all true builds the page.
        val isDetailLoaded = videoPresenter.videoDetailModel != null // 视频详情是否加载完成
        var isVimeoResponseLoaded = true // vimeo加载是否完成
        // A pending Vimeo response matters only while the selected source is a Vimeo source; for
        // other sources it counts as loaded.
        if (isVimeoVideoSource()) {
            // 当前为vimeo视频源
            isVimeoResponseLoaded =
                videoPresenter.vimeoResponse?.isNotEmpty() == true
        }
        // 广告是否加载完成
        val isAdLoadComplete: Boolean =
            videoPresenter.adinfos == null || !videoPresenter.isContainInterstitialAd() || !isInterstitialAdShow
        LogCat.d("displayVideoUI -> 详情加载是否完成 -> $isDetailLoaded")
        LogCat.d("displayVideoUI -> vimeo加载是否完成 -> $isVimeoResponseLoaded")
        LogCat.d("displayVideoUI -> 广告加载是否完成 -> $isAdLoadComplete")
        // Example: an interstitial is configured and still showing, so isAdLoadComplete is false
        // and nothing is built. Its onAdClosed with isAutoChange true calls back here once the
        // flag is cleared.
        if (isDetailLoaded && isVimeoResponseLoaded && isAdLoadComplete) {
            initAndDisplayVideoInfoUI() // 初始化视频UI
            initAndDisplaySourceList() // 初始化源列表
            // Movies have no episode row; playback starts right away through onLoadComplete.
            if (videoPresenter.videoDetailModel?.category==Constants.VIDEO_CATEGORY_MOVIE) {
                // 电影形式
                videoBinding.relativeEpisode.visibility = View.GONE
                onLoadComplete()
            } else {
                initAndDisplayEpisodeList() // 初始化集数列表
            }

            // 首次打开详情页时显示引导页
            if (videoPresenter.isFirstOpenVideoDetail()) {
                // Opened on every build that the presenter reports as the first open, including
                // rebuilds after a source switch.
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
        tvInfoTitle.text = videoPresenter.videoDetailModel?.name

        // 当前播放源
        val playInfos = videoPresenter.videoDetailModel?.play_info
        // With no sources the episode label, source icon and list height are left as they were;
        // only the download button is updated.
        if (!playInfos.isNullOrEmpty()) {
            val currentPlayInfoResponse = if (videoPresenter.videoDetailModel == null || playInfos == null) null else playInfos[videoPresenter.sourceSelectPos]
            setEpisodeProgress(currentPlayInfoResponse) // 剧集显示

            // 视频源
            ImageUtils.loadImage(ivSource, currentPlayInfoResponse?.icon)

            // 源列表高度
            val itemOffsetHeight: Int = DisplayUtil.dp2px(this@VideoDetailActivity, 48f)
            // Multiplies by the number of sources, not the visible rows, so the expanded list
            // shows every source at once.
            sourceLayoutHeight =
                itemOffsetHeight * videoPresenter.videoDetailModel?.play_info!!.size
        }

        // Download permission is derived from all sources, not just the selected one.
        setDownloadStatus()
    }

    /**
     * The adapter is built once per video. Later calls only move its highlight to sourceSelectPos,
     * and clearData nulls it so the next video builds a new one.
     */
    private fun initAndDisplaySourceList() {
        if (null == sourceAdapter) {
            sourceAdapter = SourceListAdapter(
                videoPresenter.sourceSelectPos,
                videoPresenter.videoDetailModel?.play_info!!
            )
            videoBinding.recyclerSource.setAdapter(sourceAdapter)
            sourceAdapter?.onChangeSourceListener = object :
                OnChangeSourceListener {

                // If a Vimeo fetch is running and the user picks another source, the fetch is
                // cancelled. If the picked source is the one that was active before that fetch
                // (oldVimeoSource), the selection is put back without reloading. Otherwise the
                // current source is stored in oldVimeoSource, which is what showErrorDialog
                // restores if the manual switch fails.
                override fun onChangeSource(source: Int) {
                    isManualChangeSource = true
                    if (isVimeoVideoSource() && videoPresenter.sourceSelectPos != source) {
                        // 如果是vimeo获取源地址的时候，点了vimeo之外的源，就需要取消vimeo了。
                        VimeoUtils.getInstance().cancel()
                        // 如果点击的是vimeo，cancel就给取消了，但是刚好下一个未播放源就是vimeo
                        // 所以还是得回到之前的源
                        if (videoPresenter.oldVimeoSource == source) {
                            videoPresenter.sourceSelectPos = videoPresenter.oldVimeoSource
                            hideLoading()
                            isShowVideoAd = true
                            isManualChangeSource = false
                            return
                        }
                    }
                    videoPresenter.oldVimeoSource = videoPresenter.sourceSelectPos
                    // 当vimeo获取源成功了它就可以被取消就可以播放，也可以播放第一个视频源，都需要更新当前的源
                    videoPresenter.sourceSelectPos = source

                    changeVideoSource()
                }
            }
        } else {
            // Only the highlight moves; the adapter keeps the play_info list it was built with.
            sourceAdapter?.source = videoPresenter.sourceSelectPos
            sourceAdapter?.notifyDataSetChanged()
        }
    }

    private fun initAndDisplayEpisodeList() {
        // Captured because initEpisodeData can switch the source by itself through
        // handleEpisodeNull and autoChangeSource.
        val sourceBeforeInit = videoPresenter.sourceSelectPos
        val manualBeforeInit = isManualChangeSource
        initEpisodeData()
        // An automatic switch inside initEpisodeData already displays and plays the new source.
        // A failed manual switch only puts back the old source, which is shown and played below.
        if (!manualBeforeInit && videoPresenter.sourceSelectPos != sourceBeforeInit) return
        // Album types get a horizontal strip; other types get a vertical list.
        val isAlbumType = videoPresenter.isAlbumType()
        if (null == episodeListAdapter) {
            // If no episode list was set, no adapter is built, yet playback is still attempted
            // through onLoadComplete.
            if (null != adapterEpisode) {
                episodeListAdapter = EpisodeListAdapter(
                    videoPresenter.videoDetailModel?.id!!,
                    isAlbumType,
                    true,
                    adapterEpisode!!
                )


                episodeListAdapter?.setOnEpisodeClick(this)
                episodeListAdapter?.setOnShowMoreEpisodeListener(this)


                val layoutManager: RecyclerView.LayoutManager?
                if (isAlbumType) {
                    layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                }
                videoBinding.recyclerEpisode.layoutManager = layoutManager
                videoBinding.recyclerEpisode.setHasFixedSize(true)
                videoBinding.recyclerEpisode.adapter = episodeListAdapter
            }
        } else {
            episodeListAdapter?.setEpisodes(adapterEpisode!!)
            episodeListAdapter?.notifyDataSetChanged()
        }
        onLoadComplete()
    }

    /**
     * Compares the advertised total eps with the episodes the source holds. With eps 20 and 12
     * episodes the label reads "updated to 12"; with eps 12 and 12 episodes it reads "12 in
     * total".
     */
    private fun setEpisodeProgress(source: VideoDetailModel.PlayInfoResponse?) {
        val eps = videoPresenter.videoDetailModel?.eps ?: 0
        var episodes = 0
        source?.episodes?.also {
            episodes = it.size
        }

        if (eps > episodes) {
            videoBinding.tvEpisode.text = String.format(Locale.getDefault(), "更新至%d集", episodes)
        } else {
            videoBinding.tvEpisode.text = String.format(Locale.getDefault(), "共%d集", episodes)
        }
    }


    /**
     * Download is allowed when any source has a non-empty source_id or down equal to 1. The flag
     * is only raised here; clearData lowers it for the next video.
     */
    private fun setDownloadStatus() {
        val playInfo = videoPresenter.videoDetailModel?.play_info
        // 如果没有源，就不显示。
        if (playInfo.isNullOrEmpty()) {
            isAllowDownload = false
        } else {
            // 只要任何其中一个有vimeo源，就显示允许下载.
            for (i in playInfo.indices) {
                val playInfoItem = playInfo[i]
                if (playInfoItem != null && (!TextUtils.isEmpty(playInfoItem.source_id) || playInfoItem.down == 1)) {
                    isAllowDownload = true
                    break
                }
            }
        }

        if (isAllowDownload) {
            videoBinding.btnDl.setBackgroundResource(R.drawable.ic_video_dl)
        } else {
            videoBinding.btnDl.setBackgroundResource(R.drawable.ic_video_no_dl)
        }
    }

    /**
     * A source is usable only if sourceSelectPos is inside play_info and that entry is non-null.
     */
    private fun isSourceAvailable(): Boolean {
        val playInfoSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
        if (playInfoSize <= videoPresenter.sourceSelectPos) {
            return false
        }
        val singleSource = videoPresenter.videoDetailModel?.play_info?.get(videoPresenter.sourceSelectPos)
        return singleSource != null
    }

    /**
     * The resume position comes from the presenter's seekTo if it is non-zero, else from a
     * sourceSeekTo already kept, else from the player's current progress. Example: seekTo 0,
     * sourceSeekTo 0, player at 65000 gives 65000. Vimeo sources are resolved through
     * prepareVimeoSource first; other sources rebuild the page directly.
     */
    private fun changeVideoSource() {
        if (!isSourceAvailable()) {
            handleEpisodeNull()
            return
        }

        // 记下之前的进度。
        sourceSeekTo = if (videoPresenter.seekTo != 0L) {
            videoPresenter.seekTo
        } else if (sourceSeekTo == 0L) {
            videoBinding.videoPlayer.getCurrentProgress()
        } else {
            sourceSeekTo
        }

        // Suppresses the video ad for the replay on the new source; playVideo sets it back
        // afterwards.
        isShowVideoAd = false
        if (isVimeoVideoSource()) {
            if (isManualChangeSource) {
                showLoading()
            }
            videoPresenter.prepareVimeoSource(this)
        } else {
            displayVideoUI()
        }
    }

    // 当前播放源是否是vimeo源。
    private fun isVimeoVideoSource(): Boolean {
        // A source with any episodes is never treated as Vimeo, even with a source_id. Only an
        // episode-less source with a non-empty source_id is.
        if (null != videoPresenter.videoDetailModel?.play_info) {

            val playInfoSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
            if (playInfoSize > videoPresenter.sourceSelectPos) {
                val playInfo = videoPresenter.videoDetailModel?.play_info
                val singleSource = playInfo?.get(videoPresenter.sourceSelectPos)
                if (null != singleSource) {

                    val episodes = singleSource.episodes
                    if (!episodes.isNullOrEmpty()) {
                        return false
                    }

                    if (!TextUtils.isEmpty(singleSource.source_id))
                        return true
                }
            }
        }
        return false
    }

    /**
     * Decides the left button of the Vimeo error dialog. It returns true when there are no sources
     * at all, or when the only source has no episodes and a non-empty source_id.
     */
    private fun isOnlyVimeoSource(): Boolean {
        // 只有一个源。
        val playInfo = videoPresenter.videoDetailModel?.play_info
        if (playInfo.isNullOrEmpty()) {
            // 如果没有源，就不显示。
            return true
        }
        if (playInfo.size > 1) {
            return false
        }
        val singleSource = playInfo[0]
        val episodes = singleSource.episodes
        return episodes.isNullOrEmpty() && !TextUtils.isEmpty(singleSource.source_id)
    }

    /**
     * 自动切换到未出错的视频源
     */
    private fun autoChangeSource() {
        // Marks the current source as tried, then takes the lowest index not yet tried. Example
        // with 3 sources starting at 2: tried [2] picks 0, then [2,0] picks 1, then [2,0,1] leaves
        // none and the all-failed dialog shows.
        if (errorSourceList == null) {
            errorSourceList = ArrayList()
        }
        errorSourceList?.apply {
            if (!contains(videoPresenter.sourceSelectPos)) {
                add(videoPresenter.sourceSelectPos)
            }
        }
        var isCanChange = false
        val sourceSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
        for (i in 0 until sourceSize) {
            val contains = errorSourceList?.contains(i)
            if (contains == true) {
                continue
            }
            isCanChange = true
            videoPresenter.sourceSelectPos = i
            break
        }
        if (isCanChange) {
            LogCat.d("切换视频源 ${videoPresenter.sourceSelectPos}")
            changeVideoSource()
        } else {
            LogCat.d("所有视频源都尝试过了 ${videoPresenter.sourceSelectPos}")
            //切换视频失败
            videoBinding.videoPlayer.showVideoPlayerErrorStatus()
            showErrorDialog(ERROR_ALL_SOURCE_FAILED)
            //显示播放源
            initAndDisplaySourceList()
        }
    }

    /**
     * 是否只有vimeo源
     */
    private fun checkOnlyVimeo(): Boolean {
        // Unlike isOnlyVimeoSource, this ignores episodes and returns false when there are no
        // sources; it is true only for exactly one source with a non-empty source_id.
        val source =
            videoPresenter.videoDetailModel?.play_info
        if (source?.size == 1) {
            val first = source[0]
            val vimeoId = first.source_id
            if (!TextUtils.isEmpty(vimeoId)) {
                return true
            }
        }
        return false
    }

    /**
     * 初始化显示选集
     */
    private fun initEpisodeData() {
        // Assumes sourceSelectPos is inside play_info. A null or empty list means no inline
        // episodes, which is normal for a single Vimeo source; any other case goes to
        // handleEpisodeNull.
        val episodeList =
            videoPresenter.videoDetailModel?.play_info?.get(videoPresenter.sourceSelectPos)?.episodes
        if (episodeList.isNullOrEmpty()) {
            if (checkOnlyVimeo()) {
                LogCat.d("checkOnlyVimeo ,只有vimeo数据源")
            } else {
                handleEpisodeNull()
            }
            return
        }
        val category =
            videoPresenter.videoDetailModel?.category
        // For VIDEO_CATEGORY_VARIFY the inline list shows at most four episodes; the full list is
        // still reachable through EpisodeFragment.
        if (category == Constants.VIDEO_CATEGORY_VARIFY) {
            //category为3时只展示前4集
            if (episodeList.size >= 4) {
                adapterEpisode = episodeList.take(4) as ArrayList<EpisodesResponse>
            } else {
                adapterEpisode = episodeList
            }
        } else {
            adapterEpisode = episodeList
        }
        if (adapterEpisode?.isNotEmpty() == true) {
            return
        }
        handleEpisodeNull()
    }

    /**
     * A manual pick that has no episodes shows the no-source dialog; an automatic one moves on to
     * the next untried source.
     */
    private fun handleEpisodeNull() {
        if (isManualChangeSource) {
            showErrorDialog(ERROR_VIDEO_SOURCE_NULL)
        } else {
            autoChangeSource()
        }
    }

    /**
     * Reveals the details, drops the spinner and requests play, in that order.
     */
    private fun onLoadComplete() {
        showVideoInfoLayout()
        hideLoading()
        playVideo()
    }

    /**
     * 是否允许播放视频
     */
    fun allowVideoPlaying() {
        //是否包含弹窗广告
        val isContainInterstitialAd = videoPresenter.isContainInterstitialAd()
        // This local value shadows the field and means "allowed as far as the interstitial is
        // concerned": true with no interstitial, true when one is configured but the field says it
        // is not showing, false while it is showing.
        var isInterstitialAdShow = !isContainInterstitialAd
        if (isContainInterstitialAd && !this.isInterstitialAdShow) {
            //包含弹窗广告，且弹窗广告没有展示，才能播放视频
            isInterstitialAdShow = true
        }
        // All three must hold: no player ad on screen, the activity not paused, and no
        // interstitial in the way.
        if (!videoBinding.videoPlayer.isShowingAd
            && !isVideoPause
            && isInterstitialAdShow
        ) {
            videoBinding.videoPlayer.start()
            VideoDetailStatistic.startVideoRemainMills()
        }
    }

    /**
     * Starts the selected episode on the selected source, either locally or on the TV. Any
     * exception is printed and swallowed, so a failure leaves the player as it was.
     */
    private fun playVideo() {
        try {
            val source = videoPresenter.videoDetailModel?.play_info
                ?.get(videoPresenter.sourceSelectPos)
            val episodes = source?.episodes
            if (!episodes.isNullOrEmpty()) {
                // Sources can differ in length. Example: index 7 on a source with 5 episodes is
                // clamped to 4.
                if (videoPresenter.episodeIndex >= episodes.size) {
                    videoPresenter.episodeIndex = episodes.size - 1
                }
                var videoTitle: String?
                val currentEpisode = episodes[videoPresenter.episodeIndex]
                // Album types append the episode title to the video name; other types use the name
                // and a trailing space.
                if (videoPresenter.isAlbumType()) {
                    val title = currentEpisode.title
                    videoTitle = "${videoPresenter.videoDetailModel?.name} $title"
                } else {
                    videoTitle = "${videoPresenter.videoDetailModel?.name} "
                }
                // A kept source-switch position wins over the presenter's seekTo.
                val playPosition = if (sourceSeekTo != 0L) {
                    sourceSeekTo
                } else {
                    videoPresenter.seekTo
                }
                currentVideoTitle = videoTitle
                currentPlayUrl = currentEpisode.url
                // The player is showing the casting UI, so this episode goes to the TV instead of
                // the phone.
                if (videoBinding.videoPlayer.isCurrentThrowUI()) {
                    LogCat.d("playVideo 当前界面在投屏状态")
                    //判断是否为当前videoid
                    if (getDetailVideoId() != LelinkHelper.getInstance().videoID) {
                        LogCat.d("playVideo 当前界面在投屏状态，新点击了其他视频")
                        //当前界面为投屏ui，且当前界面videoId不等于之前的videoid
                        val newEpisodeUrl = currentEpisode.url
                        newEpisodeUrl?.let {
                            //清除投屏数据，停止之前的投屏
                            videoBinding.videoPlayer.clear4Throw()
                            videoBinding.videoPlayer.stop()
                            //执行当前的投屏数据
                            throwToTv(it, getDetailVideoId(), videoTitle)
                        }
                    } else if (currentEpisode.url != null) {
                        //判断是否为当前投屏的剧集
                        if (currentEpisode.url == LelinkHelper.getInstance().videoUrl) {
                            LogCat.d("playVideo 当前界面在投屏状态，点击的还是之前的videoid的同样一集，不处理")
                        } else {
                            LogCat.d("playVideo 当前界面在投屏状态，点击的还是之前的videoid的另外一集，需要执行投屏逻辑")
                            //需要执行投屏逻辑
                            val episodeUrl = currentEpisode.url
                            episodeUrl?.let {
                                //清除投屏数据，停止之前的投屏
                                videoBinding.videoPlayer.clear4Throw()
                                videoBinding.videoPlayer.stop()
                                //执行当前的投屏数据
                                throwToTv(it, getDetailVideoId(), videoTitle)
                            }
                        }
                    } else {
                        LogCat.d("playVideo 当前界面在投屏状态，episode.url为null！！！")
                    }
                } else {
                    LogCat.d("playVideo 当前界面不在投屏状态")
                    //当前视频是否是投屏的videoid
                    if (LelinkHelper.getInstance().videoID == getDetailVideoId()) {
                        LogCat.d("playVideo 当前界面不在投屏状态，但是当前videoID，之前在投屏，需要恢复投屏状态")
                        //当前视频是当前投屏的videoid
                        videoBinding.videoPlayer.setTvName(
                            LelinkHelper.getInstance().getTvName(),
                            true
                        )
                        //恢复当前的连接状态
                        if (LelinkHelper.getInstance().getConnectInfos().isNullOrEmpty()) {
                            // No stored connections means the link is gone, so state 3 is shown
                            // instead of the saved state.
                            videoBinding.videoPlayer.changeConnectState(3)
                        } else {
                            videoBinding.videoPlayer.changeConnectState(LelinkHelper.getInstance().currentConnectState)
                        }
                        videoBinding.videoPlayer.throwTvPlay(LelinkHelper.getInstance().isPlayState())
                        videoBinding.videoPlayer.stop()
                        videoBinding.videoPlayer.hideTitle4Throw()
                        // Only Vimeo URLs need their quality list restored; other URLs return at
                        // once.
                        fetchVimeoDetailData4TvRestore(currentEpisode.url)
                    } else {
                        LogCat.d("playVideo 当前界面不在投屏状态，当前视频而且之前不在投屏，正常播放")
                        // Normal local play; only this branch starts the first-load timer and
                        // passes the resume position and ad flag to the player.
                        VideoDetailStatistic.startVideoFirstLoadMills()
                        VideoDetailStatistic.statisticVideoSource(source!!.url)
                        videoBinding.videoPlayer.play(
                            currentEpisode.url,
                            videoTitle,
                            playPosition,
                            isShowVideoAd,
                            videoPresenter.videoAdInfo
                        )
                    }
                }
                // Reached after every branch above, so a suppressed ad applies to one play request
                // only.
                isShowVideoAd = true
                statisticVideo()
            } else {
                showErrorDialog(ERROR_VIDEO_SOURCE_NULL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击视频统计
     */
    private fun statisticVideo() {
        // The object is created once and its fields are reset per episode, so buffering and
        // preparedTime belong to the current play.
        if (videoEpisodeAnalysis==null){
            videoEpisodeAnalysis = VideoEpisode()
        }
        // onVideoPrepared subtracts this from the prepare time to get the startup delay.
        videoPlayTime = System.currentTimeMillis()
        videoEpisodeAnalysis?.title = videoPresenter.videoDetailModel?.name
        videoEpisodeAnalysis?.category = videoPresenter.getCategory()
        videoEpisodeAnalysis?.episode = videoPresenter.episodeIndex
        videoEpisodeAnalysis?.preparedTime = null
        videoEpisodeAnalysis?.bufferings = ArrayList()

        videoPresenter.appsFlyerPlayCount()
    }


    fun showLoading(){
        videoBinding.loadingView.showLoading()
    }

    fun hideLoading(){
        videoBinding.loadingView.hideLoading()
    }

    /**
     * Shown after 500 ms. It fades in only if it was not visible yet, so a repeat call does not
     * flicker.
     */
    private fun showVideoInfoLayout() {
        videoBinding.scrollVideo.postDelayed(object :Runnable{
            override fun run() {
                if (videoBinding.scrollVideo.visibility != View.VISIBLE) {
                    videoBinding.scrollVideo.alpha = 0f
                    videoBinding.scrollVideo.animate().alpha(1f).setDuration(300).startDelay = 50
                }
                videoBinding.scrollVideo.visibility = View.VISIBLE
            }
        },500)
    }

    private fun hideVideoInfoLayout() {
        videoBinding.scrollVideo.visibility = View.GONE
    }

    /**
     * 设置收藏按钮的状态
     */
    fun setFavoriteStatus(isFavorite:Boolean?){
        // A null state from the caller is shown as not favorited.
        isFavoriteStatus = isFavorite ?: false
        if (isFavoriteStatus) {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
        } else {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
        }
    }

    /**
     * Sends the final toggled state once. Example: favorited at load, tapped twice gives
     * favoriteStatus true and an add request. Nothing is sent when logged out or never toggled.
     */
    private fun performFavorite() {
        if (favoriteStatus != null && SPUtils.getInstance()!!.isLogin) {
            if (isFavoriteStatus) {
                videoPresenter.addFavoriteLiveData()
            } else {
                videoPresenter.cancelFavoriteLiveData()
            }
        }
    }

    /**
     * Toggles the source list open or closed; ignored while the episode fragment covers the page.
     */
    private fun onSourceTipClick() {
        //如果剧集弹窗已展示, 拦截事件
        if (episodeFragment != null && episodeFragment!!.isAdded) {
            return
        }
        if (videoBinding.recyclerSource.visibility != View.VISIBLE) {
            videoBinding.recyclerSource.visibility = View.VISIBLE
        }
        // The open flag flips before animating, so each tap reverses the last one.
        isSourceListShow = !isSourceListShow
        if (isSourceListShow) {
            animShow()
        } else {
            animHide()
        }
    }

    private fun animShow() {
        videoBinding.ivSourceTip.animate().rotation(-180f).setDuration(300).start()
        // Animates the list height from 0 to sourceLayoutHeight over 300 ms while the arrow turns
        // -180 degrees.
        var animator = ValueAnimator.ofInt(0, sourceLayoutHeight)
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val curHeight = animation!!.animatedValue as Int
                videoBinding.recyclerSource.layoutParams.height = curHeight
                videoBinding.recyclerSource.requestLayout()
            }
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * Collapses the list back to 0 and turns the arrow back. The open flag is not changed here.
     */
    private fun animHide() {
        videoBinding.ivSourceTip.animate().rotation(0f).setDuration(300).start()
        var animator = ValueAnimator.ofInt(sourceLayoutHeight, 0)
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val curHeight = animation!!.animatedValue as Int
                videoBinding.recyclerSource.layoutParams.height = curHeight
                videoBinding.recyclerSource.requestLayout()
            }
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * Opens the selected source's full episode list. ARouter's navigation returns the fragment
     * instance, so the postcard extras are copied into its arguments by hand. Added to the back
     * stack, so Back pops it; a second open while it is shown is ignored.
     */
    private fun showEpisodeFragment() {
        if (isFinishing) return
        if (episodeFragment != null && episodeFragment!!.isAdded) {//已经添加过了
            return
        }

        var episodeNames = videoPresenter.videoDetailModel
            ?.play_info
            ?.get(videoPresenter.sourceSelectPos)
            ?.episodes
        if (episodeNames != null) {
            val postcard = ARouter.getInstance()
                .build("/fragment/episode")
                .withString("name", videoPresenter.videoDetailModel?.name)
                .withParcelableArrayList("episodeList", episodeNames)
                .withInt("videoId", videoPresenter.videoDetailModel?.id!!)
                .withInt("episode", videoPresenter.episodeIndex)
            // The fragment reports picks to onEpisodeClick, the same path as the inline list.
            episodeFragment = (postcard.navigation() as EpisodeFragment).apply { arguments = postcard.extras }
            episodeFragment?.setOnEpisodeClick(this)
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.animator.fragment_slide_left_in,
                    R.animator.fragment_slide_right_out
                )
                .add(R.id.relative_des, episodeFragment!!)
                .addToBackStack("episode")
                .commitAllowingStateLoss() //允许丢失状态
        }
    }

    /**
     * Shows the description panel with the current name, director, actor and text. A panel already
     * added is removed first, and a fresh one is added each time.
     */
    private fun showDesFragment() {
        if (episodeFragment != null && episodeFragment!!.isAdded) {//已经添加过了
            return
        }
        if (desFragment != null && desFragment != null && desFragment!!.isAdded) {
            supportFragmentManager.beginTransaction()
                .remove(desFragment!!)
                .commitAllowingStateLoss()
        }
        val postcard = ARouter.getInstance()
            .build("/fragment/des")
            .withString("name", videoPresenter.videoDetailModel?.name)
            .withString("director", videoPresenter.videoDetailModel?.director)
            .withString("actor", videoPresenter.videoDetailModel?.actor)
            .withString("description", videoPresenter.videoDetailModel?.description)
        desFragment = (postcard.navigation() as DesFragment).apply { arguments = postcard.extras }
        supportFragmentManager.beginTransaction()
            .add(R.id.relative_des, desFragment!!)
            .addToBackStack("des")
            .commitAllowingStateLoss()
    }



    /**
     * Only flips the button locally. The request is sent later by performFavorite in onPause
     * (after a recommendation click) or onDestroy. When logged out it opens login tagged
     * FROM_VIDEO_DETAIL, and onLoginEvent then toggles. The statistic is recorded in both cases.
     */
    private fun favorite() {
        if (SPUtils.getInstance()!!.isLogin) {
            if (episodeFragment != null && episodeFragment!!.isAdded) {
                return
            }
            // favoriteStatus becomes non-null here, which lets performFavorite send the final
            // state.
            isFavoriteStatus = !isFavoriteStatus //置反
            favoriteStatus = isFavoriteStatus
            if (isFavoriteStatus) {
                videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
            } else {
                videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
            }
        } else {
            ARouter.getInstance()
                .build("/me_activity/login")
                .withInt(Constants.LOGIN_FROM_WHAT, Constants.FROM_VIDEO_DETAIL)
                .navigation()
        }
        VideoDetailStatistic.statisticFavorite(
            getDetailVideoId(),
            videoPresenter.videoDetailModel?.name ?: ""
        )
    }

    /**
     * Opens the share sheet unless the episode fragment or the sheet is already showing. The share
     * link gets the app channel appended as a query parameter.
     */
    private fun share(){
        episodeFragment?.let {
            if (it.isAdded) {
                return
            }
        }
        shareDialog?.let {
            if (shareDialog!=null&&shareDialog!!.isAdded) {
                return
            }
        }
        // A new sheet is built only when none exists or the old one is detached; otherwise the
        // same instance is shown again.
        if(shareDialog==null||shareDialog!=null&&shareDialog!!.isDetached){
            val postcard = ARouter.getInstance().build("/fragment/share").withString("shareUrl", videoPresenter.videoDetailModel?.share_links+"?channel="+AppUtils.getChannelValue())
            shareDialog = (postcard.navigation() as ShareDialogFragment).apply { arguments = postcard.extras }
        }
        shareDialog?.show(supportFragmentManager,"share")
    }

    override fun onResume() {
        super.onResume()
        isVideoPause = false
        // The first resume takes the current time; later resumes add the background gap measured
        // in onRestart. Example: a 30000 ms gap moves the resume time 30000 ms later.
        if(videoActivityResumeTime<=0){
            videoActivityResumeTime = System.currentTimeMillis()
        }
        videoActivityResumeTime += backGroundTime
        videoBinding.videoPlayer.resume()
    }

    override fun onRestart() {
        super.onRestart()
        // Time spent in the background since the last onPause, used by the next onResume.
        backGroundTime = System.currentTimeMillis() - videoActivityPauseTime
        if(videoBinding.videoPlayer.isFullScreen()){
            ScreenUtils.hideBottomBar(this, true)
        }
    }

    /**
     * After a recommendation click this video's state is torn down: the favorite is committed,
     * presenter and screen state cleared, ads destroyed. Otherwise the player is only paused. In
     * both cases the cast state is copied into LelinkHelper for another screen to restore.
     */
    override fun onPause() {
        super.onPause()
        if(isClickRecommend){
            performFavorite()
            videoPresenter.clear()
            clearData()
            adUtils?.destroy()
            bannerUtils?.destroy()
        }else{
            isVideoPause = true
            videoBinding.videoPlayer.pause()
        }
        videoActivityPauseTime = System.currentTimeMillis()
        // Must run before the fields below are saved, so the restored quality list and the saved
        // quality label match.
        saveCurrentThrowVimeoInfo()
        LelinkHelper.getInstance().currentQualityStr = videoBinding.videoPlayer.currentQualityStr()
        LelinkHelper.getInstance().currentConnectState = videoBinding.videoPlayer.fetchConnectState()
        LelinkHelper.getInstance().isPlayState = videoBinding.videoPlayer.fetchPlayState()
    }

    /**
     * Keys the saved quality list by the cast's original URL, or by the current play URL when no
     * cast URL is set. The stored value is null if that URL was never parsed.
     */
    private fun saveCurrentThrowVimeoInfo(){
        val savePlayUrl = if(TextUtils.isEmpty(LelinkHelper.getInstance().originalVideoUrl)){
            currentPlayUrl
        }else{
            LelinkHelper.getInstance().originalVideoUrl
        }
        if(!TextUtils.isEmpty(savePlayUrl)){
            LelinkHelper.getInstance().currentThrowVimeoMap[savePlayUrl!!] =qualityDataMap[savePlayUrl]
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The invalid-id path in onCreate returns before the presenter and EventBus are set up, so
        // none of this cleanup applies then.
        if (!::videoPresenter.isInitialized) return
        performFavorite()
        videoBinding.videoPlayer.stopPlayback()
        disposableCheckSource4Tv?.dispose()
        clearData()
        EventBus.getDefault().unregister(this)
        adUtils?.destroy()
        videoPresenter.destroy()
        qualityDataMap.clear()
        videoInterstitialAdUtils?.clearHandler()
        VideoDetailStatistic.statisticVideoView()
        bannerUtils?.destroy()
    }

    /**
     * Back finishes the screen only when the player agrees; otherwise the player handles it.
     */
    override fun onBackPressed() {
        if(videoBinding.videoPlayer.isOnBackPressed()){
            super.onBackPressed()
        }
    }

    /**
     * Picks the banner kind from ad_type: 3 loads through AdUtils into adRoot, 6 through
     * BannerUtils; other types and a missing ad info show nothing.
     */
    fun loadBannerAd(){
        val adInfo = videoPresenter.bannerAdInfo
        if(adInfo!=null){
            if (adInfo.ad_type == 3){
                // On reload the ad root is hidden and emptied, then shown again once the new ad
                // loads.
                if(adUtils==null){
                    adUtils = AdUtils()
                }else{
                    videoBinding.adRoot.visibility = View.GONE
                }
                videoBinding.adRoot.removeAllViews()
                adUtils?.loadAd(adInfo.advertiser, adInfo.ad_type,adInfo.ad_position,videoBinding.adRoot, object : OnAdStatusListener(){
                    override fun onAdLoaded(ad: Any) {
                        super.onAdLoaded(ad)
                        videoBinding.adRoot.visibility = View.VISIBLE
                    }

                    override fun onAdClosed(position: Int) {
                        super.onAdClosed(position)
                        adUtils?.destroy()
                        videoBinding.adRoot.visibility = View.GONE
                    }
                })
            }else if(adInfo.ad_type == 6){
                if(bannerUtils==null){
                    bannerUtils = BannerUtils()
                }
                bannerUtils?.loadBanner(videoBinding.adRoot, adInfo.advertiser,adInfo.ad_position)
            }
        }
    }

    private fun performDownload(){
        if(isAllowDownload){
            ARouter.getInstance().build("/dl_activity/video_download").withInt("videoId",getDetailVideoId()).navigation()
        }
    }

    //---------------------------------------------------------------------------------------------
    fun showErrorDialog(error: Int) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }

        // For source and Vimeo errors an automatic switch is preferred over a dialog. A failed
        // manual pick puts back the source that was active before the pick.
        if (error == ERROR_VIDEO_VIMEO || error == ERROR_VIDEO_VIMEO_INFO_NULL || error == ERROR_VIDEO_SOURCE_NULL || error == ERROR_VIDEO_SECRET) {
            if (!isManualChangeSource) { //不是手动切换的视频源
                val videoDetailModel = videoPresenter.videoDetailModel
                val videoSourceSize = videoDetailModel?.play_info?.size ?: 0
                val errorResourceSize = if(errorSourceList!=null) errorSourceList!!.size else 0
                // Switches when there is more than one source and not all have been tried. Example
                // with 3 sources: tried [0] gives 1 < 3, so it switches; tried [0,1,2] gives 3 < 3
                // false, so the dialog shows. A single source always reaches the dialog.
                if (!(videoSourceSize > 1 && (errorSourceList == null|| errorResourceSize < videoSourceSize))) {//列表index不等于空时判断
                    LogCat.d("视频源都尝试过了。。。")
                } else
                {
                    LogCat.d("vimeo播放失败，自动切换视频源。。。")
                    autoChangeSource()
                    return
                }
            } else { //手动切换视频源,切换失败时恢复原先的index
                videoPresenter.sourceSelectPos = videoPresenter.oldVimeoSource
                sourceAdapter?.source = videoPresenter.sourceSelectPos
                sourceAdapter?.notifyDataSetChanged()

            }
        }
        try {
            hideLoading()
            var defaultLeft: String? = null
            var title: String = getString(R.string.dialog_title_tip);//对话框标题
            var desc: String = "";  //对话框描述信息
            var onClickLeft: View.OnClickListener? = null  //左按钮点击事件
            var defaultRight: String? = null //右按钮文字
            var onClickRight: View.OnClickListener? = null //右按钮点击事件
            // Each branch sets the text and which buttons appear; a null label leaves that button
            // out.
            when (error) {
                ERROR_VIDEO_DETAIL -> {  //数据异常
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_null)
                    }
                    defaultLeft = getString(R.string.btn_back) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，返回
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    // Retry waits one second behind the spinner, then reloads the detail.
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        loadVideoDetail()
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                ERROR_VIDEO_SOURCE_NULL -> {//视频无源
                    desc = getString(R.string.error_video_source_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                        }

                    }
                }

                ERROR_ALL_SOURCE_FAILED -> {//自动切换所有视频源，都不能播放
                    desc = getString(R.string.error_video_all_source_failed)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框

                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()

                        }

                    }
                }
                ERROR_VIDEO_VIMEO -> {//vimeo视频播放失败
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_vimeo)
                    }
                    defaultRight = getString(R.string.btn_retry)
                    onClickRight = object : View.OnClickListener {// 右按钮，重试
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        videoPresenter.prepareVimeoSource(this@VideoDetailActivity)
                                    }
                                }, 1 * 1000)
                            }
                        }

                    }
                    // With only a Vimeo source, declining leaves the page; with other sources it
                    // only closes the dialog so another source can be picked.
                    defaultLeft = if (isOnlyVimeoSource()) getString(R.string.btn_back) else getString(
                        R.string.btn_cancel
                    ) //视频源只有vimeo源时，左按钮：返回；否则左按钮：取消
                    onClickLeft = object : View.OnClickListener {// 左按钮，取消，
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            if (isOnlyVimeoSource()) finish()   //只有vimeo源时关闭页面，否则只关闭窗口
                        }
                    }
                }
                ERROR_VIDEO_VIMEO_INFO_NULL -> {//没有vimeo参数时
                    desc = getString(R.string.error_vimeo_info_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()

                        }

                    }
                }

                // Retry asks the presenter for the secret key again after one second; cancel only
                // closes the dialog.
                ERROR_VIDEO_SECRET -> {//重试时重新获取密钥
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_null)
                    }
                    defaultLeft = getString(R.string.btn_cancel) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，取消
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载密钥
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        videoPresenter.doHttpGetSecretKey(this@VideoDetailActivity)
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                ERROR_NET_WORK -> {
                    desc = getString(R.string.error_no_network)
                    defaultLeft = getString(R.string.btn_cancel) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，关闭页面
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    // Retry reloads everything the page needs after one second, including the
                    // recommendations, favorite state and banner.
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        loadVideoDetail()
                                        loadRecommend()
                                        loadHasFavorite()
                                        loadBannerAd()
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                // The only way out of an invalid-id dialog closes the page.
                ERROR_ID_NULL -> {//视频id为空
                    desc = getString(R.string.error_id_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }
                }
                else -> {   //默认信息提示
                    // Unknown codes show a generic message, and confirming closes the page.
                    desc = getString(R.string.error_net)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }
                    }
                }
            }
            // Each error builds its own dialog, so its text and buttons match the error.
            errorDialog?.dismiss()
            // Any open error dialog was dismissed just above, so at most one is showing.
            errorDialog = DialogUtils.showCommonDialog(
                this,
                title,
                desc,
                defaultRight,
                onClickRight,
                defaultLeft,
                onClickLeft
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * EventBus rejects registering the same subscriber twice, so the check keeps repeated calls
     * harmless.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    @Subscribe
    fun onLoginEvent(event: LoginSuccessEvent) {
        // Only logins started from this screen count, and they complete the favorite tap that
        // asked for login.
        if (event.fromFlag != Constants.FROM_VIDEO_DETAIL) return
        if (episodeFragment != null && episodeFragment!!.isAdded) return
        isFavoriteStatus = !isFavoriteStatus
        favoriteStatus = isFavoriteStatus
        if (isFavoriteStatus) {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
        } else {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
        }

    }


    /**
     * Resets everything tied to the current video so the next one starts clean. That covers the
     * id, seek positions, timers, statistics, open fragments and dialogs, flags, adapters and the
     * tried-source list.
     */
    private fun clearData() {
        isSourceListShow = false
        // Sets the id to 0 so nothing tied to the old video keeps matching it.
        setDetailVideoId(0)
        sourceSeekTo = 0L
        videoPresenter.seekTo = 0
        videoActivityResumeTime = 0L
        backGroundTime = 0L
        videoActivityPauseTime = 0L
        videoPlayTime = 0L
        videoBufferingTime = 0L
        videoEpisodeAnalysis = null
        if (shareDialog != null && shareDialog!!.isAdded) {
            shareDialog?.dismiss()
            shareDialog = null
        }

        if ((desFragment != null && desFragment != null && desFragment!!.isAdded)) {
            supportFragmentManager?.beginTransaction()?.remove(desFragment!!)
                ?.commitAllowingStateLoss()
            desFragment = null
        }


        if (episodeFragment != null && episodeFragment!!.isAdded) {
            supportFragmentManager?.beginTransaction()?.remove(episodeFragment!!)
                ?.commitAllowingStateLoss()
            episodeFragment = null
        }

        if (warningDialog != null && warningDialog!!.isShowing) {
            warningDialog?.dismiss()
            warningDialog = null
        }

        isClickRecommend = false
        isFavoriteStatus = false
        isAllowDownload = false
        isClickRecommend = false
        isManualChangeSource = false
        isShowVideoAd = true
        favoriteStatus = null
        // Nulling the adapters makes displayVideoUI build new ones for the next video instead of
        // refreshing stale ones.
        adapterEpisode?.clear()
        adapterEpisode = null
        episodeListAdapter?.notifyDataSetChanged()
        episodeListAdapter = null
        sourceAdapter?.notifyDataSetChanged()
        sourceAdapter = null
        videoBinding.scrollVideo.scrollTo(0, 0) //滚动到顶部
        errorSourceList?.clear()
        errorSourceList = null
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 推送投放电视端
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThrowClickEvent(event: LelinkServiceInfo) {
        // A TV was picked: any earlier cast is released, the TV name and this video id are stored,
        // local play stops, and the presenter connects. Results come back as ThrowConncetEvent.
        LogCat.d("onThrowClickEvent")
        releaseLelinkTv()
        LelinkHelper.getInstance().tvName = event.name
        LelinkHelper.getInstance().videoID = getDetailVideoId()
        videoBinding.videoPlayer.stop()
        videoBinding.videoPlayer.hideTitle4Throw()
        videoPresenter.connectTv(event)
    }

    /**
     * EventBus指定触发的接口
     */
    @Subscribe
    fun onLeConnectEvent(event: ThrowConncetEvent) {
        // Events for a video other than the one being cast are dropped. Types 100, 200 and 300 go
        // to connect, disconnect and connecting; other types are ignored.
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            LogCat.d("onLeConnectEvent 当前不是正在投屏的视频，不处理")
            return
        }
        val lelinkServiceInfo = event.serviceInfo
        val errorCode = event.extra
        val what = event.what
        when (event.type) {
            100 -> onConnect(lelinkServiceInfo, errorCode)
            200 -> onDisconnect(
                lelinkServiceInfo,
                what,
                errorCode
            )
            300 -> onStartConnecting(lelinkServiceInfo)
        }
    }

    /**
     *启动投屏中的界面展示
     * @param info
     */
    fun onStartConnecting(info: LelinkServiceInfo) {
        // Shows connect state 4 on the player.
        LogCat.d("ITvConnectListener onStartConnecting 连接中")
        videoBinding.videoPlayer.changeConnectState(4)
    }

    /**
     *投屏连接成功后
     *@param serviceInfo
     */
    fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
        // Casting needs the URL playVideo stored; with none the connection is kept but nothing is
        // cast.
        if (TextUtils.isEmpty(currentPlayUrl)) {
            LogCat.d("onConnect currentPlayUrl==null !!!")
            return
        }
        LelinkHelper.getInstance().tvName = serviceInfo.name
        LogCat.d("ITvConnectListener onConnect 连接成功")
        videoBinding.videoPlayer.changeConnectState(1)
        videoBinding.videoPlayer.setTvName(serviceInfo.name, false)
        throwToTv(currentPlayUrl!!, getDetailVideoId(), currentVideoTitle)
        LogCat.d("onConnect 连接成功后开始投屏当前ulr= $currentPlayUrl")
    }

    /**
     * URLs containing player.vimeo.com must be parsed into quality URLs first. Other URLs are cast
     * directly from the player's current position, with the original and cast URL identical.
     */
    fun throwToTv(url: String, videoId: Int, videoTitle: String?) {
        if (!url.contains("player.vimeo.com")) {
            //非 vimeo
            LelinkHelper.getInstance().originalVideoUrl =
                url //服务器原始返回的url，非vimeo的视频和originalVideoUrl=url
            LelinkHelper.getInstance().videoUrl = url //用于投屏展示的视频url
            LelinkHelper.getInstance().throwDownloadId = -1000
            LelinkHelper.getInstance().videoID = videoId
            LelinkHelper.getInstance().currentPlayTitle = videoTitle
            videoPresenter.performThrowTv(
                url,
                videoBinding.videoPlayer.fetchCurrentProgress4Throw()
            )
        } else {
            fetchVimeoDetailData4Tv(url, videoId)
        }
    }

    /**
     * 断开投屏连接
     * @param serviceInfo
     * @param what
     * @param extra
     */
    fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
        LogCat.d("ITvConnectListener onDisconnect 连接断开 what=$what")
        // What 212000 shows state 3; every other value shows state 2.
        if (what == 212000) {
            videoBinding.videoPlayer.changeConnectState(3)
        } else {
            videoBinding.videoPlayer.changeConnectState(2)
        }
    }

    /**
     * 接口返回数据后的投屏操作
     * @param qualityData  服务器返回的数据 一个视频不同分辨率的数据
     * @param url 封装用于投屏的视频数据的地址
     * @param videoId
     */
    private fun realThrowTv4Vimeo(
        qualityData: ArrayList<VimeoQualityBean>,
        url: String,
        videoId: Int
    ) {
        LogCat.d("realThrowTv currentClarityThrow?.trackIndex=" + (currentClarityThrow?.trackIndex
            ?: -1))

        // The stored track index counts from the other end of the list. Example with 4 qualities:
        // trackIndex 1 gives 4 - 1 - 1 = 2. No stored quality or an out-of-range result
        // (trackIndex 5 gives -2) falls back to index 3, the last entry.
        var trackIndex = if (currentClarityThrow == null) {
            qualityData.size - 1
        } else {
            val realTrackIndex = qualityData.size - 1 - currentClarityThrow!!.trackIndex
            if (realTrackIndex < 0 || realTrackIndex >= qualityData.size) {
                qualityData.size - 1
            } else {
                realTrackIndex
            }
        }

        //切换了清晰度之后，index发生了变化，这里做一次处理
        LogCat.d("realThrowTv real trackIndex=$trackIndex")
        doThrowTv4Vimeo(trackIndex, qualityData, url, videoId)
    }

    /**
     * 切换清晰度后，实际的投屏操作
     * @param url
     * @param progressThrow 进度
     */
    private fun doThrowTvQuality1(url: String, progressThrow: Int) {
        // Recasts one chosen quality URL; the progress here is in seconds.
        LelinkHelper.getInstance().videoUrl = url //用于投屏展示的视频url
        LelinkHelper.getInstance().throwDownloadId = -1000
        videoPresenter.performThrowTv(url, progressThrow)
    }

    /**
     * 投屏时切换清晰度
     */
    private fun throwSwitchQualityClick() {
        //获取清晰度集合列表时，需要用到原始的视频地址
        val qualityData = qualityDataMap[LelinkHelper.getInstance().originalVideoUrl]
        // The quality list is looked up by the original URL, because the cast URL changes with
        // each quality pick.
        LogCat.d("onClaritySelectUser qualityData=$qualityData")
        if (qualityData.isNullOrEmpty()) {
            LogCat.d("throwSwitchQualityClick 获取的用于投屏的qualityData为空 qualityData$qualityData")
            return
        }

        // Only one quality dialog is open at a time.
        showQualityDialog?.let {
            it.dismiss()
            showQualityDialog = null
        }

        showQualityDialog = ThrowTvDialogTools.showQualityDialog(
            this,
            qualityData,
            object : QualityAdapterThrow.OnItemClickListener {
                // The pick updates the player's label and LelinkHelper's cast URL, then recasts at
                // the current cast position. Example: 95000 ms is sent as 95 seconds. The dialog
                // closes either way.
                override fun onItemClick(position: Int) {
                    //切换清晰度,依然保存最后在进行播放的时间点，不能每次切换清晰度都恢复从头播放
                    if (position < qualityData.size) {
                        //界面展示当前选中了
                        videoBinding.videoPlayer.setCurrentClarityThrow(
                            MathUtils.getVideoQuality(qualityData[position].height?.toInt() ?: 0))

                        LelinkHelper.getInstance().videoUrl = qualityData[position].url
                        //LelinkHelper.getInstance().originalVideoUrl 没有变，还是原始服务器返回的url
                        LelinkHelper.getInstance().throwDownloadId = -1000
                        doThrowTvQuality1(
                            qualityData[position].url!!,
                            (currentPositionOfThrow / 1000).toInt()
                        )
                    }
                    showQualityDialog?.dismiss()
                }
            })
        showQualityDialog?.show()
    }

    /**
     * 投屏时切换到选择设备界面
     */
    private fun throwSwitchDeviceClick() {
        // Opens the device picker; picking a device comes back through onThrowClickEvent.
        ARouter.getInstance().build("/video_activity/throw_tv")
            .navigation()
    }

    /**
     * 退出投屏模式，回归正常播放
     */
    private fun throwExitClick() {
        LogCat.d("throwExitClick")
        // Prefers the URL of the quality being cast over the page's play URL, so local play
        // resumes in that quality.
        val url: String? = if (!TextUtils.isEmpty(LelinkHelper.getInstance().videoUrl)) {
            //这里videoUrl，用于投屏的视频url,和currentPlayUrl是不同的
            LelinkHelper.getInstance().videoUrl
        } else {
            currentPlayUrl
        }
        val title: String? = if (!TextUtils.isEmpty(LelinkHelper.getInstance().currentPlayTitle)) {
            LelinkHelper.getInstance().currentPlayTitle
        } else {
            currentVideoTitle
        }
        //清除快速投屏的资源
        releaseLelinkTv()
        //投屏退出，恢复投屏之前的进度播放
        videoBinding.videoPlayer.play(url, title, currentPositionOfThrow, false, videoPresenter.videoAdInfo)
        // Plays locally from the last cast position with the video ad turned off, after the cast
        // resources are released.
        videoBinding.videoPlayer.resume()
        videoBinding.videoPlayer.setTvName("", false)
    }

    /**
     * 清除快速投屏的资源，取消连接
     */
    private fun releaseLelinkTv() {
        // Clears the singleton's cast fields before stopping and releasing the SDK. videoID -1000
        // can never equal a valid page id, since onCreate rejects ids of 0 or less.
        LelinkHelper.getInstance().videoID = -1000 //用于投屏的视频id
        LelinkHelper.getInstance().videoUrl = null //用于投屏的视频url
        LelinkHelper.getInstance().throwDownloadId = -1000 //用于投屏的视频下载id
        LelinkHelper.getInstance().tvName = null //用于投屏的电视机名
        LelinkHelper.getInstance().currentPlayTitle = null //用于投屏的视频标题
        videoBinding.videoPlayer.exitThrowModel()
        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().deleteAll()
        LelinkHelper.getInstance().release()
    }

    /**
     * vimeo的视频详情数据
     * @param playUrl
     * @param videoId
     */
    private fun fetchVimeoDetailData4Tv(playUrl: String, videoId: Int) {
        var disposable: Disposable? = null
        // A parse still running for an earlier URL is cancelled so only the latest one casts.
        disposableCheckSource4Tv?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Parses on an IO thread and handles the result on the main thread: caches the list, casts
        // a quality, and fills the player's quality menu. Errors are only printed.
        disposable = Observable.create(ObservableOnSubscribe<ArrayList<VimeoQualityBean>> {
            videoPresenter.requestSourceAndParse(playUrl, it)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    LogCat.d("拿到解析的vimeo具体分辨率的数据")
                    qualityDataMap[playUrl] = it
                    realThrowTv4Vimeo(it, playUrl, videoId)
                    videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(it))
                    LogCat.d("checkSource4Tv data size= " + it.size)
                },
                {
                    it.printStackTrace()
                },
                {
                },
                {
                    // Stored from onSubscribe so the next parse or onDestroy can cancel it.
                    disposableCheckSource4Tv = it
                })
        !disposable.isDisposed
    }

    /**
     * 初始化vimeo视频数据
     * @param qualityData
     * @return
     */
    private fun initVideoUrlInfoThrow(qualityData: ArrayList<VimeoQualityBean>): ArrayList<VideoUrlInfoThrow> {
        // Builds one entry per quality in the same order. The label comes from the height, with a
        // missing height counted as 0.
        var urlInfos = ArrayList<VideoUrlInfoThrow>()
        for (bean in qualityData) {
            val urlInfo = VideoUrlInfoThrow()
            urlInfo.quality = MathUtils.getVideoQuality(bean.height?.toInt() ?: 0)
            urlInfo.url = bean.url
            urlInfos.add(urlInfo)
        }
        return urlInfos
    }

    private fun fetchVimeoDetailData4TvRestore(url: String) {
        // Refills the quality menu of a cast restored from another screen without recasting.
        if (!url.contains("player.vimeo.com")) {
            //说明不是vimeo根本就不需要解析
            LogCat.d("fetchVimeoDetailData4TvRestore 不是vimeo源，不解析具体url")
            return
        }
        val map = LelinkHelper.getInstance().getCurrentThrowVimeoMap()
        val dataByUrl = map[url]
        // A list saved by an earlier screen's onPause is reused, so no network parse is needed.
        if (dataByUrl != null) {
            LogCat.d("fetchVimeoDetailData4TvRestore 拿到了LelinkHelper保存的vimeo具体分辨率的数据")
            //全局保存
            qualityDataMap[url] = dataByUrl
            //设置恢复选中分辨率
            videoBinding.videoPlayer.restoreSelectQuality(LelinkHelper.getInstance().currentQualityStr)

            //更新当前视频源的分辨率信息
            videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(dataByUrl))
            LogCat.d("fetchVimeoDetailData4TvRestore LelinkHelper保存vimeoData size= ${dataByUrl.size}")
        } else {
            //避免重复解析
            if (disposableCheckSource4Tv != null && !disposableCheckSource4Tv!!.isDisposed) {
                // A restore parse replaces any parse still running; a failure leaves the menu as
                // it was.
                disposableCheckSource4Tv!!.dispose()
            }
            //确实没有，因为vimeo源需要请求一个接口来请求出来具体的其他需要显示的视频分辨率，所以需要在这里重新进行第二次不同分辨率具体地址的解析
            //url为vimeo链接
            Observable.create { emitter: ObservableEmitter<ArrayList<VimeoQualityBean>> ->
                videoPresenter.requestSourceAndParse(
                    url,
                    emitter
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data: ArrayList<VimeoQualityBean> ->
                        LogCat.d("fetchVimeoDetailData4TvRestore 拿到解析的vimeo具体分辨率的数据")
                        //全局保存
                        qualityDataMap[url] = data

                        //设置恢复选中分辨率
                        videoBinding.videoPlayer.restoreSelectQuality(LelinkHelper.getInstance().currentQualityStr)
                        //更新当前视频源的分辨率信息
                        videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(data))
                        LogCat.d("fetchVimeoDetailData4TvRestore data size= ${data.size}")
                    },
                    {
                        //解析源地址失败，不影响正常流程，所以这个失败不做其他处理
                    },
                    {
                    }
                ) { disposable: Disposable ->
                    disposableCheckSource4Tv = disposable
                }
                .isDisposed
        }
    }

    /**
     * 执行投屏操作
     * @param clarityIndex 清晰度索引
     * @param qualityData 质量数据列表
     * @param timeSeek 投屏进度
     */
    private fun doThrowTvQuality(
        clarityIndex: Int,
        qualityData: ArrayList<VimeoQualityBean>?,
        timeSeek: Int
    ) {
        // Recasts the chosen quality at the given second. An empty or missing list does nothing.
        if (qualityData.isNullOrEmpty()) {
            LogCat.d("doThrowTv qualityData为空")
            return
        }
        // A pick beyond the list is clamped to the last entry. Example: index 5 with 3 qualities
        // becomes 2.
        var qualityIndex = clarityIndex
        if (qualityIndex >= qualityData.size) {
            qualityIndex = qualityData.size - 1
        }
        
        // 更新VideoPlayerView中的清晰度信息
        videoBinding.videoPlayer.setCurrentClarityThrow(MathUtils.getVideoQuality(qualityData[qualityIndex].height ?: 0))
        
        // 从qualityData获取选中的具体URL
        val selectedQuality = qualityData[qualityIndex]
        // A quality without a URL stops here, after the label has already been updated.
        if (TextUtils.isEmpty(selectedQuality.url)) {
            return
        }
        
        // 设置下载ID
        LelinkHelper.getInstance().setThrowDownloadId(-1000L)
        
        // 设置当前投屏的具体URL
        LelinkHelper.getInstance().setVideoUrl(selectedQuality.url)
        
        // 使用从qualityData获取的具体URL进行投屏解析
        val targetUrl = selectedQuality.url
        if (targetUrl != null) {
            videoPresenter.performThrowTv(targetUrl, timeSeek)
        }
    }

    /**
     * 执行投屏操作
     * @param clarityIndex
     */
    private fun doThrowTv4Vimeo(
        clarityIndex: Int,
        qualityData: ArrayList<VimeoQualityBean>?,
        originVimeoUrl: String?,
        videoId: Int
    ) {
        // A null list throws instead of returning.
        if (qualityData == null) {
            throw NullPointerException()
        }
        var qualityIndex = clarityIndex
        if (qualityIndex >= qualityData.size) {
            qualityIndex = qualityData.size - 1
        }
        videoBinding.videoPlayer.setCurrentClarityThrow (MathUtils.getVideoQuality(qualityData[qualityIndex].height ?: 0))
        val selectedQuality = qualityData[qualityIndex]
        if (TextUtils.isEmpty(selectedQuality.url)) {
            return
        }

        // Records the video id and the original Vimeo URL so restore, quality switching and exit
        // can find this cast later.
        LelinkHelper.getInstance().setVideoID(videoId)
        LelinkHelper.getInstance().setOriginalVideoUrl(originVimeoUrl)
        LelinkHelper.getInstance().setVideoUrl(selectedQuality.url)
        LelinkHelper.getInstance().setThrowDownloadId(-1000L)
        // 使用从qualityData获取的具体URL进行投屏解析
        val targetUrl = selectedQuality.url
        videoPresenter.performThrowTv(
            targetUrl ?: "",
            videoBinding.videoPlayer.fetchCurrentProgress4Throw()
        )
    }

    @Subscribe
    fun onLeDataEvent(event: ThrowDataEvent) {
        val info = event.info
        val state = event.state
        // Completion is handled before the video check, so any cast that finishes resets this
        // player's play button.
        if (state == LelinkHelper.STATE_COMPLETION) {
            LogCat.d("VideoDetailActivity,play_state: onLeDataEvent 播放完成")
            videoBinding.videoPlayer.throwTvPlay(false)
            return
        }
        LogCat.d("onLeDataEvent= LelinkHelper=${LelinkHelper.getInstance().videoID},videoId=${getDetailVideoId()}")
        // Other states apply only when this page's video is the one being cast.
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            //说明当前手机投屏的视频不是指定的这个
            LogCat.d("onLeDataEvent 当前不是正在投屏的视频，不处理")
            return
        }
        
        when (state) {
            10, 11, 12 -> {
                // 不处理
            }
            LelinkHelper.STATE_PLAY -> {
                videoBinding.videoPlayer.throwTvPlay(true)
                LogCat.d("VideoDetailActivityplay_state: 开始播放")
            }
            LelinkHelper.STATE_PAUSE -> {
                LogCat.d("VideoDetailActivityplay_state: 暂停播放")
                videoBinding.videoPlayer.throwTvPlay(false)
            }
            LelinkHelper.STATE_COMPLETION -> {
                LogCat.d("VideoDetailActivityplay_state: 播放完成")
                videoBinding.videoPlayer.throwTvPlay(false)
            }
            LelinkHelper.STATE_STOP -> {
                videoBinding.videoPlayer.changeConnectState(3)
            }
            // Position updates also mark the link as connected (state 1).
            LelinkHelper.STATE_POSITION_UPDATE -> {
                videoBinding.videoPlayer.changeConnectState(1)
                LogCat.d("VideoDetailActivity" + "callback position update:" + info)
                // info holds the total and current position; the current one times 1000 becomes
                // currentPositionOfThrow. Example: 95 becomes 95000.
                val progressInfo = info as LongArray
                // 总长度
                val totalNum = progressInfo[0]
                val nowProgress = progressInfo[1]
                currentPositionOfThrow = nowProgress * 1000

                LogCat.d("VideoDetailActivity" + "ToastUtil 总长度：" + totalNum + " 当前进度:" + nowProgress)
                videoBinding.videoPlayer.setThrowMaxAndProgress(totalNum.toInt(), nowProgress.toInt())
                val sourcePos: Int = videoPresenter.sourceSelectPos
                val episodePos: Int = videoPresenter.episodeIndex
                // Cast progress is saved as local history under the current source and episode,
                // like a local stop.
                videoPresenter.saveLocalPlayHistory(sourcePos, episodePos, currentPositionOfThrow)
            }
            else -> {

            }
        }
    }

    private fun initThrowListener() {
        // Callbacks from the player's casting controls.
        videoBinding.videoPlayer.setIThrowTvListener(object : IThrowTvListener {
            // 清晰度选择
            override fun onClaritySelectUser(index: Int) {
                // Looks up the quality list by the cast's original URL and recasts the chosen
                // index at the current cast position in seconds.
                LogCat.d("onClaritySelectUser index=$index")
                // 从当前投屏的原始Url获取质量数据
                val currentUrl = LelinkHelper.getInstance().originalVideoUrl
                val qualityData = qualityDataMap[currentUrl]
                LogCat.d("onClaritySelectUser qualityData=$qualityData")
                // 按当前投屏进度（秒）重新投屏
                doThrowTvQuality(index, qualityData, (currentPositionOfThrow / 1000).toInt())
            }

            // The reported quality is stored for realThrowTv4Vimeo and shown on the player.
            override fun onClarityChanged(clarity: VideoTrackInfo) { // 质量切换完成
                LogCat.d("onClarityChanged clarity=${clarity.quality}")
                // 更新VideoPlayerView的清晰度显示
                videoBinding.videoPlayer.setCurrentClarityThrow(clarity.quality ?: "")
                currentClarityThrow = clarity
            }

            // 播放/暂停
            override fun onClickThrowTvPlayOrPause(isPlay: Boolean) {
                LogCat.d("play_state:onClickThrowTvPlayOrPause isPlay=$isPlay")
                // isPlay is the current state, so true pauses the TV and false resumes it.
                if (isPlay) {
                    LelinkHelper.getInstance().pause()
                } else {
                    LelinkHelper.getInstance().resume()
                }
            }

            // Passes the seek straight to LelinkHelper.
            override fun onThrowProgress(progress: Int) { //投屏进度调整
                LogCat.d("onThrowProgress progress=$progress")
                LelinkHelper.getInstance().seekTo(progress)
            }


            override fun onThrowSwitchQualityClick() {
                LogCat.d("onThrowSwitchQualityClick 切换分辨率")
                throwSwitchQualityClick()

            }

            override fun onThrowSwitchDeviceClick() {
                LogCat.d("onThrowSwitchDeviceClick 切换设备")
                throwSwitchDeviceClick()

            }

            override fun onThrowExitClick() {
                LogCat.d("onThrowExitClick 退出投屏")
                throwExitClick()
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiStateEvent(event: WifiDisableEvent) {
        // Wi-Fi loss only affects the page showing the cast video. It shows state 3 and stops,
        // disconnects and releases the SDK, but leaves LelinkHelper's video id, URL and TV name in
        // place.
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            //说明当前手机投屏的视频不是指定的这个
            LogCat.d("onWifiStateEvent 当前不是正在投屏的视频，不处理")
            return
        }
        //wifi断开时停止投屏并断开、释放
        LogCat.d("wifi,连接断开,显示断开连接")
        videoBinding.videoPlayer.changeConnectState(3)
        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().release()
    }
}
