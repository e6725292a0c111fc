/*
 * Shows one video's episodes for a chosen play source and queues them for download.
 * onCreateContent reads videoId, and loadVideoDetail fetches the detail through the view model,
 * keeps only play sources with down == 1 and calls reloadEpisodes. That builds adapter rows in
 * showEpisodes and marks them from stored tasks in refreshDownloads. Tapping a row checks network
 * and storage; playVideoAt then resolves the real URL with VideoParser, and enqueueDownload stores
 * a DownloadEntity. availableSpace and cachedCount are shared by these paths, while DownloadEvents
 * from EventBus and each onResume keep row states in step with the database.
 */
package com.pridario.xxys

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pridario.xxys.adapter.DownloadListAdapter
import com.pridario.xxys.db.RoomDatabaseUtils
import com.pridario.xxys.db.entity.DownloadEntity
import com.pridario.xxys.db.entity.VideoDetailModel
import com.pridario.xxys.model.PlayInfoModel
import com.pridario.xxys.model.VideoSourceModel

import g6.BaseActivity

import h6.NoDoubleClickListener

import i6.ActivityVideoDownloadBinding

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import m6.AdDialog
import m6.EpisodeDialog
import m6.LoadingDialog
import m6.DialogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import r6.ResultCallback

import s6.AppLogger
import s6.AppUtils
import s6.BadgeManager
import s6.FormatUtils
import s6.NetworkStatus
import s6.ToastUtils

import t6.VideoDownloadViewModel

import y6.AppStatus
import y6.DownloadEvent
import y6.FileUtils
import y6.StorageConfig

import java.io.File

import e6.ParseCallback
import e6.VideoParser

/**
 * Implements NoDoubleClickListener so that clicks on binding.g and binding.h, registered with this
 * activity as listener, arrive in onNoDoubleClick.
 */
class VideoDownloadActivity : BaseActivity(), NoDoubleClickListener {
    /**
     * Created on the first showEpisodeDialog call and reused afterwards, so its list reflects
     * play_info as it was at that moment.
     */
    private var episodeDialog: EpisodeDialog? = null
    /**
     * Read from the "videoId" extra; 0 or less stops setup in onCreateContent.
     */
    private var videoId = 0L
    /**
     * Count of stored tasks for this video and current source; refreshDownloads resets it from the
     * database and enqueueDownload adds one per queued episode.
     */
    private var cachedCount = 0
    /**
     * Bytes still free after stored and queued estimates; 0 makes updateAvailableSpace read the
     * disk again.
     */
    private var availableSpace = 0L
    /**
     * Starts at 0 for each activity instance and only grows in enqueueDownload, where it feeds
     * BadgeManager.
     */
    private var unfinishedCount = 0
    private val binding by lazy {
        ActivityVideoDownloadBinding.inflate(LayoutInflater.from(this))
    }
    private var loadingDialog: LoadingDialog? = null
    private val viewModel by lazy {
        createViewModel(VideoDownloadViewModel::class.java)
    }
    private val downloadAdapter by lazy {
        DownloadListAdapter(ArrayList<VideoSourceModel>())
    }
    /**
     * Subscription from observeAvailableSpace; replaced on each call and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Set before the ad dialog is closed by loadAd, so the dismiss listener in showAdDialog does
     * not finish the activity.
     */
    private var adFinished = false
    private var adDialog: AdDialog? = null

    override fun bindListeners() {
        binding.g.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        // binding.d gets a plain click listener, unlike g and h, which go through this activity's
        // NoDoubleClickListener.
        binding.d.setOnClickListener {
            onBackPressed()
        }

        // Row taps are checked for network and a usable storage path before any parsing starts.
        downloadAdapter.setOnItemClickListener { _, _, position ->
            if (!NetworkStatus.isNetworkAvailable()) {
                ToastUtils.show(AppUtils.getString(R.string.error_net))
                return@setOnItemClickListener
            }
            if (!isStoragePathReady()) {
                val msg = getString(R.string.local_storage_error)
                ToastUtils.show(msg)
                return@setOnItemClickListener
            }
            playVideoAt(position)
        }
    }

    /**
     * False when the configured path is null, empty or does not exist on disk.
     */
    private fun isStoragePathReady(): Boolean {
        val path = StorageConfig.settings.getPath()
        if (TextUtils.isEmpty(path)) {
            return false
        }
        return File(path).exists()
    }

    /**
     * Queues one episode: skips a URL that already has a task, derives a name, checks an estimated
     * size against availableSpace and the row index, then marks the row, updates the labels and
     * inserts the entity.
     */
    private fun enqueueDownload(
        position: Int,
        downloadUrl: String,
        title: String?,
        sourceUrl: String
    ) {
        // Lookup by resolved download URL, so the same episode is not queued twice.
        val entity =
            RoomDatabaseUtils.instance.getDownloadDao().findByUrl(downloadUrl)
        if (entity != null) {
            AppLogger.logInfo("任务已经添加,downloadName=" + entity.episodeName)
            return
        }
        // A null or empty title falls back to the row index, e.g. position 3 gives "3".
        val downloadName = if (TextUtils.isEmpty(title)) {
            position.toString()
        } else {
            title!!
        }
        // Names over 200 characters are cut to their first 200.
        val inputName = if (downloadName.length > 200) {
            downloadName.substring(0, 200)
        } else {
            downloadName
        }
        // The size is an estimate, not read from the server: a random value from 283115520 up to
        // 283115520 + 104857600 bytes.
        val contentLength = (283115520.0 + Math.random() * 104857600).toLong()
        val left = availableSpace - contentLength
        // Zero or negative remaining space stops before any state changes.
        if (left <= 0) {
            //剩余空间不足
            val msg = getString(R.string.dl_left_no_store)
            ToastUtils.show(msg)
            return
        }
        // The index can be past the end if the list was replaced while parsing ran.
        if (position >= downloadAdapter.data.size) {
            //把Index指向错误，无法再下载
            val msg = getString(R.string.alert_video_canont_dl)
            ToastUtils.show(msg)
            return
        }
        //更新当前条目的状态
        val model = downloadAdapter.data[position]
        // 0 is the state a row gets when queued here; resetEpisodeStates uses -1.
        model.setState(0)
        downloadAdapter.notifyItemChanged(position)

        // Subtracts the same estimate stored below with setContentLength, so later reads of
        // unfinished size account for it.
        updateAvailableSpace(contentLength)

        //更新缓存数量
        cachedCount++
        updateCachedCount()

        // The current storage path is stored with the task.
        val basePath = StorageConfig.settings.getPath()
        val dbEntity = DownloadEntity(
            downloadUrl, videoId, position,
            inputName, viewModel.getDetail()?.name,
            viewModel.getDetail()?.category ?: 0, 0, basePath, sourceUrl
        )
        AppLogger.logDebug("downloadUrl -> $downloadUrl")
        dbEntity.setContentLength(contentLength)
        // getSourceId returns 0 when no play source is selected.
        dbEntity.setSourceId(getSourceId())
        dbEntity.setImage(viewModel.getDetail()?.pic)
        dbEntity.setAlbumImage(viewModel.getDetail()?.pic)
        AppStatus.insertDownload(dbEntity)

        unfinishedCount++
        //更新角标
        BadgeManager.instance.setCount(unfinishedCount)
    }

    override fun createRootView(): View {
        return binding.root
    }

    /**
     * Colours characters span1 up to span2; when span1 > span2 the text comes back without a span.
     */
    private fun createHighlightText(
        des: String,
        span1: Int,
        span2: Int
    ): SpannableString {
        val sp = SpannableString(des)
        if (span1 > span2) {
            return sp
        }
        val colorSpan = ForegroundColorSpan(
            AppUtils.getColor(R.color.color_text_light)
        )
        // INCLUSIVE_EXCLUSIVE lets text inserted at span1 take the colour.
        sp.setSpan(colorSpan, span1, span2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * Resolves the real URL for the episode at position and hands it to enqueueDownload; proxy or
     * parse failure offers a retry that calls this method again after 1000 ms.
     */
    private fun playVideoAt(position: Int) {
        val model = downloadAdapter.data[position]
        if (!model.isM3u8) {
            val msg = getString(R.string.alert_video_canont_dl)
            ToastUtils.show(msg)
            return
        }
        hideLoadingDialog()
        // With a proxy active, parsing is not attempted at all.
        val proxyOn = NetworkStatus.isProxyOn()
        if (proxyOn) {
            dismissLoading()
            showRetryOrCancel("请关闭代理后再次尝试播放！", getString(R.string.retry), {
                dismissAlertDialog()
                hideLoadingDialog()
                // The delay gives the dialog time to close before the next attempt.
                binding.g.postDelayed({
                    playVideoAt(position)
                }, 1000)
            }, getString(R.string.cancel), {
                dismissAlertDialog()
            })
            return
        }
        val sourceUrl = model.getUrl()
        if (TextUtils.isEmpty(sourceUrl)) {
            dismissLoading()
            val msg = getString(R.string.alert_video_canont_dl)
            ToastUtils.show(msg)
            return
        }
        // An empty string is passed when the detail has no name.
        val title = viewModel.getDetail()?.name ?: ""
        //解析当前集的真实播放地址
        VideoParser.parseVideo(
            this,
            getSourceId(), sourceUrl!!, title, model.title,
            object : ParseCallback {
                override fun onSuccess(
                    engineName: String?,
                    playUrl: String?,
                    header: MutableMap<String, String>?
                ) {
                    // The parse result can arrive after the page is closed, and then nothing is
                    // touched.
                    if (isPageClosed()) {
                        return
                    }
                    AppLogger.logDebug("parse -> ******* $playUrl")
                    dismissLoading()
                    if (TextUtils.isEmpty(playUrl)) {
                        val msg = getString(R.string.alert_video_canont_dl)
                        ToastUtils.show(msg)
                        return
                    }
                    // Off Wi-Fi the settings switch must be on, otherwise the tips dialog offers
                    // the settings page. On Wi-Fi the download is queued without reading the
                    // switch.
                    if (!NetworkStatus.isWifi()) {
                        val enableDownload = StorageConfig.settings.isEnabled()
                        if (enableDownload) {
                            // playUrl is non-null here because the isEmpty check above returned
                            // early otherwise.
                            enqueueDownload(position, playUrl!!, model.title, sourceUrl)
                        } else {
                            showDownloadTipsDialog()
                        }
                    } else {
                        enqueueDownload(position, playUrl!!, model.title, sourceUrl)
                    }
                }

                override fun onFailed(error: String?) {
                    if (isPageClosed()) {
                        return
                    }
                    dismissLoading()
                    showRetryOrCancel("视频获取失败，请重试！", getString(R.string.retry), {
                        dismissAlertDialog()
                        hideLoadingDialog()
                        binding.g.postDelayed({
                            playVideoAt(position)
                        }, 1000)
                    }, getString(R.string.cancel), {
                        dismissAlertDialog()
                    })
                }
            })
    }

    /**
     * A missing or non-positive videoId shows the error dialog and returns before EventBus
     * registration and loading.
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        videoId = intent.getLongExtra("videoId", 0)
        if (videoId <= 0) {
            showIdError()
            return
        }
        // The isRegistered check prevents a second register call for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.i.show()
        loadVideoDetail()
    }

    override fun initPager() {
        super.initPager()
        binding.j.setHasFixedSize(true)
        binding.j.setAdapter(downloadAdapter)
    }

    /**
     * Id of the play source selected in the view model, or 0 when none is selected.
     */
    fun getSourceId(): Int {
        return viewModel.getPlayInfo()?.id ?: 0
    }

    /**
     * Called after the detail loads; updateAvailableSpace(0) only refreshes the space label
     * without subtracting anything.
     */
    private fun reloadEpisodes() {
        bindListeners()
        showEpisodes()
        updateAvailableSpace(0)
    }

    /**
     * Tasks match this screen only when their source id equals the selected source's id.
     */
    fun isSameSource(downloadEntity: DownloadEntity): Boolean {
        return downloadEntity.getSourceId() == getSourceId()
    }

    /**
     * Loads the ad chosen in the ad dialog; both callbacks ignore results once the page is closed.
     */
    private fun loadAd() {
        hideLoadingDialog()
        viewModel.loadWbAd(this, 1, { code ->
            if (isPageClosed()) {
                return@loadWbAd
            }
            AppLogger.logDebug("wbAd 多重广告加载失败...onAdLoadFailed...")
            dismissLoading()
            // On code 19 the dialog stays open and adFinished stays false; any other failure code
            // closes it like a success.
            if (code != 19) {
                // Set before cancel so the dismiss listener sees true and keeps the activity open.
                adFinished = true
                adDialog?.cancel()
            }
        }, {
            if (isPageClosed()) {
                return@loadWbAd
            }
            dismissLoading()
            AppLogger.logDebug("wbAd 多重广告加载完成...onAdComplete...")
            adFinished = true
            adDialog?.dismiss()
        })
    }

    /**
     * On success the detail's play_info is filtered in place to sources with down == 1, and the
     * layout is chosen before episodes are shown.
     */
    fun loadVideoDetail() {
        viewModel.loadDetail(
            videoId,
            object : ResultCallback<VideoDetailModel> {
                override fun onSuccess(data: VideoDetailModel) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    showAdDialog()
                    val model = viewModel.getDetail()
                    val playInfo = model?.play_info
                    var validPlayInfo: ArrayList<PlayInfoModel>? = null
                    // When detail or play_info is null, validPlayInfo stays null and play_info is
                    // left unchanged.
                    if (model != null && playInfo != null) {
                        validPlayInfo = ArrayList()
                        for (info in playInfo) {
                            if (info.down == 1) {
                                validPlayInfo.add(info)
                            }
                        }
                    }
                    if (validPlayInfo != null) {
                        // Clears and refills the same list, so anything holding play_info sees
                        // only the filtered sources; if none have down == 1 it ends up empty.
                        viewModel.getDetail()?.play_info?.clear()
                        viewModel.getDetail()?.play_info?.addAll(validPlayInfo)
                    }
                    if (validPlayInfo != null && validPlayInfo.size > 1) {
                        validPlayInfo.sortWith(EpisodeCountComparator())
                    }
                    val mode = viewModel.isGrid()
                    downloadAdapter.setGridMode(mode)
                    // Grid mode uses 5 columns, otherwise a vertical list.
                    val layoutManager = if (mode) {
                        GridLayoutManager(this@VideoDownloadActivity, 5)
                    } else {
                        LinearLayoutManager(this@VideoDownloadActivity)
                    }
                    binding.j.layoutManager = layoutManager
                    binding.i.hide()
                    reloadEpisodes()
                }

                override fun onFailed(msg: String) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    binding.i.hide()
                    // Retry calls loadVideoDetail again after 1000 ms.
                    showNetErrorDialog()
                }
            })
    }

    /**
     * Builds one entry per play source, with height 720 and the source id, only the first time;
     * later calls show the same dialog.
     */
    fun showEpisodeDialog() {
        if (episodeDialog == null) {
            val urls = ArrayList<VideoSourceModel.VideoUrlInfo>()
            viewModel.getDetail()?.play_info?.let {
                for (info in it) {
                    val v = VideoSourceModel.VideoUrlInfo()
                    v.setHeight(720)
                    v.setId(info.id)
                    urls.add(v)
                }
            }
            episodeDialog = EpisodeDialog(this, list = urls, listener = object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (isFinishing) {
                        return
                    }
                    // The selection is passed on before the bounds check; episodes are only
                    // rebuilt when position is inside the list.
                    viewModel.selectPlayInfo(position)
                    if (!urls.isEmpty() && urls.size > position) {
                        showEpisodes()
                    }
                    episodeDialog?.dismiss()
                }
            })
        }
        episodeDialog?.show()
    }

    /**
     * Marks every row -1 without notifying the adapter; the caller does that.
     */
    fun resetEpisodeStates() {
        for (model in downloadAdapter.data) {
            model.setState(-1)
        }
    }

    private fun updateCachedCount() {
        // Highlight runs from character 6 to the end of the formatted text.
        val des = String.format(getString(R.string.tv_cache_file), cachedCount)
        val text = createHighlightText(des, 6, des.length)
        binding.l.text = text
    }

    /**
     * The first call reads the volume's free space minus space reserved by unfinished downloads. Every
     * call then subtracts contentLength and clamps at 0. For example, 1000 - 300 = 700 available,
     * and a 500 estimate leaves 200. After a clamp to 0, the next call reads the disk again.
     */
    fun updateAvailableSpace(contentLength: Long) {
        // Without a usable storage path the label and availableSpace are left as they are.
        if (!isStoragePathReady()) {
            return
        }
        if (availableSpace == 0L) {
            //空间还没获取
            availableSpace = File(StorageConfig.settings.getPath()).usableSpace
            val unfinishSize =
                RoomDatabaseUtils.instance.getDownloadDao().getUnfinishedSize() ?: 0L
            AppLogger.logDebug("未完成的下载所占空间 -> $unfinishSize")
            // Space already reserved by unfinished tasks is taken off the first disk reading.
            availableSpace -= unfinishSize
        }
        availableSpace -= contentLength
        if (availableSpace < 0) {
            availableSpace = 0
        }
        val des = String.format(
            getString(R.string.tv_download_store_space),
            AppUtils.formatSize(availableSpace)
        )
        val text =
            createHighlightText(des, des.length - 6, des.length)
        binding.k.text = text
    }

    /**
     * Recomputes free space off the main thread and applies it on the main thread, replacing any
     * earlier subscription.
     */
    fun observeAvailableSpace() {
        disposable?.dispose()
        disposable = null
        var computedSpace = 0L
        // The value is passed through computedSpace rather than the emitted string; it is written
        // before onNext, so the subscriber reads the new number.
        disposable = Observable.create { emitter: ObservableEmitter<String> ->
            if (!isStoragePathReady()) {
                // An empty string means the path is unusable; the subscriber then leaves
                // availableSpace alone.
                emitter.onNext("")
                return@create
            }
            var space = File(StorageConfig.settings.getPath()).usableSpace
            val unfinishSize =
                RoomDatabaseUtils.instance.getDownloadDao().getUnfinishedSize() ?: 0L
            AppLogger.logDebug("未完成的下载所占空间 -> $unfinishSize")
            space -= unfinishSize
            // Clamped at 0 when unfinished tasks reserve more than is free.
            if (space < 0) {
                space = 0
            }
            computedSpace = space
            val des = String.format(
                getString(R.string.tv_download_store_space),
                AppUtils.formatSize(space)
            )
            emitter.onNext(des)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { des ->
                if (TextUtils.isEmpty(des)) {
                    return@subscribe
                }
                // Overwrites any running total from enqueueDownload with the fresh disk reading.
                availableSpace = computedSpace
                // Only texts longer than 7 characters are styled and shown.
                if (des.length > 7) {
                    binding.k.text =
                        createHighlightText(des, des.length - 6, des.length)
                }
            }
    }

    /**
     * Only shown when the view model reports ads enabled; closing the dialog without a finished ad
     * ends the activity.
     */
    private fun showAdDialog() {
        viewModel.checkAdEnabled { show: Boolean ->
            if (show) {
                if (adDialog == null) {
                    adDialog = AdDialog(this)
                    adDialog?.setOnAdClickListener(object : NoDoubleClickListener {
                        override fun onNoDoubleClick(v: View?) {
                            super.onNoDoubleClick(v)
                            loadAd()
                        }
                    })
                    // Runs on dismiss and on cancel, so every close path passes through the
                    // adFinished check.
                    adDialog?.setOnDismissListener {
                        if (!adFinished) {
                            finish()
                        }
                    }
                }
                adDialog?.show()
            }
        }
    }

    private fun showIdError() {
        DialogUtils.show(
            this,
            getString(R.string.error_id_null),
            getString(R.string.back),
            {
                dismissAlertDialog()
                finish()
            })
    }

    /**
     * Rebuilds the rows from the selected source's episodes and then reapplies stored task states;
     * nothing changes when no source is selected.
     */
    fun showEpisodes() {
        val model = viewModel.getPlayInfo()
        if (model != null) {
            val data = ArrayList<VideoSourceModel>()
            model.episodes?.let {
                for (i in it.indices) {
                    val dl = VideoSourceModel()
                    dl.setUrl(it[i].url)
                    dl.setId(model.id)
                    // Every row built here is marked m3u8, so the m3u8 check in playVideoAt passes
                    // for these rows.
                    dl.isM3u8 = true
                    dl.setTitle(it[i].title)
                    dl.setImageUrl(viewModel.getDetail()?.pic)
                    data.add(dl)
                }
            }
            downloadAdapter.setNewInstance(data)
            binding.e.visibility = View.VISIBLE
            binding.g.visibility = View.VISIBLE
            binding.o.visibility = View.VISIBLE
            binding.o.text = FormatUtils.formatId(model.id)
            refreshDownloads()
        }
    }

    /**
     * Offered off Wi-Fi when the settings switch is off; the forward button opens SettingActivity.
     */
    fun showDownloadTipsDialog() {
        showRetryOrCancel(
            AppUtils.getString(R.string.phone_download_tips),
            AppUtils.getString(R.string.forward),
            object : NoDoubleClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    dismissAlertDialog()
                    val intent = Intent(
                        this@VideoDownloadActivity,
                        SettingActivity::class.java
                    )
                    startActivity(intent)
                }
            },
            AppUtils.getString(R.string.cancel),
            object : NoDoubleClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    dismissAlertDialog()
                }
            })
    }

    private fun showNetErrorDialog() {
        showRetryOrCancel(getString(R.string.error_net), getString(R.string.retry), {
            dismissAlertDialog()
            binding.i.show()
            binding.i.postDelayed({
                loadVideoDetail()
            }, 1000)
        }, getString(R.string.cancel), {
            dismissAlertDialog()
        })
    }

    /**
     * Loads tasks for this video and the selected source (0 when none), then refreshes the count
     * label and row states.
     */
    fun refreshDownloads() {
        val model = viewModel.getPlayInfo()
        val id = model?.id ?: 0
        //根据有效id获取数据库里面的下载任务
        val downloadList =
            RoomDatabaseUtils.instance.getDownloadDao()
                .getByVideoAndSource(videoId.toInt(), id)
        cachedCount = downloadList?.size ?: 0
        updateCachedCount()
        applyDownloadStates(downloadList)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        disposable?.dispose()
        // Unregisters even when onCreateContent returned before registering.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives task updates on the main thread and changes only rows whose state differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        val list = ArrayList<DownloadEntity>()
        for (entity in event.entities) {
            // Keeps only entities for this video and the selected source.
            val same = entity.videoId == videoId && isSameSource(entity)
            if (same) {
                list.add(entity)
            }
        }
        if (list.isEmpty()) {
            return
        }
        for ((position, model) in downloadAdapter.data.withIndex()) {
            for (entity in list) {
                // Matches by episode index; e.g. an entity with episodeIndex 2 and a new state
                // updates row 2 and redraws just that item.
                if (entity.episodeIndex == position) {
                    if (entity.state != model.getState()) {
                        model.setState(entity.state)
                        downloadAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        if (v == binding.g) {
            showEpisodeDialog()
        } else if (v == binding.h) {
            val intent = Intent(this, DownloadDetailActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Marks the page inactive in AppStatus while paused.
     */
    override fun onPause() {
        super.onPause()
        AppStatus.setActive(false)
    }

    override fun onResume() {
        super.onResume()
        // Recounts tasks and re-reads disk space each time the page returns to the foreground.
        refreshDownloads()
        observeAvailableSpace()
        AppStatus.setActive(true)
    }

    /**
     * Resets every row to -1, then copies states from tasks whose episodeIndex equals the row
     * position; when several tasks share an index, the last in the list wins.
     */
    private fun applyDownloadStates(downloadList: List<DownloadEntity>?) {
        resetEpisodeStates()
        if (downloadList == null || downloadList.isEmpty()) {
            // An empty or null list still redraws, so rows show the reset state.
            downloadAdapter.notifyDataSetChanged()
            return
        }
        for ((position, model) in downloadAdapter.data.withIndex()) {
            val levels = ArrayList<DownloadEntity>()
            for (entity in downloadList) {
                if (entity.episodeIndex == position) {
                    levels.add(entity)
                }
            }
            for (entity in levels) {
                model.setState(entity.state)
            }
        }
        downloadAdapter.notifyDataSetChanged()
    }
}
