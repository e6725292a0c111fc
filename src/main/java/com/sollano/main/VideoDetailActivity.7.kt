package com.sollano.main

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.dialog.CommonDialog
import com.sollano.common.share.LelinkHelper
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.DialogUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.NetworkUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.adapter.SourceListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.fragment.DesFragment
import com.sollano.main.fragment.EpisodeFragment
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.me.login.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener,
    OnEpisodeClickListener {
    /**
     * null means the favorite state is not known yet; clearData resets it to null.
     */
    private var favoriteStatus: Boolean? = null //视频是否收藏，便于收藏取消收藏时判断，false:表示未收藏，true:已收藏

    private var desFragment: DesFragment? = null
    private var episodeFragment: EpisodeFragment? = null
    private var shareDialog: ShareDialogFragment? = null
    private var videoActivityResumeTime: Long = 0L//页面回到前台时间，单位：毫秒
    private var backGroundTime: Long = 0L//页面退到后台时间，单位：毫秒
    private var videoActivityPauseTime: Long = 0L  //页面退到后台到回到前台时间间隔，单位：毫秒
    private var videoPlayTime: Long = 0L  //播放时长统计
    private var videoBufferingTime: Long = 0L //缓冲时长统计
    private var errorSourceList: ArrayList<Int>? = null
    private var warningDialog: CommonDialog? = null
    private var videoEpisodeAnalysis: VideoEpisode? = null
    private var isClickRecommend = false //是否点击了推荐视频
    private var isFavoriteStatus = false //是否点击了收藏/取消
    private var isManualChangeSource = false //是否点击了切换视频源
     var isShowVideoAd = true  //是否显示视频广告
    private var isAllowDownload = false//是否允许下载
    private var isSourceListShow = false
    private var sourceSeekTo: Long = 0L
    private var adapterEpisode: ArrayList<EpisodesResponse>? = null
    private var episodeListAdapter: EpisodeListAdapter? = null
    private var sourceAdapter: SourceListAdapter? = null
    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private lateinit var videoPresenter: VideoDetailPresenter
    //---------------------------------------------------------------------------------------------
    fun showErrorDialog(error: Int) {
        // Showing a dialog on a finishing activity can fail, so nothing happens once the page is
        // closing.
        if (isFinishing) {
            return
        }

        // Codes 2, 3, 4 and 5 first try another source, and only reach the dialog below once no
        // source is left to try.
        if (error == 2 || error == 3 || error == 5 || error == 4) {
            if (!isManualChangeSource) { //不是手动切换的视频源
                val videoDetailModel = videoPresenter.videoDetailModel
                val videoSourceSize = videoDetailModel?.play_info?.size ?: 0
                val errorResourceSize = if(errorSourceList!=null) errorSourceList!!.size else 0
                // Switches only when there is more than one source and fewer failures are recorded
                // than sources; a null list counts as no failures. With 3 sources and 2 recorded
                // failures it switches; with 3 recorded it shows the dialog.
                if (!(videoSourceSize > 1 && (errorSourceList == null|| errorResourceSize < videoSourceSize))) {//列表index不等于空时判断
                    LogCat.d("视频源都尝试过了。。。")
                } else
                {
                    LogCat.d("vimeo播放失败，自动切换视频源。。。")
                    autoChangeSource()
                    // Returning here skips the dialog, since the automatic switch takes over.
                    return
                }
            } else { //手动切换视频源,切换失败时恢复原先的index
                // A manual switch that fails puts back the previously selected source and
                // refreshes the adapter so the list highlights it again. The dialog below is still
                // shown.
                videoPresenter.sourceSelectPos = videoPresenter.oldVimeoSource
                sourceAdapter?.setSource(videoPresenter.sourceSelectPos)

            }
        }
        try {
            hideLoading()
            var defaultLeft: String? = null
            var title: String = getString(R.string.dialog_title_tip);//对话框标题
            var desc: String = "";  //对话框描述信息
            var onClickLeft: View.OnClickListener? = null  //左按钮点击事件
            var defaultRight: String? = null //右按钮文字
            var onClickRight: View.OnClickListener? = null //右按钮点击事件
            when (error) {
                1 -> {  //数据异常
                    // The same data error gets a no-network message when offline and a
                    // video-missing message otherwise.
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_null)
                    }
                    defaultLeft = getString(R.string.btn_back) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，返回
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                // Loading is shown first and the reload runs 1 second later, after
                                // the dialog is gone.
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        loadVideoDetail()
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                5 -> {//视频无源
                    desc = getString(R.string.error_video_source_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                        }

                    }
                }

                6 -> {//自动切换所有视频源，都不能播放
                    desc = getString(R.string.error_video_all_source_failed)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框

                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()

                        }

                    }
                }
                2 -> {//vimeo视频播放失败
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_vimeo)
                    }
                    defaultRight = getString(R.string.btn_retry)
                    onClickRight = object : View.OnClickListener {// 右按钮，重试
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        videoPresenter.prepareVimeoSource(this@VideoDetailActivity)
                                    }
                                }, 1 * 1000)
                            }
                        }

                    }
                    // The left button label and its action in onClick both depend on
                    // isOnlyVimeoSource(); keep them in step.
                    defaultLeft = if (isOnlyVimeoSource()) getString(R.string.btn_back) else getString(
                        R.string.btn_cancel
                    ) //视频源只有vimeo源时，左按钮：返回；否则左按钮：取消
                    onClickLeft = object : View.OnClickListener {// 左按钮，取消，
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            if (isOnlyVimeoSource()) finish()   //只有vimeo源时关闭页面，否则只关闭窗口
                        }
                    }
                }
                3 -> {//没有vimeo参数时
                    desc = getString(R.string.error_vimeo_info_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()

                        }

                    }
                }

                4 -> {//重试时重新获取密钥
                    desc = if (!(NetworkUtils.isNetworkConnected(this))) {
                        getString(R.string.error_no_network)
                    } else {
                        getString(R.string.error_video_null)
                    }
                    defaultLeft = getString(R.string.btn_cancel) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，取消
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载密钥
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        videoPresenter.doHttpGetSecretKey(this@VideoDetailActivity)
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                // After a network failure the retry reloads detail, recommendations, favorite
                // state and the banner ad together.
                7 -> {
                    desc = getString(R.string.error_no_network)
                    defaultLeft = getString(R.string.btn_cancel) //左按钮
                    onClickLeft = object : View.OnClickListener {// 左按钮，关闭页面
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }

                    defaultRight = getString(R.string.btn_retry) //右按钮
                    onClickRight = object : View.OnClickListener { // 右按钮，重新加载
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            showLoading()
                            videoBinding?.let {
                                it.loadingView.postDelayed(object : Runnable {
                                    override fun run() {
                                        loadVideoDetail()
                                        loadRecommend()
                                        loadHasFavorite()
                                        loadBannerAd()
                                    }
                                }, 1 * 1000)
                            }
                        }
                    }
                }
                // A missing video id leaves nothing to show, so confirming closes the page.
                0 -> {//视频id为空
                    desc = getString(R.string.error_id_null)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }

                    }
                }
                else -> {   //默认信息提示
                    desc = getString(R.string.error_net)
                    defaultRight = getString(R.string.btn_confirm)
                    onClickRight = object : View.OnClickListener {// 右按钮，提示框
                        override fun onClick(v: View?) {
                            errorDialog?.dismiss()
                            finish()
                        }
                    }
                }
            }
            // An existing dialog is shown again as it was built. The title, desc and listeners set
            // above take effect only when a dialog is first created.
            errorDialog?.let {
                if (isFinishing) return
                errorDialog?.show()
            } ?: run {
                //弹窗不存在时新建
                if (isFinishing) return
                // isFinishing is checked again on both paths right before the dialog is shown or
                // created.
                errorDialog = DialogUtils.showCommonDialog(
                    this,
                    title,
                    desc,
                    defaultRight,
                    onClickRight,
                    defaultLeft,
                    onClickLeft
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun registerEventBus() {
        // Registering the same subscriber twice makes EventBus throw, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Only logins with fromFlag 1 are handled. Nothing changes while episodeFragment is attached.
     */
    @Subscribe
    fun onLoginEvent(event: LoginSuccessEvent) {
        if (event.fromFlag != 1) return
        if (episodeFragment != null && episodeFragment!!.isAdded) return
        // The login counts as the pending favorite click: the flag is flipped, copied into
        // favoriteStatus, and the icon follows it.
        isFavoriteStatus = !isFavoriteStatus
        favoriteStatus = isFavoriteStatus
        if (isFavoriteStatus) {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
        } else {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
        }

    }


    /**
     * Resets all per-video state to its defaults: timers at 0, flags false, isShowVideoAd true and
     * favoriteStatus null.
     */
    private fun clearData() {
        isSourceListShow = false
        setDetailVideoId(0)
        sourceSeekTo = 0L
        videoPresenter.seekTo = 0
        videoActivityResumeTime = 0L
        backGroundTime = 0L
        videoActivityPauseTime = 0L
        videoPlayTime = 0L
        videoBufferingTime = 0L
        videoEpisodeAnalysis = null
        if (shareDialog != null && shareDialog!!.isAdded) {
            shareDialog?.dismiss()
            shareDialog = null
        }

        if ((desFragment != null && desFragment != null && desFragment!!.isAdded)) {
            // commitAllowingStateLoss lets the removal run even after the state has been saved,
            // where commit() would throw.
            supportFragmentManager?.beginTransaction()?.remove(desFragment!!)
                ?.commitAllowingStateLoss()
            desFragment = null
        }


        if (desFragment != null && (episodeFragment != null && episodeFragment!!.isAdded)) {
            supportFragmentManager?.beginTransaction()?.remove(episodeFragment!!)
                ?.commitAllowingStateLoss()
            episodeFragment = null
        }

        if (warningDialog != null && warningDialog!!.isShowing) {
            warningDialog?.dismiss()
            warningDialog = null
        }

        isClickRecommend = false
        isFavoriteStatus = false
        isAllowDownload = false
        isClickRecommend = false
        isManualChangeSource = false
        isShowVideoAd = true
        favoriteStatus = null
        adapterEpisode?.clear()
        adapterEpisode = null
        episodeListAdapter?.notifyDataSetChanged()
        episodeListAdapter = null
        sourceAdapter?.notifyDataSetChanged()
        sourceAdapter = null
        videoBinding.scrollVideo.scrollTo(0, 0) //滚动到顶部
        // Clearing and nulling the failed-source list gives the next video the full set of
        // automatic source switches in showErrorDialog.
        errorSourceList?.clear()
        errorSourceList = null
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 推送投放电视端
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThrowClickEvent(event: LelinkServiceInfo) {
        // Runs on the main thread because it stops the player and changes its views.
        LogCat.d("onThrowClickEvent")
        // Any existing TV connection is released before a new one is made.
        releaseLelinkTv()
        // The TV name and current video id are stored on the LelinkHelper singleton before
        // connectTv is called.
        LelinkHelper.getInstance().tvName = event.name
        LelinkHelper.getInstance().videoID = getDetailVideoId()
        // Local playback stops before connecting, so the video does not keep playing on the phone
        // while it is sent to the TV.
        videoBinding.videoPlayer.stop()
        videoBinding.videoPlayer.hideTitle4Throw()
        videoPresenter.connectTv(event)
    }

}
