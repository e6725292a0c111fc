package com.sollano.main

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.ad.AdUtils
import com.sollano.common.ad.BannerUtils
import com.sollano.common.ad.VideoInterstitialAdUtils
import com.sollano.common.ad.listener.OnAdStatusListener
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.VimeoQualityBean
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.ScreenUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.fragment.EpisodeFragment
import com.sollano.main.fragment.ShareDialogFragment
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener, EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {

    private lateinit var videoBinding: ActivityVideoDetail1Binding

    private lateinit var videoPresenter: VideoDetailPresenter
    //广告
    private var videoInterstitialAdUtils: VideoInterstitialAdUtils? = null
    //当前正在播放的下载地址
    private var currentPlayUrl: String? = null
    private var episodeFragment: EpisodeFragment? = null
    private var shareDialog: ShareDialogFragment? = null

    private var isClickRecommend = false
    private var qualityDataMap: HashMap<String, ArrayList<VimeoQualityBean>> = HashMap()

    private var isVideoPause = false
    private var videoActivityPauseTime: Long = 0
    private var videoActivityResumeTime: Long = 0
    private var backGroundTime: Long = 0

    private var bannerUtils: BannerUtils? = null
    private var adUtils: AdUtils? = null
    //是否允许下载
    private var isAllowDownload = false

    private fun share(){
        // Sharing is blocked while the episode list or the share dialog is already shown.
        episodeFragment?.let {
            if (it.isAdded) {
                return
            }
        }
        shareDialog?.let {
            if (shareDialog!=null&&shareDialog!!.isAdded) {
                return
            }
        }
        // A new dialog is built only when none exists or the old one was detached.
        if(shareDialog==null||shareDialog!=null&&shareDialog!!.isDetached){
            shareDialog = ARouter.getInstance().build("/fragment/share").withString("shareUrl", videoPresenter.videoDetailModel?.share_links+"?channel="+AppUtils.getChannelValue()).navigation() as ShareDialogFragment
        }
        shareDialog?.show(supportFragmentManager,"share")
    }

    override fun onResume() {
        super.onResume()
        isVideoPause = false
        // Set only once; later resumes keep the first stamp and only add the gap.
        if(videoActivityResumeTime<=0){
            videoActivityResumeTime = System.currentTimeMillis()
        }
        // Shifts the resume stamp forward by the time spent in the background, so it excludes that
        // gap. Example: resumed at 1000, paused at 5000, restarted at 8000 gives a gap of 3000 and
        // a resume stamp of 4000.
        videoActivityResumeTime += backGroundTime
        videoBinding.videoPlayer.resume()
    }

    override fun onRestart() {
        super.onRestart()
        // Measured from the last onPause, so it holds the background gap that onResume then adds.
        backGroundTime = System.currentTimeMillis() - videoActivityPauseTime
        // Re-hides the system bar, since returning from the background can show it again.
        if(videoBinding.videoPlayer.isFullScreen){
            ScreenUtils.hideBottomBar(this, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // After a recommendation click the page is torn down here instead of paused: favourites
        // are saved and data and ads are released.
        if(isClickRecommend){
            performFavorite()
            videoPresenter.clear()
            clearData()
            adUtils?.destroy()
            bannerUtils?.destroy()
        }else{
            isVideoPause = true
            videoBinding.videoPlayer.pause()
        }
        // Recorded in both branches so onRestart can measure the background gap.
        videoActivityPauseTime = System.currentTimeMillis()
        saveCurrentThrowVimeoInfo()
        LelinkHelper.getInstance().currentQualityStr = videoBinding.videoPlayer.currentQualityStr()
        LelinkHelper.getInstance().currentConnectState = videoBinding.videoPlayer.fetchConnectState()
        LelinkHelper.getInstance().isPlayState = videoBinding.videoPlayer.fetchPlayState()
    }

    private fun saveCurrentThrowVimeoInfo(){
        // The cast source URL takes priority over the local one, so quality data is stored under
        // the URL the cast uses.
        val savePlayUrl = if(TextUtils.isEmpty(LelinkHelper.getInstance().originalVideoUrl)){
            currentPlayUrl
        }else{
            LelinkHelper.getInstance().originalVideoUrl
        }
        if(!TextUtils.isEmpty(savePlayUrl)){
            // Stores null when no qualities were collected for that URL.
            LelinkHelper.getInstance().currentThrowVimeoMap[savePlayUrl!!] =qualityDataMap[savePlayUrl]
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        performFavorite()
        videoBinding.videoPlayer.stopPlayback()
        clearData()
        EventBus.getDefault().unregister(this)
        adUtils?.destroy()
        videoPresenter.destroy()
        qualityDataMap.clear()
        videoInterstitialAdUtils?.clearHandler()
        VideoDetailStatistic.statisticVideoView()
        bannerUtils?.destroy()
    }

    override fun onBackPressed() {
        // Back closes the page only when the player allows it; otherwise the press is ignored
        // here.
        if(videoBinding.videoPlayer.isOnBackPressed){
            super.onBackPressed()
        }
    }

    fun loadBannerAd(){
        val adInfo = videoPresenter.bannerAdInfo
        if(adInfo!=null){
            if (adInfo.ad_type == 3){
                if(adUtils==null){
                    adUtils = AdUtils()
                }else{
                    videoBinding.adRoot.visibility = View.GONE
                }
                videoBinding.adRoot.removeAllViews()
                adUtils?.loadAd(adInfo.advertiser, adInfo.ad_type,adInfo.ad_position,videoBinding.adRoot, object : OnAdStatusListener(){
                    override fun onAdLoaded(ad: Any) {
                        super.onAdLoaded(ad)
                        videoBinding.adRoot.visibility = View.VISIBLE
                    }

                    override fun onAdClosed(position: Int) {
                        super.onAdClosed(position)
                        adUtils?.destroy()
                        videoBinding.adRoot.visibility = View.GONE
                    }
                })
            }else if(adInfo.ad_type == 6){
                if(bannerUtils==null){
                    bannerUtils = BannerUtils()
                }
                bannerUtils?.loadBanner(videoBinding.adRoot, adInfo.advertiser,adInfo.ad_position)
            }
        }
    }

    private fun performDownload(){
        if(isAllowDownload){
            ARouter.getInstance().build("/dl_activity/video_download").withInt("videoId",getDetailVideoId()).navigation()
        }
    }
}
