package com.sollano.videoplayer.share

import com.sollano.videoplayer.VideoTrackInfo

/**
 * Actions of the cast panel, handled by the screen that owns the cast session.
 */
interface IThrowTvListener {
    fun onClickThrowTvPlayOrPause(isPlay: Boolean)
    fun onThrowProgress(progress: Int)
    fun onThrowSwitchQualityClick()
    fun onThrowSwitchDeviceClick()
    fun onThrowExitClick()
    fun onClaritySelectUser(index: Int)
    fun onClarityChanged(clarity: VideoTrackInfo)
}
