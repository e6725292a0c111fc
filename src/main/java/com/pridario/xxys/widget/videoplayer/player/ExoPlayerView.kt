/*
 * Wraps an ExoPlayer in a layout inflated from view_exo_player and drives it through IPlayerView.
 * setDataSource stores request headers, builds the player if none exists (reading through a
 * download cache or straight over HTTP), and prepares the item paused, so playback waits for
 * start(). ExoPlayerListener turns player events into the prepared and hasError flags and the
 * registered callbacks. It also turns each reported video size into a ConstraintLayout ratio
 * through applyAspectRatio. Because a player is only built while none exists, the cache choice of
 * a later setDataSource applies only after release() has dropped the player.
 */
package com.pridario.xxys.widget.videoplayer.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridario.xxys.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoSize

import databinding.ViewExoPlayerBinding
import download.DownloadUtil
import listener.OnBufferingListener
import listener.OnCompleteListener
import listener.OnErrorListener
import listener.OnPreparedListener
import listener.OnRetryListener
import listener.OnSeekChangedListener
import media.AppHttpDataSource
import media.SdCardSettings
import player.IPlayerView
import sddownload.SdDownloadUtil
import util.ScreenUtils

class ExoPlayerView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(
        context,
        attrs
    ), IPlayerView {
    /**
     * Null until the first setDataSource with a path, and again after release; the delegating
     * getters then fall back to 0 or false.
     */
    var player: ExoPlayer? = null

    /**
     * Set by the first STATE_READY after a load; cleared by stop, completion, a new data source
     * and release.
     */
    private var prepared = false

    /**
     * Set by a player error or a null path; only setDataSource clears it.
     */
    private var hasError: Boolean = false

    /**
     * 0 fills at the video ratio, 1 uses the screen width against the video height, any other
     * value zooms.
     */
    private var resizeMode = 0

    private var errorListener: OnErrorListener? = null

    private var retryListener: OnRetryListener? = null

    private var completeListener: OnCompleteListener? = null

    private var preparedListener: OnPreparedListener? = null

    private var bufferingListener: OnBufferingListener? = null

    /**
     * The resolvers built in initPlayer read this same map on every request, so replacing its
     * contents changes the headers sent by an existing player as well.
     */
    private val headers: HashMap<String, String> by lazy {
        hashMapOf()
    }

    private val binding = ViewExoPlayerBinding.bind(
        LayoutInflater
            .from(context)
            .inflate(
                R.layout.view_exo_player,
                this,
                true
            )
    )

    private var playerListener: ExoPlayerListener? = null

    /**
     * Assumes 16:9 until onVideoSizeChanged reports the real size.
     */
    private var videoWidth = 16

    private var videoHeight = 9

    override fun setClarity(index: Int) {
    }

    inner class ExoPlayerListener : Player.Listener {

        /**
         * Buffering reports true and ready reports false to the buffering listener; idle triggers
         * nothing.
         */
        override fun onPlaybackStateChanged(
            playbackState: Int
        ) {
            super.onPlaybackStateChanged(
                playbackState
            )
            @Suppress(
                "NON_EXHAUSTIVE_WHEN"
            )
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    bufferingListener?.onBuffering(
                        true
                    )
                }
                Player.STATE_ENDED -> {
                    onCompleted()
                }
                Player.STATE_READY -> {
                    // STATE_READY recurs after every rebuffer or seek, so the flag limits
                    // onPrepared to once per load.
                    if (prepared.not()) {
                        prepared = true
                        //通知视频已经加载完毕
                        onPrepared()
                    }
                    bufferingListener?.onBuffering(
                        false
                    )
                }
            }
        }

        override fun onPlayerError(
            error: PlaybackException
        ) {
            super.onPlayerError(
                error
            )
            // Set before the callback, so an error listener that calls isError already sees true.
            hasError = true
            //通制视频出现错误
            onError(
                error.errorCode
            )
        }

        override fun onVideoSizeChanged(
            videoSize: VideoSize
        ) {
            super.onVideoSizeChanged(
                videoSize
            )
            videoWidth = videoSize.width
            videoHeight = videoSize.height
            // Re-run on every size report, so the layout ratio always follows the latest stream
            // size.
            applyAspectRatio()
        }
    }

    /**
     * Resetting prepared means that a later STATE_READY, such as after seeking back from the end,
     * fires onPrepared again.
     */
    private fun onCompleted() {
        prepared = false
        keepScreenOn = false
        completeListener?.onComplete()
    }

    private fun onError(error: Int) {
        // restTime is not read by stop, so the value passed makes no difference.
        stop(
            restTime = false
        )
        keepScreenOn = false
        errorListener?.onError(
            error
        )
    }

    private fun onPrepared() {
        prepared = true
        keepScreenOn = true
        preparedListener?.onPrepared()
    }

    /**
     * Only forwards to the retry listener; the view does not reload anything itself.
     */
    override fun retry() {
        retryListener?.onRetry()
    }

    override fun stop(
        restTime: Boolean
    ) {
        prepared = false
        player?.stop()
    }

    override fun isError(): Boolean {
        return hasError
    }

    override fun setDataSource(
        videoPath:
        String?,
        duration: Long,
        cache: Boolean,
        headers: Map<String, String>?
    ) {
        //重置标记错误来源的标识
        this.headers.clear()
        hasError = false
        // A null path reports code 1000 and returns without touching the player, while the
        // previous headers are already cleared.
        if (videoPath == null) {
            keepScreenOn = false
            hasError = true
            errorListener?.onError(
                1000
            )
            return
        }
        // Headers given here replace the earlier ones; a null map leaves the request headers
        // empty.
        headers?.let {
            this.headers.putAll(
                it
            )
        }
        prepared = false
        // The cache flag only matters when no player exists yet.
        initPlayer(
            cache
        )
        player?.setPlayWhenReady(
            false
        )
        val mediaSource = MediaItem.fromUri(
            Uri.parse(
                videoPath
            )
        )
        // The duration argument is passed as the start position in milliseconds.
        player?.setMediaItem(
            mediaSource,
            duration
        )
        // Loading begins here; with playWhenReady false, reaching READY fires onPrepared but plays
        // nothing until start().
        player?.prepare()
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    override fun onPause() {
        pause()
    }

    override fun release() {
        stop(
            restTime = true
        )
        // After this the next setDataSource builds a fresh player and listener.
        releasePlayer()
    }

    override fun onVisibleChanged(
        isVisibleToUser: Boolean
    ) {
        // Hiding the view does nothing here; pausing comes through onPause.
        if (isVisibleToUser) {
            start()
        }
    }

    private fun releasePlayer() {
        player?.let {
            // The listener is detached before release, so the released player sends no further
            // callbacks to this view.
            playerListener?.let { listener ->
                player?.removeListener(
                    listener
                )
            }
            it.release()
            player = null
            prepared = false
            playerListener = null
        }
    }

    /**
     * With a 1920x1080 video and a 1080-pixel-wide screen, mode 0 gives "w,1920:1080", mode 1
     * gives "w,1080:1080", and mode 2 gives "w,1080:607.5", which is the same ratio as mode 0 but
     * with zoom cropping instead of fill.
     */
    private fun applyAspectRatio() {
        val displayMode =
            when (this.resizeMode) {
                0 -> {
                    binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    "w,${videoWidth}:${videoHeight}"
                }
                1 -> {
                    binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    "w,${ScreenUtils.getScreenSize(context)[0]}:${videoHeight}"
                }
                else -> {
                    binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                    val screenWidth = ScreenUtils.getScreenSize(context)[0]
                    "w,${screenWidth}:${videoHeight * 1F * screenWidth / videoWidth}"
                }
            }
        (binding.playerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.dimensionRatio = displayMode
            // Assigning the params back makes the view lay itself out again, so the new ratio
            // takes effect.
            this@ExoPlayerView.binding.playerView.layoutParams = this
        }
    }

    override fun getBufferedPercentage(): Int {
        // Each getter returns 0 or false while no player exists.
        return player?.getBufferedPercentage() ?: 0
    }

    override fun getBufferedPosition(): Long {
        return player?.getBufferedPosition() ?: 0
    }

    override fun getCurrentPosition(): Long {
        return player?.getCurrentPosition() ?: 0
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying() == true
    }

    override fun pause() {
        // Keeps the position and the buffer, so start() resumes from the same point.
        player?.setPlayWhenReady(
            false
        )
    }

    override fun seekTo(position: Long) {
        player?.seekTo(
            position
        )
    }

    override fun setOnBufferingListener(listener: OnBufferingListener?) {
        bufferingListener = listener
    }

    override fun setOnCompleteListener(listener: OnCompleteListener?) {
        completeListener = listener
    }

    override fun setOnErrorListener(listener: OnErrorListener?) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: OnPreparedListener?) {
        preparedListener = listener
    }

    override fun setOnRetryListener(listener: OnRetryListener?) {
        retryListener = listener
    }

    override fun setOnSeekChangedListener(listener: OnSeekChangedListener?) {
    }

    /**
     * The resolvers in initPlayer call this for every request, so the current header map is merged
     * into each one.
     */
    private fun applyHeaders(
        dataSpec: DataSpec
    ): DataSpec {
        // Attach the stored request headers to the data spec.
        return dataSpec.withAdditionalHeaders(
            this@ExoPlayerView.headers
        )
    }

    override fun setResizeMode(resizeMode: Int) {
        this.resizeMode = resizeMode
        // Takes effect at once, using the last known video size.
        applyAspectRatio()
    }

    override fun setSpeed(speed: Float) {
        try {
            val param = PlaybackParameters(
                speed,
                1.0F
            )
            // Pitch stays at 1.0; a speed that PlaybackParameters rejects, such as zero or a
            // negative value, is logged and ignored.
            player?.setPlaybackParameters(
                param
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        // Does nothing before the first setDataSource or after release.
        player?.setPlayWhenReady(
            true
        )
    }

    private fun initPlayer(cache: Boolean) {
        if (player == null) {
            player = if (cache) {
                val httpDataSource = AppHttpDataSource
                    .Factory()
                // Cached reads come from the SD-card cache when SdCardSettings enables it,
                // otherwise from the internal download cache; misses go to HTTP with the stored
                // headers.
                val upStreamFactory = if (SdCardSettings.getInstance().isSdCardEnabled()) {
                    //优先使用sd卡存储
                    SdDownloadUtil.getDownloadCache()
                } else {
                    DownloadUtil.getDownloadCache()
                }
                val dataSource = CacheDataSource
                    .Factory()
                    .setCache(
                        upStreamFactory
                    ).setUpstreamDataSourceFactory(
                        ResolvingDataSource
                            .Factory(
                                httpDataSource,
                                ResolvingDataSource.Resolver { dataSpec ->
                                    applyHeaders(
                                        dataSpec
                                    )
                                }
                            )
                    ).setCacheWriteDataSinkFactory(
                        null
                    )
                ExoPlayer.Builder(
                    context
                ).setMediaSourceFactory(
                    DefaultMediaSourceFactory(
                        dataSource
                    )
                ).build()
            } else {
                val httpDataSource = AppHttpDataSource
                    .Factory()
                // Cross-protocol redirects are enabled on this uncached path only.
                httpDataSource.setAllowCrossProtocolRedirects(
                    true
                )
                ExoPlayer.Builder(
                    context
                ).setMediaSourceFactory(
                    DefaultMediaSourceFactory(
                        ResolvingDataSource
                            .Factory(
                                httpDataSource,
                                ResolvingDataSource.Resolver { dataSpec ->
                                    applyHeaders(
                                        dataSpec
                                    )
                                }
                            )
                    )
                ).build()
            }
            // After release the listener is null, so a new one is created here for the new player.
            if (playerListener == null) {
                playerListener = ExoPlayerListener()
            }
            player?.addListener(
                playerListener!!
            )
            binding.playerView.player = player
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            // The view's own controls are hidden.
            binding.playerView.setUseController(
                false
            )
        }
    }
}
