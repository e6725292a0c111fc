/*
 * Callback registered through IPlayer.setOnCompleteListener; its single method takes no arguments.
 */
package com.sollano.videoplayer.interfaces

interface OnCompletedListener {
    fun onCompleted()
}
