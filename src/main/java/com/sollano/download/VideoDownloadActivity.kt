/*
 * Lists the episodes of one video for offline download and starts downloads from either M3U8
 * sources or Vimeo MP4 quality URLs. The view model supplies the detail model, and
 * parseDetailLiveData may then fetch Vimeo sources. After that, initUIData picks M3U8 mode when
 * any M3U8 source exists and MP4 mode otherwise. From then on a non-empty currentM3U8WebUrlModel
 * is the shared flag for M3U8 mode, read by every later step. Each click passes permission,
 * storage, reward-count and network checks before a task goes to RxDownload and an
 * EpisodeDownloadEntity row is saved. EventBus task events and rows read from both Room databases
 * set each item's rxstatus in the adapter.
 */
package com.sollano.download

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxDownloadStore
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.tool.DLTools
import com.sollano.common.Constants
import com.sollano.common.ad.widget.RewardedAdPlayView
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.BaseApplication
import com.sollano.common.base.OnClickListener
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.ImageUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.MathUtils
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.common.tools.StoreUtils
import com.sollano.download.adapter.DownloadAdapter
import com.sollano.download.adapter.QualityAdapter
import com.sollano.download.databinding.ActivityVideoDownloadBinding
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.main.mvvm.model.VideoDetailModel.PlayInfoResponse
import com.sollano.download.mvvm.VideoDownloadViewModel
import com.sollano.download.mvvm.VideoPlayBean
import com.sollano.download.mvvm.VideoPlayBean.VideoUrlInfo
import com.sollano.download.tools.DlDialogTools
import com.sollano.download.tools.DownloadUtils
import com.sollano.download.tools.PermissionTools
import com.sollano.download.tools.Tools
import com.sollano.download.tools.VideoUtils
import com.vimeo.networking.model.Video
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through the ARouter path below and needs an Int extra "videoId" greater than zero.
 * Otherwise onCreate shows an error dialog and builds no list.
 */
@Route(path = "/dl_activity/video_download")
class VideoDownloadActivity : BaseActivity(), OnClickListener {

    private lateinit var binding: ActivityVideoDownloadBinding

    /**
     * Set once in onCreate from the intent. It is the key for every episode query, download record
     * and status event filter in this screen.
     */
    private var videoId: Int = 0

    /**
     * Cache of the last episode row looked up in onRxDownloadEvent. It is kept so that repeated
     * events for the same downloadId do not query the database again.
     */
    var episodeEntity: EpisodeDownloadEntity? = null

    /** 针对VIMO的 */
    private var videoList: ArrayList<Video>? = null

    /**
     * Filled from the last play_info entry with a non-empty source_id. Vimeo sources are fetched
     * only when it is non-empty.
     */
    private var sourceId: String? = null
    /**
     * Icon shown for the Vimeo/MP4 source, both on the screen and in every MP4 row of the quality
     * dialog.
     */
    private var vimeoSourceIcon: String? = null
    /**
     * MP4 episode beans built from videoList. They back the adapter and status updates in MP4
     * mode; null or empty means no MP4 list can be shown.
     */
    private var videoPlayList: ArrayList<VideoPlayBean>? = null

    /** 是否专辑 */
    private var isAlbum = false

    /**
     * Rebuilt each time the screen switches between M3U8 and MP4 mode, so it always points at
     * whichever list is on screen.
     */
    private var downloadAdapter: DownloadAdapter? = null

    /**
     * Bytes still free for downloads. Zero makes setLeftStoreSize read the disk again, and every
     * started download subtracts its size.
     */
    private var leftStoreSize: Long = 0 // 剩余存储
    /**
     * Size of the most recent started download. It stays 0 until the first one, and
     * setLeftStoreSize subtracts it on each call.
     */
    private var downloadSize: Long = 0 // 本次存储

    /**
     * Obtained in onCreate before any other step, so every later method can use it without a null
     * check.
     */
    private lateinit var viewModel: VideoDownloadViewModel

    /**
     * Number of episode rows saved for this video in the current mode. It increases by one per
     * started download and is reset from the database on each refresh.
     */
    private var finishCount = 0 // 当前使用缓存文件个数
    /**
     * Episode rows read from the database for the current mode. updateStatus and updateStatusM3U8
     * match them to list positions through episodeIndex.
     */
    private var episodeList: List<EpisodeDownloadEntity>? = null // 子集

    /** 是否请求网络完毕(获取到m3u8list,videoList,这个结果才为true) */
    private var isFetchNetDataFinish = false

    // 详情数据
    private var videoDetailModel: VideoDetailModel? = null

    /**
     * The M3U8 source shown now. It is the first map entry at start and is replaced when another
     * M3U8 quality is picked.
     */
    private var currentM3u8Response: PlayInfoResponse? = null // 当前的m3u8response

    /** 当前M3U8的WebUrlModel */
    private var currentM3U8WebUrlModel: String? = null

    /**
     * 保存M3U8剧集的集合
     */
    private val m3u8VideoPlayList = ArrayList<VideoPlayBean>()

    /**
     * Holds the Vimeo fetch subscription so that onDestroy can dispose it while it is still
     * pending.
     */
    private var compositeDisposable = CompositeDisposable()

    /** 当前视频播放品质列表(mp4以及m3u8) */
    private var videoQualityList = ArrayList<VideoUrlInfo>()
    /** 当前品质的位置 */
    private var qualityPos = 0
    /** 品质弹窗 */
    private var videoQualityDialog: AlertDialog? = null
    /** 移动网络提示弹窗（errorDialog持有它时才复用） */
    private var mobileWarningDialog: CommonDialog? = null

    /**
     * 视频的资源集合
     */
    private var m3u8ResponseMap = linkedMapOf<String, PlayInfoResponse>()

    /**
     * If the id check fails, initView and initData are skipped, so the screen stays empty behind
     * the error dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_download)
        viewModel = getViewModel(VideoDownloadViewModel::class.java)
        videoId = intent.getIntExtra("videoId", 0)
        if (videoId <= 0) {
            showErrorDialogVideoId()
            return
        }
        initView()
        initData()
    }

    // 恢复
    override fun onResume() {
        super.onResume()
        // onResume may run many times, so the check avoids registering twice. onStop removes the
        // registration, which means download events only reach this screen while it is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Refreshes the saved rows and item statuses each time the screen comes back. It does
        // nothing until initUIData has run.
        getAlbumDownloads()
    }

    // 停止时注销事件
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        binding.toolbar.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setTitle(AppUtils.getLocalString(R.string.select_download_index))
    }

    private fun initData() {
        binding.loadingView.showLoading(false)
        loadVideoDetail()
    }

    /**
     * A detail model already held by the view model is parsed at once. Otherwise an observer is
     * attached and a fetch starts.
     */
    private fun loadVideoDetail() {
        videoDetailModel = viewModel.videoDetailLiveData.value
        if (videoDetailModel == null) {
            // The retry dialog calls this method again, so this guard stops a second observer from
            // being added while the first one is still active.
            if (!viewModel.videoDetailLiveData.hasActiveObservers()) {
                viewModel.videoDetailLiveData.observe(this, Observer { videoDetailModel ->
                    this.videoDetailModel = videoDetailModel
                    parseDetailLiveData(videoDetailModel)
                })
            }
            viewModel.getVideoDetailLiveData(videoId)
        } else {
            parseDetailLiveData(videoDetailModel)
        }
    }

    private fun checkDownloadSource() {
        if (isHasM3u8Source()) {
            initUIData()
        } else {
            binding.loadingView.hideLoading()
            showErrorDialog()
        }
    }

    /**
     * A null model or missing play_info ends in the retry dialog; nothing else is built in that
     * case.
     */
    private fun parseDetailLiveData(videoDetailModel: VideoDetailModel?) {
        if (videoDetailModel == null) {
            binding.loadingView.hideLoading()
            showRetryDialog()
            return
        }

        if (videoDetailModel.play_info == null) {
            binding.loadingView.hideLoading()
            showRetryDialog()
            return
        }

        // Runs before the loop below sets sourceId, so on the first parse it receives whatever
        // sourceId held before, which is null.
        this.m3u8ResponseMap =
            viewModel.fetchM3u8ResponseList(videoDetailModel.play_info, sourceId)

        // When several entries have a source_id, the last one wins and supplies both sourceId and
        // vimeoSourceIcon.
        for (item in videoDetailModel.play_info.filter { !TextUtils.isEmpty(it.source_id) }) {
            sourceId = item.source_id
            vimeoSourceIcon = item.icon
        }
        // Any category other than the two listed counts as an album. Albums get a 5-column grid of
        // episode numbers; the other two categories get a single-column list.
        isAlbum =
            !(videoDetailModel.category == Constants.VIDEO_CATEGORY_VARIFY || videoDetailModel.category == Constants.VIDEO_CATEGORY_MOVIE)

        val layoutManager: LinearLayoutManager =
            if (isAlbum) GridLayoutManager(this, 5) else LinearLayoutManager(this)
        binding.recyclerEpisode.layoutManager = layoutManager
        binding.recyclerEpisode.setHasFixedSize(true)

        // The defaults of 100 episodes and category 2 apply only when the field is null at this
        // moment.
        val episodes = this.videoDetailModel?.eps ?: 100
        val category = this.videoDetailModel?.category ?: 2

        if (!TextUtils.isEmpty(sourceId)) {
            // A successful fetch shows the screen with Vimeo data ready. A failure still calls
            // checkDownloadSource, so M3U8 sources alone can open the screen. Only when neither
            // exists does the error dialog appear.
            viewModel.fetchVimeoSource(videoId, sourceId!!, episodes, category, compositeDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { list ->
                        videoList = list
                        binding.loadingView.hideLoading()
                        initUIData()
                    },
                    Consumer { t ->
                        binding.loadingView.hideLoading()
                        LogCat.d("获取vimeo视频源失败，信息 it=$t")
                        checkDownloadSource()
                    },
                    {},
                    { d -> compositeDisposable.add(d) }
                ).isDisposed
        } else {
            binding.loadingView.hideLoading()
            checkDownloadSource()
        }
    }

    /**
     * True when at least one M3U8 source was parsed. This decides the start mode, and it also
     * decides whether the quality list and quality positions include an M3U8 part.
     */
    private fun isHasM3u8Source(): Boolean {
        return !m3u8ResponseMap.isNullOrEmpty()
    }

    /** 打开界面 */
    private fun initUIData() {
        // Set first so that getAlbumDownloads, called below and from onResume, knows which mode is
        // on screen.
        isFetchNetDataFinish = true
        bindEvent()
        // Built even when M3U8 mode wins, so the MP4 qualities can still be offered later in the
        // quality dialog.
        initVimeoVideoPlayList()

        if (isHasM3u8Source()) {
            // The map keeps insertion order, so the first source parsed becomes the default.
            currentM3u8Response = m3u8ResponseMap.entries.iterator().next().value
            currentM3U8WebUrlModel =
                DownloadUtils.fetchSimpleWebUrl(currentM3u8Response!!.url)
            LogCat.d("m3u8有数据，展示m3u8界面")
            showM3u8Ui()
        } else {
            LogCat.d("m3u8没有数据，展示Vimo界面")
            showVimeoUi()
        }

        // 获取内存大小
        setLeftStoreSize()
        getAlbumDownloads()
        showGuideDialog()
        if (SPUtils.getInstance().getBooleanValue("is_open_rewardedad")) {
            findViewById<RewardedAdPlayView>(R.id.rewardedAdView).show()
        }
    }

    /**
     * 创建VimeoVideo的PlayList
     */
    private fun initVimeoVideoPlayList() {
        // Leaves videoPlayList unset when either input is missing. In that case showVimeoUi shows
        // nothing and the quality dialog lists only M3U8 sources.
        if (videoDetailModel == null) {
            LogCat.d("initVimeoVideoPlayList videoDetailModel居然为null！！！")
            return
        }
        if (videoList.isNullOrEmpty()) {
            LogCat.d("initVimeoVideoPlayList videoList为空，不执行初始化VideoPlayList逻辑")
            return
        }
        val videoDetailModel = this.videoDetailModel!!
        //区分列表正反向
        if (videoDetailModel.category == Constants.VIDEO_CATEGORY_VARIFY) {
            // Reverses the fetched list in place for this category, which flips the episode order
            // before the beans are built.
            videoList!!.reverse()
        }
        videoPlayList =
            VideoUtils.getVideoUrlList(videoDetailModel.category, videoDetailModel.name, videoList!!)
    }

    private fun showVimeoUi() {
        // Clearing the flag puts the screen into MP4 mode for download, refresh and event
        // handling.
        currentM3U8WebUrlModel = null
        if (videoPlayList.isNullOrEmpty()) {
            LogCat.d("initVimeoData videoPlayList为空！！！")
            return
        }
        downloadAdapter = DownloadAdapter(isAlbum, videoPlayList!!)
        downloadAdapter!!.onItemClickListener = (
            OnEpisodeClickListener()
        )
        binding.recyclerEpisode.adapter = downloadAdapter
        // The quality label uses the height of the first URL of the first episode. With no URLs it
        // falls back to height 0.
        var height = 0
        if (!videoPlayList.isNullOrEmpty()) {
            val videoUrlList =
                videoPlayList!![0].downloadUrls
            if (videoUrlList != null && videoUrlList.isNotEmpty()) height =
                videoUrlList[0].height ?: 0
        }
        binding.tvVideoQuality.text = MathUtils.getVideoQuality(height)
        ImageUtils.loadImageNormal(binding.resourceIconIv, vimeoSourceIcon)

        binding.linearQuality.visibility = View.VISIBLE
        binding.rootSelect.visibility = View.VISIBLE
        binding.tvVideoQuality.visibility = View.VISIBLE
        binding.tvVideoQualityTitle.visibility = View.VISIBLE
        updateStatus()
    }

    /**
     * Builds one bean per episode of the current source. Each bean keeps the full source url as
     * m3u8WebUrl, while currentM3U8WebUrlModel holds the form returned by
     * DownloadUtils.fetchSimpleWebUrl.
     */
    private fun showM3u8Ui() {
        if (!isHasM3u8Source()) {
            LogCat.d("showM3u8Ui currentM3u8Response 或则集合episodes居然为null，检查！！！")
            return
        }
        val currentM3u8Response = this.currentM3u8Response!!
        val episodeList = currentM3u8Response.episodes
        // The same list object is reused across source switches, so it is cleared before the new
        // source's episodes are added.
        m3u8VideoPlayList.clear()
        for (episode in episodeList) {
            val urlBean = VideoPlayBean()
            urlBean.url = episode.url
            // M3U8WebUrl
            urlBean.m3u8WebUrl = currentM3u8Response.url
            // 是M3U8地址
            urlBean.isM3u8 = true
            urlBean.title = episode.title
            urlBean.imageUrl = videoDetailModel?.pic
            m3u8VideoPlayList.add(urlBean)
        }
        downloadAdapter = DownloadAdapter(isAlbum, m3u8VideoPlayList)
        downloadAdapter!!.onItemClickListener = (
            OnM3u8EpisodeClickListener()
        )
        binding.recyclerEpisode.adapter = downloadAdapter
        binding.tvVideoQuality.text =
            BaseApplication.application.resources.getString(R.string.quality_3) ///m3u8视频的特殊性，暂时给个默认显示高清吧
        ImageUtils.loadImageNormal(binding.resourceIconIv, currentM3u8Response.icon)

        binding.linearQuality.visibility = View.VISIBLE
        binding.rootSelect.visibility = View.VISIBLE
        binding.tvVideoQuality.visibility = View.VISIBLE
        binding.tvVideoQualityTitle.visibility = View.VISIBLE
        updateStatusM3U8()
    }

    /**
     * 获取多线程下载数据
     */
    private fun getAlbumDownloadsMP4() {
        // Reads this video's MP4 rows. Each row's stored status is then replaced by the status of
        // its RxDownload task, when that task still exists.
        episodeList = AppRoomDatabase.getInstance().episodeDao()
            .queryEpisodes(videoId, 0)
        episodeList?.forEach { episode ->
            val rxTask =
                RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(episode.downloadId)
            rxTask?.let { episode.status = it.status.value }
        }

        finishCount = episodeList?.size ?: 0

        setCacheCount()

        // Restarts the queue only when nothing is running and a network is present. On a mobile
        // connection it also needs the user's mobile-download setting; other connections always
        // resume.
        if (RxDownload.getInstance().runningTask == null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                if (NetworkUtils.isNetMobile(this)) {
                    if (SPUtils.getInstance().isMobileDownload()) {
                        RxDownload.getInstance().resume()
                    }
                } else {
                    RxDownload.getInstance().resume()
                }
            }
        }

        updateStatus()
    }

    /**
     * 获取m3u8下载数据
     */
    private fun getAlbumDownloadsM3U8() {
        // Same refresh as the MP4 version, but the rows are limited to those saved for the current
        // M3U8 source. This needs currentM3U8WebUrlModel to be set, which getAlbumDownloads
        // ensures.
        episodeList = AppRoomDatabase.getInstance().episodeDao()
            .queryEpisodesM3u8(
                currentM3U8WebUrlModel!!, videoId
            )
        episodeList?.forEach { episode ->
            val rxTask =
                RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(episode.downloadId)
            rxTask?.let { episode.status = it.status.value }
        }

        finishCount = episodeList?.size ?: 0

        setCacheCount()

        if (RxDownload.getInstance().runningTask == null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                if (NetworkUtils.isNetMobile(this)) {
                    if (SPUtils.getInstance().isMobileDownload()) {
                        RxDownload.getInstance().resume()
                    }
                } else {
                    RxDownload.getInstance().resume()
                }
            }
        }
        updateStatusM3U8()
    }

    /**
     * Picks the M3U8 or MP4 refresh by the mode flag. It is skipped before initUIData because
     * neither list exists yet.
     */
    private fun getAlbumDownloads() {
        if (!isFetchNetDataFinish) {
            LogCat.d("getAlbumDownloads 初始化未完成,无法判定当前是show哪个界面,不执行逻辑")
            return
        }
        if (!TextUtils.isEmpty(currentM3U8WebUrlModel)) {
            getAlbumDownloadsM3U8()
        } else {
            getAlbumDownloadsMP4()
        }
    }

    private fun updateStatus() {
        // Clears every status first, so that items without a saved row show as not downloaded.
        videoPlayList?.forEach {
            /**
             * 给每一个videoPlayList里面的都设置了null
             */
            it.rxstatus = null
        }
        episodeList?.let { list ->
            if (list.isNotEmpty()) {
                videoPlayList?.forEachIndexed { position, videoPlayBean ->
                    /**
                     * 得到每一个videoPlayBean，然后跟数据库数据比较
                     */
                    val episodes = list.filter { it.episodeIndex == position }
                    episodes.forEach { episodeDownloadEntity ->
                        val status = RxStatus.toStatus(episodeDownloadEntity.status)
                        videoPlayBean.rxstatus = status
                    }
                }
            }
        }
        downloadAdapter?.notifyDataSetChanged()
    }

    /**
     * 是showM3U8的前提下
     * 获取本地的率看剧集；清空本地显示状态的，查看剧集是否有在数据库，然后看显示的应该是什么状态
     * 刷新adapter
     */
    private fun updateStatusM3U8() {
        // Same matching as updateStatus, applied to the M3U8 beans of the current source.
        m3u8VideoPlayList.forEach {
            /**
             * 给每一个videoPlayList里面的都设置了null
             */
            it.rxstatus = null
        }
        episodeList?.let { list ->
            if (list.isNotEmpty()) {
                m3u8VideoPlayList.forEachIndexed { position, videoPlayBean ->
                    /**
                     * 得到每一个videoPlayBean，然后跟数据库数据比较
                     */
                    val episodes = list.filter { it.episodeIndex == position }
                    episodes.forEach { episodeDownloadEntity ->
                        val status = RxStatus.toStatus(episodeDownloadEntity.status)
                        videoPlayBean.rxstatus = status
                    }
                }
            }
        }
        downloadAdapter?.notifyDataSetChanged()
    }

    /**
     * Runs from initUIData only, so the quality and download-list buttons respond only after a
     * source is shown.
     */
    private fun bindEvent() {
        binding.linearQuality.setOnClickListener(this)
        binding.linearToDownload.setOnClickListener(this)
    }

    /**
     * 需要统一处理的OnClick
     */
    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        when (v) {
            binding.linearQuality -> performQuality() /// 弹出品质选择框
            // Opens the download list screen by its ARouter path.
            binding.linearToDownload -> ARouter.getInstance()
                .build("/dl_activity/download_detail")
                .navigation()
            else -> return
        }
    }

    /**
     * 执行点击品质选择事件
     */
    private fun performQuality() {
        // The list is rebuilt on every click. M3U8 sources come first in map order, then the MP4
        // qualities of the first episode. With 2 sources and 3 MP4 URLs, positions 0–1 are M3U8
        // and positions 2–4 are MP4.
        videoQualityList.clear()
        if (isHasM3u8Source()) {
            m3u8ResponseMap.entries.forEach {
                val source = it.value
                val videoUrlInfo = VideoUrlInfo()
                // Every M3U8 row is given height 720, so the label shown after picking one comes
                // from MathUtils.getVideoQuality(720).
                videoUrlInfo.height = 720 /// m3u8没有视频分辨率，给个默认值
                videoUrlInfo.iconUrl = source.icon
                videoUrlInfo.isM3u8 = true
                videoUrlInfo.m3u8WebUrl = DownloadUtils.fetchSimpleWebUrl(source.url)
                videoQualityList.add(videoUrlInfo)
            }
        }

        if (!videoPlayList.isNullOrEmpty()) {
            val videoPlayBean = videoPlayList!![0]
            val videoUrlInfos = videoPlayBean.downloadUrls
            if (videoUrlInfos != null && videoUrlInfos.isNotEmpty()) {
                // Sets the Vimeo icon on the URL objects themselves, so the icon shown after a
                // pick comes from the same object.
                videoUrlInfos.forEach { videoUrlInfo -> videoUrlInfo.iconUrl = vimeoSourceIcon }
                videoQualityList.addAll(videoUrlInfos)
            }
        }

        // The dialog is built on the first click only. Later clicks show the same dialog instance
        // again.
        if (videoQualityDialog == null) {
            videoQualityDialog =
                DlDialogTools.showVideoQualityDialog(this@VideoDownloadActivity,
                    videoQualityList,
                    object : QualityAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            if (isFinishing) {
                                return
                            }
                            // Guards the index against a list that may have been rebuilt since the
                            // dialog was built.
                            if (videoQualityList.isNotEmpty() && videoQualityList.size > position) {
                                performSwitchUI(videoQualityList[position], position)
                                binding.tvVideoQuality.text =
                                    MathUtils.getVideoQuality(videoQualityList[position].height ?: 0)
                                ImageUtils.loadImageNormal(binding.resourceIconIv,
                                    videoQualityList[position].iconUrl)
                            }
                            if (videoQualityDialog != null) {
                                videoQualityDialog!!.dismiss()
                            }
                        }
                    })
        } else {
            videoQualityDialog!!.show()
        }
    }

    /**
     * 执行切换
     */
    private fun performSwitchUI(videoUrlInfo: VideoUrlInfo, pos: Int) {
        // Turns a dialog position into an index into MP4 downloadUrls by removing the M3U8 rows in
        // front. With 2 sources, position 3 becomes qualityPos 1.
        qualityPos = pos
        if (isHasM3u8Source()) {
            qualityPos -= m3u8ResponseMap.size
        }

        // Picking the source already shown does nothing. Another M3U8 source is looked up in the
        // map by its m3u8WebUrl; if the lookup returns null, the screen stays as it is.
        if (videoUrlInfo.isM3u8) {
            if (!TextUtils.isEmpty(currentM3U8WebUrlModel) && TextUtils.equals(
                    currentM3U8WebUrlModel,
                    videoUrlInfo.m3u8WebUrl
                )
            ) {
                LogCat.d("当前已经是m3u8WebUrl的M3u8模式了:m3u8WebUrl=" + videoUrlInfo.m3u8WebUrl)
            } else {
                LogCat.d("当前不是m3u8WebUrl的M3u8模式了 m3u8WebUrl=" + videoUrlInfo.m3u8WebUrl)
                currentM3u8Response = m3u8ResponseMap[videoUrlInfo.m3u8WebUrl]
                currentM3u8Response?.let {
                    currentM3U8WebUrlModel = DownloadUtils.fetchSimpleWebUrl(it.url)
                    showM3u8Ui()
                    getAlbumDownloads()
                }
            }
        } else {
            // Picking an MP4 quality while in M3U8 mode clears the flag, rebuilds the MP4 list and
            // reloads MP4 statuses. In MP4 mode only qualityPos changes.
            if (TextUtils.isEmpty(currentM3U8WebUrlModel)) {
                LogCat.d("当前已经是Vimeo模式了")
            } else {
                currentM3U8WebUrlModel = null
                showVimeoUi()
                getAlbumDownloads()
                LogCat.d("当前不是Vimeo模式了，切换到")
            }
        }
    }

    /**
     * 真正开始下载m3u8
     */
    private fun realDownloadM3u8(videoPlayBean: VideoPlayBean, pos: Int) {
        // An empty title falls back to the position, so episode 4 at position 3 gets file name
        // "3". Names are then cut to their first 200 characters.
        var title = if (TextUtils.isEmpty(videoPlayBean.title)) pos.toString() else videoPlayBean.title!!
        // 最大为200
        if (title.length > 200) title = title.substring(0, 200)
        downloadM3U8(pos, videoPlayBean, title)
    }

    /**
     * 下载m3u8视频
     *
     * @param pos 下载位置
     * @param videoPlayBean
     * @param fileName
     */
    private fun downloadM3U8(
        pos: Int,
        videoPlayBean: VideoPlayBean,
        fileName: String,
    ) {
        // A download needs an M3U8 source to be selected; without one the user only gets an alert.
        if (TextUtils.isEmpty(currentM3U8WebUrlModel)) {
            AlertUtils.alert(getString(R.string.alert_video_canont_dl))
            LogCat.d("downloadM3U8 currentM3U8WebUrlModel 居然为null,检测代码")
            return
        }
        // 模拟假的大小
        val size = (283115520 + Math.random() * 104857600).toLong()
        // The estimate must fit strictly within the remaining space, so a result of exactly 0 is
        // rejected too.
        if (leftStoreSize - size <= 0) {
            AlertUtils.alert(getString(R.string.dl_left_no_store))
            return
        }
        downloadSize = size

        if (pos >= m3u8VideoPlayList.size) {
            AlertUtils.alert(getString(R.string.alert_video_canont_dl))
            return
        }

        /** 模拟免广告下载次数 */
        if (SPUtils.getInstance().getBooleanValue("is_open_rewardedad")) {
            // When the ad feature flag is on, a zero count blocks the download and opens the ad
            // dialog. Otherwise one free download is used up before the task is added.
            if (checkAvaliableDlNum()) {
                return
            }
            findViewById<RewardedAdPlayView>(R.id.rewardedAdView).cutUserDlNum()
        }

        val play = m3u8VideoPlayList[pos]

        /**
         * 当前点击的这一项，修改为IDLE
         */
        play.rxstatus = RxStatus.IDLE
        downloadAdapter?.notifyItemChanged(pos)

        // 设置剩余存储
        setLeftStoreSize()

        ++finishCount
        setCacheCount()
        val path = SPUtils.getInstance().downloadPath

        // The task is keyed to the current source address, saved under downloadPath, and given
        // type 1. The MP4 path uses type 0 and a null source instead.
        val downloadId = RxDownload.getInstance().addTask(
            currentM3U8WebUrlModel,
            videoPlayBean.url!!,
            fileName,
            path,
            1,
            size
        )

        // 视频数据上报
        viewModel.analyseData(videoId, videoDetailModel, pos)

        // 保存m3u8剧集记录
        val existEpisode =
            AppRoomDatabase.getInstance().episodeDao()
                .queryEpisodeM3u8(
                    currentM3U8WebUrlModel!!,
                    videoId,
                    pos
                )
        if (existEpisode == null) {
            val episode = EpisodeDownloadEntity()
            episode.episodeIndex = pos
            episode.category = videoDetailModel?.category
            episode.videoId = videoId
            episode.title = fileName
            episode.downloadId = downloadId
            episode.totalLength = size
            episode.image = videoDetailModel?.pic
            episode.url = videoPlayBean.url
            episode.albumTitle = videoDetailModel?.name
            episode.albumImage = videoDetailModel?.pic
            // Marks the row as M3U8 and records its source. The M3U8 refresh query and the mode
            // filter in onRxDownloadEvent both depend on these fields.
            episode.isM3u8Source = 1
            episode.sourceWebUrl = currentM3U8WebUrlModel

            AppRoomDatabase.getInstance().episodeDao().insert(episode)
            val isEpisodeSave =
                AppRoomDatabase.getInstance().episodeDao()
                    .queryEpisode(downloadId)
            if (isEpisodeSave == null || isEpisodeSave.episodeIndex <= 0) LogCat.e("剧集index添加失败")
        }
        // Called after the row is saved, so status events from the started task can find their
        // episode row.
        RxDownload.getInstance().onStart()
    }

    /**
     * 真正开始下载
     */
    private fun download(pos: Int, url: String, fileName: String, size: Long, pic: String) {
        LogCat.e("dl_url -> $url")

        // Same strict space check as the M3U8 path, using the size reported by the chosen quality
        // URL. A missing size arrives here as 0.
        if (leftStoreSize - size <= 0) {
            AlertUtils.alert(getString(R.string.dl_left_no_store))
            return
        }

        downloadSize = size

        // The list may have been rebuilt for another mode since the click, so the position is
        // checked against its current size.
        if (pos >= (videoPlayList?.size ?: 0)) {
            AlertUtils.alert(getString(R.string.alert_video_canont_dl))
            return
        }

        videoPlayList?.get(pos)?.rxstatus = RxStatus.IDLE
        downloadAdapter?.notifyItemChanged(pos)

        // 设置剩余存储
        setLeftStoreSize()

        ++finishCount
        setCacheCount()

        // MP4 files go into a folder named after videoId, inside the store directory returned by
        // RxDownloadStore.
        val path = RxDownloadStore.getAvailableStoreFile(SPUtils.getInstance().downloadPath)
        val file = File(path, "" + videoId)
        val downloadId =
            RxDownload.getInstance().addTask(
                null,
                url,
                fileName,
                file.absolutePath,
                0,
                size
            )

        // 视频数据上报
        viewModel.analyseData(videoId, videoDetailModel, pos)

        // 保存episode记录到数据库
        val existEpisode =
            AppRoomDatabase.getInstance().episodeDao()
                .queryEpisodeMP4(
                    videoId,
                    pos,
                    0
                )
        if (existEpisode == null) {
            val episode = EpisodeDownloadEntity()
            episode.category = videoDetailModel?.category
            episode.episodeIndex = pos
            episode.videoId = videoId
            episode.title = fileName
            episode.downloadId = downloadId
            episode.totalLength = size
            episode.image = pic
            episode.url = url
            episode.albumTitle = videoDetailModel?.name
            episode.albumImage = videoDetailModel?.pic
            AppRoomDatabase.getInstance().episodeDao().insert(episode)
            val isEpisodeSave =
                AppRoomDatabase.getInstance().episodeDao()
                    .queryEpisode(downloadId)
            if (isEpisodeSave == null || isEpisodeSave.episodeIndex <= 0) LogCat.e("剧集index添加失败")
        }
        RxDownload.getInstance().onStart()
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly. Events arrive only
     * between onResume and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRxDownloadEvent(event: RxTask) {
        // Events for the mode not on screen are dropped, because their episode indexes refer to
        // the other list.
        if (event.isM3u8Source == 1) {
            if (TextUtils.isEmpty(currentM3U8WebUrlModel)) {
                LogCat.d("当前显示的不是M3u8，不修改界面")
                return
            }
        } else {
            if (!TextUtils.isEmpty(currentM3U8WebUrlModel)) {
                LogCat.d("当前显示的不是Mp4，不修改界面")
                return
            }
        }

        // Queries the database only when the event is for a different download than the cached
        // row.
        if (episodeEntity == null || episodeEntity!!.downloadId != event.id) {
            episodeEntity =
                AppRoomDatabase.getInstance().episodeDao()
                    .queryEpisode(event.id)
        }

        if (episodeEntity == null) return
        // The episode database is shared by all videos, so events for other videos are ignored
        // here.
        if (episodeEntity!!.videoId != videoId) return

        // An unchanged status needs no redraw. Otherwise the cached row takes the new status, so a
        // repeated event with the same status stops at this check.
        if (episodeEntity != null && episodeEntity!!.status == event.status.value) return

        episodeEntity?.let { it.status = event.status.value }

        LogCat.e("onRxDownloadEvent -> downloadId -> " + event.id + ", status -> "
                + event.status + ", episode -> " + episodeEntity?.episodeIndex + ", status -> " + episodeEntity?.status)


        if (event.isM3u8Source == 1) {
            // In M3U8 mode the event must also come from the source on screen; two sources can use
            // the same episode index.
            if (!TextUtils.isEmpty(event.sourceWebUrl)
                && TextUtils.equals(
                    event.sourceWebUrl,
                    currentM3U8WebUrlModel
                )
            ) {
                /**
                 * 在这里先把显示集数的videoPlayBeans更新了，然后在更新adapter
                 * 从而RecyclerView也更改
                 */
                val videoPlayBeans = mutableListOf<VideoPlayBean>()
                // Collects the bean at the row's episodeIndex. Position is unique, so at most one
                // bean is updated.
                m3u8VideoPlayList.forEachIndexed { index, videoPlayBean ->
                    if (episodeEntity?.episodeIndex == index) {
                        videoPlayBeans.add(videoPlayBean)
                    }
                }
                for (videoPlayBean in videoPlayBeans) {
                    if (videoPlayBean.rxstatus == event.status) continue
                    DLTools.log("更改状态 -> " + event.status)
                    videoPlayBean.rxstatus = event.status
                    /**
                     * episodeIndex是对应第几集
                     */
                    downloadAdapter?.notifyItemChanged(episodeEntity?.episodeIndex ?: 0)
                }
            }
        } else {
            // In MP4 mode the index maps straight into videoPlayList, with no source check.
            if (videoPlayList != null) {
                val videoPlayBeans = mutableListOf<VideoPlayBean>()
                videoPlayList!!.forEachIndexed { index, videoPlayBean ->
                    if (episodeEntity?.episodeIndex == index) {
                        videoPlayBeans.add(videoPlayBean)
                    }
                }

                for (videoPlayBean in videoPlayBeans) {
                    if (videoPlayBean.rxstatus == event.status) continue
                    DLTools.log("更改状态 -> " + event.status)
                    videoPlayBean.rxstatus = event.status
                    /**
                     * episodeIndex是对应第几集
                     */
                    downloadAdapter?.notifyItemChanged(episodeEntity?.episodeIndex ?: 0)
                }
            }
        }
    }

    /**
     * Colors characters from start up to end in the given hex color. If start is greater than end,
     * the text is returned without a span.
     */
    private fun getColorSpan(des: String, start: Int, end: Int, color: String): SpannableString {
        val sp = SpannableString(des)
        if (start > end) {
            return sp
        }
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return sp
    }

    /**
     * 设置剩余存储空间
     */
    private fun setLeftStoreSize() {
        // Does nothing, not even update the label, while the download path check fails.
        if (!viewModel.checkDownloadPath()) {
            return
        }
        //获取剩余存储
        if (leftStoreSize == 0L) {
            leftStoreSize =
                StoreUtils.getAvailableMemorySize(File(SPUtils.getInstance().downloadPath))
            /**
             * 获取剩余下载文件大小
             */
            val fileLen =
                RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTaskTotalLength() ?: 0L
            LogCat.e("未完成的下载所占空间 -> $fileLen")
            leftStoreSize -= fileLen
        }
        leftStoreSize -= downloadSize
        // Clamped so the label never shows a negative size. The next call then reads the disk
        // again, because the value is 0.
        if (leftStoreSize < 0) {
            leftStoreSize = 0L
        }
        val downSpaceStr = String.format(getString(R.string.tv_download_store_space),
            MathUtils.getStoreSize(leftStoreSize))

        // Only the last 6 characters of the formatted text, where the size value is expected, are
        // colored.
        binding.tvRomSize.text = getColorSpan(
            downSpaceStr,
            downSpaceStr.length - 6,
            downSpaceStr.length,
            "#4488f0"
        )
    }

    /**
     * 设置缓存文件数目
     */
    private fun setCacheCount() {
        // Everything after the first 6 characters of the formatted text, which includes the count,
        // is colored.
        val selectCountStr =
            String.format(getString(R.string.tv_cache_file), finishCount)
        binding.tvSelectCount.text =
            getColorSpan(selectCountStr, 6, selectCountStr.length, "#4488f0")
    }

    /**
     * 显示错误对话框
     */
    private fun showErrorDialog() {
        // Without any download source the screen cannot be used, so the only button closes it.
        errorDialog = DialogUtils.showCommonConfirmDialog(this,
            getString(R.string.dl_dialog_tip),
            getString(R.string.download_list_failed),
            getString(R.string.dl_dialog_back),
            {
                if (errorDialog != null) errorDialog?.dismiss()
                finish()
            })
    }

    /**
     * 显示错误对话框
     */
    private fun showErrorDialogVideoId() {
        // Shown from onCreate when the intent has no valid id. Its button closes the screen.
        errorDialog =
            DialogUtils.showCommonConfirmDialog(this, getString(R.string.dl_dialog_tip),
                getString(R.string.dl_dialog_videoId_null),
                getString(R.string.dl_dialog_back),
                {
                    if (errorDialog != null) errorDialog?.dismiss()
                    finish()
                })
    }

    /**
     * 显示显示Retry对话框
     */
    private fun showRetryDialog() {
        // Retry shows the loader again and calls loadVideoDetail after a 1000 ms delay. Cancel
        // only closes the dialog and leaves the screen as it is.
        errorDialog = DialogUtils.showCommonDialog(
            this,
            getString(R.string.dl_dialog_tip),
            getString(R.string.service_faild),
            getString(R.string.dl_dialog_retry),
            {
                if (errorDialog != null) errorDialog?.dismiss()
                binding.loadingView.showLoading(false)
                binding.loadingView.postDelayed(Runnable { loadVideoDetail() }, 1000)
            },
            getString(R.string.dl_dialog_cancel),
            {
                if (errorDialog != null) errorDialog?.dismiss()
            })
    }

    /**
     * 弹窗是否使用移动网络下载
     */
    private fun showMobileWarningDialog() {
        // errorDialog is reused only when it already holds this warning; otherwise a new one is
        // built.
        if (errorDialog == null || errorDialog !== mobileWarningDialog) {
            // Returns before building a dialog on a closing activity, and returns again before
            // re-showing one in the other branch.
            if (isFinishing) {
                return
            }
            errorDialog = DialogUtils.showCommonDialog(
                this,
                /*title:*/ AppUtils.getLocalString(R.string.dl_dialog_tip),
                /*msg:*/ AppUtils.getLocalString(R.string.phone_download_tips),
                /*btnRight:*/ AppUtils.getLocalString(R.string.forward),
                /*rightListener:*/ object : OnClickListener {
                    override fun onClick(v: View?) {
                        super.onClick(v)
                        errorDialog?.dismiss()
                        // Forward opens the settings screen, so the user can turn on mobile
                        // download there and then retry.
                        ARouter.getInstance().build("/me_activity/settings")
                            .navigation()
                    }
                },
                /*btnLeft:*/ AppUtils.getLocalString(R.string.btn_cancel),
                /*leftListener:*/ object : OnClickListener {
                    override fun onClick(v: View?) {
                        super.onClick(v)
                        errorDialog?.dismiss()
                    }
                },
            )
            mobileWarningDialog = errorDialog
        } else {
            if (isFinishing) {
                return
            }
            errorDialog?.show()
        }
    }

    /**
     * 销毁时取消订阅
     */
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the Vimeo fetch, so its callbacks do not run after the activity is gone.
        compositeDisposable.dispose()
    }

    /**
     * 显示下载引导页
     */
    private fun showGuideDialog() {
        // The view model decides whether the guide is due. The finishing and destroyed check stops
        // navigation from a closing screen.
        if (viewModel.isDownloadGuideShow()) {
            /// 输出下载引导页说明界面
            if (!isFinishing && !isDestroyed) {
                ARouter.getInstance().build("/dl_activity/download_show_guide")
                    .navigation()
            }
        }
    }

    /**
     * 模拟检查用户可下载的免广告下载次数
     *
     * @return
     */
    private fun checkAvaliableDlNum(): Boolean {
        // Returns true, meaning the download must be blocked, when the stored free-download count
        // is 0 or less. In that case the rewarded ad dialog is also shown. With false, each caller
        // uses one count itself.
        var show = false
        // 模拟获取用户设置的免广告下载数量
        val dlUserNum = SPUtils.getInstance().getIntValue("dl_user_num")
        if (dlUserNum <= 0) {
            show = true
            // 展示激励广告弹窗
            findViewById<RewardedAdPlayView>(R.id.rewardedAdView).showRewardedAdDialog()
        }
        return show
    }

    /**
     * MP4下载点击事件
     *
     */
    inner class OnEpisodeClickListener :
        DownloadAdapter.OnItemClickListener {
        /**
         * On devices that need storage permission, the download runs only after it is granted. A
         * refusal shows an alert and nothing else.
         */
        override fun onItemClick(position: Int, videoPlayBean: VideoPlayBean) {
            if (Tools.isNeedRequestPermission(this@VideoDownloadActivity)) {
                PermissionTools.checkPermission(this@VideoDownloadActivity,
                    object : PermissionTools.OnPermissionCallback {
                        override fun onPermission(granted: Boolean) {
                            if (granted) {
                                doDownload(videoPlayBean, position)
                            } else {
                                AlertUtils.alert(getString(R.string.alert_allow_sd_permission))
                            }
                        }
                    })
            } else {
                doDownload(videoPlayBean, position)
            }
        }

        private fun doDownload(videoPlayBean: VideoPlayBean, pos: Int) {
            // Checks run in this order: URLs present, storage path, quality index, reward count,
            // then network type. Only the last two can end in a dialog other than an alert.
            if (videoPlayBean.downloadUrls == null || videoPlayBean.downloadUrls?.size == 0) {
                AlertUtils.alert(getString(R.string.alert_video_canont_dl))
                return
            }
            if (!viewModel.checkDownloadPath()) {
                AlertUtils.alert(getString(R.string.local_storage_error))
                return
            }
            // An index beyond this episode's URLs falls back to the first quality. If qualityPos
            // is 3 and the episode has 2 URLs, it becomes 0.
            if ((videoPlayBean.downloadUrls?.size ?: 0) <= qualityPos) {
                qualityPos = 0
            }

            /** 模拟免广告下载次数 */
            if (SPUtils.getInstance().getBooleanValue("is_open_rewardedad")) {
                if (checkAvaliableDlNum()) {
                    return
                }
                findViewById<RewardedAdPlayView>(R.id.rewardedAdView).cutUserDlNum()
            }
            // On a mobile connection the download needs the user's mobile-download setting, or the
            // warning dialog is shown instead. Other connections download directly.
            if (NetworkUtils.isNetMobile(BaseApplication.application)) {
                if (SPUtils.getInstance().isMobileDownload()) {
                    downloadMp4(videoPlayBean, pos)
                } else {
                    showMobileWarningDialog()
                }
            } else {
                downloadMp4(videoPlayBean, pos)
            }
        }

        /**
         * Takes the URL at the current quality index, already clamped in doDownload. Null title
         * and image become empty strings, and a missing size becomes 0.
         */
        private fun downloadMp4(videoPlayBean: VideoPlayBean, pos: Int) {
            // 按当前品质位置取url进行下载
            val videoUrlInfo = videoPlayBean.downloadUrls?.get(qualityPos)
            if (videoUrlInfo != null) {
                if (TextUtils.isEmpty(videoUrlInfo.url)) {
                    AlertUtils.alert(getString(R.string.alert_video_canont_dl))
                } else {
                    download(
                        pos,
                        videoUrlInfo.url!!,
                        if (videoPlayBean.title == null) "" else videoPlayBean.title!!,
                        if (videoUrlInfo.size == null) 0 else videoUrlInfo.size!!,
                        if (videoPlayBean.imageUrl == null) "" else videoPlayBean.imageUrl!!
                    )
                }
            }
        }
    }

    /**
     * M3U8下载点击事件
     *
     */
    inner class OnM3u8EpisodeClickListener :
        DownloadAdapter.OnItemClickListener {
        /**
         * Same permission flow as the MP4 listener, ending in the M3U8 download path.
         */
        override fun onItemClick(position: Int, videoPlayBean: VideoPlayBean) {
            if (Tools.isNeedRequestPermission(this@VideoDownloadActivity)) {
                PermissionTools.checkPermission(this@VideoDownloadActivity,
                    object : PermissionTools.OnPermissionCallback {
                        override fun onPermission(granted: Boolean) {
                            if (granted) {
                                doDownloadM3u8(videoPlayBean, position)
                            } else {
                                AlertUtils.alert(getString(R.string.alert_allow_sd_permission))
                            }
                        }
                    })
            } else {
                doDownloadM3u8(videoPlayBean, position)
            }
        }

        private fun doDownloadM3u8(videoPlayBean: VideoPlayBean, pos: Int) {
            // Unlike the MP4 path, this one first requires a connection and alerts when there is
            // none.
            if (!NetworkUtils.isNetworkConnected(BaseApplication.application)) {
                AlertUtils.alert(AppUtils.getLocalString(R.string.no_net_error))
                return
            }
            // Only beans built by showM3u8Ui carry the isM3u8 flag, and only they can be
            // downloaded here.
            if (!videoPlayBean.isM3u8) {
                LogCat.d("doDownloadM3u8 要下载的不是M3u8的视频！！！")
                AlertUtils.alert(getString(R.string.alert_video_canont_dl))
                return
            }
            if (TextUtils.isEmpty(videoPlayBean.url)) {
                AlertUtils.alert(getString(R.string.alert_video_canont_dl))
                return
            }
            if (!viewModel.checkDownloadPath()) {
                AlertUtils.alert(getString(R.string.local_storage_error))
                return
            }
            // Mobile connections follow the same setting and warning-dialog rule as the MP4 path.
            if (NetworkUtils.isNetMobile(this@VideoDownloadActivity)) {
                if (SPUtils.getInstance().isMobileDownload()) {
                    realDownloadM3u8(videoPlayBean, pos)
                } else {
                    showMobileWarningDialog()
                }
            } else {
                realDownloadM3u8(videoPlayBean, pos)
            }
        }
    }
}
