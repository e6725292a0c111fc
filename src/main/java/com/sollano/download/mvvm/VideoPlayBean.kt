/*
 * Mutable holder for one playlist item: what to play, its title and image, its download status and
 * id. It also carries a list of VideoUrlInfo download choices, each with url, quality, height,
 * md5, size and m3u8 details.
 */
package com.sollano.download.mvvm

import com.tormeria.download.downloader.RxStatus
import com.vimeo.networking.model.VideoFile

import java.util.ArrayList

/**
 * 用于播放列表播放对应的地址
 */
class VideoPlayBean {

    var downloadUrls: ArrayList<VideoUrlInfo>? = null//下载的地址
    var url: String? = null//播放链接
    var title: String? = null//播放对应的名称
    var imageUrl: String? = null//播放对应的图片地址
    var rxstatus: RxStatus? = null//dowload的rxstatus
    var downloadId: Int? = null//下载ID
    /**
     * When true, m3u8WebUrl holds the page the m3u8 stream came from.
     */
    var isM3u8 = false
    var m3u8WebUrl: String? = null//m3u8视频对应的网页地址

    /**
     * 对应的地址信息
     */
    class VideoUrlInfo {
        var url: String? = null//url地址
        var urlSecure: String? = null//urlSecure地址
        var type: String? = null
        var quality: VideoFile.VideoQuality? = null//视频质量
        var height: Int? = null//视频高度
        var md5: String? = null//md5值
        var iconUrl: String? = null//图片地址
        var size: Long? = null//对应的大小信息
        var isM3u8 = false
        var m3u8WebUrl: String? = null//m3u8视频对应的网页地址
    }
}
