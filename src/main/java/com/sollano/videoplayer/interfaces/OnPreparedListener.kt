/*
 * Callback registered through IPlayer.setOnPreparedListener; its single method takes no arguments.
 */
package com.sollano.videoplayer.interfaces

interface OnPreparedListener {
    fun onPrepared()
}
