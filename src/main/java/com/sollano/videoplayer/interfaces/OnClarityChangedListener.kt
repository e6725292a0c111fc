/*
 * Callback registered through IPlayer.setOnClarityChangedListener; receives a nullable
 * VideoTrackInfo.
 */
package com.sollano.videoplayer.interfaces

import com.sollano.videoplayer.VideoTrackInfo

interface OnClarityChangedListener {
    fun onClarityChanged(clarity: VideoTrackInfo?)
}
