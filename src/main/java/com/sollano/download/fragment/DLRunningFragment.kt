/*
 * Lists unfinished downloads in a RecyclerView by joining tasks from the download database with
 * episode records from the app database, then keeps that list current from RxTask events posted on
 * EventBus. initView must run before initData, because showData() attaches the adapter to the
 * recycler that initRecycler() has already set up. downloadList and runningAdapter are shared by
 * every handler, and each change to the list is followed by an adapter notify call. An edit mode
 * adds check boxes, a select-all toggle and batch delete, and onDestroyView unregisters from
 * EventBus and drops both fields.
 */
package com.sollano.download.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.tormeria.download.downloader.RxDownload
import com.tormeria.download.downloader.RxStatus
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.tormeria.download.tool.DLTools
import com.sollano.common.NetConnectEvent
import com.sollano.common.base.BaseFragment
import com.sollano.common.base.OnClickListener
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.db.entity.EpisodeDownloadEntity
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.LogCat
import com.sollano.download.R
import com.sollano.download.adapter.DlRunningAdapter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_downloading.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DLRunningFragment : BaseFragment() {

    /**
     * Select-all state. btnAll flips it, modifySelectNum() recomputes it from the per-row checks,
     * and it is handed to the adapter when the adapter is created.
     */
    private var isSelected: Boolean = false
    /**
     * Stays null until showData() meets its first unfinished task. It can then exist but be empty
     * when no task has a matching episode, which is why callers test it with isNullOrEmpty.
     */
    private var downloadList: ArrayList<EpisodeDownloadEntity>? = null

    /**
     * Holds only the latest delayed network-status update from onNetConnect(). onDestroy disposes
     * it.
     */
    private var disposable: Disposable? = null


    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        return DataBindingUtil.inflate<ViewDataBinding>(inflater!!, R.layout.fragment_downloading, container, false)
    }


    override fun initView(rootView: View) {
        super.initView(rootView)
        initRecycler()
    }


    override fun initData() {
        super.initData()
        initToolbar()
        showData()
        // Registration comes after showData(), so incoming events already find the list and the
        // adapter, or find them null and skip through safe calls.
        EventBus.getDefault().register(this@DLRunningFragment)

    }


    override fun initListener() {
        super.initListener()
        btnAll.setOnClickListener {
            // Each tap inverts the state. With 4 rows, the first tap checks all 4 and sets the
            // button to the "delete 4" text, and the second unchecks all of them.
            isSelected = !isSelected
            btnAll.text = if (isSelected) getString(R.string.btn_all_cancel) else getString(R.string.btn_all)
            downloadList?.forEach {
                it.isSelected = isSelected
            }
            runningAdapter?.notifyDataSetChanged()
            modifySelectNum(isSelected)
        }

        btnDelete.setOnClickListener {
            if (activity == null || !isFragmentActive()) return@setOnClickListener
            // Empty, null or no-selection cases end the click quietly before any database work.
            if (downloadList == null || downloadList?.isEmpty() == true) return@setOnClickListener
            val selectedTask = downloadList?.filter { it.isSelected }
            if (selectedTask == null || selectedTask.isEmpty()) return@setOnClickListener
            val idList = ArrayList<Long>()
            selectedTask.forEach {
                // Each episode record is deleted on its own and its downloadId is collected. All
                // matching download tasks are then removed through one deleteList call.
                AppRoomDatabase.getInstance().episodeDao().delete(it)
                idList.add(it.downloadId)
            }

            RxDownload.getInstance().deleteList(idList)
            downloadList?.removeAll(selectedTask)
            runningAdapter?.notifyDataSetChanged()
            // Every selected row has just been removed, so the button returns to its grey,
            // count-free state.
            resetDeleteText()
            if (downloadList?.isEmpty() == true) {
                //删完事件
                isSelected = false
                updateEditUI()
                runningAdapter?.isShowFooter = false
                runningAdapter?.notifyDataSetChanged()
                loadingView.showEmptyStatus("当前没有缓存任务了！")
            }
        }
    }

    private fun resetDeleteText() {
        btnDelete.setTextColor(AppUtils.getLocalColor(R.color.color_FF9B9B9B))
        btnDelete.text = String.format(AppUtils.getLocalString(R.string.btn_delete))
    }

    private fun initToolbar() {
        toolbar.setDisplayHomeAsUpEnabled(true)
        toolbar.setTitle(getString(R.string.dl_downloading))
        toolbar.setMenuTitle(getString(R.string.menu_edit))
        toolbar.setMenuListener {
            // The menu does nothing when no adapter was built or the list is null or empty.
            if (!isFragmentActive() || runningAdapter == null || downloadList == null) {
                return@setMenuListener
            }
            if (downloadList?.isEmpty() == true) return@setMenuListener
            updateEditUI()
        }
    }

    private var runningAdapter: DlRunningAdapter? = null
    /**
     * Reports false when there is no adapter, for example when the list was empty at load time.
     */
    fun isShowEditStatus(): Boolean {
        return runningAdapter?.isShowCheck ?: false
    }

    fun updateEditUI() {
        // Flips check mode, treating a missing adapter as not checking. The footer is hidden while
        // checks are shown and shown again when they are hidden.
        runningAdapter?.isShowCheck = !(runningAdapter?.isShowCheck ?: false)
        if (runningAdapter?.isShowCheck == true) {
            layout_edit.visibility = View.VISIBLE
            toolbar.setMenuTitle(getString(R.string.menu_finish))
            runningAdapter?.isShowFooter = false
            runningAdapter?.notifyDataSetChanged()
        } else {
            layout_edit.visibility = View.GONE
            toolbar.setMenuTitle(getString(R.string.menu_edit))
            runningAdapter?.isShowFooter = true
            runningAdapter?.notifyDataSetChanged()
        }
        runningAdapter?.notifyDataSetChanged()
    }

    private fun initRecycler() {
        recyclerRunning.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (recyclerRunning.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun showData() {
        // Each unfinished task looks up its episode by task id. A task without an episode record
        // is left out of the list.
        val list = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryUnFinishedTasks()
        if (list != null) {
            for (items in list) {
                if (downloadList == null) {
                    downloadList = ArrayList()
                }
                val episode: EpisodeDownloadEntity? = AppRoomDatabase.getInstance().episodeDao().queryEpisode(items.id)
                if (episode != null) {
                    initShowData(episode, items)
                }
            }
        }
        //传入数据
        if (downloadList.isNullOrEmpty()) {
            loadingView?.showEmptyStatus("尚未有下载内容！")
        } else {
            // The adapter exists only when there is data. Otherwise runningAdapter stays null, the
            // menu listener does nothing, and onNetConnect takes its delayed path.
            runningAdapter = DlRunningAdapter(isSelected, downloadList!!)
            recyclerRunning.adapter = runningAdapter
            runningAdapter?.onItemClickListener = (object : DlRunningAdapter.OnItemClickListener {

                override fun onSelectNumChange() {
                    modifySelectNum()
                }

                override fun onItemClick(task: EpisodeDownloadEntity) {
                    // A row tap only shows the mobile-network warning dialog.
                    showMobileWarningDialog()
                }

            })
        }

        loadingView.hideLoading()
    }


    /**
     * 全选调用
     */
    private fun modifySelectNum(isSelect: Boolean) {
        // Counts the whole list, because this overload serves select-all. With 6 rows, selecting
        // all shows the "delete 6" text in red.
        if (downloadList.isNullOrEmpty()) {
            return
        }
        if (isSelect) {
            btnDelete.setTextColor(AppUtils.getLocalColor(R.color.color_FF0000))
            btnDelete.text = String.format(AppUtils.getLocalString(R.string.delete_download_num), downloadList!!.size)
        } else {
            btnDelete.setTextColor(AppUtils.getLocalColor(R.color.color_FF9B9B9B))
            btnDelete.text = String.format(AppUtils.getLocalString(R.string.btn_delete))
        }

    }


    private fun modifySelectNum() {
        if (downloadList.isNullOrEmpty()) {
            return
        }
        // Example with 5 rows: 3 checked shows "delete 3" in red, sets isSelected to false and
        // labels btnAll as select all. 5 checked sets isSelected to true and labels btnAll as
        // cancel.
        val selectNum = downloadList!!.count { it.isSelected }
        if (selectNum == 0) {
            btnDelete.text = String.format(AppUtils.getLocalString(R.string.btn_delete))
            btnDelete.setTextColor(AppUtils.getLocalColor(R.color.color_FF9B9B9B))
        } else {
            btnDelete.text = String.format(AppUtils.getLocalString(R.string.delete_download_num), selectNum)
            btnDelete.setTextColor(AppUtils.getLocalColor(R.color.color_FF0000))
        }
        //判断全选还是取消全选
        if (selectNum == downloadList!!.size) {
            isSelected = true
            btnAll.text = AppUtils.getLocalString(R.string.btn_all_cancel)
        } else {
            isSelected = false
            btnAll.text = AppUtils.getLocalString(R.string.btn_all)
        }
    }

    private fun initShowData(episode: EpisodeDownloadEntity, rxTask: RxTask) {
        // An isM3u8Source value of 1 copies percentDownloaded. Any other value copies totalOffset.
        // Status is copied in both branches.
        if (rxTask.isM3u8Source != 1) {
            episode.totalOffset = rxTask.totalOffset
            episode.status = rxTask.status.value
            downloadList?.add(episode)

        } else {
            episode.percentDownloaded = rxTask.percentDownloaded
            episode.status = rxTask.status.value
            downloadList?.add(episode)
        }
    }


    //接收下载管理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetDataEvent(event: RxTask) {
        // READY, RUNNING, CANCEL, ERROR and IDLE all update the matching row in place. COMPLETE
        // removes it from the list instead.
        if (event.status == RxStatus.READY) {
            //准备中
            notifyAdapter(event)
        } else if (event.status == RxStatus.RUNNING) {
            notifyAdapter(event)
        } else if (event.status == RxStatus.CANCEL) {
            notifyAdapter(event)

        } else if (event.status == RxStatus.ERROR) {
            notifyAdapter(event)
        } else if (event.status == RxStatus.IDLE) {
            notifyAdapter(event)
        } else if (event.status == RxStatus.COMPLETE) {
            //finish, 直接在列表里删除
            DLTools.log("finish -> ")
            // Matches on downloadId. An event for a task that is not in the list changes nothing.
            val findList = downloadList?.filter { it.downloadId == event.id }
            if (findList.isNullOrEmpty()) {
                return
            }
            downloadList?.removeAll(findList)
            runningAdapter?.notifyDataSetChanged()
            // When the last row finishes, the empty message is shown and the footer is hidden.
            if (downloadList?.isEmpty() == true) {
                //emptyView
                loadingView.showEmptyStatus(getString(R.string.dl_no_task))
                runningAdapter?.isShowFooter = false
                runningAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun notifyAdapter(task: RxTask) {
        // Uses the same isM3u8Source split as initShowData, so each row is updated with the same
        // progress field it was loaded with.
        if (task.isM3u8Source != 1) {
            notifyAdapterMP4(task)
        } else {
            notifyAdapterM3u8(task)
        }
    }


    private fun notifyAdapterM3u8(task: RxTask) {
        // Scans the whole list and notifies every position whose downloadId matches. Speed,
        // errorCode and progress are overwritten on each event.
        downloadList?.forEachIndexed { sequenceNumber, episodeDownloadEntity ->
            if (episodeDownloadEntity.downloadId == task.id) { //找到要修改的数据item
                if (episodeDownloadEntity.status != task.status.value) {
                    episodeDownloadEntity.status = task.status.value
                }
                episodeDownloadEntity.speed = task.speed
                episodeDownloadEntity.errorCode = task.errorCode
                episodeDownloadEntity.percentDownloaded = task.percentDownloaded
                runningAdapter?.notifyItemChanged(sequenceNumber)
            }
        }
    }

    private fun notifyAdapterMP4(task: RxTask) {
        downloadList?.forEachIndexed { sequenceNumber, episodeDownloadEntityTemp ->
            if (episodeDownloadEntityTemp.downloadId == task.id) { //找到要修改的数据item
                if (episodeDownloadEntityTemp.status != task.status.value) {
                    episodeDownloadEntityTemp.status = task.status.value
                }
                //还有进度信息更新
                episodeDownloadEntityTemp.speed = task.speed
                episodeDownloadEntityTemp.errorCode = task.errorCode
                episodeDownloadEntityTemp.totalOffset = task.totalOffset
                runningAdapter?.notifyItemChanged(sequenceNumber)
            }
        }
    }


    /**
     * Detaches the adapter, unregisters from EventBus, and clears and nulls the list, so a later
     * initData rebuilds everything from the databases.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogCat.e("onDestroyView..........")
        if (recyclerRunning != null) {
            recyclerRunning?.adapter = null
        }

        //取消订阅
        EventBus.getDefault().unregister(this@DLRunningFragment)
        runningAdapter = null
        downloadList?.clear()
        downloadList = null

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetConnect(event: NetConnectEvent) {
        if (runningAdapter == null) {
            // With no adapter yet, the change is applied after 300 ms. If the adapter is still
            // null at that point, nothing happens.
            disposable = Flowable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        runningAdapter?.isNetError = !event.isConnected
                        runningAdapter?.notifyDataSetChanged()
                    }
        } else {
            // The adapter receives the inverted connection flag and all rows are redrawn.
            runningAdapter?.isNetError = !event.isConnected
            runningAdapter?.notifyDataSetChanged()
        }
    }


    private fun showMobileWarningDialog() {
        // The dialog is built once and stored through setErrorDialog(). Later taps show the stored instance
        // again.
        if (getErrorDialog() == null) {
            // The guard runs before activity!! is used to build the dialog.
            if (!isFragmentActive()) return
            setErrorDialog(DialogUtils.showCommonDialog(activity!!, AppUtils.getLocalString(R.string.dl_dialog_tip), AppUtils.getLocalString(R.string.phone_download_tips),
                    AppUtils.getLocalString(R.string.forward), object : OnClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    getErrorDialog()?.dismiss()
                    // The forward button closes the dialog and then opens the settings route
                    // through ARouter.
                    ARouter.getInstance().build("/me_activity/settings").navigation()
                }
            }, AppUtils.getLocalString(R.string.btn_cancel), object : OnClickListener {
                override fun onClick(v: View?) {
                    super.onClick(v)
                    // The cancel button only closes the dialog. The stored instance stays
                    // available for later taps.
                    getErrorDialog()?.dismiss()
                }
            }))
        } else {
            if (!isFragmentActive()) return
            getErrorDialog()?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending network-status timer so it cannot run after the fragment is destroyed.
        disposable?.dispose()
    }
}
