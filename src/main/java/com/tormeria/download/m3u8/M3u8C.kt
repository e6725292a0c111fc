/*
 * Shared string constant used as an M3U8 error code.
 */
package com.tormeria.download.m3u8

object M3u8C {
    /**
     * M3U8 无法访问
     */
    const val ERROR_URL_INVALID = "invalid_play_address"
}
