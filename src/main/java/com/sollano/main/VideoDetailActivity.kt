package com.sollano.main

import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.BannerUtils
import com.sollano.common.ad.VideoInterstitialAdUtils
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.adapter.SourceListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.fragment.DesFragment
import com.sollano.main.fragment.EpisodeFragment
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.fragment.VideoRecommendFragment
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.interfaces.OnRecommendClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.main.mvvm.viewmodel.VideoDetailViewModel
import com.sollano.videoplayer.VideoTrackInfo
import io.reactivex.disposables.Disposable

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {

    /**
     * Codes passed to showErrorDialog to pick the error shown.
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

    private lateinit var videoBinding: ActivityVideoDetail1Binding

    private lateinit var bannerUtils: BannerUtils

    private lateinit var sourceAdapter: SourceListAdapter
    private var episodeListAdapter: EpisodeListAdapter? = null

    private lateinit var adapterEpisode: ArrayList<EpisodesResponse>

    /**
     * Null means no failed source has been recorded for the current episode.
     */
    private var errorSourceList: ArrayList<Int>? = null //连接失败的视频源
    private var showQualityDialog: AlertDialog? = null
    private var qualityDataMap: HashMap<String, ArrayList<VimeoQualityBean>> = HashMap()

    private lateinit var videoPresenter: VideoDetailPresenter
    lateinit var viewModel: VideoDetailViewModel
    private lateinit var episodeFragment: EpisodeFragment
    private lateinit var desFragment: DesFragment
    private lateinit var shareDialog: ShareDialogFragment

    private var currentPlayUrl: String? = null
    private var currentVideoTitle: String? = null
    private var isManualChangeSource: Boolean = false
    private var isAllowDownload = false
    private var warningDialog: CommonDialog? = null
    private var videoInterstitialAdUtils: VideoInterstitialAdUtils? = null
    private var isInterstitialAdShow = false
    private var isShowVideoAd = true
    private var isClickRecommend = false
    private var isFavoriteStatus = false
    private var isSourceListShow = false
    private var sourceLayoutHeight = 0

    private var videoActivityPauseTime: Long = 0
    private var videoActivityResumeTime: Long = 0
    private var videoPlayTime: Long = 0
    private var backGroundTime: Long = 0
    private var videoBufferingTime: Long = 0

    private var videoEpisodeAnalysis: VideoEpisode? = null
    private var disposableCheckSource4Tv: Disposable? = null
    private var currentClarityThrow: VideoTrackInfo? = null
    private var currentPositionOfThrow: Long = 0
    private var isVideoPause: Boolean = false
    private var sourceSeekTo: Long = 0

    private var adUtils: AdUtils? = null
    private var favoriteStatus: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = DataBindingUtil.setContentView<ActivityVideoDetail1Binding>(this, R.layout.activity_video_detail1)

        viewModel = getViewModel(VideoDetailViewModel::class.java)

        // A missing or non-positive videoId is treated as an error, and the early return leaves
        // videoPresenter and the other lateinit fields unset, so nothing after this point may run
        // for such an intent.
        setDetailVideoId(intent?.getIntExtra("videoId", -1) ?: -1)
        if (getDetailVideoId() <= 0) {
            showErrorDialog(ERROR_ID_NULL)
            return
        }

        videoPresenter = VideoDetailPresenter()
        videoPresenter.init(this)

        initView()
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

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so later intent reads see the new videoId.
        setIntent(intent)
        setDetailVideoId(intent?.getIntExtra("videoId", -1) ?: -1)
        if (getDetailVideoId() <= 0) {
            showErrorDialog(ERROR_ID_NULL)
            return
        }

        LogCat.d("onNewIntent -> " + getDetailVideoId())
        // initView is not repeated here, so EventBus registration and the source list layout
        // manager are set up only once, in onCreate.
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

    override fun onShowMoreEpisode() {
        showEpisodeFragment()
    }

    override fun onEpisodeClick(pos: Int, isAdded: Boolean, url: String) {
        // Switching episode resets the seek position to 0 on both the presenter and this activity,
        // and drops the failed-source record so every source is tried again for the new episode.
        videoBinding.videoPlayer.stop()
        videoPresenter.setSeekTo(0)
        sourceSeekTo = 0
        errorSourceList?.clear()
        errorSourceList = null
        videoPresenter.setEpisodeIndex(pos)

        // Passing false means that when the ad closes, allowVideoPlaying runs rather than
        // displayVideoUI.
        if (videoPresenter.isContainInterstitialAd()) {
            loadInterstitialAd(false)
        }

        if (isSourceAvailable()) {
            // The episode list highlight moves only when the click did not come from an added item
            // and the loaded detail has a positive id.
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

    private fun loadHasFavorite() {
        // Favorite status is requested only when a login token is stored; with an empty token the
        // status is left as it is.
        if (TextUtils.isEmpty(SPUtils.getInstance().token)) {
            return
        }
        videoPresenter.getHasFavoriteLiveData(getDetailVideoId())
    }

    private fun loadRecommend() {
        val videoRecommendFragment = supportFragmentManager.findFragmentById(R.id.videoRecommendFragment) as VideoRecommendFragment?
        videoRecommendFragment?.run {
            val bundle = Bundle()
            // The recommend fragment reads the current id from its "rvideoId" argument, so the
            // arguments are set before loadRecommends runs.
            bundle.putInt("rvideoId", getDetailVideoId())
            arguments = bundle
            loadRecommends()
            setOnRecommendClickListener(object : OnRecommendClickListener {
                override fun onRecommendClick() {
                    LogCat.d("onRecommendClick.........")
                    isClickRecommend = true
                    hideVideoInfoLayout()
                    animHide()
                    videoBinding.videoPlayer.stop()
                    videoBinding.videoPlayer.showThumImage()
                    adUtils?.destroy()
                    // When the player is showing its throw UI, this flag records that another
                    // video was picked during it.
                    if (videoBinding.videoPlayer.isCurrentThrowUI()) {
                        throwIngClickOther = true
                    }
                }
            })
        }
    }

    fun loadInterstitialAd(isAutoChange: Boolean) {
        // Without interstitial info nothing loads and isInterstitialAdShow keeps its old value.
        if (videoPresenter.interstitialAdInfo == null) {
            return
        }

        // This flag is cleared only in onAdClosed, while the activity is not finishing.
        isInterstitialAdShow = true
        if (videoInterstitialAdUtils == null) {
            videoInterstitialAdUtils = VideoInterstitialAdUtils.getInstance()
        }

        // The timer started here is ended in either callback, with 1 on load and the close
        // errorCode on close.
        VideoDetailStatistic.startVideoInterstitialAdMills()
        videoInterstitialAdUtils?.run {
            loadAd(videoPresenter.interstitialAdInfo!!.advertiser, videoPresenter.interstitialAdInfo!!.ad_position, videoPresenter.interstitialAdInfo!!.ad_duration, object : OnAdStatusListener() {
                override fun onAdLoaded(ad: Any?) {
                    super.onAdLoaded(ad)
                    //统计插屏广告
                    VideoDetailStatistic.endVideoInterstitialAdMills(1)
                    // Ad callbacks can arrive after the activity has begun finishing, so the ad is
                    // not shown then.
                    if (isFinishing) {
                        return
                    }
                    LogCat.d("InterstitialAd -> showAd 插屏广告加载完成")
                    videoInterstitialAdUtils?.showInterstitialAd(ad)
                }

                override fun onAdClosed(errorCode: Int) {
                    super.onAdClosed(errorCode)
                    LogCat.d("InterstitialAd -> showAd 插屏广告关闭111")
                    //统计插屏广告
                    VideoDetailStatistic.endVideoInterstitialAdMills(errorCode)
                    if (isFinishing) {
                        return
                    }
                    isInterstitialAdShow = false
                    // The isAutoChange argument picks what resumes after the ad: displayVideoUI
                    // for true, allowVideoPlaying for false.
                    if (isAutoChange) {
                        displayVideoUI()
                    } else {
                        allowVideoPlaying()
                    }
                }
            })
        }

    }

}
