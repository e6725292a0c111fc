/*
 * Callback registered through IVideoController.setOnScreenStatusChangedListener; receives
 * isFullScreen as a boolean.
 */
package com.sollano.videoplayer.interfaces

interface OnScreenStatusChangedListener {
    fun onScreenStatusChanged(isFullScreen: Boolean)
}
