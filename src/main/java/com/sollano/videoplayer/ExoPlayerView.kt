/*
 * Wraps an ExoPlayer SimpleExoPlayer inside a BasePlayerView so callers can play network URLs or
 * downloaded streams and switch between video qualities. play and playM3u8 lazily create the
 * player, build a MediaSource chosen by the URI's inferred content type, and prepare it paused.
 * The inner PlayerEventListener turns ExoPlayer state changes into the prepared, completed, error
 * and buffering callbacks, and it rebuilds the quality list whenever tracks change. Resume fields
 * (startWindow, startPosition, startAutoPlay) are saved on completion, release and position
 * discontinuities. Track fields filled by initVideoTrackList are later read by
 * changeVideoTrackSelection, so setClarity only has an effect after the player has reported its
 * tracks.
 */
package com.sollano.videoplayer

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.sollano.common.tools.MathUtils
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.sd.DownloadAppSD
import com.sollano.videoplayer.databinding.ViewExoplayerBinding
import com.sollano.videoplayer.interfaces.OnBufferingListener
import com.sollano.videoplayer.interfaces.OnClarityChangedListener
import com.sollano.videoplayer.interfaces.OnCompletedListener
import com.sollano.videoplayer.interfaces.OnErrorListener
import com.sollano.videoplayer.interfaces.OnPreparedListener
import com.sollano.videoplayer.player.BasePlayerView

/**
 * The layout view receives attrs from XML inflation and passes them to BasePlayerView; the player
 * itself is not created here but on the first play or playM3u8 call.
 */
class ExoPlayerView constructor(
    context: Context, attrs: AttributeSet?
) : BasePlayerView(context, attrs) {

    /**
     * attachToParent is true, so the inflated layout becomes a child of this view; its
     * exoPlayerView is the surface the player renders into once initializePlayer assigns it.
     */
    private val playerBinding: ViewExoplayerBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.view_exoplayer, this, true
        )

    private var onClarityChangedListener: OnClarityChangedListener? = null
    private var onPrepared: OnPreparedListener? = null
    private var onCompleted: OnCompletedListener? = null
    private var onBuffering: OnBufferingListener? = null
    private var onError: OnErrorListener? = null

    /**
     * Null until initializePlayer runs and again after releasePlayer; every getter below falls
     * back to 0 or false while it is null.
     */
    private var simpleExoPlayer: SimpleExoPlayer? = null
    /**
     * Becomes true only on the first STATE_READY after play or playM3u8, so later READY states
     * (for example after rebuffering) do not fire onPrepared again.
     */
    private var isPrepared = false
    private var startAutoPlay = false
    private var isHlsType = false
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * Resume point: the window index and position in milliseconds used by seekTo and by the
     * resetPosition flag passed to prepare.
     */
    private var startWindow = 0
    private var startPosition: Long = 0

    /**
     * 设置画质回调
     */
    override fun setOnClarityChangedListener(onClarityChangedListener: OnClarityChangedListener?) {
        this.onClarityChangedListener = onClarityChangedListener
    }

    /**
     * 设置播放错误监听
     */
    override fun setOnErrorListener(onError: OnErrorListener?) {
        this.onError = onError
    }

    override fun setOnBufferingListener(onBuffering: OnBufferingListener?) {
        this.onBuffering = onBuffering
    }

    override fun setOnCompleteListener(onCompleted: OnCompletedListener?) {
        this.onCompleted = onCompleted
    }

    override fun setOnPreparedListener(onPrepared: OnPreparedListener?) {
        this.onPrepared = onPrepared
    }

    /**
     * 重新播放
     */
    override fun retry() {
        simpleExoPlayer?.retry()
    }

    /**
     * Milliseconds of media buffered so far, or 0 with no player.
     */
    override val bufferedPosition: Long
        get() = if (simpleExoPlayer == null)
            0
        else simpleExoPlayer!!.bufferedPosition

    /**
     * Buffered share of the duration as 0 to 100, or 0 with no player.
     */
    override val bufferedPercentage: Int
        get() = if (simpleExoPlayer == null)
            0
        else simpleExoPlayer!!.bufferedPercentage

    /**
     * pos indexes videoTrackInfoList, which is sorted by ascending height with one entry per
     * quality bucket; for example, with heights [360, 720, 1080], setClarity(2) selects the 1080
     * track.
     */
    override fun setClarity(pos: Int) {
        changeVideoTrackSelection(pos)
    }

    override fun isPrepared(): Boolean {
        return isPrepared
    }

    /**
     * 初始化播放器
     */
    private fun initializePlayer() {
        // Guarded so repeated play calls reuse one player and its track selector; a new player
        // appears only after releasePlayer has nulled the old one.
        if (simpleExoPlayer == null) {
            // The adaptive factory lets the player switch bitrates on its own until
            // changeVideoTrackSelection pins a single track with an override.
            trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory())
            val loadControl = DefaultLoadControl.Builder().createDefaultLoadControl()
            val renderersFactory = DefaultRenderersFactory(context)
            simpleExoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector!!).setLoadControl(loadControl).build()
            if (simpleExoPlayer != null) {
                // The listener is attached before the player is handed to the view, so the
                // prepared, error and track callbacks are wired in before any media is prepared.
                simpleExoPlayer!!.addListener(PlayerEventListener())
            }
            if (simpleExoPlayer != null) {
                simpleExoPlayer!!.addAnalyticsListener(EventLogger(trackSelector))
            }

            playerBinding.exoPlayerView.player = simpleExoPlayer
            // Built-in controls are hidden; playback is driven only through start, pause, seekTo
            // and the other methods of this class.
            playerBinding.exoPlayerView.useController = false

            if (simpleExoPlayer != null) {
                // Preparation never starts playback by itself; a caller typically calls start from
                // its OnPreparedListener.
                simpleExoPlayer!!.playWhenReady = false
            }
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
        }

    }

    /**
     * Called from the listener on the first READY state; it marks the view prepared and then
     * notifies the caller.
     */
    private fun onPrepared() {
        this.isPrepared = true
        // The screen stays on from prepare until complete, error or stop.
        this.keepScreenOn = true
        if (this.onPrepared != null) {
            this.onPrepared!!.onPrepared()
        }
    }

    /**
     * Saves selector parameters and the play state, then zeroes startPosition so the next play of
     * the same view begins at the start; startWindow keeps the saved index.
     */
    private fun onComplete() {
        this.isPrepared = false
        this.isHlsType = false
        this.keepScreenOn = false
        updateTrackSelectorParameters()
        updateStartPosition()
        startPosition = 0
        if (this.onCompleted != null) {
            this.onCompleted!!.onCompleted()
        }
    }

    /**
     * 播放失败
     */
    private fun onError(errorType: Int) {
        // stop(false) keeps the media source and the quality list, so retry can re-prepare the
        // same source after the caller reacts to the error.
        stop(false)
        this.keepScreenOn = false
        if (this.onError != null) {
            this.onError!!.onError(errorType)
        }
    }

    /**
     * 释放播放器的资源
     */
    private fun releasePlayer() {
        // The resume state is captured before release, because release invalidates the player's
        // position; clearTrackData then resets startWindow to 0 and startAutoPlay to false.
        if (this.simpleExoPlayer != null) {
            updateTrackSelectorParameters()
            updateStartPosition()
            if (this.simpleExoPlayer != null) {
                this.simpleExoPlayer!!.release()
            }
            this.simpleExoPlayer = null
            this.trackSelector = null
            this.isPrepared = false
            this.isHlsType = false
        }
        clearTrackData()
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    /**
     * Records where playback stood; Math.max clamps a negative content position to 0, so for
     * example -40 ms is stored as 0 ms.
     */
    private fun updateStartPosition() {
        if (simpleExoPlayer != null) {
            startAutoPlay = simpleExoPlayer!!.playWhenReady
            startWindow = simpleExoPlayer!!.currentWindowIndex
            startPosition = Math.max(0L, simpleExoPlayer!!.contentPosition)
        }
    }

    /**
     * 组装不同类型的请求，支持rtmp/dash/ss/hls
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        // Util.inferContentType looks at the URI's path extension: ".m3u8" gives TYPE_HLS, ".mpd"
        // gives TYPE_DASH, ".ism" gives TYPE_SS, and anything else falls to the progressive branch
        // below.
        val type: Int = Util.inferContentType(uri, null)
        // The HTTP factory uses default connect and read timeouts, has no transfer listener, and
        // its final true allows redirects that switch between http and https.
        val manifestDataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(context, "movies"), null,
            DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true
        )
        val mediaSource: MediaSource
        // DefaultDataSourceFactory delegates http(s) to the factory above and also opens file,
        // asset and content URIs, so local paths work through the same play call.
        val mediaDataSourceFactory = DefaultDataSourceFactory(
            context, null, manifestDataSourceFactory
        )

        when (type) {
            C.TYPE_DASH -> mediaSource = DashMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_SS -> mediaSource = SsMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_HLS -> {
                // isHlsType is set only on this branch; stop, onComplete and releasePlayer reset
                // it.
                isHlsType = true
                mediaSource = HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(uri)
            }
            else -> mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(uri)
        }

        return mediaSource
    }

    /**
     * isSdVideo picks which download module supplies the data source, so segments are read from
     * that module's storage rather than fetched through the HTTP factory used by play.
     */
    private fun buildDataSourceFactory(isSdVideo: Boolean): DataSource.Factory {
        return if (isSdVideo) {
            DownloadAppSD.buildDataSourceFactory()
        } else {
            DownloadApp.buildDataSourceFactory()
        }
    }

    private fun buildDownloadM3u8MediaSource(uri: Uri, isSdVideo: Boolean): MediaSource? {
        val dataSourceFactory = buildDataSourceFactory(isSdVideo)
        // Unlike buildMediaSource, any type outside the four listed throws IllegalStateException,
        // and the HLS branch here leaves isHlsType unchanged.
        return when (val type = Util.inferContentType(uri, null)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * A null or empty url returns without touching the current player; otherwise the order is:
     * clear prepared state, ensure a player exists, drop the old quality list, build the source,
     * seek, then prepare paused.
     */
    override fun play(url: String?) {

        if (TextUtils.isEmpty(url)) {
            return
        }
        this.isPrepared = false
        initializePlayer()
        if (videoTrackInfoList != null) {
            videoTrackInfoList!!.clear()
        }
        val uri = Uri.parse(url)
        val source = buildMediaSource(uri)
        if (source != null) {
            // prepare's second argument is resetPosition, so a remembered window keeps the
            // position set by the seek just above; the third argument resets state, which discards
            // the previous source's tracks.
            val haveResumePosition = startWindow != C.INDEX_UNSET
            // The seek runs before prepare so that a position saved by updateStartPosition (for
            // example 90000 ms) is where the new source starts; at 0 no seek is issued.
            if (startPosition > 0) {
                seekTo(startPosition)
            }
            simpleExoPlayer?.playWhenReady = false
            simpleExoPlayer?.prepare(source, !haveResumePosition, true)
        }

    }

    /**
     * Same sequence as play, but the source reads from a download module's data source chosen by
     * isSdVideo.
     */
    override fun playM3u8(url: String?, isSdVideo: Boolean) {

        if (TextUtils.isEmpty(url)) {
            return
        }

        this.isPrepared = false
        initializePlayer()
        videoTrackInfoList?.clear()
        val uri = Uri.parse(url)
        val source = buildDownloadM3u8MediaSource(uri, isSdVideo)
        if (source != null) {
            val haveResumePosition = startWindow != C.INDEX_UNSET
            if (startPosition > 0) {
                seekTo(startPosition)
            }
            simpleExoPlayer?.playWhenReady = false
            simpleExoPlayer?.prepare(source, !haveResumePosition, true)
        }
    }

    /**
     * The video renderer state captured by initVideoTrackList; changeVideoTrackSelection writes
     * these back into the track selector, and clearTrackData resets them.
     */
    private var isDisabled = false
    private var rendererIndex = 0
    private var override: DefaultTrackSelector.SelectionOverride? = null
    private var trackGroups: TrackGroupArray? = null
    /**
     * Null until tracks are first reported; it is readable from outside, but only this class
     * assigns it.
     */
    override var videoTrackInfoList: ArrayList<VideoTrackInfo>? = null
        private set

    /**
     * Sets playWhenReady, so playback begins once the player is ready, or at once if it already
     * is; before initializePlayer this does nothing.
     */
    override fun start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.playWhenReady = true
        }
    }

    override fun pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.playWhenReady = false
        }
    }

    /**
     * The time is always stored in startPosition, so a seek requested before a player exists is
     * applied by the next play or playM3u8; a live seek uses the remembered window index.
     */
    override fun seekTo(time: Long) {
        this.startPosition = time
        if (startWindow != C.INDEX_UNSET && simpleExoPlayer != null) {
            simpleExoPlayer!!.seekTo(startWindow, time)
        }
    }

    /**
     * With resetSource true the quality list and resume window are cleared as well, and the player
     * drops its media; with false the source is kept for retry.
     */
    override fun stop(resetSource: Boolean) {
        isPrepared = false
        isHlsType = false
        keepScreenOn = false
        if (resetSource) {
            clearTrackData()
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.stop(resetSource)
        }
    }

    /**
     * The terminal stop: after it the player is released, and the next play builds a fresh one.
     */
    override fun stopPlayBack() {
        stop(true)
        releasePlayer()
    }

    /**
     * Position in milliseconds within the current content, or 0 with no player.
     */
    override fun getCurrentPosition(): Long =
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.contentPosition
        } else 0

    /**
     * Duration in milliseconds; ExoPlayer reports C.TIME_UNSET while the duration is unknown.
     */
    override val duration: Long
        get() = if (simpleExoPlayer != null) {
            simpleExoPlayer!!.contentDuration
        } else 0

    /**
     * Reports the play request rather than actual output, so it returns true while buffering after
     * start.
     */
    override fun isPlaying(): Boolean =
        if (simpleExoPlayer != null) {
            simpleExoPlayer!!.playWhenReady
        } else false

    /**
     * Speed changes while pitch stays at 1.0; any exception thrown while building or applying the
     * parameters is printed and swallowed, which leaves the previous speed in effect.
     */
    override fun setSpeed(speed: Float) {
        try {
            if (simpleExoPlayer != null) {
                val playbackParameters = PlaybackParameters(speed, 1.0f)
                if (simpleExoPlayer != null) {
                    simpleExoPlayer!!.playbackParameters = playbackParameters
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化视频轨道列表
     */
    private fun initVideoTrackList() {
        // Needs mapped track info, which exists only after the selector has run for a prepared
        // source; before that it returns without changing the list.
        if (null == trackSelector) {
            return
        }
        val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo ?: return
        val rendererCount = mappedTrackInfo.rendererCount
        var index = 0
        // Only the first renderer whose type is video is used; its groups, its disabled flag and
        // any existing override are captured for later clarity changes.
        while (index < rendererCount) {
            if (simpleExoPlayer != null && C.TRACK_TYPE_VIDEO == simpleExoPlayer!!.getRendererType(index)) {
                rendererIndex = index
                trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                val parameters = trackSelector?.parameters
                isDisabled = parameters?.getRendererDisabled(rendererIndex) ?: false
                override = parameters?.getSelectionOverride(rendererIndex, trackGroups!!)
                break
            }
            index++
        }
        // 没有视频渲染器
        if (index >= rendererCount) {
            return
        }

        val trackGroupsLength = if (trackGroups != null) trackGroups!!.length else 0
        if (null != videoTrackInfoList) {
            videoTrackInfoList!!.clear()
        }
        // One entry is added per track in every group; for example, one group holding 1080, 720
        // and 720 tracks yields three entries with groupIndex 0 and trackIndex 0, 1 and 2.
        videoTrackInfoList = ArrayList(trackGroupsLength)
        for (i in 0 until trackGroupsLength) {

            val trackGroup = trackGroups!![i]

            val trackLength = trackGroup?.length ?: 0
            for (j in 0 until trackLength) {
                val videoTrackInfo = VideoTrackInfo()
                videoTrackInfo.quality =
                    MathUtils.getVideoQuality(getVideoHeight(trackGroup.getFormat(j)))
                videoTrackInfo.trackIndex = j
                videoTrackInfo.groupIndex = i
                videoTrackInfo.videoHeight = trackGroup.getFormat(j)?.height ?: 0
                videoTrackInfoList!!.add(videoTrackInfo)
            }
        }

        //按视频高度升序排序
        if (videoTrackInfoList != null && videoTrackInfoList!!.size > 1) {
            // sortBy is stable, so tracks of equal height keep their group and track order, which
            // decides which one survives deduplication.
            videoTrackInfoList!!.sortBy { it.videoHeight }
        }
        excVideoQuality()
    }

    /**
     * 每档清晰度只保留一条轨道
     */
    private fun excVideoQuality() {
        // Runs after the ascending sort and keeps the first track, and so the lowest height, in
        // each band: at least 2160, 1440, 1080, 720, 560 and 480, then everything below 480. For
        // example, heights [360, 480, 720, 720, 1080] become [360, 480, 720, 1080]. Entries of
        // height 0 are skipped, so every unknown-height track stays in the list.
        var flag4K = false
        var flag2K = false
        var flagFHD = false
        var flagHD = false
        var flagD = false
        var flagS = false
        var flagO = false
        val iterator = videoTrackInfoList?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val videoTrackInfo = iterator.next()
            if (videoTrackInfo.videoHeight == 0) {
                continue
            }

            val videoHeight = videoTrackInfo.videoHeight
            if (videoHeight >= 2160) {
                if (!flag4K) {
                    flag4K = true
                } else {
                    iterator.remove()
                }
            } else if (videoHeight >= 1440) {
                if (!flag2K) {
                    flag2K = true
                } else {
                    iterator.remove()
                }
            } else if (videoHeight >= 1080) {
                if (!flagFHD) {
                    flagFHD = true
                } else {
                    iterator.remove()
                }
            } else if (videoHeight >= 720) {
                if (!flagHD) {
                    flagHD = true
                } else {
                    iterator.remove()
                }
            } else if (videoHeight >= 560) {
                if (!flagD) {
                    flagD = true
                } else {
                    iterator.remove()
                }
            } else if (videoHeight >= 480) {
                if (!flagS) {
                    flagS = true
                } else {
                    iterator.remove()
                }
            } else {
                if (!flagO) {
                    flagO = true
                } else {
                    iterator.remove()
                }
            }

        }
    }

    /**
     * 获取当前的视频轨道
     *
     * @return 当前的视频轨道
     */
    private fun getCurrentVideoTrackSelection(): ExoTrackSelection? {
        // Returns the live selection of the first video renderer; a failed cast or any other
        // exception is printed and turns into null.
        try {
            for (i in 0 until (simpleExoPlayer?.rendererCount ?: 0)) {
                if (simpleExoPlayer != null && C.TRACK_TYPE_VIDEO == simpleExoPlayer?.getRendererType(i)) {
                    val trackSelections =
                        if (simpleExoPlayer != null) simpleExoPlayer?.getCurrentTrackSelections() else null
                    return trackSelections?.get(i) as ExoTrackSelection?
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun changeVideoTrackSelection(pos: Int) {
        // An empty list returns here; a null list falls through, but the size check below treats
        // it as size 0, so it is a no-op too.
        if (videoTrackInfoList != null && videoTrackInfoList?.isEmpty()!!) {
            return
        }

        // An out-of-range pos is ignored and the current selection is left unchanged.
        if (pos < (videoTrackInfoList?.size ?: 0)) {

            val videoTrackInfo = videoTrackInfoList?.get(pos)
            val groupIndex = videoTrackInfo?.groupIndex ?: 0
            // The override pins one track of one group, which stops adaptive switching for the
            // video renderer until the overrides are cleared.
            override = DefaultTrackSelector.SelectionOverride(groupIndex, videoTrackInfo!!.trackIndex)
            val trackSelectorParameters = trackSelector?.buildUponParameters()

            trackSelectorParameters?.setRendererDisabled(rendererIndex, isDisabled)
            if (override != null) {
                trackSelectorParameters?.setSelectionOverride(
                    rendererIndex,
                    trackGroups!!,
                    override!!
                )
            } else {
                trackSelectorParameters?.clearSelectionOverrides(rendererIndex)
            }

            // Applying new parameters makes the player reselect tracks, which raises
            // onTracksChanged and so reports the new quality to the clarity listener.
            trackSelector?.setParameters(trackSelectorParameters!!)
        }
    }

    /**
     * 清除轨道信息
     */
    private fun clearTrackData() {
        // Resets everything captured by initVideoTrackList plus the resume window; startPosition
        // is left as it was.
        isDisabled = false
        rendererIndex = 0
        override = null
        trackGroups = null
        videoTrackInfoList?.clear()
        videoTrackInfoList = null
        startAutoPlay = false
        startWindow = 0
    }

    /**
     * 当前视频的轨道的清晰度
     *
     * @return 当前轨道选择的清晰度
     */
    fun getVideoTrackQuality(): String? {
        // Quality label of the track playing now, or null when there is no player or no video
        // selection.
        val quality: String?
        val videoTrackSelection = getCurrentVideoTrackSelection()
        if (null != videoTrackSelection) {
            quality = MathUtils.getVideoQuality(getVideoHeight(videoTrackSelection.selectedFormat))
        } else {
            quality = null
        }
        return quality
    }

    /**
     * 获取视频帧的高度
     *
     * @param format 视频帧
     * @return 视频帧的高度
     */
    private fun getVideoHeight(format: Format?): Int {
        // Format.NO_VALUE (-1) and a null format both map to 0, which is the height
        // excVideoQuality leaves untouched.
        return if (null == format || format.height == -1) 0 else format.height
    }

    /**
     * Inner class, so it can read the view's player and call its private prepared, complete and
     * error handlers.
     */
    inner class PlayerEventListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            // Forwards ExoPlaybackException.type (source, renderer, unexpected and so on) as the
            // error code.
            this@ExoPlayerView.onError(if (error != null) error!!.type else 0)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // The isPrepared guard makes only the first READY count; ENDED completes playback. The
            // buffering callback then fires on every state change, with true only for
            // STATE_BUFFERING.
            if (!this@ExoPlayerView.isPrepared && playbackState == Player.STATE_READY) {
                this@ExoPlayerView.onPrepared()
            } else if (Player.STATE_ENDED == playbackState) {
                this@ExoPlayerView.onComplete()
            }

            if (null != this@ExoPlayerView.onBuffering) {
                this@ExoPlayerView.onBuffering!!.onBuffering(playbackState == Player.STATE_BUFFERING)
            }
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {//视频信息变化
            super.onTracksChanged(trackGroups, trackSelections)

            // Walks the selections per renderer; for the video renderer with a selected format it
            // rebuilds the quality list and reports the playing quality.
            val rendererCount = if (trackSelections != null) trackSelections!!.length else 0
            for (i in 0 until rendererCount) {
                val trackSelection = trackSelections?.get(i)
                val trackFormat = if (null != trackSelection) {
                    (trackSelection as ExoTrackSelection).selectedFormat
                } else {
                    null
                }
                if (null != trackFormat) {
                    if (simpleExoPlayer != null && C.TRACK_TYPE_VIDEO == simpleExoPlayer?.getRendererType(
                            i
                        )
                    ) {
                        this@ExoPlayerView.initVideoTrackList()
                        // The reported VideoTrackInfo carries only the quality label; its index
                        // and height fields stay at their defaults.
                        val videoTrackInfo = VideoTrackInfo()
                        videoTrackInfo.quality =
                            MathUtils.getVideoQuality(getVideoHeight(trackFormat))
                        //获取当前播放的视频质量
                        if (null != this@ExoPlayerView.onClarityChangedListener) {
                            this@ExoPlayerView.onClarityChangedListener!!.onClarityChanged(
                                videoTrackInfo
                            )
                        }
                    }
                }
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {
            //播放源问题处理
            super.onPositionDiscontinuity(reason)
            // A discontinuity seen while the player holds an error saves the current position, so
            // a later play or retry can resume from it.
            if (this@ExoPlayerView.simpleExoPlayer?.playerError != null) {
                this@ExoPlayerView.updateStartPosition()
            }
        }
    }

    /**
     * The given surface is ignored; video is rendered by the player attached to the layout's
     * exoPlayerView.
     */
    override fun setSurface(surface: Surface) {

    }
}
