/*
 * Hosts a video surface and its control overlay from one inflated layout, forwards playback events
 * to the host's listeners, and schedules countdown prompts for inserted ads. playVideo or playOnly
 * loads a source and installs the player callbacks. When the source is prepared, checkAdPositions
 * turns adConfig into slot times in seconds and starts ProgressHandler, which polls once a second
 * on the main looper. Each poll measures the distance to the next slot. adConfig, adPositions and
 * lastAdPosition are shared with the handler through a weak reference. loadAdConfig must have
 * filled adConfig before the prepared callback fires, or no slots are built. Completion, error and
 * stop all report the position and clear pending handler messages.
 */
package com.pridario.xxys.widget.videoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import b7.CompleteListener
import b7.EpisodeClickListener
import b7.ErrorListener
import b7.PlayNextListener
import b7.PlayStatusListener
import b7.PlayerBufferingListener
import b7.PreparedListener
import b7.RetryListener
import b7.ScreenStatusListener
import b7.SeekChangedListener
import b7.ShowLeboDialogListener
import b7.ShowTouPingListener
import com.pridario.xxys.R
import com.obleza.adutils.db.AdRoomUtils
import dg.AdConfig
import i6.VideoPlayerViewBinding
import java.lang.ref.WeakReference
import s6.AppLogger
import s6.AppUtils
import s6.RxUtils
import v6.BufferAdView
import xg.Emitter

/**
 * 视频播放器组件
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    /**
     * Inflates the layout straight into this RelativeLayout (attachToRoot = true) and binds it, so
     * the binding exists before onFinishInflate runs.
     */
    private val binding: VideoPlayerViewBinding = VideoPlayerViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_video_playerview, this, true))

    private var currentUrl: String? = null // 当前播放的资源
    private var episodeIndex = -1 // 剧集下标

    /**
     * Maps slot index 0..n-1 to its slot time in seconds. Because the keys are contiguous,
     * valueAt(i) returns the same value as get(i).
     */
    private var adPositions: SparseIntArray? = null // 插播广告播放的时机
    private var adConfig: AdConfig? = null
    /**
     * Slot time in seconds that the handler must skip because it was too close when the check
     * started; -1 means no slot is skipped.
     */
    private var lastAdPosition = -1

    private var progressHandler: ProgressHandler? = null

    /**
     * Set by pausePlayback and cleared by togglePlayPause; updateControlsVisibility reads it
     * together with the controller's paused state.
     */
    private var paused = false // 是否要求暂停

    var onScreenStatusChangedListener: ScreenStatusListener? = null
    var onRetryListener: RetryListener? = null
    var onBufferingListener: BufferingListener? = null
    var onVideoPreparedListener: VideoPreparedListener? = null
    var onVideoCompleteListener: VideoCompleteListener? = null
    var onVideoErrorListener: VideoErrorListener? = null
    var onVideoPrepareStopListener: VideoPrepareStopListener? = null
    var onPlayNextListener: PlayNextListener? = null
    var onEpisodeClickListener: EpisodeClickListener? = null
    var onShowTouPingListener: ShowTouPingListener? = null

    private var bufferStartTime: Long = 0 // 记录卡顿开始时间
    /**
     * Whole seconds per stall, truncated. It is cleared on every load and again when the source is
     * prepared, so stalls during the initial load are not kept.
     */
    val bufferTimes = ArrayList<Long>() // 记录每次卡顿的持续时间（秒）

    /**
     * Creates the handler lazily and binds it to this view. It rebinds only when the WeakReference
     * object itself is null (for example after setPlayerRef(null)), not when its referent has been
     * collected.
     */
    private fun getProgressHandler(): ProgressHandler {
        if (progressHandler == null) {
            progressHandler = ProgressHandler()
            progressHandler!!.bindPlayer(this)
        } else if (progressHandler!!.currentPlayerRef() == null) {
            progressHandler!!.bindPlayer(this)
        }
        return progressHandler!!
    }

    /**
     * 显示广告
     */
    private fun onAdPrompt() {
        // do nothing
    }

    /**
     * 广告播放结束
     */
    fun onAdFinished() {
        // Polling stops once a prompt reaches its countdown window, so finishing an ad restarts
        // the one-second check unless one is already pending.
        try {
            binding.controller.bufferAdTimeTextView.text = null
            binding.controller.bufferAdTimeTextView.visibility = GONE
            binding.controller.hideAdControls()
            if (!getProgressHandler().hasMessages(ProgressHandler.MSG_CHECK_PROGRESS)) {
                getProgressHandler().scheduleNextCheck()
            }

            updateControlsVisibility()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPaused() {
        // do nothing
    }

    fun hidePlayIcon() {
        binding.controller.setPlayIcon(false)
    }

    /**
     * @param episodeIndex 默认传值-1，尽量不传
     */
    fun playVideo(url: String?, title: String?, startPosition: Long, episodeIndex: Int = -1, isFullscreen: Boolean = false, headers: MutableMap<String, String>?) {
        // An empty URL is ignored and leaves current playback untouched; playOnly instead clears
        // the controller state.
        if (TextUtils.isEmpty(url)) return
        this.episodeIndex = episodeIndex
        this.bufferTimes.clear()

        setKeepScreenOn(true)
        // The player callbacks are reinstalled after every load, so listeners set on this view
        // take effect for the next source even when set mid-playback.
        binding.playerView.load(url, startPosition, isFullscreen, headers)

        setupPlayerListeners()

        // UI重置
        binding.controller.resetUi()
        binding.controller.setVideoInfo(url, title, isFullscreen)
        binding.controller.refreshVisibility()
    }

    /**
     * Loads a source without a title and leaves episodeIndex unchanged. Unlike playVideo, an empty
     * URL resets the controller and stops buffering UI.
     */
    fun playOnly(url: String?, startPosition: Long, isFullscreen: Boolean = false, headers: MutableMap<String, String>? = null) {
        AppLogger.debug("playOnly -> $url")
        if (TextUtils.isEmpty(url)) {
            resetPlayer()
            return
        }
        this.bufferTimes.clear()

        setKeepScreenOn(true)
        binding.playerView.load(url, startPosition, isFullscreen, headers)

        setupPlayerListeners()

        // UI重置
        binding.controller.resetUi()
        binding.controller.refreshVisibility()
    }

    /**
     * Builds slot times every adRule seconds, dropping a last slot that falls within half a rule
     * of the end. Example: duration 1000 s and adRule 300 give adAmount 3 with 100 s remaining.
     * Since 100 < 150, there are two slots, {0:300, 1:600}.
     */
    fun checkAdPositions() {
        try {
            val item = adConfig ?: return

            val adRule = item.adRule
            val promptTime = item.promptTime
            AppLogger.info("插播广告的提示时间 -> $promptTime")
            // A non-positive rule or prompt time discards the config, so no later scheduling call
            // sends messages.
            if (adRule <= 0 || promptTime <= 0) {
                AppLogger.info("adRule <= 0 无效的广告设置")
                adConfig = null
                return
            }
            AppLogger.info("插播广告的adRule -> $adRule")

            // Durations are in milliseconds; integer division drops the fraction, so 1999 ms
            // counts as 1 s.
            val duration: Long = binding.playerView.getDuration() / 1000 // 获取视频时长（秒）
            val halfDur = duration / 2
            // Slots exist only when half the video is longer than one rule. Example: 500 s with
            // adRule 300 gives 250 ≤ 300, which clears adConfig.
            if (halfDur <= adRule) {
                adConfig = null
                AppLogger.info("没有合适的展示广告的时机")
                return
            }

            val adAmount = (duration / adRule).toInt() // 计算广告播放次数，向下取整
            val timeRemaining = duration - adAmount * adRule
            var maxAdAmount = adAmount
            if (timeRemaining < adRule / 2) {
                maxAdAmount-- // 最后一次广告展示到达视频末尾，剔除掉最后一次展示
                AppLogger.info("最后一次广告展示到视频结束的时间长度 -> $timeRemaining，需要剔除最后一次广告展示")
            }

            AppLogger.info("展示广告次数 -> $maxAdAmount")
            adPositions = SparseIntArray()

            for (i in 0 until maxAdAmount) {
                val time = (i + 1) * adRule
                adPositions!!.put(i, time)
            }

            // 判断播放器当前进度
            // 判断视频是否需要继续开始插播广告倒计时
            lastAdPosition = -1
            // When playback resumes partway, a slot closer than half a rule is marked as skipped.
            // Example: current 290, adRule 300 gives index 0 and slot 300, 10 s away. Since 10 <
            // 150, lastAdPosition becomes 300.
            val current = binding.playerView.getCurrentPosition() / 1000 // 播放器当前进度(秒)
            if (current > 0) {
                AppLogger.info("播放器当前进度的位置 -> $current")
                val adPositionIndex = (current / adRule).toInt()
                if (adPositionIndex < adPositions!!.size()) {
                    val adPosition = adPositions!!.valueAt(adPositionIndex)

                    val subAdPos = adPosition - current
                    AppLogger.info("距离最近一次展示广告还有 -> $subAdPos")
                    if (subAdPos < adRule / 2) {
                        AppLogger.info("第" + adPosition + "个插播广告不在展示")
                        lastAdPosition = adPosition
                    }
                }
            }

            if (adPositions!!.size() <= 0) {
                return
            }

            // 启动播放检测
            getProgressHandler().scheduleNextCheck()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 切换播放的状态
    fun togglePlayPause() {
        // Clears the pause request and resumes or stops based on the controller's paused UI state,
        // not the player's own state.
        this.paused = false
        setKeepScreenOn(true)

        var isPlaying: Boolean = !binding.controller.isPausedUi()
        binding.playerView.setPlayWhenReady(isPlaying)
    }

    /**
     * 刷新剧集列表
     */
    fun updateEpisodes(isZhenbian: Boolean, totalEpisodes: Int, hasMoreRanges: Boolean, pageSize: Int, currentPage: Int, rangeLabels: ArrayList<String>?) {
        // Passes the current onEpisodeClickListener, so that listener must be set before this call
        // to receive episode clicks.
        binding.controller.setEpisodeRanges(isZhenbian, totalEpisodes, hasMoreRanges, pageSize, currentPage, rangeLabels, onEpisodeClickListener)

        binding.controller.hideAdControls()
    }

    // 重置屏幕旋转状态
    fun resetScreenStatus() {
        binding.controller.setScreenStatus(1)
    }

    // 显示缓冲加载
    fun showBuffering() {
        binding.controller.setBuffering(true)
    }

    fun hideLoading() {
        binding.loadingView.visibility = GONE
    }

    // 隐藏底部面板
    fun hideBottomPanel() {
        binding.bottomPanel.visibility = GONE
        binding.controller.refreshVisibility()
    }

    // 隐藏顶部面板
    fun hideTopPanel() {
        binding.topPanel.visibility = GONE
        binding.controller.refreshVisibility()
    }

    // 显示顶部面板
    fun showTopPanel(clickListener: View.OnClickListener) {
        hideLoading()
        binding.controller.setBuffering(false)
        // Only the first click listener is kept; later calls do not replace an already installed
        // one.
        if(!binding.actionButton.hasOnClickListeners()){
            binding.actionButton.setOnClickListener(clickListener)
        }
        
        this.binding.topPanel.visibility = VISIBLE
        this.binding.bottomPanel.visibility = VISIBLE

        if (!binding.backButton.hasOnClickListeners()) {
            // Back delegates to the hosting activity when AppUtils resolves one from the context;
            // otherwise the tap does nothing.
            binding.backButton.setOnClickListener {
                AppUtils.getActivity(context)?.onBackPressed()
            }
        }
    }

    // 重置播放器UI状态
    fun resetControls() {
        // UI重置
        binding.controller.resetUi()
    }

    fun showLoading() {
        binding.loadingView.visibility = VISIBLE
    }

    fun resetPlayer() {
        binding.controller.clearState()
        binding.controller.setBuffering(false)
    }

    // 更新控制按钮可见性（保持播放按钮隐藏逻辑）
    fun updateControlsVisibility() {
        // The icon shows the playing state only when neither this view's pause request nor the
        // controller's paused UI is set.
        val isPlaying = !this.paused && !this.binding.controller.isPausedUi()
        binding.controller.setPlayIcon(isPlaying)
    }

    // 停止播放时释放所有
    fun stopPlayback() {
        // Marks the player stopped before reading the position, then reports that position in
        // milliseconds. Clearing the handler removes every pending check and countdown. adConfig
        // is kept for the next source.
        setKeepScreenOn(false)
        binding.playerView.setStopped(true)

        val progress: Long = binding.playerView.getCurrentPosition()
        if (null != onVideoPrepareStopListener) {
            onVideoPrepareStopListener!!.onPrepareStop(progress)
        }

        getProgressHandler().clearAll()
        adPositions?.clear()

        binding.controller.stop()
    }
    
    /**
     * 释放播放器所有资源
     */
    fun releasePlayer () {
        // 首先停止播放并清理UI
        stopPlayback()
        // 释放播放器
        binding.playerView.destroy()
    }
    
    /**
     * 暂停播放
     */
    fun pausePlayback() {
        // Sets the flag before pausing, so updateControlsVisibility shows the paused icon even if
        // the controller UI has not changed yet.
        paused = true
        binding.playerView.pause()
        setKeepScreenOn(false)
    }

    // 获取当前进度（播放时）
    fun getCurrentProgress(): Long {
        // Returns the position in milliseconds; any exception from the player yields 0.
        return try {
            binding.playerView.getCurrentPosition()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getDuration(): Long {
        return try {
            binding.playerView.getDuration()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Wires controller events once the view hierarchy is inflated. Resuming playback triggers an
     * immediate ad check instead of waiting up to a second.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.controller.setPlayer(binding.playerView)
        binding.controller.setOnPlayStatusListener(object : PlayStatusListener {
            override fun onPlayStatusChanged(isPlaying: Boolean) {
                if (isPlaying) getProgressHandler().checkNow()
                else onPaused()
            }
        })

        binding.controller.setOnPlayNextListener(object : PlayNextListener {
            override fun onPlayNext() {
                onPlayNextListener?.onPlayNext()
            }
        })

        binding.controller.setOnScreenStatusChangedListener(object : ScreenStatusListener {
            override fun onScreenStatusChanged(isFullscreen: Boolean) {
                if (null != (onScreenStatusChangedListener)) onScreenStatusChangedListener!!.onScreenStatusChanged(isFullscreen)
            }
        })

        binding.controller.setOnShowLeboDialogListener(object : ShowLeboDialogListener {
            override fun onShowLeboDialog() {
                // The controller's ShowLeboDialog request is forwarded to the host as ShowTouPing.
                onShowTouPingListener?.onShowTouPing()
            }
        })
    }

    private fun setupPlayerListeners() {
        binding.playerView.setOnPreparedListener(object : PreparedListener {
            override fun onPrepared() {
                // Stalls recorded while the source was loading are discarded once it is prepared.
                bufferTimes.clear()
                binding.controller.onPreparedUi()
                if (null != (onVideoPreparedListener)) onVideoPreparedListener!!.onVideoPrepared()

                // Slot computation needs the real duration, which is only reliable after
                // preparation.
                checkAdPositions()
            }
        })

        binding.playerView.setOnCompleteListener(object : CompleteListener {
            override fun onComplete() {
                val progress: Long = binding.playerView.getCurrentPosition()
                if (null != onVideoPrepareStopListener) {
                    onVideoPrepareStopListener!!.onPrepareStop(progress)
                }

                // 播放结束要清除检测
                getProgressHandler().clearAll()
                getProgressHandler().clearCheckMessage()

                // A listener that returns true consumes completion, which suppresses the end panel
                // and keeps the screen-on flag. A null listener or a false return shows the panel
                // and releases the flag.
                if (null == onVideoCompleteListener || !onVideoCompleteListener!!.onVideoComplete()) {
                    binding.controller.showEndPanel()
                    setKeepScreenOn(false)
                }
            }
        })

        binding.playerView.setOnRetryListener(object : RetryListener {
            override fun onRetry() {
                setKeepScreenOn(true)
                if (null != (onRetryListener)) onRetryListener!!.onRetry()
            }
        })

        binding.playerView.setOnErrorListener(object : ErrorListener {
            override fun onError(type: Int) {
                AppLogger.debug("测试 -> video player 收到了报错 type:$type")
                // The position is reported before the error UI replaces the controls, so the host
                // can later resume from it.
                val progress: Long = binding.playerView.getCurrentPosition()
                if (null != onVideoPrepareStopListener) {
                    onVideoPrepareStopListener!!.onPrepareStop(progress)
                }

                setKeepScreenOn(false)
                binding.controller.showErrorView()
                binding.controller.hideControls()
                binding.controller.hideLoadingView()
                binding.controller.setBuffering(true)

                if (null != onVideoErrorListener) {
                    onVideoErrorListener!!.onVideoError(type)
                }
            }
        })

        binding.playerView.setOnBufferingListener(object : PlayerBufferingListener {
            override fun onBuffering(isBuffering: Boolean) {
                if (isBuffering) {
                    // The start time acts as a sentinel: 0 means no stall is open, so an end event
                    // without a matching start records nothing.
                    bufferStartTime = System.currentTimeMillis()
                } else {
                    if (bufferStartTime > 0) {
                        val bufferDuration: Long = System.currentTimeMillis() - bufferStartTime // 计算卡顿时长（毫秒）
                        if (bufferDuration > 0) {
                            // Example: a 2500 ms stall adds 2; an 800 ms stall adds 0, because
                            // only durations above 0 ms are kept and whole seconds are stored.
                            bufferTimes.add(bufferDuration / 1000) // 转为秒
                        }
                        bufferStartTime = 0
                    }
                }

                binding.controller.setBuffering(isBuffering)
                if (null != (onBufferingListener)) onBufferingListener!!.onBuffering(isBuffering)
            }
        })

        binding.playerView.setOnSeekChangedListener(object : SeekChangedListener {
            override fun onSeekChanged(progress: Long) {
                // Seeking only refreshes the controller; ad slots are re-evaluated by the next
                // periodic check using the new position.
                binding.controller.onSeekProgress()
            }
        })
    }

    // 每秒种定时任务
    internal class ProgressHandler : Handler(Looper.getMainLooper()) {

        companion object {
            // 定时检查是否要处理某种状态
            const val MSG_CHECK_PROGRESS = 2

            // 准备播放广告
            const val MSG_PREPARE_AD = 3

            // 倒计时
            const val MSG_COUNTDOWN = 4
        }

        /**
         * Held weakly so queued messages do not keep the view alive; handleMessage drops any
         * message once the view is collected.
         */
        @JvmField
        var playerRef: WeakReference<VideoPlayerView?>? = null

        /**
         * Seconds left before the ad. Each MSG_COUNTDOWN tick decrements it; at zero or below the
         * handler posts MSG_PREPARE_AD instead of rescheduling.
         */
        private var countdown = 0

        fun clearCheckMessage() {
            removeMessages(MSG_CHECK_PROGRESS)
        }

        fun clearAll() {
            // Removes all pending checks, countdown ticks and prepare messages at once.
            removeCallbacksAndMessages(null)
        }

        fun currentPlayerRef(): WeakReference<VideoPlayerView?>? {
            return playerRef
        }

        /**
         * Null-tolerant; it hides the countdown text, the ad root and the ad controls together.
         */
        fun hideBufferAd(bufferAdView: BufferAdView?) {
            if (null != bufferAdView) {
                bufferAdView.bufferAdTimeTextView?.text = null
                bufferAdView.bufferAdTimeTextView?.visibility = View.GONE
                bufferAdView.bufferAdRoot?.visibility = View.GONE

                bufferAdView.hideAdControls()
            }
        }

        // 启动下次检查
        fun scheduleNextCheck() {
            // Removing before sending keeps at most one pending check, so repeated calls never
            // multiply the one-second polling. Nothing is sent while adConfig is null.
            clearCheckMessage()
            playerRef?.get()?.let { player ->
                if (null != player.adConfig) sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 1000)
            }
        }

        fun checkNow() {
            clearCheckMessage()
            playerRef?.get()?.let { player ->
                if (null != player.adConfig) sendEmptyMessage(MSG_CHECK_PROGRESS)
            }
        }

        /**
         * Replaces any pending prepare message with a single immediate one, again only while
         * adConfig is set.
         */
        fun postPrepare() {
            removeMessages(MSG_PREPARE_AD)
            playerRef?.get()?.let { player ->
                if (null != player.adConfig) sendEmptyMessage(MSG_PREPARE_AD)
            }
        }

        /**
         * Queues the next countdown tick one second later, replacing any pending tick.
         */
        fun scheduleCountdown() {
            removeMessages(MSG_COUNTDOWN)
            playerRef?.get()?.let { player ->
                if (null != player.adConfig) sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000)
            }
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Once the view is collected the message is ignored and nothing is rescheduled, so
            // polling ends.
            val player = playerRef?.get() ?: return
            val videoView = player.binding.playerView
            val controlView = player.binding.controller

            when (msg.what) {
                MSG_CHECK_PROGRESS -> {
                    try {
                        // While paused or stalled, any ad overlay is hidden and polling continues
                        // at one-second intervals.
                        if (!videoView.isPlaying) {
                            hideBufferAd(controlView)
                            scheduleNextCheck()
                        } else {
                            // 播放过程中检测
                            val adRule = player.adConfig?.adRule ?: 0
                            val adAmounts: Int = player.adPositions?.size() ?: 0

                            val currentPosition: Long = videoView.getCurrentPosition() / 1000 // 秒
                            // The slot index is position divided by rule. Example: at 295 s with
                            // rule 300 the index is 0 (slot 300); at 300 s it is 1 (slot 600). A
                            // rule of 0 throws ArithmeticException, which the catch below turns
                            // into another check.
                            val thisIndex = (currentPosition / adRule).toInt()
                            if (thisIndex < 0 || thisIndex >= adAmounts) {
                                hideBufferAd(controlView)
                                scheduleNextCheck()
                                return
                            }

                            val adPosition = player.adPositions?.valueAt(thisIndex) ?: 0
                            if (adPosition <= 0) {
                                AppLogger.info("已经没有广告要展示")
                                hideBufferAd(controlView)
                                scheduleNextCheck()
                                return
                            }

                            // A slot marked in lastAdPosition is skipped on every check until
                            // playback moves on to the next slot.
                            if (adPosition == player.lastAdPosition) {
                                hideBufferAd(controlView)
                                // 广告展示一次
                                scheduleNextCheck()
                                return
                            }

                            // Normally positive, because the index always points at the slot
                            // ahead. A non-positive distance just hides the overlay and keeps
                            // polling.
                            val distance = adPosition - currentPosition // 距离当前广告展示的时间差
                            if (distance <= 0) {
                                hideBufferAd(controlView)
                                scheduleNextCheck()
                                return
                            }

                            // 展示广告文案
                            val promptTime = player.adConfig?.promptTime ?: 3
                            // Example: promptTime 3 and slot 300. At 290 s the distance is 10,
                            // which is within 13, so onAdPrompt runs. At 298 s the distance is 2,
                            // at most 3, so polling stops here and nothing reschedules a check.
                            if (distance <= promptTime + 10) player.onAdPrompt()

                            if (distance > promptTime) {
                                hideBufferAd(controlView)
                                scheduleNextCheck()
                            } else {
                                AppLogger.info("instreamAd -> 开始展示广告倒计时")
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure during the check falls back to hiding the overlay and
                        // polling again.
                        e.printStackTrace()

                        hideBufferAd(controlView)
                        scheduleNextCheck()
                    }
                }

                // 倒计时视频播放广告
                MSG_COUNTDOWN -> {
                    try {
                        // Each tick shows the remaining seconds and queues the next tick; once the
                        // count is no longer positive it hands over to the prepare step.
                        countdown--

                        if (countdown > 0) {
                            // 广告展示倒计时
                            controlView.bufferAdTimeTextView.text = "(%d秒)后插播广告".format(countdown)
                            controlView.bufferAdTimeTextView.visibility = View.VISIBLE
                            controlView.showAdCountdown()
                            scheduleCountdown()
                        } else {
                            postPrepare() // 准备下次广告展示
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        hideBufferAd(controlView)
                        scheduleNextCheck()
                    }
                }
            }
        }

        fun bindPlayer(play: VideoPlayerView) {
            playerRef = WeakReference(play)
        }

        /**
         * Passing null makes the next getProgressHandler call rebind this handler to the view.
         */
        fun setPlayerRef(play: WeakReference<VideoPlayerView?>?) {
            this.playerRef = play
        }
    }

    /**
     * Loads the ad config only when none is held. It discards a config that has no items, a
     * non-positive rule or a non-positive prompt time, completing the emitter in every case
     * without emitting a value.
     */
    fun loadAdConfig() {
        RxUtils.runAsync { emitter: Emitter<AdConfig> ->
            if (adConfig == null) {
                // Queries the config stored under a fixed id through AdRoomUtils' DAO.
                adConfig = AdRoomUtils.getInstance().adDao().query(1100000008L)

                if (adConfig?.items.isNullOrEmpty()) {
                    adConfig = null
                    emitter.onComplete()
                    return@runAsync
                }
                if (adConfig!!.adRule <= 0) {
                    adConfig = null
                    emitter.onComplete()
                    return@runAsync
                }
                if (adConfig!!.promptTime <= 0) {
                    adConfig = null
                    emitter.onComplete()
                    return@runAsync
                }
            }

            adConfig
            emitter.onComplete()
        }
    }

    /**
     * Returns true only when nothing is buffering and no ad is showing, meaning the caller should
     * pause the main video. While an ad shows, the ad is paused here and false is returned.
     * Buffering always yields false.
     */
    fun handleAdPause(): Boolean {
        val isAdShowing = binding.controller.isAdPlaying()
        val isBuffering = binding.controller.isBuffering()
        var shouldPause = false

        // 只有不缓冲时才处理广告暂停逻辑
        if (!isBuffering) {
            if (isAdShowing) {
                // 广告正在播放时，需要暂停
                binding.controller.pauseAd()
            } else {
                // 广告未播放，需要暂停主视频
                shouldPause = true
            }
        } else {
            shouldPause = false
        }

        return shouldPause
    }

    fun isAdPlaying(): Boolean {
        return binding.controller.isAdPlaying()
    }

    fun isBuffering(): Boolean {
        return binding.controller.isBuffering()
    }

    /**
     * Reports whether the player currently holds a loaded source, not whether playback has
     * started.
     */
    fun isPlayerReady(): Boolean {
        return binding.playerView.hasSource()
    }

    fun isControllerShown(): Boolean {
        return binding.controller.isControllerShown()
    }

    interface BufferingListener {
        fun onBuffering(isBuffering: Boolean)
    }

    interface VideoPreparedListener {
        fun onVideoPrepared()
    }

    /**
     * onComplete checks the return value to decide whether to show the end panel and release the
     * screen-on flag.
     */
    interface VideoCompleteListener {
        // return  true 消费事件
        // return false 不消费事件
        fun onVideoComplete(): Boolean
    }

    interface VideoErrorListener {
        fun onVideoError(errorCode: Int?)
    }

    /**
     * Receives the position in milliseconds when playback completes, errors or is stopped.
     */
    interface VideoPrepareStopListener {
        fun onPrepareStop(playPosition: Long)
    }
}
