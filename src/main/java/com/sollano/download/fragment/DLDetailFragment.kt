/*
 * Shows the offline download screen: a top section for the current or first unfinished download,
 * and a list of finished downloads grouped by video. On load, initAlbums reads episode rows from
 * the app database and task rows from the downloader database, folds completed episodes into
 * sparseAlbum keyed by videoId, and hands that map to the finished-albums adapter. While the
 * fragment is resumed it is registered on the default EventBus, and each RxTask event is routed by
 * isM3u8Source to a handler that updates the top section and, on completion, merges the episode
 * into the same map. Edit mode, select-all and delete all act on that shared map.
 */
package com.sollano.download.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.tool.DLTools
import com.sollano.common.tools.MathUtils
import com.sollano.common.base.BaseApplication
import com.sollano.common.base.BaseFragment
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import com.sollano.download.DownloadDetailActivity1
import com.sollano.download.R
import com.sollano.download.adapter.DlFinishAlbumAdapter
import com.sollano.download.tools.DownloadUtils
import com.sollano.m3u8download.phone.DownloadApp
import com.sollano.m3u8download.sd.DownloadAppSD

import java.io.File
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.fragment_dl_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment shown inside DownloadDetailActivity1; a click on the running section is forwarded to
 * that activity by casting it.
 */
class DLDetailFragment : BaseFragment() {

    //是否选中
    private var isSelected: Boolean = false

    //正在下载
    private var runningTasks: List<RxTask>? = null
    /**
     * Episode row cached for the task in progress, so that progress events re-query the database
     * only when the download id changes.
     */
    var runningEpisode: EpisodeDownloadEntity? = null //正在下载中的影视
    /**
     * Formats a fraction as a percent with two decimals, e.g. 0.425 becomes "42.50%".
     */
    private var decimalPercentFormat : DecimalFormat? = null

    //已下载的
    private var sparseAlbum: SparseArray<EpisodeDownloadEntity>? = null
    /**
     * Built lazily by initDlFinish, so it stays null when no finished album existed at load time
     * and no download has completed since.
     */
    private var dlFinishAdapter: DlFinishAlbumAdapter? = null

    init {
        // Creates the percent format once for each fragment instance.
        if (decimalPercentFormat == null) decimalPercentFormat = DecimalFormat("0.00%")
    }

    override fun createBinding(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): ViewDataBinding = DataBindingUtil.inflate(
        inflater!!, R.layout.fragment_dl_detail,
        container, false
    )

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Only the layout manager and animator are configured here; the adapter is attached later,
        // once finished albums are known.
        initRecycler()
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check avoids a second registration, which EventBus rejects; events are
        // therefore delivered only between onResume and onPause.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        initToolbar()
        // The toolbar is set up before initAlbums, because initAlbums may hide the menu title when
        // there are no tasks at all.
        initAlbums()
    }

    private fun initToolbar() {
        view!!.toolbar.setDisplayHomeAsUpEnabled(true)
        view!!.toolbar.setTitle(getString(R.string.dl_unnetwork))
        view!!.toolbar.setMenuTitle(getString(R.string.dl_menu_edit))
        view!!.toolbar.setMenuListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The toolbar menu acts as the Edit/Done switch for the finished list.
                changeEditStatus()
            }
        })
    }

    private fun initAlbums() {
        // Example: completed episodes of videoId 7 with totalLength 100 MB and 150 MB become one
        // map entry with albumCount 2 and albumTotalLength 250 MB. Episodes whose task is missing
        // or not COMPLETE are skipped.
        val allEpoisodes: List<EpisodeDownloadEntity>? =
            AppRoomDatabase.getInstance().episodeDao().queryEpisodes()
        sparseAlbum = SparseArray()
        if (!allEpoisodes.isNullOrEmpty()) {
            for (one: EpisodeDownloadEntity in allEpoisodes) {
                val task =
                    RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(one.downloadId)
                if (task?.status == RxStatus.COMPLETE) {
                    var onlyAlbum = sparseAlbum?.get(one.videoId)
                    if (onlyAlbum == null) {
                        one.albumTotalLength = one.totalLength
                        one.albumCount = 1
                        sparseAlbum?.put(one.videoId, one)
                    } else { //同一部影视不同的分集
                        onlyAlbum.albumTotalLength += one.totalLength
                        onlyAlbum.albumCount += 1
                    }
                }
            }
        }

        val allUnFinishTasks =
            RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
        runningTasks = allUnFinishTasks
        var flagNoFinish: Boolean = false
        if (!allUnFinishTasks.isNullOrEmpty()) {  //有未完成的进度 显示顶部控件
            flagNoFinish = true
            // Must run before the divider check below, because that check reads the running
            // section's visibility, which initDlRunning sets.
            initDlRunning()

            if (NetworkUtils.isNetMobile(context!!) && !SPUtils.getInstance()
                    .isMobileDownload()
            ) {
                // Runs after initDlRunning, so on a mobile network with mobile downloads disabled
                // this notice replaces the status text that initDlRunningUI just set.
                view!!.tvDlProgress.text = "“允许非WiFi网络下载”已关闭"
            }
        }

        if (sparseAlbum != null && sparseAlbum!!.size() > 0) {
            if (view!!.fragmentRunning.visibility == View.VISIBLE) {
                view!!.divider.visibility = View.VISIBLE
            }
            initDlFinish()
        }

        // The empty state is shown only when there are no unfinished tasks in the database,
        // RxDownload reports no active download, and no completed album exists; in every other
        // case the loading view is simply hidden.
        if (!flagNoFinish && !RxDownload.getInstance().isDownloading()) {
            if (sparseAlbum == null || sparseAlbum?.size() == 0) { //没有已完成的 也没有未完成的任务
                view!!.toolbar.hideMenuTitle()
                view!!.loadingView.showEmptyStatus(getString(R.string.dl_no_task))
            } else {  //只有已完成的 显示在下面
                view!!.loadingView.hideLoading()
            }
        } else {
            view!!.loadingView.hideLoading()
        }
        // The rewarded ad view is shown only when the stored is_open_rewardedad preference is
        // true.
        if (SPUtils.getInstance().getBooleanValue("is_open_rewardedad")) {
            view!!.rewardedAdView.show()
        }
    }

    private fun initDlRunning() {
        view!!.fragmentRunning.visibility = View.VISIBLE
        var runningTask: RxTask? = null
        // Prefers the task the downloader is working on; otherwise index 0 is valid because
        // initAlbums calls this only when the unfinished list is non-empty.
        if (RxDownload.getInstance().isDownloading()) {
            runningTask = RxDownload.getInstance().runningTask
        } else {
            if (runningTasks != null) {//没有在进行的任务 显示第一个
                runningTask = runningTasks!![0]
            }
        }

        if (runningTask != null) {
            initDlRunningUI(runningTask!!)
        }
    }

    private fun initDlRunningUI(runningTask: RxTask) {
        //正在下载 或者 准备下载
        if (runningTask.status === RxStatus.READY || runningTask.status === RxStatus.RUNNING) {
            view!!.tvDlProgress.text = getString(R.string.dl_connectiong)
        } else if (runningTask.status === RxStatus.CANCEL) {
            view!!.tvDlProgress.text = getString(R.string.dl_pause)
        } else if (runningTask.status === RxStatus.ERROR) { //出错
            view!!.tvDlProgress.text = getString(R.string.dl_error_detail)
        }

        initDlRunningState(runningTask)
    }

    private fun initDlRunningState(runningTask: RxTask) {
        // The episode row is looked up by the task id; when it is missing, the name and progress
        // bar keep their layout defaults.
        val mEpisode =
            AppRoomDatabase.getInstance().episodeDao().queryEpisode(runningTask.id)
        if (runningTask.isM3u8Source == 1) {
            initDlRunningStateM3U8(mEpisode, runningTask)
        } else {
            initDlRunningStateMP4(mEpisode, runningTask)
        }
    }

    private fun initDlRunningStateM3U8(episode: EpisodeDownloadEntity?, runningTask: RxTask) {
        if (episode != null) {
            view!!.tvDlName.text = episode.albumTitle
            // The bar uses a fixed scale of 100000, and percentDownloaded (0 to 100) is multiplied
            // by 1000, e.g. 42.5 percent gives progress 42500.
            view!!.progressBar.max = 100000
            view!!.progressBar.progress =
                (runningTask.percentDownloaded!! * 1000).toInt()
        }
    }

    private fun initDlRunningStateMP4(episode: EpisodeDownloadEntity?, runningTask: RxTask) {
        if (episode != null) {
            view!!.tvDlName.text = episode.albumTitle
            // Max and progress go through the same scaling, e.g. totalLength 3,000,000,000 exceeds
            // Int.MAX_VALUE, so max becomes 2,929,687 and the offset is divided by 1024 as well,
            // keeping the ratio.
            view!!.progressBar.max = toBarValue(runningTask.totalLength, runningTask.totalLength)
            view!!.progressBar.progress = toBarValue(runningTask.totalOffset, runningTask.totalLength)
        }
    }

    // Lengths past the Int range are shown in KiB so the bar values stay positive.
    private fun toBarValue(bytes: Long, totalLength: Long): Int =
        if (totalLength > Int.MAX_VALUE) (bytes / 1024).toInt() else bytes.toInt()

    private fun initDlFinish() {
        if (sparseAlbum == null) {
            return
        }
        // The adapter is created with its check mode off and receives the same map instance, so
        // later changes to sparseAlbum appear after a notifyDataSetChanged.
        dlFinishAdapter = DlFinishAlbumAdapter(false, sparseAlbum!!)
        view!!.recyclerDl.adapter = dlFinishAdapter
    }

    override fun initListener() {
        super.initListener()
        view!!.fragmentRunning.setOnClickListener {
            // Ignored when the fragment is not active; the activity call is skipped if the
            // activity is null.
            if (isFragmentActive()) {
                (activity as DownloadDetailActivity1?)?.onToDlRunningEvent()
            }
        }

        view!!.btnAll.setOnClickListener {
            if (sparseAlbum != null && sparseAlbum!!.size() > 0) { //如果为空 点了全选也没有用
                // Flips between selecting and clearing every album, and the button label switches
                // to the matching text.
                isSelected = !isSelected

                var selectAll: String
                if (isSelected) {
                    selectAll = getString(R.string.btn_all_cancel)
                } else {
                    selectAll = getString(R.string.btn_all)
                }
                view!!.btnAll.text = selectAll

                val len = sparseAlbum?.size() ?: 0
                if (len <= 0) return@setOnClickListener
                for (i in 0..len - 1) {
                    val entity: EpisodeDownloadEntity? = sparseAlbum?.valueAt(i)
                    // The selection flag is stored on the album entity itself, which the adapter
                    // and the delete handler both read.
                    entity?.isSelected = isSelected
                    dlFinishAdapter?.notifyDataSetChanged()
                }
            }
        }

        view!!.btnDelete.setOnClickListener OnClickListener@{
            if (sparseAlbum == null || sparseAlbum!!.size() <= 0) { //如果为空 点了删除也没有用
                isSelected = false
                changeEditStatus()
                return@OnClickListener
            }

            // Whole albums are selected, but deletion then goes episode by episode through every
            // episode row of each selected videoId.
            val selectedVideos = ArrayList<EpisodeDownloadEntity>()  //被选中的影视
            val len = sparseAlbum?.size() ?: 0
            if (len <= 0) return@OnClickListener
            for (j in 0..len - 1) {
                val entity: EpisodeDownloadEntity? = sparseAlbum?.valueAt(j)
                if (entity != null && entity.isSelected) {
                    selectedVideos.add(entity)
                }
            }

            for (selectedVideo in selectedVideos) {
                view!!.loadingView.showLoading()

                val allEpisodes: List<EpisodeDownloadEntity>? =
                    AppRoomDatabase.getInstance().episodeDao()
                        .queryEpisodesAll(selectedVideo.videoId)

                if (allEpisodes != null) {
                    for (one: EpisodeDownloadEntity in allEpisodes) {
                        val task =
                            RXDlRoomDatabase.getInstance().getRxDownloadDao()
                                .queryTask(one.downloadId)
                        // Only completed episodes are removed: the episode row, the breakpoint
                        // row, the task row, the album map entry, the downloaded file and the
                        // entry in the m3u8 download manager. Unfinished episodes of the same
                        // video are left in place.
                        if (task != null && task.status === RxStatus.COMPLETE) {
                            AppRoomDatabase.getInstance().episodeDao().delete(one)
                            RXDlRoomDatabase.getInstance().getRxBreakPointDao()
                                .delete(one.downloadId)
                            RXDlRoomDatabase.getInstance().getRxDownloadDao().delete(task)
                            sparseAlbum?.remove(one.videoId)

                            val fileDown = File(task.parentPath, task.fileName)
                            if (fileDown.exists()) {
                                fileDown.delete()
                            }

                            deleteNewM3u8Data(task)
                        }
                    }
                }
            }

            // Once nothing is left, edit mode is closed by hand (edit bar hidden, menu back to
            // Edit, checkboxes off) because changeEditStatus does nothing on an empty map.
            if ((sparseAlbum?.size() ?: 0) <= 0) { //已经没有可以删除的了
                view!!.layout_edit.visibility = View.GONE
                view!!.divider.visibility = View.GONE
                view!!.toolbar.setMenuTitle(getString(R.string.menu_edit))
                dlFinishAdapter?.setShowCheck(false)
            }

            if (dlFinishAdapter == null) {
                initDlFinish()
            } else {
                dlFinishAdapter!!.notifyDataSetChanged()
            }

            view!!.loadingView.hideLoading()
        }
    }

    private fun deleteNewM3u8Data(task: RxTask) {
        // The SD-card or phone download manager is chosen from the task's parent path;
        // parentPath!! throws if the task has no path.
        if (DownloadUtils.isSDVideo(task.parentPath!!)) {
            DownloadAppSD.getDownloadManager()
                .removeDownload(task.url)
        } else {
            DownloadApp.getDownloadManager()
                .removeDownload(task.url)
        }
    }

    fun changeEditStatus() {
        // Does nothing unless the fragment is active, the adapter exists and at least one album is
        // present, so the menu has no effect on an empty list.
        if (isFragmentActive() && dlFinishAdapter != null && (sparseAlbum != null && sparseAlbum!!.size() > 0)) {
            val showCheck = dlFinishAdapter!!.isShowCheck()
            dlFinishAdapter!!.setShowCheck(!showCheck)

            // The edit bar and the Finish/Edit menu title follow the adapter's new check state,
            // not the old one.
            if (dlFinishAdapter!!.isShowCheck()) {
                view!!.layout_edit.visibility = View.VISIBLE
                view!!.toolbar.setMenuTitle(getString(R.string.menu_finish))
            } else {
                view!!.layout_edit.visibility = View.GONE
                view!!.toolbar.setMenuTitle(getString(R.string.menu_edit))
            }

            dlFinishAdapter!!.notifyDataSetChanged()
        }
    }

    val isShowEditStatus: Boolean
        get() = dlFinishAdapter?.isShowCheck() ?: false

    private fun initRecycler() {
        var manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.recyclerDl.layoutManager = manager
        view!!.recyclerDl.setHasFixedSize(true)
        (view!!.recyclerDl.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
    }

    private fun onRxDownloadEventM3U8(download: RxTask) {
        // Events can arrive while the fragment is not active; they are dropped here and the view
        // is rebuilt from the database by initAlbums.
        if (!isFragmentActive()) {
            return
        }
        // The fixed 100000 scale is reapplied on every event, matching initDlRunningStateM3U8.
        view!!.progressBar.max = 100000
        if (download.status === RxStatus.READY) { //正在准备下载
            view!!.tvDlProgress.text = getString(R.string.dl_connectiong)
        } else if (download.status === RxStatus.RUNNING) {  //正在下载中
            view!!.progressBar.progress =
                (download.percentDownloaded!! * 1000).toInt()

            if (runningEpisode == null || runningEpisode!!.downloadId != download.id) {
                runningEpisode =
                    AppRoomDatabase.getInstance().episodeDao().queryEpisode(download.id)
            }
            // episodeIndex is zero-based, so the title shows index 0 as episode 1; a missing row
            // shows episode 1 with a null title.
            var episodeIndex: Int = runningEpisode?.episodeIndex ?: 0
            view!!.tvDlName.text =
                String.format("%s 第%d集", runningEpisode?.albumTitle, episodeIndex + 1)

            // percentDownloaded is in percent, so 42.5 becomes 0.425 and is shown as "42.50%".
            var percentPointStr: Float = (download.percentDownloaded!!).toFloat() / 100
            var defaultPercent: String =
                decimalPercentFormat?.format(percentPointStr) ?: ""

            // A zero speed keeps the previous progress text, so the line does not flash "0 B/s";
            // only a blank label is replaced with the connecting text.
            if (download.speed != 0L) {
                view!!.tvDlProgress.text =
                    String.format(
                        "%s/s   %s",
                        MathUtils.getStoreSize(download.speed),
                        defaultPercent
                    )
            } else {
                view!!.tvDlProgress.text =
                    if (view!!.tvDlProgress.text.toString().trim() == "") BaseApplication.application
                        .getResources().getString(R.string.dl_connecting) else view!!.tvDlProgress.text
            }
        } else if (download.status === RxStatus.CANCEL) {
            view!!.tvDlProgress.text = getString(R.string.dl_pause)
        } else if (download.status === RxStatus.ERROR) { //出错
            view!!.tvDlProgress.text = getString(R.string.dl_error_detail)
        } else if (download.status === RxStatus.COMPLETE) { //下载完成
            // Resets the top section for the next task before the finished episode is merged into
            // the list below.
            view!!.tvDlProgress.text = getString(R.string.dl_connectiong)
            view!!.progressBar.progress = 0
            view!!.tvDlName.text = ""

            DLTools.log("finish -> ")
            val episode: EpisodeDownloadEntity? =
                AppRoomDatabase.getInstance().episodeDao().queryEpisode(download.id)
            if (episode == null) {
                LogCat.e("找不到下载完成的视频")
                return
            }
            // The map is kept while it exists, as the finished-albums adapter holds it.
            if (sparseAlbum == null) {
                sparseAlbum = SparseArray<EpisodeDownloadEntity>()
            }
            var onlyAlbum: EpisodeDownloadEntity? = sparseAlbum?.get(episode.videoId)
            if (onlyAlbum == null) {
                // This merge repeats the one in initAlbums, but it sums download.totalLength from
                // the event rather than the stored episode length.
                episode.albumTotalLength = download.totalLength
                episode.albumCount = 1
                sparseAlbum?.put(episode.videoId, episode)
            } else { //同一部影视不同的分集
                onlyAlbum.albumTotalLength += download.totalLength
                onlyAlbum.albumCount += 1
            }

            if (dlFinishAdapter == null) {
                initDlFinish()
            } else {
                dlFinishAdapter!!.notifyDataSetChanged()
            }

            var allUnFinishedTasks: List<RxTask>? =
                RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
            // The unfinished list is re-queried from the database instead of using runningTasks,
            // which is only filled at load time.
            if (allUnFinishedTasks.isNullOrEmpty()) { //没有下载中的了 隐藏顶部控件
                view!!.divider.visibility = View.GONE
                view!!.fragmentRunning.visibility = View.GONE
                DLTools.log("没有下载任务了，隐藏顶部控件")
            }
        }
    }

    private fun onRxDownloadEventMP4(download: RxTask) {
        if (!isFragmentActive()) {
            return
        }
        if (download.status === RxStatus.READY) { //正在准备下载
            view!!.tvDlProgress.text = getString(R.string.dl_connectiong)
            // The bar max is set on READY; a RUNNING event that arrives first sets it through the
            // max <= 0 check below.
            view!!.progressBar.max = toBarValue(download.totalLength, download.totalLength)
        } else if (download.status === RxStatus.RUNNING) {  //正在下载中
            // Progress uses the same KiB scaling as max, chosen from totalLength, so both stay on
            // one scale.
            view!!.progressBar.progress = toBarValue(download.totalOffset, download.totalLength)
            if (view!!.progressBar.max <= 0) {
                view!!.progressBar.max = toBarValue(download.totalLength, download.totalLength)
            }

            if (runningEpisode == null || runningEpisode!!.downloadId != download.id) {
                runningEpisode =
                    AppRoomDatabase.getInstance().episodeDao().queryEpisode(download.id)
            }
            var episodeIndex: Int = runningEpisode?.episodeIndex ?: 0
            view!!.tvDlName.text =
                String.format("%s 第%d集", runningEpisode?.albumTitle, episodeIndex + 1)

            // Shows speed and percent even when the speed is zero, unlike the m3u8 handler, which
            // keeps the old text in that case.
            view!!.tvDlProgress.text =
                String.format(
                    "%s/s   %s", MathUtils.getStoreSize(
                        download.speed
                    ),
                    MathUtils.getPercentStr(download.totalOffset, download.totalLength)
                )
        } else if (download.status === RxStatus.CANCEL) {
            view!!.tvDlProgress.text = getString(R.string.dl_pause)
        } else if (download.status === RxStatus.ERROR) { //出错
            view!!.tvDlProgress.text = getString(R.string.dl_error_detail)
        } else if (download.status === RxStatus.COMPLETE) { //下载完成
            view!!.tvDlProgress.text = getString(R.string.dl_connectiong)
            view!!.progressBar.progress = 0
            view!!.tvDlName.text = ""

            DLTools.log("finish -> ")
            val episode: EpisodeDownloadEntity? =
                AppRoomDatabase.getInstance().episodeDao().queryEpisode(download.id)
            if (episode == null) {
                LogCat.e("找不到下载完成的视频")
                return
            }
            if (sparseAlbum == null) {
                sparseAlbum = SparseArray<EpisodeDownloadEntity>()
            }
            var onlyAlbum: EpisodeDownloadEntity? = sparseAlbum?.get(episode.videoId)
            if (onlyAlbum == null) {
                // Same per-video merge as in the m3u8 handler: the first finished episode of a
                // video becomes the album entry and later ones add to its totals.
                episode.albumTotalLength = download.totalLength
                episode.albumCount = 1
                sparseAlbum?.put(episode.videoId, episode)
            } else { //同一部影视不同的分集
                onlyAlbum.albumTotalLength += download.totalLength
                onlyAlbum.albumCount += 1
            }

            if (dlFinishAdapter == null) {
                initDlFinish()
            } else {
                dlFinishAdapter!!.notifyDataSetChanged()
            }

            var allUnFinishedTasks: List<RxTask>? =
                RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
            // When no unfinished task remains, the running section and divider are hidden;
            // otherwise the section stays visible with its reset values until the next event.
            if (allUnFinishedTasks.isNullOrEmpty()) { //没有下载中的了 隐藏顶部控件
                view!!.divider.visibility = View.GONE
                view!!.fragmentRunning.visibility = View.GONE
                DLTools.log("没有下载任务了，隐藏顶部控件")
            }
        }
    }

    //处理事件 更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRxDownloadEvent(download: RxTask) {
        // Runs on the main thread because of ThreadMode.MAIN, so the handlers can touch views
        // directly; only isM3u8Source == 1 counts as m3u8, and any other value uses the
        // byte-offset MP4 path.
        if (download.isM3u8Source == 1) {
            onRxDownloadEventM3U8(download)
        } else {
            onRxDownloadEventMP4(download)
        }
    }

}
