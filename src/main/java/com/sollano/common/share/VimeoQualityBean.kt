package com.sollano.common.share

/**
 * vimeo 视频一种分辨率的地址
 */
class VimeoQualityBean(var url: String? = null, var height: Int? = null)
