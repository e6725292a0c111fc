/*
 * Decides whether an ExoPlayer track mapping has anything worth showing, and builds a
 * RenderersFactory whose extension-renderer mode follows DownloadApp's setting. willHaveContent
 * walks every renderer index through showTabForRenderer. A renderer counts only if it has at least
 * one track group and is of video, audio or text type. buildRenderersFactory reads
 * DownloadApp.useExtensionRenderers and DownloadApp.app each time it is called.
 */
package com.sollano.m3u8download.utils

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.sollano.m3u8download.phone.DownloadApp

object MDownloadUtils {
    /**
     * Returns true at the first renderer that qualifies; with zero renderers the loop never runs
     * and the result is false.
     */
    fun willHaveContent(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo): Boolean {
        val rendererCount = mappedTrackInfo.rendererCount
        for (i in 0 until rendererCount) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                return true
            }
        }
        return false
    }

    private fun showTabForRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean {
        val rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
        // A renderer with no track groups is rejected before its type is checked, even if that
        // type is supported.
        if (rendererTrackGroups.length == 0) {
            return false
        }
        val trackType = mappedTrackInfo.getRendererType(rendererIndex)
        return isSupportedTrackType(trackType)
    }

    /**
     * Mode choice: extensions disabled gives OFF whatever preferExtensionRenderer is; extensions
     * enabled gives PREFER when the flag is true and ON when it is false.
     */
    fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        val extensionRendererMode = (if (DownloadApp.useExtensionRenderers()) {
            if (preferExtensionRenderer) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        } else {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        })
        // The !! throws NullPointerException if DownloadApp.app has not been assigned yet, so this
        // must only run after it is set.
        return DefaultRenderersFactory( DownloadApp.app!!)
            .setExtensionRendererMode(extensionRendererMode)
    }

    private fun isSupportedTrackType(trackType: Int): Boolean {
        return when (trackType) {
            C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT -> true
            else -> false
        }
    }
}
