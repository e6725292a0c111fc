/*
 * A settings screen that binds switches for decode mode and download options, shows the storage
 * location and cache size, and tracks app updates. The version label comes from a version number
 * cached in SettingsHelper when one exists. Otherwise it comes from a network check through
 * SettingViewModel, whose result is kept in latestUpdate and saved back to SettingsHelper. The
 * upgrade row reuses latestUpdate if a check has already returned one and requests again if not.
 * The storage label is refreshed when a DownloadPathEvent posted by PathActivity arrives.
 */
package com.pridario.xxys

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import callback.ResponseCallback
import com.pridario.xxys.base.BaseApplication
import com.pridario.xxys.model.DownloadPathEvent
import com.pridario.xxys.model.UpdateModel
import com.pridario.xxys.model.UpgradeResponse
import core.BaseActivity
import databinding.ActivitySettingBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.StorageManager
import storage.StorageUtils
import util.AppLogger
import util.AppUtils
import util.SettingsHelper
import util.ToastUtils
import viewmodel.SettingViewModel

class SettingActivity : BaseActivity() {

    /**
     * Stays null until requestUpgrade gets a response with data; a response without data sets it
     * back to null, so the next tap checks again.
     */
    private var latestUpdate: UpdateModel? = null


    private val versionCode by lazy {
        AppUtils.getVersionCode()
    }

    private val versionName by lazy {
        AppUtils.getVersionName()
    }

    private val upgradeApi: SettingViewModel by lazy {
        getViewModel(SettingViewModel::class.java)
    }

    private val binding: ActivitySettingBinding by lazy {
        ActivitySettingBinding.inflate(LayoutInflater.from(this))
    }

    override fun setListeners() {
        super.setListeners()
        binding.downloadOptionSwitch.setOnCheckedChangeListener { _, isChecked ->
            StorageManager.getInstance().setDownloadOptionEnabled(isChecked)
        }
        binding.decodeSwitch.setOnCheckedChangeListener { _,  isChecked ->
            binding.decodeSwitch.text = if(isChecked) "软解" else "硬解"
            SettingsHelper.getInstance().setSoftDecode(isChecked)
        }
        binding.pathLayout.setOnClickListener {
            startActivity(Intent(this, PathActivity::class.java))
        }
        binding.clearCacheLayout.setOnClickListener {
            // The size label is set to 0M directly rather than measured again after clearing.
            StorageUtils.deleteDirectory(externalCacheDir)
            binding.cacheSizeTv.text = "0M"
            AppUtils.clearAppCache()
        }

        binding.upgradeLayout.setOnClickListener {
            if (BaseApplication.isUpdateDisabled()) {
                showNoUpdate()
                ToastUtils.show("已是最新版本！")
                return@setOnClickListener
            }
            // apply returns latestUpdate itself, so requestUpgrade runs only when no update has
            // been fetched; inside the block versionNumber belongs to latestUpdate. For example,
            // 12 against versionCode 10 shows the dialog, while 10 against 10 shows no update.
            latestUpdate?.apply {
                if (versionNumber > versionCode) {
                    showUpdateAvailable()
                    showUpdateDialog(latestUpdate)
                } else {
                    showNoUpdate()
                    ToastUtils.show("已是最新版本！")
                }
            }?: requestUpgrade()
        }
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.decodeSwitch.isChecked = SettingsHelper.getInstance().isSoftDecode()
        binding.decodeSwitch.text = if (binding.decodeSwitch.isChecked) "软解" else "硬解"

        val useSdCard = StorageManager.getInstance().isUseSdCard()
        binding.storageTv.text = if(useSdCard) getString(R.string.sd_store) else getString(R.string.phone_store)
        binding.cacheSizeTv.text = AppUtils.getCacheSize()

        binding.downloadOptionSwitch.isChecked = StorageManager.getInstance().isDownloadOptionEnabled()

        if (BaseApplication.isUpdateDisabled()) {
            showNoUpdate()
            return
        }
        val updateVersion = SettingsHelper.getInstance().getLatestVersion()
        // A value above -1 is a version saved by an earlier check and is compared without a
        // request, e.g. 15 against versionCode 14 shows an update; otherwise the label shows an
        // update while requestUpgrade runs.
        if (updateVersion > -1) {
            if (updateVersion > versionCode) {
                showUpdateAvailable()
            } else {
                showNoUpdate()
            }
        } else {
            showUpdateAvailable()
            requestUpgrade()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun downloadPathEvent(event: DownloadPathEvent) {
        AppLogger.log(event)
        refreshStorageLabel()
    }


    private fun refreshStorageLabel() {
        binding.pathLayout.visibility = View.VISIBLE
        val useSdCard = StorageManager.getInstance().isUseSdCard()
        if (useSdCard.not()) {
            binding.storageTv.text = getString(R.string.phone_store)
        } else {
            binding.storageTv.text = getString(R.string.sd_store)
        }
    }



    private fun requestUpgrade() {
        showLoading()
        upgradeApi.checkUpgrade(object : ResponseCallback<UpgradeResponse>() {
            override fun onSuccess(data: UpgradeResponse) {
                // The callback may arrive after the screen has closed, and in that case the views
                // are left alone.
                if (isFinishingOrDestroyed()) {
                    return
                }
                hideLoading()
                // This is assigned before the null check, so an empty answer also clears an update
                // fetched earlier.
                latestUpdate = data.data
                if (data.data == null) {
                    ToastUtils.show("已是最新版本！")
                    showNoUpdate()
                    return
                }
                val newVersion = data.data?.versionNumber ?: -1
                // Saved so that the next time this screen opens, initView can decide from the
                // cache without a request.
                SettingsHelper.getInstance().setLatestVersion(newVersion)
                if (newVersion > versionCode) {
                    showUpdateAvailable()
                    showUpdateDialog(data.data)
                } else {
                    showNoUpdate()
                    ToastUtils.show("已是最新版本！")
                }
            }

            override fun onFailed(errorMsg: String) {
                if (isFinishingOrDestroyed()) {
                    return
                }
                hideLoading()
                // A failed check is shown to the user the same way as having no update.
                showNoUpdate()
                ToastUtils.show("已是最新版本！")
            }


        })
    }

    private fun showNoUpdate() {
        binding.versionTv.text = "无更新，当前版本:$versionName"
        binding.versionTv.setBackgroundResource(R.drawable.shape_me_need_upgrade)
    }

    private fun showUpdateAvailable() {
        binding.versionTv.text = "有最新，当前版本:$versionName"
        binding.versionTv.setBackgroundResource(R.drawable.shape_hot_search_tag)

    }
}
