/*
 * Converts Vimeo Video models into VideoPlayBean items, one bean per video in list order. Each
 * bean gets a title chosen from the category and name, and a thumbnail taken from a 960-wide
 * picture. Its MP4 download files are collapsed into at most four height buckets and sorted by
 * height. selectHeight fills the shared bucket array and keeps the tallest file per bucket.
 */
package com.sollano.download.tools

import android.text.TextUtils

import com.sollano.download.mvvm.VideoPlayBean
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoFile

import java.util.ArrayList

/**
 * 视频下载工具
 */
object VideoUtils {

    fun getVideoUrlList(
        category: Int?,
        name: String?,
        videoList: ArrayList<Video>,
    ): ArrayList<VideoPlayBean> {
        val mList = ArrayList<VideoPlayBean>()
        // The index is passed on because some categories title each video by its position.
        for (index in 0 until videoList.size) {
            mList.add(getVideoBeanInfo(index, category, name, videoList[index]))
        }
        return mList
    }

    private fun getVideoBeanInfo(
        index: Int,
        mData: Int?,
        title: String?,
        videoInfo: Video,
    ): VideoPlayBean {
        val videoPlayBean = VideoPlayBean()
        // With a non-empty title, category 3 strips the title text from the video name and
        // category 1 uses the name as is. Any other or null category gives the 1-based position,
        // so index 0 becomes "1". Without a title the video name is used.
        if (!TextUtils.isEmpty(title)) {
            if (mData != null && mData == 3 || mData != null && mData == 1) {
                if (mData != null && mData == 3) {
                    videoPlayBean.title = videoInfo.name?.replace(title!!, "")
                } else {
                    videoPlayBean.title = videoInfo.name
                }
            } else {
                videoPlayBean.title = (index + 1).toString()
            }
        } else {
            videoPlayBean.title = videoInfo.name
        }

        if (videoInfo.download != null) {
            // One slot per height bucket; a slot stays null when no file falls into it.
            val downloadUrlInfoArray = arrayOfNulls<VideoPlayBean.VideoUrlInfo>(4)
            // 240 -- 360 -- 480 -- 720 -- 1080 -- 2160
            videoInfo.download
                ?.filter { null != it.type && it.type == VideoFile.MimeType.MP4 }
                ?.forEach { videoDownload: VideoFile ->
                    val height = videoDownload.height
                    // The buckets are (0,360], (360,560], (560,720] and (720,2160]; files of
                    // height 0 or above 2160 are dropped. For example, heights 240, 360, 540, 1080
                    // and 2160 leave 360, 540 and 2160.
                    if (height > 0 && height <= 360) {
                        selectHeight(videoDownload, downloadUrlInfoArray, 0)
                    } else if (height > 360 && height <= 560) {
                        selectHeight(videoDownload, downloadUrlInfoArray, 1)
                    } else if (height > 560 && height <= 720) {
                        selectHeight(videoDownload, downloadUrlInfoArray, 2)
                    } else if (height > 720 && height <= 2160) {
                        selectHeight(videoDownload, downloadUrlInfoArray, 3)
                    }
                }
            val downloadUrlLs = ArrayList<VideoPlayBean.VideoUrlInfo>()
            for (videoUrlInfo in downloadUrlInfoArray) {
                if (videoUrlInfo != null) {
                    downloadUrlLs.add(videoUrlInfo)
                }
            }
            // order by height
            downloadUrlLs.sortWith(Comparator { o1, o2 -> (o1.height ?: 0) - (o2.height ?: 0) })
            videoPlayBean.downloadUrls = downloadUrlLs
        }

        // thumbnail 960 wide
        videoInfo.pictures?.sizes
            ?.filter { it.width == 960 }
            ?.forEach { videoPlayBean.imageUrl = it.link }
        // imageUrl holds the last 960-wide size when there are several and stays unset when there
        // are none. downloadUrls stays unset when the video has no download list.
        return videoPlayBean
    }

    private fun selectHeight(
        videoDownload: VideoFile,
        downloadUrlInfoArray: Array<VideoPlayBean.VideoUrlInfo?>,
        index: Int,
    ) {
        val currentVideoUrlInfo = downloadUrlInfoArray[index]
        if (currentVideoUrlInfo != null) {
            // A later file replaces the slot only if it is strictly taller, so on equal heights
            // the first one seen is kept.
            if (videoDownload.height > currentVideoUrlInfo.height ?: 0) {
                val videoInfo: VideoPlayBean.VideoUrlInfo = VideoPlayBean.VideoUrlInfo()
                videoInfo.height = videoDownload.height
                videoInfo.url = videoDownload.link
                videoInfo.quality = videoDownload.quality
                videoInfo.size = videoDownload.size
                videoInfo.md5 = videoDownload.md5
                downloadUrlInfoArray[index] = videoInfo
            }
        } else {
            val videoInfo: VideoPlayBean.VideoUrlInfo = VideoPlayBean.VideoUrlInfo()
            videoInfo.height = videoDownload.height
            videoInfo.url = videoDownload.link
            videoInfo.quality = videoDownload.quality
            videoInfo.size = videoDownload.size
            videoInfo.md5 = videoDownload.md5
            downloadUrlInfoArray[index] = videoInfo
        }
    }
}
