/*
 * Callback registered through IVideoController.setSendHandlerMsgListener; receives one integer
 * message code.
 */
package com.sollano.videoplayer.interfaces

interface OnSendHandlerMsgListener {
    fun onSendHandlerMsg(msg: Int)
}
