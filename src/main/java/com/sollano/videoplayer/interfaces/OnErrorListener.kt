/*
 * Callback registered through IPlayer.setOnErrorListener; receives an integer error type.
 */
package com.sollano.videoplayer.interfaces

interface OnErrorListener {
    fun onError(type: Int)
}
