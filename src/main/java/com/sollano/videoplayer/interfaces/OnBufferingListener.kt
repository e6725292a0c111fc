/*
 * Callback registered through IPlayer.setOnBufferingListener; receives one boolean, isBuffering.
 */
package com.sollano.videoplayer.interfaces

interface OnBufferingListener {
    fun onBuffering(isBuffering: Boolean)
}
