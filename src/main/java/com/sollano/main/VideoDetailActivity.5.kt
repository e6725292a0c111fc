package com.sollano.main

import android.animation.ValueAnimator
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.common.statistics.VideoDetailStatistic
import com.sollano.common.statistics.VideoEpisode
import com.sollano.common.tools.SPUtils
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.fragment.DesFragment
import com.sollano.main.fragment.EpisodeFragment
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(), OnClickListener,
    EpisodeListAdapter.OnShowMoreEpisodeListener, OnEpisodeClickListener {
    private lateinit var videoBinding: ActivityVideoDetail1Binding
    private lateinit var videoPresenter: VideoDetailPresenter
    private var isSourceListShow: Boolean = false
    private var sourceLayoutHeight: Int = 0
    private var isFavoriteStatus = false
    private var desFragment: DesFragment? = null
    private var episodeFragment: EpisodeFragment? = null
    private var favoriteStatus: Boolean? = null

    private var videoEpisodeAnalysis : VideoEpisode? = null
    private var videoPlayTime : Long = 0



    /**
     * 点击视频统计
     */
    private fun statisticVideo() {
        // The same VideoEpisode object is reused across plays, and its fields are overwritten
        // below.
        if (videoEpisodeAnalysis==null){
            videoEpisodeAnalysis = VideoEpisode()
        }
        // The play start time is stored in epoch milliseconds.
        videoPlayTime = System.currentTimeMillis()
        videoEpisodeAnalysis?.title = videoPresenter.videoDetailModel?.name
        videoEpisodeAnalysis?.category = videoPresenter.category
        videoEpisodeAnalysis?.episode = videoPresenter.episodeIndex
        // Buffering records start empty for each new play.
        videoEpisodeAnalysis?.bufferings = ArrayList()

        videoPresenter.appsFlyerPlayCount()
    }


    fun showLoading(){
        videoBinding.loadingView.showLoading()
    }

    fun hideLoading(){
        videoBinding.loadingView.hideLoading()
    }

    private fun showVideoInfoLayout() {
        videoBinding.scrollVideo.postDelayed(object :Runnable{
            override fun run() {
                videoBinding.scrollVideo.visibility = View.VISIBLE
                if (videoBinding.scrollVideo.visibility != View.VISIBLE) {
                    videoBinding.scrollVideo.alpha = 0f
                    videoBinding.scrollVideo.animate().alpha(1f).setDuration(300).startDelay = 50
                }
            }
        },500)
    }

    private fun hideVideoInfoLayout() {
        videoBinding.scrollVideo.visibility = View.GONE
    }

    /**
     * 设置收藏按钮的状态
     */
    fun setFavoriteStatus(isFavorite:Boolean?){
        // A null status is shown as not favorited.
        isFavoriteStatus = isFavorite ?: false
        if (isFavoriteStatus) {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
        } else {
            videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
        }
    }

    private fun performFavorite() {
        // The request is sent only once favorite() has run for a logged-in user, because that is
        // the only place favoriteStatus becomes non-null. It then adds or cancels based on the
        // current local flag.
        if (favoriteStatus != null && SPUtils.getInstance()!!.isLogin) {
            if (isFavoriteStatus) {
                videoPresenter.addFavoriteLiveData()
            } else {
                videoPresenter.cancelFavoriteLiveData()
            }
        }
    }

    private fun onSourceTipClick() {
        //如果剧集弹窗已展示, 拦截事件
        if (episodeFragment != null && episodeFragment!!.isAdded) {
            return
        }
        // The list must be visible before its height is animated. When collapsed, it stays visible
        // with a height of 0.
        if (videoBinding.recyclerSource.visibility != View.VISIBLE) {
            videoBinding.recyclerSource.visibility = View.VISIBLE
        }
        isSourceListShow = !isSourceListShow
        if (isSourceListShow) {
            animShow()
        } else {
            animHide()
        }
    }

    private fun animShow() {
        videoBinding.ivSourceTip.animate().rotation(-180f).setDuration(300).start()
        // The list height grows from 0 to sourceLayoutHeight over 300 ms. If sourceLayoutHeight is
        // still 0, the list stays collapsed.
        var animator = ValueAnimator.ofInt(0, sourceLayoutHeight)
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // ofInt guarantees an Int value.
                val curHeight = animation!!.animatedValue as Int
                videoBinding.recyclerSource.layoutParams.height = curHeight
                videoBinding.recyclerSource.requestLayout()
            }
        })
        animator.duration = 300
        animator.start()
    }

    private fun animHide() {
        videoBinding.ivSourceTip.animate().rotation(0f).setDuration(300).start()
        var animator = ValueAnimator.ofInt(sourceLayoutHeight, 0)
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val curHeight = animation!!.animatedValue as Int
                videoBinding.recyclerSource.layoutParams.height = curHeight
                videoBinding.recyclerSource.requestLayout()
            }
        })
        animator.duration = 300
        animator.start()
    }

    private fun showEpisodeFragment() {
        if (isFinishing) return
        if (episodeFragment != null && episodeFragment!!.isAdded) {//已经添加过了
            return
        }

        // These are the episodes of the currently selected source. If the model, play_info or
        // episodes are missing, no panel is shown.
        var episodeNames = videoPresenter.videoDetailModel
            ?.play_info
            ?.get(videoPresenter.sourceSelectPos)
            ?.episodes
        if (episodeNames != null) {
            episodeFragment = ARouter.getInstance()
                .build("/fragment/episode")
                .withString("name", videoPresenter.videoDetailModel?.name)
                .withParcelableArrayList("episodeList", episodeNames)
                .withInt("videoId", videoPresenter.videoDetailModel?.id!!)
                .withInt("episode", videoPresenter.episodeIndex)
                .navigation() as EpisodeFragment
            episodeFragment?.setOnEpisodeClick(this)
            // The panel goes on the back stack, so Back removes it. commitAllowingStateLoss avoids
            // an exception if state has already been saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.relative_des, episodeFragment!!)
                .addToBackStack("episode")
                .setCustomAnimations(
                    R.animator.fragment_slide_left_in,
                    R.animator.fragment_slide_right_out
                )
                .commitAllowingStateLoss() //允许丢失状态
        }
    }

    private fun showDesFragment() {
        if (episodeFragment != null && episodeFragment!!.isAdded) {//已经添加过了
            return
        }
        // Any existing description fragment is removed first, so repeated calls do not stack
        // copies in the container.
        if (desFragment != null && desFragment != null && desFragment!!.isAdded) {
            supportFragmentManager.beginTransaction()
                .remove(desFragment!!)
                .commitAllowingStateLoss()
        }
        desFragment = ARouter.getInstance()
            .build("/fragment/des")
            .withString("name", videoPresenter.videoDetailModel?.name)
            .withString("director", videoPresenter.videoDetailModel?.director)
            .withString("actor", videoPresenter.videoDetailModel?.actor)
            .withString("description", videoPresenter.videoDetailModel?.description)
            .navigation() as DesFragment
        supportFragmentManager.beginTransaction()
            .add(R.id.relative_des, desFragment!!)
            .addToBackStack("des")
            .commitAllowingStateLoss()
    }



    private fun favorite() {
        if (SPUtils.getInstance()!!.isLogin) {
            if (episodeFragment != null && episodeFragment!!.isAdded) {
                return
            }
            // This toggles only the local flag and icon. The server is updated later by
            // performFavorite().
            isFavoriteStatus = !isFavoriteStatus //置反
            // A non-null value marks that the user changed the state on this screen.
            favoriteStatus = isFavoriteStatus
            if (isFavoriteStatus) {
                videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_video_favorited)
            } else {
                videoBinding.btnFavorite.setBackgroundResource(R.drawable.ic_favorite)
            }
        } else {
            // Users who are not logged in are sent to login with source code 1, and the favorite
            // state stays as it was.
            ARouter.getInstance()
                .build("/me_activity/login")
                .withInt("login_from_what", 1)
                .navigation()
        }
        // This is recorded on every tap, whether or not the user is logged in.
        VideoDetailStatistic.statisticFavorite(
            getDetailVideoId(),
            videoPresenter.videoDetailModel?.name ?: ""
        )
    }
}
