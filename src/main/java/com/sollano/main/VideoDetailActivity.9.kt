package com.sollano.main

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.WifiDisableEvent
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowDataEvent
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.MathUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.videoplayer.VideoTrackInfo
import com.sollano.videoplayer.share.IThrowTvListener
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {
    private var currentPositionOfThrow: Long = 0
    private var disposableCheckSource4Tv: Disposable? = null
    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private lateinit var videoPresenter: VideoDetailPresenter
    private var currentClarityThrow: VideoTrackInfo? = null

    // TV投屏质量数据
    private val qualityDataMap = HashMap<String, ArrayList<VimeoQualityBean>>()

    private fun fetchVimeoDetailData4TvRestore(url: String) {
        // Only Vimeo player links have a separate quality list. Other URLs leave qualityDataMap
        // and the player untouched.
        if (!url.contains("player.vimeo.com")) {
            //说明不是vimeo根本就不需要解析
            LogCat.d("fetchVimeoDetailData4TvRestore 不是vimeo源，不解析具体url")
            return
        }
        val map = LelinkHelper.getInstance().getCurrentThrowVimeoMap()
        val dataByUrl = map[url]
        // Data already held by LelinkHelper is reused, so the network parse is skipped.
        if (dataByUrl != null) {
            LogCat.d("fetchVimeoDetailData4TvRestore 拿到了LelinkHelper保存的vimeo具体分辨率的数据")
            //全局保存
            qualityDataMap[url] = dataByUrl
            //设置恢复选中分辨率
            videoBinding.videoPlayer.restoreSelectQuality(LelinkHelper.getInstance().currentQualityStr)

            //更新当前视频源的分辨率信息
            videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(dataByUrl))
            LogCat.d("fetchVimeoDetailData4TvRestore LelinkHelper保存vimeoData size= ${dataByUrl.size}")
        } else {
            //避免重复解析
            if (disposableCheckSource4Tv != null && !disposableCheckSource4Tv!!.isDisposed) {
                disposableCheckSource4Tv!!.dispose()
            }
            //确实没有，因为vimeo源需要请求一个接口来请求出来具体的其他需要显示的视频分辨率，所以需要在这里重新进行第二次不同分辨率具体地址的解析
            //url为vimeo链接
            Observable.create { emitter: ObservableEmitter<ArrayList<VimeoQualityBean>> ->
                videoPresenter.requestSourceAndParse(
                    url,
                    emitter
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data: ArrayList<VimeoQualityBean> ->
                        LogCat.d("fetchVimeoDetailData4TvRestore 拿到解析的vimeo具体分辨率的数据")
                        //全局保存
                        qualityDataMap[url] = data

                        //设置恢复选中分辨率
                        videoBinding.videoPlayer.restoreSelectQuality(LelinkHelper.getInstance().currentQualityStr)
                        //更新当前视频源的分辨率信息
                        videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(data))
                        LogCat.d("fetchVimeoDetailData4TvRestore data size= ${data.size}")
                    },
                    {
                        //解析源地址失败，不影响正常流程，所以这个失败不做其他处理
                    },
                    {
                    }
                ) { disposable: Disposable ->
                    disposableCheckSource4Tv = disposable
                }
                .isDisposed
        }
    }

    /**
     * 执行投屏操作
     * @param clarityIndex 清晰度索引
     * @param qualityData 质量数据列表
     * @param timeSeek 投屏进度
     */
    private fun doThrowTvQuality(
        clarityIndex: Int,
        qualityData: ArrayList<VimeoQualityBean>?,
        timeSeek: Int
    ) {
        // A null or empty list returns before any LelinkHelper state changes.
        if (qualityData.isNullOrEmpty()) {
            LogCat.d("doThrowTv qualityData为空")
            return
        }
        var qualityIndex = clarityIndex
        // An index past the end falls back to the last entry. With 3 entries, index 5 becomes 2.
        if (qualityIndex >= qualityData.size) {
            qualityIndex = qualityData.size - 1
        }
        
        // 更新VideoPlayerView中的清晰度信息
        videoBinding.videoPlayer.setCurrentClarityThrow(MathUtils.getVideoQuality(qualityData[qualityIndex].height ?: 0))
        
        // 从qualityData获取选中的具体URL
        val selectedQuality = qualityData[qualityIndex]
        // An entry without a URL stops here, before the displayed clarity is followed by any
        // change to the cast target.
        if (TextUtils.isEmpty(selectedQuality.url)) {
            return
        }
        
        // 设置下载ID
        LelinkHelper.getInstance().setThrowDownloadId(-1000L)
        
        // 设置当前投屏的具体URL
        LelinkHelper.getInstance().setVideoUrl(selectedQuality.url)
        
        // 使用从qualityData获取的具体URL进行投屏解析
        val targetUrl = selectedQuality.url
        if (targetUrl != null) {
            videoPresenter.performThrowTv(targetUrl, timeSeek)
        }
    }

    /**
     * 执行投屏操作
     * @param clarityIndex
     */
    private fun doThrowTv4Vimeo(
        clarityIndex: Int,
        qualityData: ArrayList<VimeoQualityBean>?,
        originVimeoUrl: String?,
        videoId: Int
    ) {
        // Unlike doThrowTvQuality, a null list throws here instead of returning.
        if (qualityData == null) {
            throw NullPointerException()
        }
        var qualityIndex = clarityIndex
        if (qualityIndex >= qualityData.size) {
            qualityIndex = qualityData.size - 1
        }
        videoBinding.videoPlayer.setCurrentClarityThrow (MathUtils.getVideoQuality(qualityData[qualityIndex].height ?: 0))
        val selectedQuality = qualityData[qualityIndex]
        if (TextUtils.isEmpty(selectedQuality.url)) {
            return
        }

        LelinkHelper.getInstance().setVideoID(videoId)
        // originalVideoUrl is the key onClaritySelectUser uses to look up qualityDataMap.
        // doThrowTvQuality leaves it unchanged, so later clarity switches keep reading the same
        // list.
        LelinkHelper.getInstance().setOriginalVideoUrl(originVimeoUrl)
        LelinkHelper.getInstance().setVideoUrl(selectedQuality.url)
        LelinkHelper.getInstance().setThrowDownloadId(-1000L)
        // 使用从qualityData获取的具体URL进行投屏解析
        val targetUrl = selectedQuality.url
        // The seek position is taken from the player's own progress, not from
        // currentPositionOfThrow.
        videoPresenter.performThrowTv(
            targetUrl ?: "",
            videoBinding.videoPlayer.fetchCurrentProgress4Throw()
        )
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. onWifiStateEvent runs
     * on the main thread instead.
     */
    @Subscribe
    fun onLeDataEvent(event: ThrowDataEvent) {
        val info = event.info
        val state = event.state
        // Playback completion is handled before the video ID filter, so it stops the play state
        // even when another video is being cast.
        if (state == 22) {
            LogCat.d("VideoDetailActivity,play_state: onLeDataEvent 播放完成")
            videoBinding.videoPlayer.throwTvPlay(false)
            return
        }
        LogCat.d("onLeDataEvent= LelinkHelper=${LelinkHelper.getInstance().videoID},videoId=${getDetailVideoId()}")
        // LelinkHelper's videoID is set in doThrowTv4Vimeo. Every state except 22 only applies to
        // the detail page whose ID matches it.
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            //说明当前手机投屏的视频不是指定的这个
            LogCat.d("onLeDataEvent 当前不是正在投屏的视频，不处理")
            return
        }
        
        when (state) {
            10, 11, 12 -> {
                // 不处理
            }
            20 -> {
                videoBinding.videoPlayer.throwTvPlay(true)
                LogCat.d("VideoDetailActivityplay_state: 开始播放")
            }
            21 -> {
                LogCat.d("VideoDetailActivityplay_state: 暂停播放")
                videoBinding.videoPlayer.throwTvPlay(false)
            }
            22 -> {
                LogCat.d("VideoDetailActivityplay_state: 播放完成")
                videoBinding.videoPlayer.throwTvPlay(false)
            }
            23 -> {
                videoBinding.videoPlayer.changeConnectState(3)
            }
            25 -> {
                videoBinding.videoPlayer.changeConnectState(1)
                LogCat.d("VideoDetailActivity" + "callback position update:" + info)
                // State 25 requires info to be a LongArray of [total, current]. Any other type
                // makes this cast throw.
                val progressInfo = info as LongArray
                // 总长度
                val totalNum = progressInfo[0]
                val nowProgress = progressInfo[1]
                // Progress is stored multiplied by 1000 and divided back in onClaritySelectUser,
                // so 90 becomes 90000 here and 90 again there.
                currentPositionOfThrow = nowProgress * 1000

                LogCat.d("VideoDetailActivity" + "ToastUtil 总长度：" + totalNum + " 当前进度:" + nowProgress)
                videoBinding.videoPlayer.setThrowMaxAndProgress(totalNum.toInt(), nowProgress.toInt())
                val sourcePos: Int = videoPresenter.sourceSelectPos
                val episodePos: Int = videoPresenter.episodeIndex
                videoPresenter.saveLocalPlayHistory(sourcePos, episodePos, currentPositionOfThrow)
            }
            else -> {

            }
        }
    }

    private fun initThrowListener() {
        videoBinding.videoPlayer.setIThrowTvListener(object : IThrowTvListener {
            // 清晰度选择
            override fun onClaritySelectUser(index: Int) {
                LogCat.d("onClaritySelectUser index=$index")
                // 从当前投屏的原始Url获取质量数据
                val currentUrl = LelinkHelper.getInstance().originalVideoUrl
                // This is null until fetchVimeoDetailData4TvRestore has stored data for this URL.
                // In that case doThrowTvQuality returns without casting.
                val qualityData = qualityDataMap[currentUrl]
                LogCat.d("onClaritySelectUser qualityData=$qualityData")
                // 按当前投屏进度（秒）重新投屏
                doThrowTvQuality(index, qualityData, (currentPositionOfThrow / 1000).toInt())
            }

            override fun onClarityChanged(clarity: VideoTrackInfo) { // 质量切换完成
                LogCat.d("onClarityChanged clarity=${clarity.quality}")
                // 更新VideoPlayerView的清晰度显示
                videoBinding.videoPlayer.setCurrentClarityThrow(clarity.quality ?: "")
                currentClarityThrow = clarity
            }

            // 播放/暂停
            override fun onClickThrowTvPlayOrPause(isPlay: Boolean) {
                LogCat.d("play_state:onClickThrowTvPlayOrPause isPlay=$isPlay")
                // isPlay reflects the state before the click, so true means playback is running
                // and gets paused.
                if (isPlay) {
                    LelinkHelper.getInstance().pause()
                } else {
                    LelinkHelper.getInstance().resume()
                }
            }

            override fun onThrowProgress(progress: Int) { //投屏进度调整
                LogCat.d("onThrowProgress progress=$progress")
                LelinkHelper.getInstance().seekTo(progress)
            }


            override fun onThrowSwitchQualityClick() {
                LogCat.d("onThrowSwitchQualityClick 切换分辨率")
                throwSwitchQualityClick()

            }

            override fun onThrowSwitchDeviceClick() {
                LogCat.d("onThrowSwitchDeviceClick 切换设备")
                throwSwitchDeviceClick()

            }

            override fun onThrowExitClick() {
                LogCat.d("onThrowExitClick 退出投屏")
                throwExitClick()
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiStateEvent(event: WifiDisableEvent) {
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            //说明当前手机投屏的视频不是指定的这个
            LogCat.d("onWifiStateEvent 当前不是正在投屏的视频，不处理")
            return
        }
        //wifi断开时停止投屏并断开、释放
        LogCat.d("wifi,连接断开,显示断开连接")
        // The UI is switched to state 3 first. The session is then stopped, disconnected and
        // released, in that order.
        videoBinding.videoPlayer.changeConnectState(3)
        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().release()
    }

    companion object
}
