/*
 * Callback fired when a download cannot be prepared or ends up with no selected tracks.
 */
package com.sollano.m3u8download

interface IPrepareErrorListener {
    fun onPrepareError()
}
