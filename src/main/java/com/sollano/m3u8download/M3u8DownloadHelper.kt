/*
 * Prepares a stream with ExoPlayer's DownloadHelper and hands the resulting request to one of two
 * download services. Preparation starts as soon as the object is built. onPrepared either queues
 * the whole stream or selects default tracks for every period and renderer. Prepare errors and
 * empty selections are reported through the listener. The request's data carries the name as UTF-8
 * bytes, and the helper is released after each successful queueing.
 */
package com.sollano.m3u8download

import android.content.Context

import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.sollano.m3u8download.phone.MDownloadService
import com.sollano.m3u8download.sd.MDownloadServiceSD
import com.sollano.m3u8download.utils.MDownloadUtils

import java.io.IOException

class M3u8DownloadHelper(
        private val context: Context,
        private val downloadHelper: DownloadHelper,
        private val name: String,
        private val listener: IPrepareErrorListener?,
        private val isSDCard: Boolean
    ) : DownloadHelper.Callback {

    /**
     * Set only in onPrepared from period 0 and reused for every period in onClick, so onClick must
     * not run before onPrepared.
     */
    private var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null

    init {
        // Preparation begins at construction; its outcome arrives through onPrepared or
        // onPrepareError.
        downloadHelper.prepare(this)
    }

    /**
     * Lets the owner free the helper on paths that do not release it here, such as a prepare error
     * or an empty selection.
     */
    fun release() {
        downloadHelper.release()
    }

    override fun onPrepared(helper: DownloadHelper) {
        // With no periods, or when MDownloadUtils.willHaveContent reports false for period 0, no
        // track choice is made and the request covers the whole stream.
        if (helper.periodCount == 0) {
            Log.d(TAG, "No periods found. Downloading entire stream.")
            startDownload(buildDownloadRequest())
            downloadHelper.release()
            return
        }
        mappedTrackInfo = downloadHelper.getMappedTrackInfo( /* periodIndex= */0)
        if (!MDownloadUtils.willHaveContent(mappedTrackInfo!!)) {
            Log.d(TAG, "No dialog content. Downloading entire stream.")
            startDownload(buildDownloadRequest())
            downloadHelper.release()
            return
        }
        onClick()
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        Log.e(TAG, "Failed to start download", e)
        listener?.onPrepareError()
    }

    fun onClick() {
        // For each period, earlier selections are cleared. Each renderer then gets the default
        // parameters plus that renderer's override from those parameters, or no override.
        for (i in 0 until downloadHelper.periodCount) {
            downloadHelper.clearTrackSelections(i)
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo!!.rendererCount) {
                val trackGroups = mappedTrackInfo!!.getTrackGroups(rendererIndex)
                val override = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS.getSelectionOverride(rendererIndex, trackGroups)
                val overrideList: List<DefaultTrackSelector.SelectionOverride> =
                    if (override == null) emptyList() else listOf(override)
                downloadHelper.addTrackSelectionForSingleRenderer(
                    i,
                    rendererIndex,
                    DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
                    overrideList
                )
                rendererIndex++
            }
        }
        val downloadRequest: DownloadRequest = buildDownloadRequest()
        // Reports a prepare error, so the queue moves on, and returns without queuing or releasing
        // the helper.
        if (downloadRequest.streamKeys.isEmpty()) { // No tracks selected, nothing to download.
            listener?.onPrepareError()
            return
        }
        startDownload(downloadRequest)
        downloadHelper.release()
    }

    private fun startDownload(downloadRequest: DownloadRequest) {
        // isSDCard picks MDownloadServiceSD, otherwise MDownloadService; both are started in the
        // foreground.
        if (isSDCard) { // Store the download on external storage
            DownloadService.sendAddDownload(
                context,
                MDownloadServiceSD::class.java,
                downloadRequest,  /* foreground= */
                true
            )
        } else {
            DownloadService.sendAddDownload(
                context,
                MDownloadService::class.java,
                downloadRequest,  /* foreground= */
                true
            )
        }
    }

    private fun buildDownloadRequest(): DownloadRequest {
        // The name, encoded as UTF-8, becomes the request's custom data.
        return downloadHelper.getDownloadRequest(Util.getUtf8Bytes(name))
    }

    companion object {
        private const val TAG = "M3u8DownloadHelper"
    }
}
