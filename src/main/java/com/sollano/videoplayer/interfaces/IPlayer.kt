package com.sollano.videoplayer.interfaces

import android.view.Surface
import com.sollano.videoplayer.VideoTrackInfo

/**
 * A player the controller drives: plays a url or a downloaded m3u8, reports its events to the
 * listeners and answers position, duration, buffer and track queries.
 */
interface IPlayer {
    fun setOnPreparedListener(onPrepared: OnPreparedListener?)
    fun setOnCompleteListener(onCompleted: OnCompletedListener?)
    fun setOnErrorListener(onError: OnErrorListener?)
    fun setOnBufferingListener(onBuffering: OnBufferingListener?)
    fun setOnClarityChangedListener(onClarityChangedListener: OnClarityChangedListener?)
    fun play(url: String?)
    fun playM3u8(url: String?, isSdVideo: Boolean)
    fun start()
    fun pause()
    fun seekTo(time: Long)
    fun stop(resetSource: Boolean)
    fun stopPlayBack()
    fun retry()
    fun setSpeed(speed: Float)
    fun setClarity(pos: Int)
    fun setSurface(surface: Surface)
    fun isPrepared(): Boolean
    fun isPlaying(): Boolean
    fun getCurrentPosition(): Long
    val duration: Long
    val bufferedPosition: Long
    val bufferedPercentage: Int
    val videoTrackInfoList: ArrayList<VideoTrackInfo>?
}
