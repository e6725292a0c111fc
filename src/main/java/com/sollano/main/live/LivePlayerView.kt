package com.sollano.main.live

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sollano.videoplayer.ExoPlayerView

/**
 * The live-TV player area of activity_live_play (ActivityLivePlayBinding.videoPlayer): plays a
 * channel's live stream on the program's ExoPlayerView, which starts as soon as it is ready.
 */
class LivePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // Without this view's attrs, which would give the player this view's id.
    private val player = ExoPlayerView(context, null).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun play(url: String?) {
        player.play(url)
        player.start()
    }

    fun resume() = player.start()

    fun pause() = player.pause()

    fun stopPlayback() = player.stopPlayBack()
}
