/*
 * Lets the user pick where downloads are stored: phone memory or an external storage volume.
 * onCreate binds the layout, marks the current choice from the saved download path, wires the
 * clicks and fills in the size text for each volume. A click on an option that is not the current
 * one sets isSelectedInner and runs a small RxJava stream whose result leads to onPathChoose or an
 * error dialog. onPathChoose updates the check icons, saves the path and SD flags through SPUtils,
 * and posts DownloadPathEvent so other parts of the app can react.
 */
package com.sollano.me.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.BaseApplication
import com.sollano.common.base.OnClickListener
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.FileSizeUtil
import com.sollano.common.tools.SPUtils
import com.sollano.me.R
import com.sollano.me.databinding.ActivityDataPathBinding
import com.pridario.xxys.model.DownloadPathEvent
import com.sollano.download.tools.PermissionTools

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus

@Route(path = "/me_activity/data_path")
class DataPathActivity : BaseActivity(), OnClickListener {
    /**
     * The target choice for the next onPathChoose call; each click handler sets it before starting
     * the stream, and initView keeps it in step with the saved path.
     */
    private var isSelectedInner: Boolean = false
    /**
     * Root of the external volume, or null when checkExternalMemory finds none; initData sets it,
     * and onPathChoose reads it.
     */
    private var externalPath: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it has to be assigned here before initView, initClick and
        // initData read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_data_path)
        initView()
        initClick()
        initData()
    }

    private fun initData() {
        val totalSize = FileSizeUtil.getTotalInternalMemorySize()
        val availableSize = FileSizeUtil.getAvailableInternalMemorySize()
        binding.storeInfoTv.text = String.format(
            AppUtils.getLocalString(R.string.data_path_info),
            FileSizeUtil.formatFileSize(totalSize, true),
            FileSizeUtil.formatFileSize(availableSize, true)
        )
        // With no external volume, the SD option is hidden, and a saved path that is not internal
        // is reset to internal storage, then initView runs again so the check icons match the
        // reset.
        externalPath = FileSizeUtil.checkExternalMemory()
        if (externalPath == null) {
            binding.outStoreRl.visibility = View.GONE
            if (!isInnerStore()) {
                SPUtils.getInstance().setDownloadPath(true, null)
                initView()
            }
        } else {
            binding.outStoreRl.visibility = View.VISIBLE
            val externalTotalSize: Long = FileSizeUtil.getTotalExternalMemorySize(externalPath)
            val externalAvailableSize: Long = FileSizeUtil.getAvailableExternalMemorySize(externalPath)
            binding.outInfoTv.text = String.format(
                AppUtils.getLocalString(R.string.data_path_info),
                FileSizeUtil.formatFileSize(externalTotalSize, true),
                FileSizeUtil.formatFileSize(externalAvailableSize, true)
            )
        }
    }

    private fun initClick() {
        binding.pathBackIv.setOnClickListener(this)
        binding.phoneRl.setOnClickListener(this)
        binding.outStoreRl.setOnClickListener(this)
    }


    /**
     * Reads the saved path rather than isSelectedInner, so it shows what is stored, not a pending
     * choice.
     */
    private fun initView() {
        if (isInnerStore()) {
            isSelectedInner = true
            binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_yes)
            binding.outSelectCb.setBackgroundResource(R.mipmap.edit_no)
        } else {
            isSelectedInner = false
            binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_no)
            binding.outSelectCb.setBackgroundResource(R.mipmap.edit_yes)
        }
    }

    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        when (v!!.id) {
            R.id.path_back_iv -> {
                finish()
            }
            R.id.phone_rl -> {
                AnalyseUtils.onEvent("me_click_setting_cache_inner")
                // Choosing phone memory again while it is already in use does nothing.
                if (isInnerStore()) {
                    return
                }
                // The stream below always emits 0, so its success branch calls onPathChoose;
                // showErrorDialog would run only if it emitted 1 or failed.
                isSelectedInner = true
                // Emits 1 when the path cannot be switched
                val disposable = Observable.create(ObservableOnSubscribe<Int> { emitter ->
                    emitter.onNext(0)
                    emitter.onComplete()
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Int?> { integer ->
                        if (integer == null || integer != 1) {
                            onPathChoose()
                        } else {
                            showErrorDialog()
                        }
                    }, Consumer<Throwable> { showErrorDialog() })
                disposable.isDisposed

            }
            R.id.out_store_rl -> {
                AnalyseUtils.onEvent("me_click_setting_cache_sdcard")
                // The SD option acts only while the saved path is internal, and only once the
                // permission callback reports access granted; if the path is already external, the
                // click does nothing.
                if (isInnerStore()) {
                    PermissionTools.checkPermission(this,
                        object : PermissionTools.OnPermissionCallback {
                            override fun onPermission(isOpen: Boolean) {
                                if (isOpen) {
                                    isSelectedInner = false
                                    // Emits 1 when the path cannot be switched
                                    val disposable = Observable.create(ObservableOnSubscribe<Int> { emitter ->
                                        emitter.onNext(0)
                                        emitter.onComplete()
                                    })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(Consumer<Int?> { integer ->
                                            if (integer == null || integer != 1) {
                                                onPathChoose()
                                            } else {
                                                showErrorDialog()
                                            }
                                        },
                                            Consumer<Throwable> {
                                                showErrorDialog()
                                            })
                                    disposable.isDisposed

                                }
                            }
                        })

                }
            }
        }
    }

    /**
     * Both buttons only dismiss errorDialog, so the saved path stays as it was.
     */
    private fun showErrorDialog() {
        showDialog(
            title = AppUtils.getLocalString(R.string.tips_title),
            msg = AppUtils.getLocalString(R.string.switch_path_msg),
            yes = AppUtils.getLocalString(R.string.btn_confirm),
            yesClickListener = object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    errorDialog?.dismiss()
                }
            }, no = AppUtils.getLocalString(R.string.btn_cancel),
            noClickListener = object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    errorDialog?.dismiss()
                }
            })

    }

    /**
     * Icons are set first from the requested choice; for the external case they may be set back to
     * internal further down if that path cannot be used.
     */
    private fun onPathChoose() {
        if (isSelectedInner) {
            binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_yes)
            binding.outSelectCb.setBackgroundResource(R.mipmap.edit_no)
        } else {
            binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_no)
            binding.outSelectCb.setBackgroundResource(R.mipmap.edit_yes)
        }
        if (isSelectedInner) {
            SPUtils.getInstance().setUserSelectSD(false)
            SPUtils.getInstance().setDownloadPath(true, null)
        } else {
            // An empty or null externalPath cannot hold a download folder, so this falls back to
            // internal storage.
            if (TextUtils.isEmpty(externalPath)) {
                SPUtils.getInstance().setUserSelectSD(false)
                SPUtils.getInstance().setDownloadPath(true, null)
                binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_yes)
                binding.outSelectCb.setBackgroundResource(R.mipmap.edit_no)
            } else {
                // For example, an externalPath of /storage/ABCD with package com.example gives
                // /storage/ABCD/Android/data/com.example.
                val btDownloadPath =
                    (externalPath + File.separator + "Android" + File.separator + "data" + File.separator
                            + packageName)
                // <external storage>/Android/data/<package name>
                val btFile = File(btDownloadPath)

                if (!btFile.exists()) {
                    btFile.mkdirs()
                }
                // If mkdirs could not create the folder, the internal path is saved and the icons
                // are set back, so the screen never shows an external choice that was not stored.
                if (!btFile.exists()) {
                    SPUtils.getInstance().setUserSelectSD(false)
                    SPUtils.getInstance().setDownloadPath(true, null)
                    binding.phoneSelectCb.setBackgroundResource(R.mipmap.edit_yes)
                    binding.outSelectCb.setBackgroundResource(R.mipmap.edit_no)
                } else {
                    // The path is stored both as the download path and as userSDPath, and the
                    // application's download setup is pointed at it before the SD flag is set.
                    SPUtils.getInstance().setDownloadPath(false, btDownloadPath)
                    SPUtils.getInstance().userSDPath = btDownloadPath
                    BaseApplication.application.initDownloadAppSD(btDownloadPath)
                    SPUtils.getInstance().setUserSelectSD(true)

                }

            }
        }
        // Posted after every choice, including fallbacks to internal storage, so listeners always
        // see the final saved state.
        EventBus.getDefault().post(DownloadPathEvent())
    }


    /**
     * Decided from the path saved in SPUtils, so each call reflects the latest change made by
     * onPathChoose or initData.
     */
    private fun isInnerStore(): Boolean {
        return AppUtils.isInnerPath(SPUtils.getInstance().downloadPath)
    }

    companion object {
        const val TAG = "DataPathActivity"
    }

    private lateinit var binding: ActivityDataPathBinding
}
