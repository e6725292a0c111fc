/*
 * Holds one quality label and its URL; either may be null.
 */
package com.sollano.common

/**
 * 投屏时一种清晰度的视频地址
 */
class VideoUrlInfoThrow {
    var quality: String? = null
    var url: String? = null
}
