package com.sollano.main

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.common.base.OnClickListener
import com.sollano.main.adapter.EpisodeListAdapter
import com.sollano.main.adapter.SourceListAdapter
import com.sollano.main.databinding.ActivityVideoDetail1Binding
import com.sollano.main.interfaces.OnChangeSourceListener
import com.sollano.main.interfaces.OnEpisodeClickListener
import com.sollano.main.mvvm.VideoDetailPresenter
import com.sollano.main.mvvm.model.EpisodesResponse
import com.sollano.main.mvvm.model.VideoDetailModel
import com.sollano.vimeo.VimeoUtils
import java.util.Locale

@Route(path = "/activity/videoDetail")
class VideoDetailActivity : BaseActivity(),
    OnClickListener,
    EpisodeListAdapter.OnShowMoreEpisodeListener,
     OnEpisodeClickListener {

    private var adapterEpisode: ArrayList<EpisodesResponse>? = null

    private var episodeListAdapter: EpisodeListAdapter? = null
    private var sourceAdapter: SourceListAdapter? = null

    private var sourceSeekTo: Long = 0

    private var isManualChangeSource = false

    private var isAllowDownload = false

    private lateinit var videoPresenter: VideoDetailPresenter

    private lateinit var videoBinding: ActivityVideoDetail1Binding

    private var isShowVideoAd = true // 是否显示广告页面

    private fun initAndDisplaySourceList() {
        // The adapter and its listener are created once. Later calls only move the selected
        // position.
        if (null == sourceAdapter) {
            sourceAdapter = SourceListAdapter(
                videoPresenter.sourceSelectPos,
                videoPresenter.videoDetailModel?.play_info!!
            )
            videoBinding.recyclerSource.setAdapter(sourceAdapter)
            sourceAdapter?.setOnChangeSourceListener(object :
                OnChangeSourceListener {

                override fun onChangeSource(source: Int) {
                    isManualChangeSource = true
                    // Only a switch away from a Vimeo source that is still resolving cancels the
                    // pending Vimeo lookup. Picking the same position as the current one cancels
                    // nothing.
                    if (isVimeoVideoSource() && videoPresenter.sourceSelectPos != source) {
                        // 如果是vimeo获取源地址的时候，点了vimeo之外的源，就需要取消vimeo了。
                        VimeoUtils.getInstance().cancel()
                        // 如果点击的是vimeo，cancel就给取消了，但是刚好下一个未播放源就是vimeo
                        // 所以还是得回到之前的源
                        if (videoPresenter.oldVimeoSource == source) {
                            // Picking the source that was current before the Vimeo attempt
                            // restores it without calling changeVideoSource. The ad and manual
                            // flags are reset here because that call is skipped.
                            videoPresenter.sourceSelectPos = videoPresenter.oldVimeoSource
                            hideLoading()
                            isShowVideoAd = true
                            isManualChangeSource = false
                            return
                        }
                    }
                    // The position being left is kept so that a later click can be recognised as a
                    // return to it.
                    videoPresenter.oldVimeoSource = videoPresenter.sourceSelectPos
                    // 当vimeo获取源成功了它就可以被取消就可以播放，也可以播放第一个视频源，都需要更新当前的源
                    videoPresenter.sourceSelectPos = source

                    changeVideoSource()
                }
            })
        } else {
            sourceAdapter?.setSource(videoPresenter.sourceSelectPos)
            sourceAdapter?.notifyDataSetChanged()
        }
    }

    private fun initAndDisplayEpisodeList() {
        initEpisodeData()
        val isAlbumType = videoPresenter.isAlbumType
        if (null == episodeListAdapter) {
            // With no episode data no adapter is built, but onLoadComplete still runs.
            if (null != adapterEpisode) {
                episodeListAdapter = EpisodeListAdapter(
                    videoPresenter.videoDetailModel?.id!!,
                    isAlbumType,
                    true,
                    adapterEpisode!!
                )


                episodeListAdapter?.setOnEpisodeClick(this)
                episodeListAdapter?.setOnShowMoreEpisodeListener(this)


                val layoutManager: RecyclerView.LayoutManager?
                if (isAlbumType) {
                    // Album types scroll their episodes horizontally, and others scroll
                    // vertically.
                    layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                }
                videoBinding.recyclerEpisode.layoutManager = layoutManager
                videoBinding.recyclerEpisode.setHasFixedSize(true)
                videoBinding.recyclerEpisode.adapter = episodeListAdapter
            }
        } else {
            episodeListAdapter?.setEpisodes(adapterEpisode!!)
            episodeListAdapter?.notifyDataSetChanged()
        }
        onLoadComplete()
    }

    private fun setEpisodeProgress(source: VideoDetailModel.PlayInfoResponse?) {
        val eps = videoPresenter.videoDetailModel?.eps ?: 0
        var episodes = 0
        source?.episodes?.also {
            episodes = it.size
        }

        // Example: eps 40 with 12 listed episodes shows 更新至12集. eps 12 or less shows 共12集. A null
        // source counts as 0 episodes.
        if (eps > episodes) {
            videoBinding.tvEpisode.text = String.format(Locale.getDefault(), "更新至%d集", episodes)
        } else {
            videoBinding.tvEpisode.text = String.format(Locale.getDefault(), "共%d集", episodes)
        }
    }


    private fun setDownloadStatus() {
        val playInfo = videoPresenter.videoDetailModel?.play_info
        // 如果没有源，就不显示。
        if (playInfo.isNullOrEmpty()) {
            isAllowDownload = false
        } else {
            // 只要任何其中一个有vimeo源，就显示允许下载.
            for (i in playInfo.indices) {
                val playInfoItem = playInfo[i]
                // One entry with a source_id or with down == 1 is enough to allow downloading.
                if (playInfoItem != null && (!TextUtils.isEmpty(playInfoItem.source_id) || playInfoItem.down == 1)) {
                    isAllowDownload = true
                    break
                }
            }
        }

        if (isAllowDownload) {
            videoBinding.btnDl.setBackgroundResource(R.drawable.ic_video_dl)
        } else {
            videoBinding.btnDl.setBackgroundResource(R.drawable.ic_video_no_dl)
        }
    }

    private fun isSourceAvailable(): Boolean {
        val playInfoSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
        // A position equal to the size is already out of range. With 3 sources, position 3 returns
        // false.
        if (playInfoSize <= videoPresenter.sourceSelectPos) {
            return false
        }
        val singleSource = videoPresenter.videoDetailModel?.play_info?.get(videoPresenter.sourceSelectPos)
        return singleSource != null
    }

    private fun changeVideoSource() {
        if (!isSourceAvailable()) {
            handleEpisodeNull()
            return
        }

        // 记下之前的进度。
        sourceSeekTo = if (videoPresenter.seekTo != 0L) {
            // A nonzero presenter seekTo always wins. Otherwise an already recorded sourceSeekTo
            // is kept, and the player is read only when it is 0. Example: seekTo 0 and
            // sourceSeekTo 0 give the current progress, say 30000. A later switch then keeps
            // 30000.
            videoPresenter.seekTo
        } else if (sourceSeekTo == 0L) {
            videoBinding.videoPlayer.getCurrentProgress()
        } else {
            sourceSeekTo
        }

        isShowVideoAd = false
        if (isVimeoVideoSource()) {
            // The loading indicator appears only when the user picked the source, not on automatic
            // switches.
            if (isManualChangeSource) {
                showLoading()
            }
            videoPresenter.prepareVimeoSource(this)
        } else {
            displayVideoUI()
        }
    }

    // 当前播放源是否是vimeo源。
    private fun isVimeoVideoSource(): Boolean {
        // A source that lists its own episodes is never treated as Vimeo, even if source_id is
        // set. An out-of-range position also gives false.
        if (null != videoPresenter.videoDetailModel?.play_info) {

            val playInfoSize = videoPresenter.videoDetailModel?.play_info?.size ?: 0
            if (playInfoSize > videoPresenter.sourceSelectPos) {
                val playInfo = videoPresenter.videoDetailModel?.play_info
                val singleSource = playInfo?.get(videoPresenter.sourceSelectPos)
                if (null != singleSource) {

                    val episodes = singleSource.episodes
                    if (!episodes.isNullOrEmpty()) {
                        return false
                    }

                    if (!TextUtils.isEmpty(singleSource.source_id))
                        return true
                }
            }
        }
        return false
    }

    private fun isOnlyVimeoSource(): Boolean {
        // 只有一个源。
        val playInfo = videoPresenter.videoDetailModel?.play_info
        // An absent or empty source list counts as true here.
        if (playInfo.isNullOrEmpty()) {
            // 如果没有源，就不显示。
            return true
        }
        if (playInfo.size > 1) {
            return false
        }
        val singleSource = playInfo[0]
        val episodes = singleSource.episodes
        return episodes.isNullOrEmpty() && !TextUtils.isEmpty(singleSource.source_id)
    }


}
