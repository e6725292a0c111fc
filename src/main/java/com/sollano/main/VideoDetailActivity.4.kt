package com.sollano.main

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.share.LelinkHelper
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.tools.LogCat
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.mvvm.model.EpisodesResponse

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnEpisodeClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener,
    OnClickListener {

    private var adapterEpisode: ArrayList<EpisodesResponse>? = null
    private lateinit var videoPresenter: VideoDetailPresenter
    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private var errorSourceList: ArrayList<Int>? = null
    private var isShowVideoAd = true
    private var isInterstitialAdShow = false
    private var currentVideoTitle: String? = null
    private var currentPlayUrl: String? = null
    private var sourceSeekTo: Long = 0
    private var isManualChangeSource: Boolean = false
    private var isVideoPause = false

    /**
     * 自动切换到未出错的视频源
     */
    private fun autoChangeSource() {
        // The list lives as long as the activity, so a failed source stays excluded on later
        // switches and each index is tried at most once.
        if (errorSourceList == null) {
            errorSourceList = ArrayList()
        }
        errorSourceList?.apply {
            // The current index is recorded first so the loop below cannot pick the same source
            // again.
            if (!contains(videoPresenter.sourceSelectPos)) {
                add(videoPresenter.sourceSelectPos)
            }
        }
        var isCanChange = false
        val sourceSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
        // Picks the lowest index not yet marked as failed. With sources 0, 1 and 2 and only 0
        // failed, 1 is chosen.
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
            // No untried source is left, so the player shows its error state and the source list
            // is shown for a manual choice.
            LogCat.d("所有视频源都尝试过了 ${videoPresenter.sourceSelectPos}")
            //切换视频失败
            videoBinding.videoPlayer.showVideoPlayerErrorStatus()
            showErrorDialog(6)
            //显示播放源
            initAndDisplaySourceList()
        }
    }

    /**
     * 是否只有vimeo源
     */
    private fun checkOnlyVimeo(): Boolean {
        val source =
            videoPresenter.videoDetailModel?.play_info
        // True only for exactly one source with a non-empty source_id. A null or empty list, or
        // two or more sources, give false.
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
        val episodeList =
            videoPresenter.videoDetailModel?.play_info?.get(videoPresenter.sourceSelectPos)?.episodes
        if (episodeList.isNullOrEmpty()) {
            // A lone source with a source_id but no episodes is not an error, so no switch and no
            // dialog happen.
            if (checkOnlyVimeo()) {
                LogCat.d("checkOnlyVimeo ,只有vimeo数据源")
            } else {
                handleEpisodeNull()
            }
            return
        }
        val category =
            videoPresenter.videoDetailModel?.category
        // Category 3 puts at most the first four episodes into the adapter. Shorter lists are used
        // whole.
        if (category == 3) {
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

    private fun handleEpisodeNull() {
        // After a manual choice the error dialog is shown instead of switching, so the user's pick
        // is not replaced by another source.
        if (isManualChangeSource) {
            showErrorDialog(5)
        } else {
            autoChangeSource()
        }
    }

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
        // This local shadows the field. It is false only when the page has an interstitial ad and
        // the field is already true. With no interstitial ad it is always true.
        var isInterstitialAdShow = !isContainInterstitialAd
        if (isContainInterstitialAd && !this.isInterstitialAdShow) {
            //包含弹窗广告，且弹窗广告没有展示，才能播放视频
            isInterstitialAdShow = true
        }
        // Playback starts only when no player ad is showing and the user has not paused.
        if (!videoBinding.videoPlayer.isShowingAd()
            && !isVideoPause
            && isInterstitialAdShow
        ) {
            videoBinding.videoPlayer.start()
            VideoDetailStatistic.startVideoRemainMills()
        }
    }

    private fun playVideo() {
        try {
            val source = videoPresenter.videoDetailModel?.play_info
                ?.get(videoPresenter.sourceSelectPos)
            val episodes = source?.episodes
            if (!episodes.isNullOrEmpty()) {
                // Clamps an out-of-range index to the last episode. With 5 episodes and index 7,
                // index 4 is played.
                if (videoPresenter.episodeIndex >= episodes.size) {
                    videoPresenter.episodeIndex = episodes.size - 1
                }
                var videoTitle: String?
                val currentEpisode = episodes[videoPresenter.episodeIndex]
                if (videoPresenter.isAlbumType()) {
                    val title = currentEpisode.title
                    videoTitle = "${videoPresenter.videoDetailModel?.name} $title"
                } else {
                    videoTitle = "${videoPresenter.videoDetailModel?.name} "
                }
                // A zero sourceSeekTo is read as unset and falls back to the presenter's seekTo.
                val playPosition = if (sourceSeekTo != 0L) {
                    sourceSeekTo
                } else {
                    videoPresenter.seekTo
                }
                currentVideoTitle = videoTitle
                currentPlayUrl = currentEpisode.url
                // While the casting UI is shown nothing plays locally. A different video, or
                // another episode URL of the same video, restarts casting. The same URL is left
                // alone.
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
                            videoBinding.videoPlayer.changeConnectState(3)
                        } else {
                            videoBinding.videoPlayer.changeConnectState(LelinkHelper.getInstance().currentConnectState)
                        }
                        videoBinding.videoPlayer.throwTvPlay(LelinkHelper.getInstance().isPlayState())
                        videoBinding.videoPlayer.stop()
                        videoBinding.videoPlayer.hideTitle4Throw()
                        fetchVimeoDetailData4TvRestore(currentEpisode.url)
                    } else {
                        LogCat.d("playVideo 当前界面不在投屏状态，当前视频而且之前不在投屏，正常播放")
                        VideoDetailStatistic.startVideoFirstLoadMills()
                        // source cannot be null here, because its episodes list was non-empty.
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
                // Reset after every attempt, so clearing it beforehand skips the ad for one play
                // only.
                isShowVideoAd = true
                statisticVideo()
            } else {
                showErrorDialog(5)
            }
        } catch (e: Exception) {
            // Any exception while choosing or starting the episode is only printed, and the screen
            // stays as it was.
            e.printStackTrace()
        }
    }

}
