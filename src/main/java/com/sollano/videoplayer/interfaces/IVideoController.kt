/*
 * Declares the calls a player screen makes on its control overlay. setPlayer hands it the IPlayer
 * it works with. Two setters register an OnSendHandlerMsgListener and an
 * OnScreenStatusChangedListener. Paired show and hide calls toggle the thumbnail, completion,
 * error and controller panels, while the query methods report full-screen, lock and user-pause
 * state.
 */
package com.sollano.videoplayer.interfaces

import com.sollano.videoplayer.VideoTrackInfo

/**
 * The controls laid over a player: status panels, progress, title, screen mode and lock.
 */
interface IVideoController {
    fun showThumImage()
    fun hideThumImage()
    fun setPlayer(player: IPlayer)
    fun prepared()
    fun showCompleteStatus()
    fun hideCompleteStatus()
    fun showErrorStatus()
    fun hideErrorStatus()
    fun showController()
    fun hideController()
    fun showLoading(isShowLoading: Boolean)
    fun displayPlayLoadingStatus()
    fun setCurrentClarity(clarity: VideoTrackInfo?)
    fun setSendHandlerMsgListener(sendHandlerMsgListener: OnSendHandlerMsgListener?)
    fun setOnScreenStatusChangedListener(listener: OnScreenStatusChangedListener?)
    fun setDuration(duration: Long)
    fun setProgress(position: Long)
    fun seekTo(position: Long)
    fun setTitle(title: String?)
    fun start(play: Boolean)
    fun isFullScreen(): Boolean
    fun isLockScreen(): Boolean
    fun lockScreen()
    fun zoom()
    fun setScreenStatus(status: Int)
    fun setUserPause(isUse: Boolean)
    fun isUserPause(): Boolean
}
