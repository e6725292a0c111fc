package com.sollano.main

import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.VideoUrlInfoThrow
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowConncetEvent
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.MathUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.tv.QualityAdapterThrow
import com.sollano.main.tv.ThrowTvDialogTools
import com.sollano.videoplayer.VideoTrackInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

/**
 * 视频详情界面
 */
@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener,
    EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {
    /**
     * EventBus指定触发的接口
     */
    @Subscribe
    fun onLeConnectEvent(event: ThrowConncetEvent) {
        // LelinkHelper is one shared instance, so connect events for a video this screen did not
        // throw are ignored.
        if (LelinkHelper.getInstance().videoID != getDetailVideoId()) {
            LogCat.d("onLeConnectEvent 当前不是正在投屏的视频，不处理")
            return
        }
        val lelinkServiceInfo = event.serviceInfo
        val errorCode = event.extra
        val t = event.what
        // Only types 100, 200 and 300 are handled; any other type is dropped without effect.
        when (event.type) {
            100 -> onConnect(lelinkServiceInfo, errorCode)
            200 -> onDisconnect(
                lelinkServiceInfo,
                t,
                errorCode
            )
            300 -> onStartConnecting(lelinkServiceInfo)
        }
    }

    /**
     *启动投屏中的界面展示
     * @param info
     */
    fun onStartConnecting(info: LelinkServiceInfo) {
        LogCat.d("ITvConnectListener onStartConnecting 连接中")
        videoBinding.videoPlayer.changeConnectState(4)
    }

    /**
     *投屏连接成功后
     *@param serviceInfo
     */
    fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
        // With no URL yet, a successful connect neither stores the TV name nor starts a throw.
        if (TextUtils.isEmpty(currentPlayUrl)) {
            LogCat.d("onConnect currentPlayUrl==null !!!")
            return
        }
        LelinkHelper.getInstance().tvName = serviceInfo.name
        LogCat.d("ITvConnectListener onConnect 连接成功")
        videoBinding.videoPlayer.changeConnectState(1)
        videoBinding.videoPlayer.setTvName(serviceInfo.name, false)
        throwToTv(currentPlayUrl!!, getDetailVideoId(), currentVideoTitle)
        LogCat.d("onConnect 连接成功后开始投屏当前ulr= $currentPlayUrl")
    }

    fun throwToTv(url: String, videoId: Int, videoTitle: String?) {
        // A Vimeo player URL cannot be thrown directly; its quality list has to be fetched first.
        // Other URLs are thrown as-is, so the original URL and the thrown URL are the same.
        if (!url.contains("player.vimeo.com")) {
            //非 vimeo
            LelinkHelper.getInstance().originalVideoUrl =
                url //服务器原始返回的url，非vimeo的视频和originalVideoUrl=url
            LelinkHelper.getInstance().videoUrl = url //用于投屏展示的视频url
            LelinkHelper.getInstance().throwDownloadId = -1000
            LelinkHelper.getInstance().videoID = videoId
            LelinkHelper.getInstance().currentPlayTitle = videoTitle
            videoPresenter.performThrowTv(
                url,
                videoBinding.videoPlayer.fetchCurrentProgress4Throw()
            )
        } else {
            fetchVimeoDetailData4Tv(url, videoId)
        }
    }

    /**
     * 断开投屏连接
     * @param serviceInfo
     * @param what
     * @param extra
     */
    fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
        LogCat.d("ITvConnectListener onDisconnect 连接断开 what=$what")
        // What 212000 puts the player in connect state 3; every other disconnect reason uses state
        // 2.
        if (what == 212000) {
            videoBinding.videoPlayer.changeConnectState(3)
        } else {
            videoBinding.videoPlayer.changeConnectState(2)
        }
    }

    /**
     * 接口返回数据后的投屏操作
     * @param qualityData  服务器返回的数据 一个视频不同分辨率的数据
     * @param url 封装用于投屏的视频数据的地址
     * @param videoId
     */
    private fun realThrowTv4Vimeo(
        qualityData: ArrayList<VimeoQualityBean>,
        url: String,
        videoId: Int
    ) {
        LogCat.d("realThrowTv currentClarityThrow?.trackIndex=" + (currentClarityThrow?.trackIndex
            ?: -1))

        var trackIndex = if (currentClarityThrow == null) {
            qualityData.size - 1
        } else {
            // Track indexes count from the opposite end of qualityData, so the index is mirrored.
            // With 4 entries, trackIndex 0 gives 3 and trackIndex 3 gives 0. With no current
            // clarity, or a mirrored value outside 0..size-1, the last entry is used.
            val realTrackIndex = qualityData.size - 1 - currentClarityThrow!!.trackIndex
            if (realTrackIndex < 0 || realTrackIndex >= qualityData.size) {
                qualityData.size - 1
            } else {
                realTrackIndex
            }
        }

        //切换了清晰度之后，index发生了变化，这里做一次处理
        LogCat.d("realThrowTv real trackIndex=$trackIndex")
        doThrowTv4Vimeo(trackIndex, qualityData, url, videoId)
    }

    /**
     * 切换清晰度后，实际的投屏操作
     * @param url
     * @param progressThrow 进度
     */
    private fun doThrowTvQuality1(url: String, progressThrow: Int) {
        LelinkHelper.getInstance().videoUrl = url //用于投屏展示的视频url
        LelinkHelper.getInstance().throwDownloadId = -1000
        videoPresenter.performThrowTv(url, progressThrow)
    }

    /**
     * 清晰度切换
     */
    private var showQualityDialog: AlertDialog? = null

    /**
     * 投屏时切换清晰度
     */
    private fun throwSwitchQualityClick() {
        //获取清晰度集合列表时，需要用到原始的视频地址
        val qualityData = qualityDataMap[LelinkHelper.getInstance().originalVideoUrl]
        // The lookup uses originalVideoUrl because videoUrl changes after a quality switch, while
        // the cache stays keyed by the Vimeo URL it was fetched with.
        LogCat.d("onClaritySelectUser qualityData=$qualityData")
        if (qualityData.isNullOrEmpty()) {
            LogCat.d("throwSwitchQualityClick 获取的用于投屏的qualityData为空 qualityData$qualityData")
            return
        }

        // Any open dialog is dismissed first, so only one quality dialog is on screen at a time.
        showQualityDialog?.let {
            it.dismiss()
            showQualityDialog = null
        }

        showQualityDialog = ThrowTvDialogTools.showQualityDialog(
            this,
            qualityData,
            object : QualityAdapterThrow.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    //切换清晰度,依然保存最后在进行播放的时间点，不能每次切换清晰度都恢复从头播放
                    if (position < qualityData.size) {
                        //界面展示当前选中了
                        videoBinding.videoPlayer.currentClarityThrow =
                            MathUtils.getVideoQuality(qualityData[position].height?.toInt() ?: 0)

                        LelinkHelper.getInstance().videoUrl = qualityData[position].url
                        //LelinkHelper.getInstance().originalVideoUrl 没有变，还是原始服务器返回的url
                        LelinkHelper.getInstance().throwDownloadId = -1000
                        // Progress is kept in milliseconds but thrown in seconds, so 95400 ms
                        // becomes 95. Switching quality keeps the position instead of restarting.
                        doThrowTvQuality1(
                            qualityData[position].url!!,
                            (currentPositionOfThrow / 1000).toInt()
                        )
                    }
                    // The dialog closes even when the position is out of range and nothing is
                    // thrown.
                    showQualityDialog?.dismiss()
                }
            })
        showQualityDialog?.show()
    }

    /**
     * 投屏时切换到选择设备界面
     */
    private fun throwSwitchDeviceClick() {
        ARouter.getInstance().build("/video_activity/throw_tv")
            .navigation()
    }

    /**
     * 退出投屏模式，回归正常播放
     */
    private fun throwExitClick() {
        LogCat.d("throwExitClick")
        // URL and title must be read before releaseLelinkTv, which sets both to null. The thrown
        // URL can be a switched quality, so it takes priority over currentPlayUrl.
        val url: String? = if (!TextUtils.isEmpty(LelinkHelper.getInstance().videoUrl)) {
            //这里videoUrl，用于投屏的视频url,和currentPlayUrl是不同的
            LelinkHelper.getInstance().videoUrl
        } else {
            currentPlayUrl
        }
        val title: String? = if (!TextUtils.isEmpty(LelinkHelper.getInstance().currentPlayTitle)) {
            LelinkHelper.getInstance().currentPlayTitle
        } else {
            currentVideoTitle
        }
        //清除快速投屏的资源
        releaseLelinkTv()
        //投屏退出，恢复投屏之前的进度播放
        videoBinding.videoPlayer.play(url, title, currentPositionOfThrow, false, videoPresenter.videoAdInfo)
        videoBinding.videoPlayer.resume()
        videoBinding.videoPlayer.setTvName("", false)
    }

    /**
     * 清除快速投屏的资源，取消连接
     */
    private fun releaseLelinkTv() {
        // Reset values match those set on each throw: -1000 for ids and null for strings.
        LelinkHelper.getInstance().videoID = -1000 //用于投屏的视频id
        LelinkHelper.getInstance().videoUrl = null //用于投屏的视频url
        LelinkHelper.getInstance().throwDownloadId = -1000 //用于投屏的视频下载id
        LelinkHelper.getInstance().tvName = null //用于投屏的电视机名
        LelinkHelper.getInstance().currentPlayTitle = null //用于投屏的视频标题
        videoBinding.videoPlayer.exitThrowModel()
        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().deleteAll()
        LelinkHelper.getInstance().release()
    }

    /**
     * vimeo的视频详情数据
     * @param playUrl
     * @param videoId
     */
    private fun fetchVimeoDetailData4Tv(playUrl: String, videoId: Int) {
        var disposable: Disposable? = null
        // An unfinished earlier request is cancelled, so a late response cannot throw a stale URL
        // for a different video.
        disposableCheckSource4Tv?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposable = Observable.create(ObservableOnSubscribe<ArrayList<VimeoQualityBean>> {
            videoPresenter.requestSourceAndParse(playUrl, it)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    LogCat.d("拿到解析的vimeo具体分辨率的数据")
                    // The list is cached under the Vimeo URL, so later quality switches need no
                    // new request.
                    qualityDataMap[playUrl] = it
                    realThrowTv4Vimeo(it, playUrl, videoId)
                    videoBinding.videoPlayer.updateQualityData(initVideoUrlInfoThrow(it))
                    LogCat.d("checkSource4Tv data size= " + it.size)
                },
                {
                    // Errors are only printed; nothing is thrown and the player state does not
                    // change.
                    it.printStackTrace()
                },
                {
                },
                {
                    // The disposable is kept from onSubscribe, so the next call can cancel this
                    // request while it is still running.
                    disposableCheckSource4Tv = it
                })
        !disposable.isDisposed
    }

    /**
     * 初始化vimeo视频数据
     * @param qualityData
     * @return
     */
    private fun initVideoUrlInfoThrow(qualityData: ArrayList<VimeoQualityBean>): ArrayList<VideoUrlInfoThrow> {
        var urlInfos = ArrayList<VideoUrlInfoThrow>()
        for (bean in qualityData) {
            val urlInfo = VideoUrlInfoThrow()
            // A missing height is passed as 0. Entries keep qualityData's order, so list positions
            // line up with the raw data.
            urlInfo.quality = MathUtils.getVideoQuality(bean.height?.toInt() ?: 0)
            urlInfo.url = bean.url
            urlInfos.add(urlInfo)
        }
        return urlInfos
    }

    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private lateinit var videoPresenter: VideoDetailPresenter
    private var currentClarityThrow: VideoTrackInfo? = null //投屏时当前清晰度
    private var currentPositionOfThrow: Long = 0 //投屏时的进度值
    private var currentPlayUrl //当前播放的url,
            : String? = null
    private var currentVideoTitle //当前播放的视频标题
            : String? = null

    private var disposableCheckSource4Tv: Disposable? = null//Vimeo的视频数据详情请求

    /**
     * 为了实现切换分辨率快速播放，保存了vimeo分辨数据，每次电视切换都能直接取分辨率数据，不需要再次请求服务器
     * key 服务器返回的vimeo地址
     */
  private var qualityDataMap = HashMap<String, ArrayList<VimeoQualityBean>>()
}
