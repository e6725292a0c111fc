/*
 * Adds a floating throw icon with a text label to every activity and shows or hides it on each
 * resume, based on the video and download ids held by LelinkHelper. onCreate returns early when
 * ScreenUtils.ignoreHomeLauncher is true; otherwise it sets a black status bar on API 23 and up.
 * The first onStart builds the icon and label hidden, and each later onResume refreshes their
 * visibility. A subclass can skip one refresh with throwIngClickOther. Each resume and pause also
 * reports analytics, and each resume stores the screen's last-window name. The class also keeps
 * one reusable dialog, adapts resources through ScreenUtils and hands out activity-scoped
 * ViewModels.
 */
package com.sollano.common.base

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.analyse.utils.UmengUtils
import com.sollano.common.R
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.share.LelinkHelper
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.SPUtils
import com.sollano.common.tools.ScreenUtils
import com.sollano.common.tools.statusBar.StatusBarUtil

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Stays null until the first onStart; once set, it tells later onStart calls that the overlay
     * already exists.
     */
    private var throwImageIcon: ImageView? = null
    private var throwIconLabel: TextView? = null
    /**
     * Set by a subclass to make the next onResume leave the icon's visibility as it is.
     */
    protected var throwIngClickOther = false

    /**
     * Only read by handleShowThrowIcon when the class is VideoDetailActivity; it defaults to 0.
     */
    private var detailVideoId = 0

    fun getDetailVideoId(): Int = detailVideoId

    fun setDetailVideoId(videoId: Int) {
        detailVideoId = videoId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The return only skips the status bar step; a subclass's onCreate still runs its own code
        // after super returns.
        if (ScreenUtils.ignoreHomeLauncher(this)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs every time the activity comes back to the foreground, so this guard keeps a
        // second icon and label from being added.
        if (null != throwImageIcon) {
            return
        }

        // The cast throws ClassCastException if the content container isn't a FrameLayout.
        val rootView = window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        throwImageIcon = ImageView(this)
        throwImageIcon?.setBackgroundResource(R.mipmap.throw_tv_icon)
        val layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        // Scales with the device width; for example, a width of 1080 gives 1080 × 0.38 = 410.4,
        // which truncates to a bottom margin of 410.
        layoutParams.bottomMargin = (AppUtils.deviceWidth() * 0.38F).toInt()
        layoutParams.marginEnd = AppUtils.dp2px(16F)
        rootView.addView(throwImageIcon, layoutParams)
        // The icon's word, centred over it; it isn't clickable, so a touch on it reaches the icon.
        val label = (layoutInflater.inflate(R.layout.throw_tv_label, rootView, false) as TextView).apply { measure(0, 0) }
        val icon = throwImageIcon!!.background
        rootView.addView(label, FrameLayout.LayoutParams(layoutParams).apply {
            // The label copies the icon's margins and then moves in by half the size difference.
            // For example, an icon 120 tall with a label 40 tall adds (120 − 40) / 2 = 40 to
            // bottomMargin.
            bottomMargin += (icon.intrinsicHeight - label.measuredHeight) / 2
            marginEnd += (icon.intrinsicWidth - label.measuredWidth) / 2
        })
        throwIconLabel = label

        // Starts hidden; onResume, which follows onStart, then decides through handleShowThrowIcon
        // whether to show it.
        throwImageIcon?.visibility = View.GONE
        throwImageIcon?.setOnClickListener(ThrowIconClickListener)
    }

    /**
     * 设置投播试试显示隐藏
     */
    protected fun setThrowIconVisible(isVisible: Boolean) {
        if (isVisible)
            throwImageIcon?.visibility = View.VISIBLE
        else
            throwImageIcon?.visibility = View.GONE
        // The label always takes the icon's visibility, so the two appear and disappear together.
        throwIconLabel?.visibility = throwImageIcon?.visibility ?: View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Analytics run before the skip check, so a resume that skips the icon refresh is still
        // counted.
        handleUmengResume()

        // Setting throwIngClickOther makes one resume skip the visibility refresh. The flag is
        // cleared here, so the next resume refreshes again.
        if (throwIngClickOther) {
            throwIngClickOther = false
            return
        } else {
            handleShowThrowIcon()
        }

    }

    /**
     * 友盟统计
     */
    override fun onPause() {
        super.onPause()
        handleUmengPause()
    }

    /**
     * 投播图标显示隐藏
     */
    private fun handleShowThrowIcon() {
        // Matches on the simple class name, so only a class named exactly VideoDetailActivity
        // takes this branch. For example, videoID 42 with detailVideoId 42 hides the icon, and
        // videoID 7 shows it.
        if (javaClass.simpleName == "VideoDetailActivity") {
            if (LelinkHelper.getInstance().videoID == -1000)
                if (LelinkHelper.getInstance().throwDownloadId != -1000L)
                    setThrowIconVisible(true)
                else
                    setThrowIconVisible(false)
            else {
                if (LelinkHelper.getInstance().videoID == detailVideoId)
                    setThrowIconVisible(false)
                else
                    setThrowIconVisible(true)
            }
        } else {
            // On any other screen, the icon shows when either videoID or throwDownloadId differs
            // from -1000.
            if (LelinkHelper.getInstance().videoID != -1000)
                setThrowIconVisible(true)
            else
                if (LelinkHelper.getInstance().throwDownloadId != -1000L)
                    setThrowIconVisible(true)
                else
                    setThrowIconVisible(false)
        }
    }

    private fun handleUmengResume() {

        // These three screens skip only the analytics call; setLastWindow below still runs for
        // every screen.
        if (javaClass.simpleName == "MainActivity" || javaClass.simpleName == "SplashActivity"
                || javaClass.simpleName == "LivePlayActivity") {
            LogCat.d("BaseActivity,onResume," + javaClass.simpleName + "不统计")
        } else {
            AnalyseUtils.analyseOnResume(this)
        }

        setLastWindow()
    }

    private fun setLastWindow() {
        val map = UmengUtils.fetchActivityName()
        val activity = javaClass.simpleName
        var name: String? = null
        // name is null when the class has no entry in the map, and that null is passed on as it
        // is.
        name = map[activity]

        SPUtils.getInstance().setLastWindow(name)
    }


    private fun handleUmengPause() {

        // Excludes the same three names as handleUmengResume, so resume and pause reports stay
        // paired.
        if (javaClass.simpleName == "MainActivity" || javaClass.simpleName == "SplashActivity"
                || javaClass.simpleName == "LivePlayActivity") {
            LogCat.d("BaseActivity,onPause," + javaClass.simpleName + "不统计")
        } else {
            AnalyseUtils.analyseOnPause(this)
        }
    }


    /**
     * Created on the first showDialog; later calls reshow this same instance and ignore the new
     * title, message and listeners.
     */
    protected var errorDialog: CommonDialog? = null

    /**
     * 显示自定义dialog
     */
    protected open fun showDialog(
            title: String?,
            msg: String,
            yes: String?,
            yesClickListener: View.OnClickListener,
            no: String?,
            noClickListener: View.OnClickListener?
    ) {
        if (null == errorDialog) {
            errorDialog = DialogUtils.showCommonDialog(this, title, msg, yes, yesClickListener, no, noClickListener)
        } else {
            errorDialog?.show()
        }
    }

    override fun onDestroy() {
        errorDialog?.dismiss()
        super.onDestroy()
    }


    override fun getResources(): Resources? {
        // Every resource lookup goes through adaptScreen with 360.
        return ScreenUtils.adaptScreen(this, super.getResources(), 360)
    }

    /**
     * 获取ViewModel
     *
     * @param modelClass T
     * @param <T>        ViewModel
     * @return ViewModel
     */
    open fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // The provider is tied to this activity, so repeated calls with the same class return the
        // same ViewModel until the activity is finished.
        return ViewModelProvider(
                this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                application
        )
        ).get(modelClass)
    }
}
