package com.pridario.xxys

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode
import com.aliyun.player.alivcplayerexpand.util.ScreenUtils
import com.aliyun.player.alivcplayerexpand.widget.tipsview.TipsView
import com.pridario.xxys.adapter.CategoryListAdapter
import com.pridario.xxys.adapter.EpisodeAdapter
import com.pridario.xxys.adapter.SourceListAdapter
import com.pridario.xxys.base.BaseApplication
import com.pridario.xxys.db.entity.VideoDetailModel
import com.pridario.xxys.db.entity.VideoRecommendModel
import com.pridario.xxys.model.EpisodesModel
import com.pridario.xxys.model.PlayInfoModel
import com.pridario.xxys.tools.WrapGridLayoutManager
import com.pridario.xxys.tools.WrapLinearLayoutManager
import com.pridario.xxys.widget.VideoScreenView
import selector.EpisodeClickListener
import adlistener.AdLoader
import parser.ParseCallback
import parser.VideoParser
import ads.AdManager
import ads.ReopenAd
import activity.BaseActivity
import click.NoDoubleClickListener
import databinding.VideoDetailBinding
import dialog.DialogHelper
import dialog.ErrorDialog
import callback.ResultCallback
import util.Analytics
import util.AppLogger
import util.MobileDataSettings
import util.NetworkState
import util.PlayStats
import viewmodel.VideoDetailViewModel
import kotlin.math.min

/**
 * 视频详情 activity
 */
class VideoDetailActivity : BaseActivity(), NoDoubleClickListener {
    /*视频id*/
    private var videoId: Long = 0

    private var playUrl: String? = null
    //手动切换视频源
    private var manualSourceSwitch = false

    /**
     * 正在解析集的播放地址信息
     */
    private var episodeUrl: String? = null
    private var videoTitle: String? = null

    /**
     * 广告对象
     */

    private var nativeAd: ReopenAd? = null


    /**
     * 集数列表适配器
     */
    private val episodeAdapter by lazy {
        EpisodeAdapter(ArrayList())
    }

    /**
     * 推荐列表适配器
     */
    private val categoryAdapter by lazy {
        CategoryListAdapter(ArrayList())
    }

    /**
     * 线路列表适配器
     */
    private val sourceAdapter by lazy {
        SourceListAdapter(ArrayList())
    }

    private var episodeTitles: ArrayList<String>? = null

    /**
     * 请求播放信息的 viewModel
     */
    private val viewModel: VideoDetailViewModel by lazy {
        obtainViewModel(VideoDetailViewModel::class.java)
    }
    private var errorDialog: ErrorDialog? = null


    private val binding by lazy { VideoDetailBinding.inflate(LayoutInflater.from(this)) }

    override fun setupWindow() {
        super.setupWindow()
        window.navigationBarColor = Color.BLACK
    }

    override fun initListeners() {
        binding.introButton.setOnClickListener(this)
        binding.episodeMoreButton.setOnClickListener(this)
        binding.favoriteButton.setOnClickListener(this)
        binding.downloadButton.setOnClickListener(this)
        binding.videoPlayer.setOnPreparedListener {
            // The start position is consumed once playback is prepared. Later retries and replays
            // of this source then start at 0 unless a new position is stored.
            viewModel.setStartPosition(0L)

            val playInfo = viewModel.getCurrentPlayInfo()
            // A missing play info reports -2 while a missing first source reports -1, so the two
            // cases stay distinct in the stats.
            val playInfoId = playInfo?.id ?: -2

            // The first-source report is skipped after a user-chosen source. The flag is then
            // cleared so later automatic starts and errors are treated as automatic.
            if (!manualSourceSwitch) {
                val firstSource = viewModel.getVideoDetail()?.play_info?.firstOrNull()
                PlayStats.reportFirstSource(firstSource?.id ?: -1, playInfoId)
            }

            manualSourceSwitch = false
            viewModel.reportPlaySource(playInfoId)

            dismissDialog()
            // 当前手机处于数据网络状态下，且未设置过流量警告，则提示是否确认使用数据网络
            if (NetworkState.isMobileNetwork() && !MobileDataSettings.getInstance().isMobileDataAllowed()) {
                // Playback is held paused until the user allows mobile data. Cancelling leaves it
                // paused.
                binding.videoPlayer.pausePlay()
                showMessageDialog("确认允许使用移动数据流量观看视频？", getString(R.string.confirm), {
                    dismissDialog()
                    MobileDataSettings.getInstance().setMobileDataAllowed(true)
                    binding.videoPlayer.resumePlay()
                }, getString(R.string.cancel), {
                    dismissDialog()
                })
            }
        }

        binding.videoPlayer.setOnCompletionListener {
            AppLogger.debug( "OnVideoCompleteListener...")

            val episodeSize = viewModel.getCurrentPlayInfo()?.episodes?.size ?: 0
            // The current index is not the last one, so auto-advance. With 10 episodes, index 8
            // moves to 9, and index 9 shows the completion view. An empty or missing list gives
            // -1, which never exceeds the index.
            if ((episodeSize - 1) > viewModel.getEpisodeIndex()) {
                AppLogger.debug("endAd -> 还有下一集播放")
                selectEpisode(viewModel.getEpisodeIndex() + 1)
            } else {
                binding.videoPlayer.showPlayComplete()
            }

        }

        binding.videoPlayer.setOnStoppedListener {
            AppLogger.debug("onVideoPrepareStop -> ${binding.videoPlayer.currentPosition}")
        }

        binding.videoPlayer.setOnErrorListener { info ->
            info ?: return@setOnErrorListener
            AppLogger.debug( "videoPlayer onError..........是否手动切换视频源 -> $manualSourceSwitch")
            // 检查当前网络状态是否联网
            if (!NetworkState.isNetworkConnected()) {
                binding.videoPlayer.showErrorTip(info.msg)
                return@setOnErrorListener
            }

            // A playback error first tries the next parse result for the same episode, keeping the
            // saved start position. Only when the parser has no result left does playback fall
            // back to switching source.
            VideoParser.moveToNext()
            if (VideoParser.hasResult()) {
                binding.videoPlayer.resetPlayer()
                // The player has just been reset, so a null result here leaves it idle with no
                // error tip.
                val model = VideoParser.getResult() ?: return@setOnErrorListener
                playUrl = model.getUrl()
                binding.videoPlayer.setPlaySource(model.getUrl(), model.getTitle(), viewModel.getStartPosition(), viewModel.getEpisodeIndex(), model.getHeaders())
                PlayStats.reportParseRetry()
            } else {
                if (manualSourceSwitch) {
                    // 手动切换，播放失败
                    binding.videoPlayer.showErrorTip(info.msg)
                    manualSourceSwitch = false
                } else {
                    // 尝试自动切换线路播放
                    trySwitchSource()
                }

                if (VideoParser.isAllFailed()) {
                    Analytics.logEvent("source", "all_source_error")
                }
            }
        }
        binding.videoPlayer.setOnTipClickListener(object : TipsView.OnTipClickListener {
            override fun onContinuePlay() {
                // 继续播放
                binding.videoPlayer.resumePlay()
            }

            override fun onExit() {
                // 取消播放，退出
                binding.videoPlayer.stopPlay()
                finish()
            }

            override fun onReplay() {
                // 视频重新播放
                binding.videoPlayer.replay()
            }

            override fun onRetryPlay(videoRate: Int) {
                // 重新解析并播放当前视频
                binding.videoPlayer.resetPlayer()
                requestPlayUrl()
            }

            override fun onStopPlay() {
                // 调用停止接口
                binding.videoPlayer.stopPlay()
            }

            override fun onWait() {}
        })
        binding.videoPlayer.setOnPlayNextClickListener {
            val episodeSize = viewModel.getCurrentPlayInfo()?.episodes?.size ?: 0
            // Returns whether a next episode existed. The episode is only changed when it did,
            // e.g. index 4 of 5 episodes returns false.
            var nextIndex = viewModel.getEpisodeIndex()
            nextIndex++
            if (nextIndex < episodeSize) {
                selectEpisode(nextIndex)
            }
            nextIndex < episodeSize

        }
        binding.videoPlayer.setOnScreenCostingSingleTagListener {
            AppLogger.info("OnScreenCostingSingleTagListener -> 准备投屏》。。。")
            if (binding.screenView.isPanelShown()) {
                binding.screenView.hide()
            } else {
                binding.videoPlayer.pausePlay()
                // No play info gives 0, which is outside the blocked range, so casting is
                // attempted.
                val curSourceId = viewModel.getCurrentPlayInfo()?.id ?: 0
                // 21 到 28 的线路不支持投屏
                if (curSourceId in 21..28) {
                    errorDialog = DialogHelper.showSingleButtonDialog(this, "当前线路无法投屏，请切换其他线路尝试！", getString(R.string.confirm)) {
                        errorDialog?.dismiss()
                    }
                } else {
                    binding.screenView.startCast(videoTitle, playUrl, binding.videoPlayer.duration, binding.videoPlayer.currentPosition)
                }

            }
        }
        binding.videoPlayer.setOnScreenCostingVideoCompletionListener {
            binding.videoPlayer.onCastingStopped()
            binding.screenView.hide()
        }
        binding.videoPlayer.setOnUnlockUIClickListener { showRewardPrompt() }

        binding.videoPlayer.setOnEpisodeClickListener { position -> selectEpisode(position) }

        //集数选择窗口点击事件
        binding.episodeChooseView.setEpisodeClick(object : EpisodeClickListener {
            override fun onEpisodeClick(index: Int, setInfoOnly: Boolean) {
                AppLogger.info("OnEpisodeClickListener -> $index")
                selectEpisode(index)
            }
        })

        episodeAdapter.setOnItemClickListener { adapter, view, position ->
            selectEpisode(position)
        }

        sourceAdapter.setOnItemClickListener { adapter, view, position ->
            if (viewModel.getSourceIndex() == position) return@setOnItemClickListener
            binding.videoPlayer.stopPlay()
            // 手动切换视频源
            manualSourceSwitch = true
            // 点击选择线路，记住当前播放进度
            viewModel.setStartPosition(binding.videoPlayer.currentPosition)
            // 播放视频
            viewModel.setSourceIndex(position)
            playSelectedSource()
        }

        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            launch(this, categoryAdapter.data[position].id)
        }

        binding.screenView.setOnDeviceConnectedCallback(object : VideoScreenView.DeviceConnectedCallback {
            override fun onConnected() {
                binding.videoPlayer.pausePlay()
            }

            override fun onDisconnected() {
                binding.videoPlayer.onCastingStopped()
                binding.screenView.hide()
            }
        })
    }

    /**
     * 当前线路没有可播放的集数时的处理
     */
    private fun handleNoEpisodes() {
        // A user-chosen source with no episodes reports the error. An automatic attempt moves on
        // to the next unfailed source instead.
        if (manualSourceSwitch) {
            showErrorDialog(STATE_SOURCE_NULL)
        } else {
            trySwitchSource()
        }
    }

    /**
     * 隐藏加载页
     */
    private fun hideLoadingView() {
        binding.loadingView.reset()
    }

    private fun showInterstitialAd() {
        AdManager.loadInterstitial(this, object : AdLoader() {
            override fun onAdClosed() {
                super.onAdClosed()
                // Ad callbacks can arrive after the page is gone, so each one checks before
                // touching views.
                if (isPageDestroyed()) return
                AppLogger.info("newShowStyle -> 广告展示完成...")
                // 广告关闭之后立即开始播放视频
                if (!TextUtils.isEmpty(playUrl) && !binding.videoPlayer.isPlaying()) {
                    binding.videoPlayer.resumePlay()
                }
            }

            override fun onAdError(error: Int) {
                super.onAdError(error)
                AppLogger.info("newShowStyle -> 有广告缓存，并且没有广告展示, 但是出现错误...$error")
                if (isPageDestroyed()) return
                // 广告出错时开始播放视频
                if (!TextUtils.isEmpty(playUrl) && !binding.videoPlayer.isPlaying()) {
                    binding.videoPlayer.resumePlay()
                }
            }

            override fun onAdLoaded(entity: Any?, vararg errorCode: Int) {
                super.onAdLoaded(entity, *errorCode)
                if (isPageDestroyed()) return
                AppLogger.info("newShowStyle -> 显示广告...")
                // The interstitial is shown 500 ms after loading. The page is rechecked because it
                // can be destroyed during the delay.
                binding.videoPlayer.postDelayed({
                    if (isPageDestroyed()) return@postDelayed
                    AdManager.showInterstitial(this@VideoDetailActivity)
                }, 500)
            }
        })
    }

    /**
     * 调用广告
     */
    private fun showAdIfNeeded() {
        // When the episode needs unlocking, the reward flow takes the place of the interstitial.
        if (viewModel.isUnlockRequired()) {
            return
        } else {
            showInterstitialAd()
        }
    }

    /**
     * 刷新集数列表
     */
    private fun refreshEpisodeList() {
        val episodes = viewModel.getCurrentPlayInfo()?.episodes

        if (episodes.isNullOrEmpty()) {
            handleNoEpisodes()
            return
        }

        // Marks exactly the current index as playing and clears the flag on all others.
        episodes.forEachIndexed { index, model ->
            model?.isPlaying = index == viewModel.getEpisodeIndex()
        }

        episodeAdapter.topIconThreshold = viewModel.getTopIconThreshold()
        episodeAdapter.isShowTopIcon = viewModel.isShowTopIcon()
        // Category defaults to 2 when the detail has none.
        episodeAdapter.layoutMode = viewModel.getVideoDetail()?.category ?: 2
        episodeAdapter.setList(episodes)

        binding.episodeList.post {
            // Scrolls two items past the current one, capped at the last item. With 5 episodes,
            // index 1 scrolls to 3 and index 4 stays at 4.
            binding.episodeList.scrollToPosition(min(episodes.size - 1, viewModel.getEpisodeIndex() + 2)) // 多移动两个保证显示在中间
        }

        // 初始化集数选择画面
        binding.episodeChooseView.setEpisodes(
            episodeAdapter.topIconThreshold,
            episodeAdapter.isShowTopIcon,
            episodeAdapter.layoutMode,
            episodes
        )

        // 刷新屏幕控制的数据源
        binding.videoPlayer.setEpisodeData(
            episodeAdapter.topIconThreshold,
            episodeAdapter.isShowTopIcon,
            episodeAdapter.layoutMode,
            episodes
        )
    }

    /**
     * 按集数从多到少排列线路的比较器
     */
    private class EpisodeCountComparator : Comparator<Any?> {
        /**
         * @param obj1 对象1
         * @param obj2 对象2
         * @return int型比较值
         */
        override fun compare(obj1: Any?, obj2: Any?): Int {
            // Arguments are read in swapped order, so sources sort by episode count from most to
            // fewest. A source with null episodes counts as 0. Sizes 3 (obj1) and 10 (obj2) give
            // compareValues(10, 3) > 0, so the 10-episode source comes first.
            val playInfo1: PlayInfoModel? = obj2 as PlayInfoModel?
            val episode2 = playInfo1?.episodes?.size ?: 0
            val playInfo2: PlayInfoModel? = obj1 as PlayInfoModel?
            val episode1 = playInfo2?.episodes?.size ?: 0
            return compareValues(episode2, episode1)
        }
    }

    /**
     * 刷新线路列表
     */
    private fun refreshCategoryList() {
        val categoryList = viewModel.getVideoDetail()?.play_info

        if (categoryList.isNullOrEmpty()) {
            return
        }
        if (BaseApplication.shouldSortSources() && categoryList.size > 1) {
            // Sorting happens in place before the adapter gets the list. Source indices from here
            // on are positions in the sorted order, and trySwitchSource searches play_info in that
            // same order. sortWith is stable, so sources with equal counts keep their received
            // order.
            categoryList.sortWith(EpisodeCountComparator())
        }

        // The detail keeps the sorted order so that stored source indices match what the list
        // shows.
        viewModel.getVideoDetail()?.let { it.play_info = categoryList }
        // 线路列表滚动到当前播放选中位置
        sourceAdapter.setSelectedPosition(viewModel.getSourceIndex())
        sourceAdapter.setList(categoryList)
        binding.sourceList.post {
            binding.sourceList.scrollToPosition(min(sourceAdapter.data.size - 1, viewModel.getSourceIndex() + 2)) // 多移动两个保证显示在中间
        }
    }

    /**
     * 刷新收藏状态图标
     */
    private fun updateFavoriteIcon() {
        val iconResId = if (viewModel.getVideoDetail()?.isFavorite == true) {
            R.drawable.ic_video_favorited
        } else {
            R.drawable.ic_video_favorite
        }
        binding.favoriteButton.setBackgroundResource(iconResId)
    }

    override fun provideContentView(): View {
        return binding.root
    }

    /**
     * 判断当前设备是否在不设置全屏标志的设备列表里
     */
    private fun isBlacklistedDevice(): Boolean {
        val deviceModel = Build.DEVICE
        return "mx5".equals(deviceModel, true) ||
                "Redmi Note2".equals(deviceModel, true) ||
                "Z00A_1".equals(deviceModel, true) ||
                "hwH60-L02".equals(deviceModel, true) ||
                "hermes".equals(deviceModel, true) ||
                "V4".equals(deviceModel, true) && "Meitu".equals(Build.MANUFACTURER, true) ||
                "m1metal".equals(deviceModel, true) && "Meizu".equals(Build.MANUFACTURER, true)
    }

    /**
     * 加载视频底部的Banner广告
     */
    private fun showBannerAd() {
        // A visible banner is kept as is. Otherwise any previous ad object is destroyed before a
        // new one replaces it.
        if (binding.adContainer.visibility == View.VISIBLE) return
        nativeAd?.destroy()
        ReopenAd().also { nativeAd = it }.load(this@VideoDetailActivity, 1100000011L, object : AdLoader() {
            override fun onAdClosed() {
                super.onAdClosed()
                binding.adContainer.removeAllViews()
                binding.adContainer.visibility = View.GONE
            }

            override fun onAdError(error: Int) {
                super.onAdError(error)
                binding.adContainer.removeAllViews()
                binding.adContainer.visibility = View.GONE
            }

            override fun onAdLoaded(entity: Any?, vararg tag: Int) {
                super.onAdLoaded(entity, *tag)
                // Only the success path checks for a destroyed page. Close and error just empty
                // and hide the container.
                if (isPageDestroyed()) return
                binding.adContainer.visibility = View.VISIBLE
                nativeAd?.show(binding.adContainer)
            }
        })
    }

    /**
     * 加载用于视频下方的推荐列表
     */
    private fun loadRecommendations() {
        val typeId = viewModel.getVideoDetail()?.type_id ?: 0
        viewModel.loadRecommend(
            typeId,
            object : ResultCallback<VideoRecommendModel> {
                override fun onSuccess(data: VideoRecommendModel) {
                    if (isPageDestroyed()) return
                    // An empty or null recommendation list hides the whole section.
                    if (data.data.isNullOrEmpty()) {
                        binding.recommendLayout.visibility = View.GONE
                        return
                    }
                    viewModel.getVideoDetail()?.let {
                        binding.recommendLayout.visibility = View.VISIBLE
                    }
                    categoryAdapter.setList(data.data)
                }

                override fun onFailed(errMsg: String) {
                    if (isPageDestroyed()) return
                    binding.recommendLayout.visibility = View.VISIBLE
                    binding.recommendLoadingView.showError(getString(R.string.error_net), getString(R.string.retry)) {
                        binding.recommendLoadingView.showProgress()
                        // The retry runs 500 ms after the progress view appears.
                        binding.recommendLoadingView.postDelayed({ loadRecommendations() }, 500)
                    }
                }
            })
    }

    /**
     * 显示奖励解锁提示
     */
    private fun showRewardPrompt() {
        // Lock mode is set and the player reset before the unlock flow starts, so nothing plays
        // underneath it.
        binding.videoPlayer.setLockMode(true)
        binding.videoPlayer.resetPlayer()
        viewModel.unlockEpisode(this,
            0,
            { quality: Int ->
                if (isPageDestroyed()) return@unlockEpisode
                showMessageDialog("需要领取奖励！", getString(R.string.confirm), {
                    dismissDialog()
                })
            },
            {
                if (isPageDestroyed()) return@unlockEpisode
                // The lock map is keyed by episode index. Marking the current one unlocked lets
                // the replay proceed without another ad.
                viewModel.getEpisodeLockMap()[viewModel.getEpisodeIndex()] = false
                playCurrentEpisode(false)
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra yields -1 and launch() writes 0 for a null id. Both are rejected by the
        // check below.
        videoId = intent?.getLongExtra("videoId", -1L) ?: -1L
        if (videoId <= 0L) {
            showErrorDialog(STATE_ID_NULL)
            return
        }
        if (!NetworkState.isNetworkConnected()) {
            showErrorDialog(STATE_NO_NETWORK)
            return
        }
        // The detail request, interstitial and banner start independently. The ad does not wait
        // for the detail.
        loadVideoDetail()
        showInterstitialAd()
        showBannerAd()
    }

    /**
     * 获取视频详情信息
     */
    private fun loadVideoDetail() {
        showLoading()

        viewModel.requestVideoDetail(videoId, object : ResultCallback<VideoDetailModel> {
            override fun onSuccess(data: VideoDetailModel) {
                if (isPageDestroyed()) return
                bindDetailView()
                loadRecommendations()
            }

            override fun onFailed(errMsg: String) {
                if (isPageDestroyed()) return
                // 如果错误码是1001，表示所有播放源都播放失败
                if (errMsg == "1001") {
                    showErrorDialog(STATE_ALL_SOURCE_FAILED)
                } else {
                    showErrorDialog(STATE_VIDEO_NULL)
                }
            }
        })
    }

    override fun initView() {
        super.initView()

        // 播放线路
        binding.sourceList.layoutManager = WrapLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.sourceList.setHasFixedSize(true)
        binding.sourceList.adapter = sourceAdapter

        // 集数列表
        val episodeLayoutManager = WrapLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.episodeList.layoutManager = episodeLayoutManager
        binding.episodeList.adapter = episodeAdapter

        // The panels are moved 2000 px below their laid-out position so they start out of view.
        binding.introView.animate().translationYBy(2000F).start()
        binding.episodeChooseView.animate().translationYBy(2000F).start()
        binding.screenView.animate().translationYBy(2000F).start()
        binding.recommendList.layoutManager = WrapGridLayoutManager(this, 3)
        binding.recommendList.adapter = categoryAdapter
    }

    /**
     * 播放视频
     * <br></br>只播放当前选中的集数
     *
     * @param showAd 是否提前展示广告
     */
    private fun playCurrentEpisode(showAd: Boolean = true) {
        // The proxy check runs before the mobile-data check. Retry re-runs the whole method with
        // the same showAd value.
        if (NetworkState.isProxyEnabled()) {
            showMessageDialog(
                "请关闭代理后再次尝试播放！",
                getString(R.string.retry),
                { dismissDialog(); playCurrentEpisode(showAd) },
                getString(R.string.cancel),
                { dismissDialog() }
            )
            return
        }

        // 当前手机处于数据网络状态下，且未设置过流量警告，则提示是否确认使用数据网络
        if (NetworkState.isMobileNetwork() && !MobileDataSettings.getInstance().isMobileDataAllowed()) {
            showMessageDialog(
                "确认允许使用移动数据流量观看视频？",
                getString(R.string.confirm),
                {
                    dismissDialog()
                    MobileDataSettings.getInstance().setMobileDataAllowed(true)
                    playCurrentEpisode(showAd)
                },
                getString(R.string.cancel),
                { dismissDialog() }
            )
            return
        }

        val episodes = viewModel.getCurrentPlayInfo()?.episodes

        if (episodes.isNullOrEmpty()) {
            showErrorDialog(STATE_SOURCE_NULL)
            return
        }

        // Clamps an index that is too large for the current source, e.g. index 12 on a source with
        // 8 episodes becomes 7.
        if (viewModel.getEpisodeIndex() >= episodes.size) {
            viewModel.setEpisodeIndex(episodes.size - 1)
        }

        episodes.forEachIndexed { index, model ->
            model?.isPlaying = index == viewModel.getEpisodeIndex()
        }
        episodeAdapter.notifyDataSetChanged()

        val episode = episodes[viewModel.getEpisodeIndex()]
        val episodeTitle = if (viewModel.isShowEpisodeTitle()) episode?.title else ""
        videoTitle = "${viewModel.getVideoDetail()?.name} $episodeTitle"
        episodeUrl = episode?.url ?: ""
        episodeTitles = ArrayList<String>().apply { episodes.forEach { add(it.title ?: "") } }

        // The player is reset before any ad or parsing so the previous episode stops rendering.
        binding.videoPlayer.resetPlayer()
        if (showAd) {
            showAdIfNeeded()
        }

        // A locked episode shows the unlock view instead of resolving a URL.
        if (viewModel.isUnlockRequired()) {
            resumePlayback()
        } else {
            binding.videoPlayer.setLockMode(false)
            // 解析地址, 解析完毕后调用播放
            requestPlayUrl()
        }
    }

    /**
     * 选择要播放的集数
     *
     * @param position
     */
    private fun selectEpisode(position: Int) {
        // Selecting the current episode is ignored, so it neither stops nor reloads.
        if (viewModel.getEpisodeIndex() == position) return
        binding.videoPlayer.stopPlay()
        // 修改当前播放对象
        viewModel.setEpisodeIndex(position)
        // 播放
        playCurrentEpisode()
    }

    /**
     * 更新当前线路的集数信息
     */
    private fun updateEpisodeCountText() {
        // Counts come from the first source, not the selected one. Total 40 with 12 in the first
        // source shows "已更新12集 / 共40集". Category 3 uses "期" instead of "集".
        val videoTotalEpisodes = viewModel.getVideoDetail()?.eps ?: 0
        val currentCategoryEpisodes = viewModel.getVideoDetail()?.play_info?.firstOrNull()?.episodes
        val currentCategoryEpisodesCount = currentCategoryEpisodes?.size ?: 0

        val unit = if (viewModel.getVideoDetail()?.category == 3) "期" else "集"

        binding.episodeCountText.text = if (videoTotalEpisodes > currentCategoryEpisodesCount) {
            String.format("已更新%d$unit / 共%d$unit", currentCategoryEpisodesCount, videoTotalEpisodes)
        } else {
            String.format("共%d$unit", currentCategoryEpisodesCount)
        }
    }

    /**
     * 显示/隐藏简介界面
     */
    private fun toggleIntro() {
        viewModel.getVideoDetail()?.let { detail ->
            binding.introView.setData(
                detail.name,
                detail.director,
                detail.actor,
                detail.description
            )
            if (binding.introView.isShowing()) binding.introView.hide() else binding.introView.show()
        }
    }

    /**
     * 显示/隐藏 选集界面
     */
    private fun toggleEpisodeList() {
        if (binding.episodeChooseView.isShowing()) binding.episodeChooseView.hide() else binding.episodeChooseView.show(viewModel.getEpisodeIndex())
    }

    /**
     * 显示加载页
     */
    private fun showLoading() {
        binding.loadingView.showProgress()
    }

    /**
     * 尝试切换视频源
     */
    private fun trySwitchSource() {
        val playInfo = viewModel.getCurrentPlayInfo()
        // Marks the failing source, then picks the first unfailed source in list order, which may
        // come before the current one.
        playInfo?.isPlayError = true

        val availableSourceIndex = viewModel.getVideoDetail()?.play_info?.takeIf { it.isNotEmpty() }?.indexOfFirst { !it.isPlayError } ?: -1

        if (availableSourceIndex != -1) {
            viewModel.setSourceIndex(availableSourceIndex)
            AppLogger.debug("切换视频源 ${viewModel.getSourceIndex()}")
            playSelectedSource()
        } else {
            // Every source has failed. Both the player tip and the dialog are shown.
            AppLogger.debug("所有视频源都尝试过了 ")
            binding.videoPlayer.showErrorTip("当前线路视频无法播放，请使用其他线路！")
            showErrorDialog(STATE_ALL_SOURCE_FAILED)
        }
    }

    private fun resumePlayback() {
        binding.videoPlayer.showUnlockView()
    }

    /**
     * 显示错误信息弹框
     *
     * @param stateCode 错误码: 0 id为空 1 视频为空 5 视频源为空 6 所有视频源播放失败 7 无网络 8 视频源播放失败
     */
    private fun showErrorDialog(stateCode: Int) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing) return
        hideLoadingView()

        val message = when (stateCode) {
            STATE_ID_NULL -> getString(R.string.error_id_null)
            STATE_VIDEO_NULL -> {
                if (!NetworkState.isNetworkConnected()) {
                    getString(R.string.error_no_network)
                } else {
                    getString(R.string.error_video_null)
                }
            }
            STATE_SOURCE_NULL -> getString(R.string.error_video_source_null)
            STATE_ALL_SOURCE_FAILED -> getString(R.string.error_video_all_source_failed)
            STATE_NO_NETWORK -> getString(R.string.error_no_network)
            STATE_SOURCE_FAIL -> getString(R.string.error_video_source_fail)
            else -> getString(R.string.error_no_network)
        }

        val positiveText = when (stateCode) {
            STATE_ID_NULL, STATE_SOURCE_NULL, STATE_ALL_SOURCE_FAILED -> getString(R.string.confirm)
            else -> getString(R.string.retry)
        }

        // An id error leaves the page. Source-empty and all-failed only close the dialog. A single
        // source failure replays without an ad. All other codes reload the detail after 1 s.
        val positiveListener = when (stateCode) {
            STATE_ID_NULL -> View.OnClickListener {
                dismissDialog()
                if (shouldOpenMainOnExit()) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    finish()
                }
            }
            STATE_SOURCE_NULL, STATE_ALL_SOURCE_FAILED -> View.OnClickListener { dismissDialog() }
            STATE_SOURCE_FAIL -> View.OnClickListener {
                dismissDialog()
                playCurrentEpisode(false)
            }
            else -> View.OnClickListener {
                dismissDialog()
                showLoading()
                binding.loadingView.postDelayed({ loadVideoDetail() }, 1000)
            }
        }

        // Null text and listener leave the dialog with a single button.
        val negativeText = when (stateCode) {
            STATE_ID_NULL, STATE_SOURCE_NULL, STATE_ALL_SOURCE_FAILED, STATE_SOURCE_FAIL -> null
            STATE_VIDEO_NULL -> getString(R.string.back)
            else -> getString(R.string.cancel)
        }

        val negativeListener = when (stateCode) {
            STATE_ID_NULL, STATE_SOURCE_NULL, STATE_ALL_SOURCE_FAILED -> null
            STATE_SOURCE_FAIL -> View.OnClickListener { dismissDialog() }
            else -> View.OnClickListener {
                dismissDialog()
                if (shouldOpenMainOnExit()) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    finish()
                }
            }
        }

        showMessageDialog(
            message,
            positiveText, positiveListener,
            negativeText, negativeListener
        )
    }

    override fun onBackPressed() {
        // Back closes the topmost layer first, in this order: full screen, intro, episode chooser,
        // cast panel. Only then does it leave the page.
        if (binding.videoPlayer.screenMode == AliyunScreenMode.Full) {
            binding.videoPlayer.exitFullScreen(true)
        } else if (binding.introView.isShowing()) {
            binding.introView.hide()
        } else if (binding.episodeChooseView.isShowing()) {
            binding.episodeChooseView.hide()
        } else if (binding.screenView.isPanelShown()) {
            binding.screenView.hide()
        } else {
            if (shouldOpenMainOnExit()) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationLayout()
    }

    override fun onDestroy() {
        // Casting and the player are stopped before state and parser are released, and the banner
        // ad is destroyed last.
        super.onDestroy()
        binding.screenView.stopCasting()
        binding.videoPlayer.destroy()
        resetState()
        il.c_2.f().A(this)
        VideoParser.release()
        nativeAd?.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Logs the previous video's id, since the new one is read below.
        AppLogger.debug("onNewIntent -> $videoId")
        // initData reads getIntent(), so the new intent must be stored first.
        setIntent(intent)
        // 隐藏之前显示的详情
        binding.contentScrollView.visibility = View.GONE
        // 停止当前视频播放
        binding.videoPlayer.stopPlay()
        // 重置界面状态，清除旧数据
        resetState()
        // 获取视频id，请求数据更新界面
        videoId = intent?.getLongExtra("videoId", -1L) ?: -1L
        // resetState has already zeroed videoId, so an invalid new id leaves the page with no
        // video.
        if (videoId <= 0) {
            showErrorDialog(STATE_ID_NULL)
            return
        }
        // 初始化控件
        initListeners()
        // 从服务器获取视频信息，并播放视频
        initData(null)
    }

    override fun onNoDoubleClick(view: View?) {
        if (view == null) return
        when (view) {
            binding.introButton -> toggleIntro() // 显示/隐藏 简介
            binding.episodeMoreButton -> toggleEpisodeList() // 显示/隐藏 选集列表
            binding.favoriteButton -> toggleFavorite() // 收藏/取消收藏
            binding.downloadButton -> {
                val intent = Intent(this@VideoDetailActivity, VideoDownloadActivity::class.java).apply {
                    putExtra("videoId", videoId)
                }
                startActivity(intent)
            } // 视频下载
        }
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onPagePause()
        // 数据持久化
        saveProgress()
    }

    override fun onResume() {
        super.onResume()
        updateOrientationLayout()
        binding.videoPlayer.onPageResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateOrientationLayout()
    }

    /**
     * 更新横竖屏时界面缩放逻辑
     */
    private fun updateOrientationLayout() {
        val currentOrientation: Int = resources.configuration.orientation
        // Portrait clears full screen and restores system bars.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前竖屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            binding.videoPlayer.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            // 竖屏时重新设置播放控件的大小
            val layoutParams: ConstraintLayout.LayoutParams = binding.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
            // Height is 9/16 of the screen width, e.g. a width of 1080 gives 607.
            layoutParams.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt() // 竖屏时播放器视图的高度16:9
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前横屏
            if (!isBlacklistedDevice()) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                // 横屏时隐藏状态栏和虚拟导航栏
                binding.videoPlayer.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
            val layoutParams: ConstraintLayout.LayoutParams = binding.videoPlayer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 切换视频源
     */
    private fun playSelectedSource() {
        // A source without episodes goes through the no-episodes path instead of being played.
        if (viewModel.hasEpisodes()) {
            // Order matters here: the list highlight is refreshed first, then the episode list,
            // then playback starts without an ad.
            PlayStats.reportSourceSwitch(viewModel.getSourceIndex())

            // 刷新线路列表
            sourceAdapter.setSelectedPosition(viewModel.getSourceIndex())
            sourceAdapter.notifyDataSetChanged()

            // 刷新选集列表和标签
            refreshEpisodeList()
            // 播放视频
            playCurrentEpisode(false)
        } else {
            // 片源为空
            handleNoEpisodes()
        }
    }

    /**
     * 重置状态
     */
    private fun resetState() {
        // Clears the id, panels, scroll position and lists so data from a previous video is not
        // shown.
        videoId = 0
        binding.introView.hide()
        manualSourceSwitch = false
        binding.contentScrollView.scrollTo(0, 0)
        viewModel.reset()
        sourceAdapter.setList(ArrayList<PlayInfoModel>())
        episodeAdapter.setList(ArrayList<EpisodesModel>())
    }

    /**
     * 绑定信息
     */
    private fun bindDetailView() {
        // 刷新收藏图标状态
        updateFavoriteIcon()
        // 刷新线路列表
        refreshCategoryList()
        // 更新期数信息，区分集和期
        updateEpisodeCountText()
        // 刷新集数列表
        refreshEpisodeList()
        // 显示详情容器
        binding.contentScrollView.visibility = View.VISIBLE
        // 设置视频名称，仅用于展示
        binding.titleText.text = viewModel.getVideoDetail()?.name
        // 添加视频统计
        Analytics.logEventValue("video", "name", viewModel.getVideoDetail()?.name)
        // 显示推荐视频列表
        if (binding.recommendLayout.visibility != View.VISIBLE && !categoryAdapter.data.isEmpty()) {
            binding.recommendLayout.visibility = View.VISIBLE
        }
        // 播放视频
        playCurrentEpisode(false)
        // 关闭加载页
        hideLoadingView()
    }

    /**
     * 数据持久化
     */
    private fun saveProgress() {
        val progress = binding.videoPlayer.currentPosition
        AppLogger.debug( "保存播放记录，episodeIndex=${viewModel.getEpisodeIndex()}, progress=$progress")
        viewModel.saveProgress(progress)
    }

    /**
     * 收藏/取消收藏
     */
    private fun toggleFavorite() {
        val isFavorite = viewModel.getVideoDetail()?.isFavorite ?: false
        viewModel.setFavorite(!isFavorite) { ok ->
            hideLoadingView()
            viewModel.getVideoDetail()?.let { videoDetailResponse ->
                videoDetailResponse.isFavorite = ok
            }
            updateFavoriteIcon()
        }
    }

    /**
     * 请求解析播放视频地址
     *
     *
     * 解析由 VideoParser.parse 完成
     */
    fun requestPlayUrl() {
        val playInfo = viewModel.getCurrentPlayInfo()
        // A missing play info is passed as source id 0.
        VideoParser.parse(
            this,
            playInfo?.id ?: 0,
            episodeUrl,
            viewModel.getVideoDetail()?.name ?: "",
            videoTitle,
            object : ParseCallback {
                override fun onParsed(parser: String?, url: String?, map: Map<String, String>?) {
                    if (isPageDestroyed()) return
                    AppLogger.info("parse -> ******* $url")
                    // Stores the resolved URL for casting and for the resume checks after an ad.
                    playUrl = url
                    binding.videoPlayer.setPlaySource(url,
                        videoTitle,
                        viewModel.getStartPosition(),
                        viewModel.getEpisodeIndex(),
                        map)
                }
                override fun onParseFailed(info: String?) {
                    if (isPageDestroyed()) return
                    Analytics.logEventValue("video", "play_error", viewModel.getVideoDetail()?.name)
                    // A user-chosen source that fails shows a tip and stays on that source. An
                    // automatic attempt moves to the next source.
                    if (manualSourceSwitch) {
                        binding.videoPlayer.showErrorTip("当前线路视频播放失败，请切换其他线路！")
                        manualSourceSwitch = false
                    } else {
                        trySwitchSource()
                    }
                }
            })
    }

    companion object {
        /**
         * These values are the codes handled by showErrorDialog. Any other value falls back to the
         * no-network message and reload.
         */
        const val STATE_ID_NULL: Int = 0

        const val STATE_VIDEO_NULL: Int = 1

        const val STATE_SOURCE_NULL: Int = 5

        const val STATE_ALL_SOURCE_FAILED: Int = 6

        const val STATE_NO_NETWORK: Int = 7

        const val STATE_SOURCE_FAIL: Int = 8

        /**
         * 启动视频详情
         *
         * @param context 上下文
         * @param videoId 视频id
         */
        fun launch(context: Context, videoId: Long?) {
            context.startActivity(
                (if (BaseApplication.useWebPlayer()) Intent(context, VideoWebActivity::class.java)
                else Intent(context, VideoDetailActivity::class.java)).apply {
                    // A null id is sent as 0, which the receiving page rejects.
                    putExtra("videoId", videoId ?: 0L)
                }
            )
        }
    }
}
