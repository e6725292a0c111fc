package com.sollano.videoplayer

/**
 * One selectable video track: its quality label and where it sits in the renderer's track groups.
 */
class VideoTrackInfo {
    var quality: String? = null
    var trackIndex = 0
    var groupIndex = 0
    var videoHeight = 0
}
