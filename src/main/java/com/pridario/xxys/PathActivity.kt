/*
 * Lets the user choose phone storage or the SD card as the download location. initView shows the
 * size text for each location and loadData marks the current choice. Clicks go through
 * onNoDoubleClick to checkSwitchPath, which first asks AppStatus whether any tasks are running. If
 * none are, setStorage saves the choice in StorageManager, updates the checkmarks and posts a
 * DownloadPathEvent; otherwise a confirm dialog is shown. showPhoneStorage and showSdStorage keep
 * the usePhoneStorage flag in step with the checkmarks, and that flag decides which taps are
 * ignored.
 */
package com.pridario.xxys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.pridario.xxys.model.DownloadPathEvent
import core.BaseActivity
import databinding.ActivityPathBinding
import listener.NoDoubleClickListener
import org.greenrobot.eventbus.EventBus
import storage.AppStatus
import storage.StorageManager
import storage.StorageUtils
import util.PathHelper
import util.RxHelper

class PathActivity : BaseActivity(), NoDoubleClickListener {


    // true while the phone storage is the selected download location
    private var usePhoneStorage = false

    private val binding: ActivityPathBinding by lazy {
        ActivityPathBinding.inflate(LayoutInflater.from(this))
    }

    override fun setListeners() {
        super.setListeners()
        binding.phoneRl.setOnClickListener(this)
        binding.outStoreRl.setOnClickListener(this)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both rows use the data_path_info format, filled with the total size and then the
        // available size of their own volume.
        val dataPath = StorageManager.getInstance().getDataDir().absolutePath
        val internalTotal = PathHelper.formatSize(PathHelper.getTotalSize(dataPath), true)
        val internalAvailable = PathHelper.formatSize(PathHelper.getAvailableSize(dataPath), true)
        binding.phonePathTv.text =
            String.format(getString(R.string.data_path_info), internalTotal, internalAvailable)
        if (StorageUtils.hasSdCard()) {
            // With no SD path the SD row keeps its layout text, and the return just ends initView
            // early.
            val sDPathTips = StorageManager.getInstance().getSdCardPath() ?: return
            val sdTotal = PathHelper.formatSize(PathHelper.getTotalSize(sDPathTips), true)
            val sdAvailable = PathHelper.formatSize(PathHelper.getAvailableSize(sDPathTips), true)
            binding.sdPathTv.text = String.format(getString(R.string.data_path_info), sdTotal, sdAvailable)
        }
    }

    override fun loadData() {
        if (StorageUtils.hasSdCard()) {
            if (StorageManager.getInstance().isUseSdCard()) {
                showSdStorage()
            } else {
                showPhoneStorage()
            }
        } else {
            // Without an SD card the SD row is hidden, and phone storage is shown as selected even
            // if isUseSdCard was saved as true.
            binding.outStoreRl.visibility = View.GONE
            showPhoneStorage()
        }
    }

    override fun onNoDoubleClick(view: View?) {
        super<NoDoubleClickListener>.onNoDoubleClick(view)
        when (view?.id) {
            R.id.backLayout -> finish()
            R.id.phone_rl -> {
                // Tapping the row that is already selected does nothing, so a switch starts only
                // when the choice would change.
                if (usePhoneStorage.not()) {
                    checkSwitchPath(false)
                }
            }
            R.id.out_store_rl -> {
                if (usePhoneStorage) {
                    checkSwitchPath(true)
                }
            }
        }
    }

    private fun checkSwitchPath(useSdCard: Boolean) {
        RxHelper.runAsync({
            // hasRunningTasks() is emitted only when it.b() is false; otherwise the second block
            // gets no value.
            if (!it.b()) {
                it.onNext(AppStatus.hasRunningTasks())
            }
        }) {
            // The check is against true, so a null result counts as no running tasks and the
            // switch goes ahead.
            if (it == true) {
                showSwitchDialog()
            } else {
                setStorage(useSdCard)
            }
        }
    }

    private fun setStorage(useSdCard: Boolean) {
        usePhoneStorage = !useSdCard
        StorageManager.getInstance().setUseSdCard(useSdCard)
        if (usePhoneStorage) {
            showPhoneStorage()
        } else {
            showSdStorage()
        }
        // The event is posted after setUseSdCard, so listeners that read StorageManager, such as
        // SettingActivity's storage label, see the new choice.
        EventBus.getDefault().post(DownloadPathEvent())
    }

    private fun showPhoneStorage() {
        usePhoneStorage = true
        binding.phoneCheckIv.setBackgroundResource(R.drawable.ic_checked)
        binding.sdCheckIv.setBackgroundResource(R.drawable.ic_check_normal)

    }

    private fun showSdStorage() {
        usePhoneStorage = false
        binding.phoneCheckIv.setBackgroundResource(R.drawable.ic_check_normal)
        binding.sdCheckIv.setBackgroundResource(R.drawable.ic_checked)
    }

    private fun showSwitchDialog() {
        // Confirming only closes this screen and leaves the storage setting unchanged.
        showConfirmDialog(getString(R.string.switch_path_msg), getString(R.string.confirm), {
            finishActivity()
        })
    }
}
