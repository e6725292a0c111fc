/*
 * Binds each settings row to its SPUtils preference or ARouter route, and runs the upgrade check
 * and logout through SettingViewModel's LiveData. onCreate registers both upgrade observers before
 * calling checkAppUpgradeFirst. The automatic result on upgradeDataFirst only relabels the version
 * row. A tap calls checkAppUpgrade, and upgradeData answers with either a dialog or an alert.
 */
package com.sollano.me.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.analyse.constant.UmengC
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.Constants
import com.sollano.common.base.BaseActivity
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.SPUtils
import com.sollano.me.R

/** Settings: downloads over mobile data, download storage, upgrade check, user agreement, log out. */
@Route(path = "/me_activity/settings")
class SettingsActivity : BaseActivity() {
    private lateinit var path: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_setting)
        setTitle(R.string.setting)
        val viewModel = ViewModelProvider(this).get(SettingViewModel::class.java)
        findViewById<CompoundButton>(R.id.settingMobile).let {
            // Set before the listener is attached, so restoring the saved value neither writes it
            // back nor logs an analytics event.
            it.isChecked = SPUtils.getInstance().isMobileDownload()
            it.setOnCheckedChangeListener { _, checked ->
                SPUtils.getInstance().setMobileDownload(checked)
                AnalyseUtils.onEvent(UmengC.EVENT_ME_SETTING_ALLOW_MOBILE, checked.toString())
            }
        }
        path = findViewById(R.id.settingPath)
        path.setOnClickListener { ARouter.getInstance().build(Constants.PATH_ACTIVITY_DATA_PATH).navigation(this) }
        findViewById<View>(R.id.settingAgreement).setOnClickListener {
            AnalyseUtils.onEvent(UmengC.EVENT_ME_SETTING_USER_AGREEMENT)
            ARouter.getInstance().build(Constants.PATH_ACTIVITY_USER_AGREEMENT).navigation(this)
        }

        val upgrade = findViewById<TextView>(R.id.settingUpgrade)
        upgrade.text = getString(R.string.me_setting_version, AppUtils.getVersionName())
        upgrade.setOnClickListener { viewModel.checkAppUpgrade() }
        viewModel.upgradeDataFirst.observe(this) {
            // A null bean leaves the installed version shown; a non-null bean replaces the label
            // with its version_name.
            if (it != null) upgrade.text = getString(R.string.me_setting_new_version, it.version_name)
        }
        viewModel.upgradeData.observe(this) { bean ->
            if (bean == null) return@observe AlertUtils.alert(getString(R.string.me_setting_latest))
            // lateinit so the click listener can reach the dialog, which showCommonDialog returns
            // only after the listener is built.
            lateinit var dialog: CommonDialog
            dialog = DialogUtils.showCommonDialog(this, bean.version_name, bean.description ?: "", View.OnClickListener {
                dialog.dismiss()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.file)))
            }, null)
        }
        viewModel.checkAppUpgradeFirst()

        val logout = findViewById<View>(R.id.settingLogout)
        // Decided once from the login state at creation; onResume does not check it again.
        logout.visibility = if (SPUtils.getInstance().isLogin) View.VISIBLE else View.GONE
        logout.setOnClickListener { viewModel.logOut() }
        viewModel.logOutData.observe(this) {
            // Any value but 1, null included, counts as a network error and leaves the stored
            // login untouched.
            if (it != 1) return@observe AlertUtils.alert(getString(R.string.error_net))
            SPUtils.getInstance().clearSp()
            logout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume rather than once, so a path chosen on the data-path screen shows
        // when the user returns.
        path.text = getString(R.string.me_setting_path, SPUtils.getInstance().downloadPath)
    }
}
