/*
 * Android layout that hosts a video player view and a controller view, forwards the player's
 * prepared, completed, error, buffering and clarity events to the controller and to the public
 * listener fields, and can put a pre-roll ad in front of the video. play or playDownloadM3u8
 * stores the URL, hands it to the player, and then either loads the ad or reports readiness right
 * away. readyToPlayVideo only notifies onVideoReadyToPlayListener, and isShowingAd and isPause
 * decide whether that notice goes out. A main-looper ProgressHandler polls position and duration
 * once a second and hides the controller 3000 ms after it is scheduled. The throw-related methods
 * cast controller to VideoControllerView and pass their calls to it.
 */
package com.sollano.videoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.sollano.common.VideoUrlInfoThrow
import com.sollano.common.ad.NativeVideoAdUtils
import com.sollano.common.ad.entity.AdInfo
import com.sollano.common.ad.listener.OnNativeAdAdListener
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.videoplayer.control.BaseControlView
import com.sollano.videoplayer.databinding.ViewVideoPlayerBinding
import com.sollano.videoplayer.interfaces.IPlayer
import com.sollano.videoplayer.interfaces.IVideoController
import com.sollano.videoplayer.interfaces.OnBufferingListener
import com.sollano.videoplayer.interfaces.OnClarityChangedListener
import com.sollano.videoplayer.interfaces.OnCompletedListener
import com.sollano.videoplayer.interfaces.OnErrorListener
import com.sollano.videoplayer.interfaces.OnPreparedListener
import com.sollano.videoplayer.interfaces.OnScreenStatusChangedListener
import com.sollano.videoplayer.interfaces.OnSendHandlerMsgListener
import com.sollano.videoplayer.player.BasePlayerView
import com.sollano.videoplayer.share.IThrowTvListener

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 视频播放器
 */
class VideoPlayerView : RelativeLayout, Runnable {

    /**
     * Passes null attributes, so the views built in init get no XML attributes.
     */
    constructor(context: Context) : this(context, null)

    /**
     * init runs after the RelativeLayout super constructor, so context is usable there.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private lateinit var videoPlayerBinding: ViewVideoPlayerBinding
    private var controller: IVideoController? = null
    private var playerView: IPlayer? = null
    private var progressHandler: ProgressHandler? = null
    var onBufferingListener: OnVideoBufferingListener? = null
    var onVideoPreparedListener: OnVideoPreparedListener? = null
    var onVideoPrepareStopListener: OnVideoPrepareStopListener? = null
    var onVideoCompleteListener: OnVideoCompleteListener? = null
    var onVideoErrorListener: OnVideoErrorListener? = null
    var onVideoAdClosedListener: OnVideoAdClosedListener? = null
    var onVideoReadyToPlayListener: OnVideoReadyToPlayListener? = null
    var isPause = false
    var isShowingAd = false
    var mIThrowTvListener: IThrowTvListener? = null
    private var videoUrl: String? = null
    private var videoTitle: String? = null
    private var adLeftTime = 0

    /**
     * Inflates the layout attached to this view, then builds and adds the controller and player
     * with the same attributes before wiring their listeners; configVideoPlayer needs both fields
     * set first.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        videoPlayerBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_video_player,
            this,
            true
        )
        controller = VideoControllerView(context, attrs)
        addControllerView(controller as BaseControlView)
        // The cast below requires ExoPlayerView to be both an IPlayer and a BasePlayerView, just
        // as VideoControllerView must be an IVideoController and a BaseControlView.
        playerView = ExoPlayerView(context, attrs)
        addPlayerView(playerView as BasePlayerView)
        configVideoPlayer()
    }

    private fun configVideoPlayer() {
        controller?.showThumImage()
        controller?.setPlayer(playerView as IPlayer)
        // When the player is prepared, polling starts at once and controller hiding is scheduled;
        // readiness is reported only when no ad is showing and the view is not paused.
        playerView?.setOnPreparedListener(object : OnPreparedListener {
            override fun onPrepared() {
                controller?.prepared()
                getProgressHandler().startProgress(false)
                getProgressHandler().delayHideController()
                onVideoPreparedListener?.onVideoPrepared()
                if (!isShowingAd && !isPause) {
                    readyToPlayVideo("当视频初始缓存加载完毕后，没有广告，没有onPause，开始播放")
                }
            }
        })
        // Clears the URL first, so a later resume() returns early until play is called again.
        playerView?.setOnCompleteListener(object : OnCompletedListener {
            override fun onCompleted() {
                clearVideoInfo()
                val currentProgress = playerView?.getCurrentPosition() ?: 0L
                onVideoPrepareStopListener?.onVideoPrepareStop(currentProgress)
                getProgressHandler().cancelProgress()
                // A complete listener that returns true suppresses the controller's complete
                // status; with no listener set, the status is always shown.
                if (onVideoCompleteListener != null) {
                    val ret = onVideoCompleteListener?.onVideoComplete() ?: false
                    if (!ret) {
                        controller?.showCompleteStatus()
                    }
                } else {
                    controller?.showCompleteStatus()
                }
            }
        })
        // Stops polling and hides the overlays but leaves the loading indicator on, then passes
        // the error type outward and closes the first-load timing.
        playerView?.setOnErrorListener(object : OnErrorListener {
            override fun onError(type: Int) {
                getProgressHandler().cancelProgress()
                controller?.hideController()
                controller?.hideCompleteStatus()
                controller?.hideThumImage()
                controller?.showLoading(true)
                onVideoErrorListener?.onVideoError(type)
                VideoDetailStatistic.endVideoFirstLoadMills()
            }
        })
        playerView?.setOnBufferingListener(object : OnBufferingListener {
            override fun onBuffering(isBuffering: Boolean) {
                controller?.showLoading(isBuffering)
                onBufferingListener?.onBuffering(isBuffering)
            }
        })
        playerView?.setOnClarityChangedListener(object : OnClarityChangedListener {
            override fun onClarityChanged(clarity: VideoTrackInfo?) {
                controller?.setCurrentClarity(clarity)
                LogCat.d("onClarityChanged clarity=${clarity?.quality}")
                clarity?.let { it2 ->
                    mIThrowTvListener?.onClarityChanged(it2)
                }
            }
        })

        // These listener codes differ from the handler's own message codes: 0 here schedules a
        // hide, 1 polls at once and 2 cancels; any other value is ignored.
        controller?.setSendHandlerMsgListener(object : OnSendHandlerMsgListener {
            override fun onSendHandlerMsg(msg: Int) {
                val handler = getProgressHandler()
                when (msg) {
                    0 -> handler.delayHideController()
                    1 -> handler.startProgress(false)
                    2 -> handler.cancelProgress()
                }
            }
        })
    }

    /**
     * 将控制器加入到播放器中
     */
    private fun addControllerView(controller: BaseControlView) {
        // Added last, so the controller draws above the player.
        videoPlayerBinding.videoPlayerContainer.addView(controller)
    }

    /**
     * 将视频播放器加入到播放器中
     */
    private fun addPlayerView(player: BasePlayerView) {
        // Index 0 puts the player first in the container, beneath the controller.
        videoPlayerBinding.videoPlayerContainer.addView(player, 0)
    }

    /**
     * @param url     视频路径
     * @param title   视频标题
     * @param seekTo  从哪个位置开始播放
     * @param isShowAd 是否展示广告
     * @param adInfo 广告信息
     */
    fun play(
        url: String?,
        title: String?,
        seekTo: Long,
        isShowAd: Boolean,
        adInfo: AdInfo?
    ) {
        // An empty or null URL leaves all state unchanged.
        if (TextUtils.isEmpty(url)) return
        videoUrl = url
        videoTitle = title
        controller?.setDuration(0L)
        controller?.setProgress(0L)
        controller?.hideController()
        // The seek is set before play(url) so the start position is in place when loading begins.
        playerView?.seekTo(seekTo)
        playerView?.play(url)
        // The ad runs only when requested, the network is connected, adInfo is present and
        // ad_duration is positive; for example, ad_duration 0 reports readiness at once.
        if (isShowAd && NetworkUtils.isNetworkConnected(context) && adInfo != null && adInfo.ad_duration > 0) {
            playAd(adInfo)
        } else {
            readyToPlayVideo("没有前插广告，开始播放")
        }
        controller?.setTitle(title)
        controller?.displayPlayLoadingStatus()
        setThrowNotAvailable(true)
    }

    /**
     * Same flow as play, except the URL goes to playM3u8 with isSDVideo and false is passed to
     * setThrowNotAvailable.
     */
    fun playDownloadM3u8(
        url: String?,
        title: String?,
        seekTo: Long,
        isShowAd: Boolean,
        adInfo: AdInfo?,
        isSDVideo: Boolean,
    ) {
        if (TextUtils.isEmpty(url)) return
        videoUrl = url
        videoTitle = title
        controller?.setDuration(0L)
        controller?.setProgress(0L)
        controller?.hideController()
        playerView?.seekTo(seekTo)
        playerView?.playM3u8(url,isSDVideo)
        if (isShowAd && NetworkUtils.isNetworkConnected(context) && adInfo != null && adInfo.ad_duration > 0) {
            playAd(adInfo)
        } else {
            readyToPlayVideo("没有前插广告，开始播放")
        }
        controller?.setTitle(title)
        controller?.displayPlayLoadingStatus()
        setThrowNotAvailable(false)
    }

    private fun playAd(adInfo: AdInfo) {
        // Set before loading starts, so onPrepared and resume() hold back playback during the load
        // as well. onAdClosed or stop sets it back to false.
        isShowingAd = true
        // Seeds the countdown that run() decrements once per second.
        adLeftTime = adInfo.ad_duration
        // Drops any views left from an earlier ad before the new one is shown.
        videoPlayerBinding.adRoot.removeAllViews()
        videoPlayerBinding.adRoot.visibility = View.VISIBLE
        videoPlayerBinding.adLoading.visibility = View.VISIBLE
        VideoDetailStatistic.startVideoAdMills()
        // One ad helper is created lazily and reused across plays; stopPlayback destroys it.
        if (nativeVideoAdUtils == null)
            nativeVideoAdUtils = NativeVideoAdUtils()
        nativeVideoAdUtils?.loadNativeAd(
            context,
            adInfo.advertiser,
            adInfo.ad_position,
            adInfo.ad_duration,
            object : OnNativeAdAdListener {
                // The overload that takes a status code does nothing here.
                override fun onAdLoaded(adObj: Any?, statusCode: Int) {}
                override fun onAdLoaded(adObj: Any?) {
                    LogCat.e("playAd -> 视频前插广告  加载成功")
                    VideoDetailStatistic.endVideoAdMills(0)
                    isShowingAd = true
                    videoPlayerBinding.adLoading.visibility = View.GONE
                    nativeVideoAdUtils?.showNativeAd(videoPlayerBinding.adRoot)
                }

                // Whatever the status code, this restores the ad views, clears the ad flag and
                // reports readiness, so the video follows every ad close.
                override fun onAdClosed(statusCode: Int) {
                    LogCat.e("playAd -> 视频前插广告  onFailed $statusCode")
                    VideoDetailStatistic.endVideoAdMills(statusCode)
                    isShowingAd = false
                    videoPlayerBinding.adLoading.visibility = View.GONE
                    videoPlayerBinding.adRoot.visibility = View.GONE
                    onVideoAdClosedListener?.onVideoAdClosed(statusCode)
                    readyToPlayVideo("视频前插广告播放完成，开始播放")
                }
            })
    }

    private var nativeVideoAdUtils: NativeVideoAdUtils? = null

    /**
     * Reports false once the controller is gone.
     */
    fun isFullScreen(): Boolean {
        return controller?.isFullScreen() ?: false
    }

    /**
     * 点击广告
     */
    private fun execClickAd() {
        context ?: return
        LogCat.e("videoPlayer -> 视频前插广告  onFailed")
        findViewById<ProgressBar>(R.id.adLoading).visibility =
            View.GONE
        videoPlayerBinding.adRoot.visibility = View.GONE
        readyToPlayVideo("广告加载失败，开始播放")
    }

    /**
     * 倒计时
     */
    override fun run() {
        val infoTV =
            videoPlayerBinding.adRoot.findViewById<TextView>(com.sollano.common.R.id.tvTime)
        if (infoTV != null) {
            // The click listener is cleared on every tick, so skipping works only once the count
            // reaches zero.
            infoTV.setOnClickListener(null)
            infoTV.visibility = View.VISIBLE
            if (adLeftTime > 0) {
                infoTV.text =
                    String.format(Locale.getDefault(), "还剩(%d秒)跳过广告", adLeftTime)
                adLeftTime--
                postDelayed(this, 1000)
            } else {
                infoTV.text = "跳过广告"
                infoTV.setOnClickListener(
                    View.OnClickListener {
                        execClickAd()
                    })
            }
        } else {
            execClickAd()
        }
    }

    /**
     * 挂起恢复播放
     */
    fun resume() {
        if (TextUtils.isEmpty(videoUrl)) return
        isPause = false
        if (isShowingAd) return
        if (controller != null && !controller!!.isUserPause()) {
            readyToPlayVideo("视频从挂起恢复播放")
        }
    }

    /**
     * Starts the controller and restarts polling at once.
     */
    fun start() {
        controller?.start(true)
        getProgressHandler().startProgress(false)
    }

    /**
     * Setting isPause stops a later onPrepared from reporting readiness.
     */
    fun pause() {
        controller?.start(false)
        isPause = true
        getProgressHandler().cancelProgress()
    }

    /**
     * Resets the view state and then stops the player with true, keeping this view's listeners and
     * controller.
     */
    fun stop() {
        stopAction()
        playerView?.stop(true)
    }

    fun showThumImage() {
        controller?.showThumImage()
    }

    fun setOnScreenStatusChangedListener(onScreenStatusChangedListener: OnScreenStatusChangedListener) {
        controller?.setOnScreenStatusChangedListener(onScreenStatusChangedListener)
    }

    interface OnVideoReadyToPlayListener {
        fun onVideoReadyToPlay()
    }

    /**
     * Only logs and notifies; starting the player is left to the listener.
     */
    private fun readyToPlayVideo(msg: String) {
        LogCat.e("videoPlayer -> readyToPlayVideo -> $msg")
        onVideoReadyToPlayListener?.onVideoReadyToPlay()
    }

    /**
     * Full teardown: after destroy, controller and playerView are null, so the safe-call methods
     * become no-ops.
     */
    fun stopPlayback() {
        stopAction()
        playerView?.stopPlayBack()
        destroy()
        nativeVideoAdUtils?.destroy()
    }

    /**
     * Reads the position twice, once for the listener and once for the throw position. An
     * exception is printed and skips the remaining steps.
     */
    private fun stopAction() {
        try {
            val currentProgress = playerView?.getCurrentPosition() ?: 0L
            onVideoPrepareStopListener?.onVideoPrepareStop(currentProgress)
            currentStopProgress4Throw = playerView?.getCurrentPosition() ?: 0L
            getProgressHandler().cancelProgress()
            clearVideoInfo()
            isShowingAd = false
            controller?.setDuration(0L)
            controller?.setProgress(0L)
            controller?.hideController()
            controller?.showLoading(false)
            videoPlayerBinding.adRoot.visibility = View.GONE
            videoPlayerBinding.adLoading.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Also resets isPause, so a new video starts unpaused.
     */
    private fun clearVideoInfo() {
        videoTitle = null
        videoUrl = null
        isPause = false
    }

    fun getCurrentProgress(): Long {
        return playerView?.getCurrentPosition() ?: 0L
    }

    fun showVideoPlayerErrorStatus() {
        controller?.showErrorStatus()
        controller?.showLoading(false)
    }

    /**
     * Returns true only when the screen is not locked and not fullscreen; in fullscreen it zooms
     * and returns false, and when locked it does nothing and returns false. A null controller
     * counts as unlocked and not fullscreen, which returns true.
     */
    fun isOnBackPressed(): Boolean {
        var isBack = false
        val isFullScreen = controller?.isFullScreen() ?: false
        if (controller?.isLockScreen() != true) {
            if (isFullScreen) {
                controller?.zoom()
            } else {
                isBack = true
            }
        }
        return isBack
    }

    fun cancelFullScreen() {
        controller?.setScreenStatus(VideoControllerView.SCREEN_STATUS_FULL)
    }

    /**
     * Creates the handler lazily and binds it again when cancelProgress has cleared its reference,
     * so callers should use this method rather than the field.
     */
    private fun getProgressHandler(): ProgressHandler {
        if (progressHandler == null) {
            progressHandler = ProgressHandler()
            progressHandler!!.setPlayer(this)
        } else if (progressHandler!!.videoPlayerViewWeak == null) {
            progressHandler!!.setPlayer(this)
        }
        return progressHandler as ProgressHandler
    }

    /**
     * 释放资源
     */
    private fun destroy() {
        onBufferingListener = null
        onVideoPreparedListener = null
        onVideoPrepareStopListener = null
        onVideoCompleteListener = null
        progressHandler = null
        controller = null
        playerView = null
        clearVideoInfo()
    }

    /**
     * A null argument only clears the field; the controller keeps whatever listener it had.
     */
    fun setIThrowTvListener(iThrowTvListener: IThrowTvListener?) {
        this.mIThrowTvListener = iThrowTvListener
        if (iThrowTvListener != null) {
            (controller as VideoControllerView).setIThrowTvListener(iThrowTvListener)
        }
    }

    fun changeConnectState(state: Int) {
        (controller as VideoControllerView).changeConnectState(state)
    }

    fun setTvName(name: String?, isRestore: Boolean) {
        (controller as VideoControllerView).setTvName(name, isRestore)
    }

    fun setThrowMaxAndProgress(max: Int, progress: Int) {
        (controller as VideoControllerView).setThrowMaxAndProgress(max, progress)
    }

    /**
     * Blanks the title before switching the controller to its throw UI.
     */
    fun hideTitle4Throw() {
        val controllerViewView = controller as VideoControllerView
        controller?.setTitle("")
        controllerViewView.showThrowUI()
    }

    fun exitThrowModel() {
        (controller as VideoControllerView).exitThrowModel()
    }

    /**
     * Divides the stored stop position by 1000 and truncates; for example, 65432 becomes 65.
     */
    fun fetchCurrentProgress4Throw(): Int {
        return (currentStopProgress4Throw / 1000).toInt()
    }

    /**
     * Written by stopAction, so it holds the position from the last stop.
     */
    private var currentStopProgress4Throw = 0L

    fun throwTvPlay(isTvPlaying: Boolean) {
        (controller as VideoControllerView).throwTvPlay(isTvPlaying)
    }

    fun updateQualityData(it: java.util.ArrayList<VideoUrlInfoThrow>) {
        (controller as VideoControllerView).updateQualityData(it)
    }

    fun setCurrentClarityThrow(clarityStr: String) {
        (controller as VideoControllerView).setCurrentClarityThrow(clarityStr)
    }

    fun isCurrentThrowUI(): Boolean {
        return (controller as VideoControllerView).isCurrentThrowUI()
    }

    fun clear4Throw() {
        (controller as VideoControllerView).clear4Throw()
    }

    fun currentQualityStr(): String {
        return (controller as VideoControllerView).currentQualityStr()
    }

    fun restoreSelectQuality(currentQualityStr: String?) {
        (controller as VideoControllerView).restoreSelectQuality(currentQualityStr)
    }

    fun fetchConnectState(): Int {
        return (controller as VideoControllerView).fetchConnectState()
    }

    fun fetchPlayState(): Boolean {
        return (controller as VideoControllerView).fetchPlayState()
    }

    private fun setThrowNotAvailable(isAvailable: Boolean) {
        (controller as VideoControllerView).setThrowNotAvailable(isAvailable)
    }

    /**
     * Runs on the main looper, so progress and hiding reach the controller on the UI thread. It
     * holds the view through a weak reference, so queued messages do not keep the view alive.
     */
    class ProgressHandler : Handler(Looper.getMainLooper()) {
        var videoPlayerViewWeak: WeakReference<VideoPlayerView>? = null
        private var progress: Long = 0
        private var duration: Long = 0

        fun setPlayer(players: VideoPlayerView) {
            videoPlayerViewWeak = WeakReference(players)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) return
            videoPlayerViewWeak ?: return
            val videoPlayerView = videoPlayerViewWeak!!.get() ?: return
            val player = videoPlayerView.playerView ?: return
            val controller = videoPlayerView.controller
            // A what=0 message reads position and duration, pushes them to the controller and
            // queues the next poll 1000 ms later, so the loop continues until cancelProgress
            // removes it or the view or player is gone.
            if (msg.what == 0) {
                progress = player.getCurrentPosition()
                duration = player.duration
                controller?.setProgress(progress)
                controller?.setDuration(duration)
                startProgress(true)
            } else if (msg.what == 1) {
                controller?.hideController()
            }
        }

        /**
         * Unbinding here also turns any queued hide message into a no-op.
         */
        private fun clear() {
            if (videoPlayerViewWeak != null) videoPlayerViewWeak!!.clear()
            videoPlayerViewWeak = null
            progress = 0
            duration = progress
        }

        /**
         * Does nothing unless the handler is bound, the view is alive and the player is prepared.
         * removeMessages(0) keeps a single polling chain, and false runs the next poll at once.
         */
        fun startProgress(isDelay: Boolean) {
            videoPlayerViewWeak ?: return
            val videoPlayerView = videoPlayerViewWeak!!.get() ?: return
            val player = videoPlayerView.playerView ?: return
            if (!player.isPrepared()) return
            removeMessages(0)
            if (isDelay) {
                sendEmptyMessageDelayed(0, 1000)
            } else {
                sendEmptyMessage(0)
            }
        }

        /**
         * With an unprepared player this returns early, leaving pending polls and the binding in
         * place.
         */
        fun cancelProgress() {
            videoPlayerViewWeak ?: return
            val videoPlayerView = videoPlayerViewWeak!!.get() ?: return
            val player = videoPlayerView.playerView ?: return
            if (!player.isPrepared()) return
            removeMessages(0)
            clear()
        }

        /**
         * Removing the pending hide first restarts the 3000 ms window, so each call postpones
         * hiding.
         */
        fun delayHideController() {
            if (videoPlayerViewWeak == null) return
            val videoPlayerView = videoPlayerViewWeak!!.get() ?: return
            videoPlayerView.controller ?: return
            removeMessages(1)
            sendEmptyMessageDelayed(1, 3000)
        }
    }

    interface OnVideoBufferingListener {
        fun onBuffering(isBuffering: Boolean)
    }

    interface OnVideoPreparedListener {
        fun onVideoPrepared()
    }

    /**
     * Receives the player position read when playback completes or stops.
     */
    interface OnVideoPrepareStopListener {
        fun onVideoPrepareStop(progress: Long)
    }

    /**
     * Return true to suppress the controller's default complete status.
     */
    interface OnVideoCompleteListener {
        fun onVideoComplete(): Boolean
    }

    interface OnVideoErrorListener {
        fun onVideoError(type: Int)
    }

    interface OnVideoAdClosedListener {
        fun onVideoAdClosed(status: Int)
    }

}
