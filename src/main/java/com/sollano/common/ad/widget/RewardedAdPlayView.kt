/*
 * Shows the user's stored usage count, lets the user watch a rewarded ad to raise it, and lowers
 * it by one on each cutUserDlNum call. The count is kept in SPUtils under dl_user_num. A negative
 * stored value falls back to dl_default_num, and each granted reward adds dl_add_num.
 * playRewardedAd checks the network, shows a loading dialog, records the start time and hands
 * RewardedAdUtils a listener whose callbacks log analytics, update the count and pick which dialog
 * to show. Attaching registers with EventBus; detaching cancels the dialogs, destroys the shared
 * ad loader and unregisters.
 */
package com.sollano.common.ad.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.common.R
import com.sollano.common.WifiDisableEvent
import com.sollano.common.ad.AdConstants
import com.sollano.common.ad.RewardedAdUtils
import com.sollano.common.ad.listener.OnRewardAdLoadListener
import com.sollano.common.dialog.LoadingDialog
import com.sollano.common.dialog.RewardedAdDialog
import com.sollano.common.dialog.RewardedConfirmDialog
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.tools.ActivityUtils
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.common.tools.SPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 激励广告播放的UI和逻辑实现
 */
class RewardedAdPlayView : ConstraintLayout {

    //激励广告加载时间记录
    private var loadRewardedAdTime: Long = 0

    /**
     * Each of these dialogs is created on first use and then reused; onDetachedFromWindow cancels
     * all three.
     */
    private var rewardedAdDialog: RewardedAdDialog? = null
    private var confirmDialog: RewardedConfirmDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Every constructor inflates the same layout, so the count TextViews looked up later exist
     * however the view is built.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Attaches view_reward_show directly under this layout, so findViewById on this view finds its
     * TextViews.
     */
    private fun initView(context: Context?) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_reward_show, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check keeps a reattach from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 初始化布局内容
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        //获取当前用户的DlNum
        val spUtils: SPUtils = SPUtils.getInstance()
        // Example: a stored -1 with dl_default_num 5 displays 5, while a stored 2 displays 2
        // unchanged.
        var userNum = spUtils.getIntValue("dl_user_num")
        if (userNum < 0) {
            userNum = spUtils.getIntValue("dl_default_num")
        }
        findViewById<TextView>(R.id.tvLocalDlNum).text =
            String.format(context.getString(R.string.tv_dl_user_num), userNum)
        // The add button shows dl_add_num, the amount one granted reward adds to the count.
        findViewById<TextView>(R.id.tvAddDlNum).text =
            String.format(context.getString(R.string.tv_dialog_dl_add1), spUtils.getIntValue("dl_add_num"))
        // A tap starts the ad at once, without the RewardedAdDialog prompt.
        findViewById<TextView>(R.id.tvAddDlNum).setOnClickListener {
           playRewardedAd()
        }
    }

    /**
     * 显示激励广告和UI效果
     */
    fun show() {
        this.visibility = VISIBLE
    }

    /**
     * 隐藏激励广告和UI效果
     */
    fun hide() {
        this.visibility = GONE
    }


    /**
     * 当前用户的可用次数减1
     */
    fun cutUserDlNum() {
        val spUtils: SPUtils = SPUtils.getInstance()
        var userDlNum = spUtils.getIntValue("dl_user_num")
        // Same negative fallback as the display, e.g. 3 becomes 2, and unset with default 3 becomes 2.
        if (userDlNum < 0) userDlNum = spUtils.getIntValue("dl_default_num")
        val newDlNum = userDlNum - 1
        // The value is stored first and then shown, so the stored count and the displayed count
        // stay equal.
        spUtils.setValue("dl_user_num", newDlNum)
        findViewById<TextView>(R.id.tvLocalDlNum).text =
            String.format(context.getString(R.string.tv_dl_user_num), newDlNum)
    }

    /**
     * 显示激励广告弹窗
     *
     */
    fun showRewardedAdDialog() {
        // The dialog and its listener are built only once; later calls only show the existing
        // instance.
        if (rewardedAdDialog == null) {
            rewardedAdDialog = RewardedAdDialog(context)
            rewardedAdDialog?.onShowAdListener = object : com.sollano.common.base.OnClickListener {
                override fun onNoDoubleClick(v: View?) {
                    super.onNoDoubleClick(v)
                    // Closes the prompt, then runs the same flow as the add button.
                    rewardedAdDialog?.dismiss()
                    playRewardedAd()
                }

            }
        }
        rewardedAdDialog?.show()
    }

    /**
     * 显示激励广告展示,需要确认当前网络环境是否可用
     */
     fun playRewardedAd() {
        // When offline, only an alert is shown: no loading dialog appears and no timing or click
        // event is recorded.
        if (!NetworkUtils.isNetworkConnected(context)) {
            AlertUtils.alert("无网络链接，请检查您的网络！")
            return
        }

        showLoadingDialog()
        // Start time that analyseLoadTime subtracts from, so both the loaded and the failed paths
        // report the time since the tap.
        loadRewardedAdTime = SystemClock.uptimeMillis()

        // If the context has no Activity, no ad is requested, but the click event below is still
        // logged.
        val activity = ActivityUtils.findActivity(this.context)
        activity?.let {
            //去播放激励广告
            RewardedAdUtils.getInstance().showRewardedAd(
                it, object : OnRewardAdLoadListener() {

                    // Set only by onUserEarnedReward, so the confirm dialog needs both a granted
                    // reward and a completing close; it is cleared after each close.
                    private var isGetReward = false

                    override fun onRewardedAdClosed(code: Int) {
                        super.onRewardedAdClosed(code)
                        // Any other close code counts as a failed request; on a completed close
                        // the load time was already logged by onRewardedAdLoaded.
                        if (code != AdConstants.ERROR_CODE_AD_COMPLETE) {
                            AnalyseUtils.onEvent("rewarded_ad_request_result", "fail")
                            analyseLoadTime()
                        }
                        // View.post moves the dialog work onto the UI thread whichever thread
                        // delivers the close, and it reads isGetReward there.
                        post {
                            hideLoadingDialog()
                            if (code == AdConstants.ERROR_CODE_AD_COMPLETE && isGetReward) {
                                showConfirmDialog()
                            }
                            isGetReward = false
                        }
                    }

                    override fun onRewardedAdLoaded(ad: Any?) {
                        super.onRewardedAdLoaded(ad)
                        analyseLoadTime()
                        AnalyseUtils.onEvent("rewarded_ad_request_result", "success")
                    }

                    override fun onRewardedAdOpened() {
                        super.onRewardedAdOpened()
                        // The close path hides the loading dialog again, which is harmless because
                        // hideLoadingDialog checks isShowing first.
                        hideLoadingDialog()
                    }

                    override fun onUserEarnedReward(amount: Int) {
                        super.onUserEarnedReward(amount)
                        LogCat.e("rewardedAd ->" + " 更改存储数据")
                        AnalyseUtils.onEvent("rewarded_ad_request_result", "success_reward")
                        isGetReward = true
                        val spUtils: SPUtils = SPUtils.getInstance()
                        var userDlNum = spUtils.getIntValue("dl_user_num")
                        if (userDlNum < 0) {
                            userDlNum = spUtils.getIntValue("dl_default_num")
                        }
                        // Example: a stored 2 with dl_add_num 3 becomes 5, and a stored -1 with
                        // default 5 becomes 8; the amount argument is not used.
                        userDlNum += spUtils.getIntValue("dl_add_num")
                        spUtils.setValue("dl_user_num", userDlNum)
                        findViewById<TextView>(R.id.tvLocalDlNum).text =
                            String.format(context.getString(R.string.tv_dl_user_num), userDlNum)
                    }

                    //统计加载时间
                    private fun analyseLoadTime() {
                        // Measured on the same uptime clock as the start time, and the value is
                        // bucketed by getShortTimeRange before it is sent.
                        val loadTime = SystemClock.uptimeMillis() - loadRewardedAdTime
                        AnalyseUtils.onEvent(
                            "rewarded_ad_load_time",
                            VideoDetailStatistic.getShortTimeRange(loadTime)
                        )
                    }

                })
        }

        AnalyseUtils.onEvent("rewarded_ad_click")

    }

    /**
     * 激励广告加载时的Loading动画
     */
    private fun showLoadingDialog() {
        // Created on first use and reused by later taps.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.show()
    }

    private fun showConfirmDialog() {
        // Built once; its only button closes the dialog.
        if (confirmDialog == null) {
            LogCat.e("rewardedAd ->" + " showConfirmDialog........")
            confirmDialog = RewardedConfirmDialog(context)
            confirmDialog?.setOnShowAdListener(object : com.sollano.common.base.OnClickListener {
                override fun onNoDoubleClick(v: View?) {
                    super.onNoDoubleClick(v)
                    confirmDialog?.dismiss()
                }

            })
        }
        confirmDialog?.show()
    }

    private fun hideLoadingDialog() {
        // The isShowing check lets this run from both onRewardedAdOpened and onRewardedAdClosed
        // without dismissing twice.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }


    /**
     * Destroying the shared RewardedAdUtils instance here ends any ad it holds when this view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rewardedAdDialog?.cancel()
        loadingDialog?.cancel()
        confirmDialog?.cancel()
        RewardedAdUtils.getInstance().destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, where the dialog may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiStateEvent(event: WifiDisableEvent) {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            // hide keeps the dialog object, so a later showLoadingDialog shows this same instance
            // again.
            loadingDialog!!.hide()
        }
        AlertUtils.alert("网络链接失败，请检查您的网络链接！")
    }

}
