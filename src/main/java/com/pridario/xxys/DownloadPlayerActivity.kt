/*
 * Plays a video's downloaded episodes from local storage in a fullscreen player. initData reads a
 * video id and a starting index from the intent, loads that video's download records through the
 * Room DAO, sorts them by episode index and passes the chosen record to playEntity. The player
 * listeners change currentPos when an episode completes, when the next episode is requested or
 * when an episode is tapped. Before the next or tapped episode plays, update saves the outgoing
 * episode's progress. Any missing path, file or URL closes the activity with a toast.
 */
package com.pridario.xxys

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import databinding.DownloadPlayerBinding
import com.pridario.xxys.db.RoomDatabaseUtils
import com.pridario.xxys.db.entity.DownloadEntity
import com.pridario.xxys.widget.videoplayer.VideoPlayerView
import listener.OnEpisodeClickListener
import listener.OnPlayNextListener
import listener.OnRetryListener
import ad.ReopenAd
import adcallback.AdLoader
import base.BaseActivity
import util.AppLogger
import util.EventTracker
import util.ImmersiveHelper
import util.ToastHelper
import util.UiHandler
import java.io.File

class DownloadPlayerActivity : BaseActivity() {
    /**
     * The binding is inflated lazily on first access, so setupFullscreen, createRootView and every
     * listener share one instance.
     */
    private val bindingLazy = lazy { DownloadPlayerBinding.inflate(LayoutInflater.from(this)) }
    private val binding: DownloadPlayerBinding
        get() = bindingLazy.value

    private var interstitialAd: ReopenAd? = null
    /**
     * This is the URL of the episode now playing. playEntity sets it, and the retry listener
     * reloads it.
     */
    private var downloadUrl: String? = null
    /**
     * Index into finishDlList of the episode now playing. It is also handed to the player as its
     * current episode index.
     */
    private var currentPos: Int = 0
    /**
     * This is recomputed from each episode's category before that episode plays.
     */
    private var autoNext: Boolean = true
    /**
     * This holds the video's download records, sorted by ascending episode index in initData.
     */
    private val finishDlList = arrayListOf<DownloadEntity>()
    /**
     * Records with a null episodeName are skipped, so positions here can differ from finishDlList
     * positions.
     */
    private val episodeNames = arrayListOf<String>()

    override fun initWindow() {
        // 这一句必须加到 setContentView 前面
        requestWindowFeature(Window.FEATURE_NO_TITLE)

    }

    override fun setupFullscreen() {
        // On API 30 and above the insets controller hides the status and navigation bars. Without
        // a controller, or on older APIs, the deprecated fullscreen window flag is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = ViewCompat.getWindowInsetsController(binding.videoPlayer)
            if (insetsController == null) {
                @Suppress("DEPRECATION")
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                insetsController.hide(WindowInsetsCompat.Type.statusBars())
                insetsController.hide(WindowInsetsCompat.Type.navigationBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        binding.videoPlayer.applyFullscreen()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The player gets the first chance to consume back. The activity closes only when the
        // player returns false.
        if (binding.videoPlayer.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.videoPlayer.release()
        interstitialAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Progress is saved before the player pauses, so leaving the screen keeps the resume
        // point.
        update()
        binding.videoPlayer.onHostPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        ImmersiveHelper.setImmersive(this, true)
    }

    override fun onRestart() {
        super.onRestart()
        ImmersiveHelper.setImmersive(this, true)
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onHostResume()
    }

    /**
     * Looks up the stored record of the episode at currentPos again by its download URL and writes
     * the player's current progress into it. Nothing is written when no record matches.
     */
    private fun update() {
        val entity = finishDlList[currentPos]
        val downloadDao = RoomDatabaseUtils.database.downloadDao
        val downloadEntity = downloadDao.findByUrl(entity.downloadUrl)
        if (downloadEntity != null) {
            downloadEntity.playProgress = binding.videoPlayer.currentProgress
            downloadDao.update(downloadEntity)
        }
    }

    override fun createRootView(): View {
        return binding.root
    }

    override fun bindPlayerListeners() {
        binding.videoPlayer.setOnVideoCompleteListener(object :VideoPlayerView.OnVideoCompleteListener{
            override fun onVideoComplete(): Boolean {
                AppLogger.log("OnVideoCompleteListener...")
                // When a later episode exists, it advances, plays that episode, shows a new
                // interstitial and returns true. On the last episode, where currentPos equals size
                // - 1, it returns false.
                if (currentPos < finishDlList.size - 1) {
                    AppLogger.log("endAd -> 还有下一集播放")
                    currentPos += 1
                    val pos = finishDlList[currentPos]
                    // autoNext is false for categories 1 and 3 and true for any other category.
                    autoNext = pos.category != 3 && pos.category != 1
                    playEntity(pos)
                    showInterstitialAd()
                    return true
                }
                return false
            }

        })
        binding.videoPlayer.setOnVideoPreparedListener(object : VideoPlayerView.OnVideoPreparedListener{
            override fun onVideoPrepared() {
                binding.videoPlayer.hideLoading()
                EventTracker.track("DownloadEvent", "source_play_result", "成功")

            }

        })
        binding.videoPlayer.setOnPlayNextListener(object :  OnPlayNextListener {
            override fun onPlayNext() {
                update()
                binding.videoPlayer.stopPlayback()
                binding.videoPlayer.clearEpisodeState()
                binding.videoPlayer.clearErrorState()
                currentPos += 1
                // The position is clamped to the last index. With 3 episodes at index 2, it stays
                // at 2 and that episode plays again.
                if (currentPos >= finishDlList.size) {
                    currentPos = finishDlList.size - 1
                }
                // Playback starts 500 ms after stopPlayback and the state resets have been issued.
                binding.videoPlayer.postDelayed({ playEntity(finishDlList[currentPos]) }, 500L)

            }

        })

        binding.videoPlayer.setOnEpisodeClickListener(object :  OnEpisodeClickListener {
            override fun onEpisodeClick(index: Int, flag: Boolean) {
                update()
                binding.videoPlayer.stopPlayback()
                binding.videoPlayer.clearEpisodeState()
                binding.videoPlayer.clearErrorState()
                // The tapped index becomes the new position after update has saved the previous
                // episode's progress.
                currentPos = index
                binding.videoPlayer.postDelayed({ playEntity(finishDlList[index]) }, 500L)

            }

        })

        binding.videoPlayer.setOnRetryListener(object :  OnRetryListener {
            override fun onRetry() {
                // Retries the URL stored by the most recent playEntity call.
                binding.videoPlayer.reload(downloadUrl, 0L, true, null)
                binding.videoPlayer.hideLoading()
            }

        })

        binding.videoPlayer.setOnVideoErrorListener(object : VideoPlayerView.OnVideoErrorListener{
            override fun onVideoError(type: Int?) {
                EventTracker.track("DownloadEvent", "source_play_result", "失败")
                binding.videoPlayer.showError()
            }

        })

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing or non-positive videoId ends the activity before any list state is built.
        val videoId = intent?.getLongExtra("videoId", 0L) ?: 0L
        if (videoId <= 0L) {
            ToastHelper.show("下载文件出错，无法正常播放！")
            finish()
            return
        }
        // The start index defaults to 0 and is clamped once the list size is known. For example,
        // index 5 with 3 records becomes 2.
        currentPos = intent?.getIntExtra("AROUTER_KEY_DOWNLOAD_INDEX", 0) ?: 0
        val entityList = RoomDatabaseUtils.database.downloadDao.findByVideoId(videoId)
        if (entityList.isNullOrEmpty()) {
            ToastHelper.show("下载文件出错，无法正常播放！")
            finish()
            return
        }
        // Sorting makes list position follow episode order. For example, episode indices 2, 0, 1
        // are stored as 0, 1, 2.
        finishDlList.addAll(entityList.sortedWith(EpisodeIndexComparator()))
        finishDlList.mapNotNull { it.episodeName }.forEach { episodeNames.add(it) }
        if (currentPos >= finishDlList.size) {
            currentPos = finishDlList.size - 1
        }
        finishDlList[currentPos].let {
            autoNext = it.category != 3 && it.category != 1
            playEntity(it)
            showInterstitialAd()
        }
    }

    private fun buildTitle(downloadEntity: DownloadEntity): String {
        // Category 1 shows the bare video name. Other categories append a one-based episode
        // number, so episodeIndex 0 gives "Name 1".
        return if (downloadEntity.category == 1) {
            downloadEntity.videoName
        } else {
            downloadEntity.videoName + " " + (downloadEntity.episodeIndex + 1)
        }
    }

    private fun showInterstitialAd() {
        // Any previous ad is destroyed before a new one is created, so at most one is held at a
        // time.
        interstitialAd?.destroy()
        interstitialAd = ReopenAd()
        interstitialAd?.show(
            context = this,
            videoId = 1100000007,
            object : AdLoader() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // Ad callbacks can arrive after the activity has gone, so each one checks
                    // isActivityDead before touching the binding.
                    if (isActivityDead) {
                        return
                    }
                    binding.videoPlayer.hideLoading()
                }

                override fun onAdFailed(errorCode: Int) {
                    super.onAdFailed(errorCode)
                    AppLogger.log("InterstitialAd -> showAd 插屏广告关闭 errorCode=$errorCode")
                    if (isActivityDead) {
                        return
                    }
                    binding.videoPlayer.hideLoading()
                }

                override fun onAdShown(ad: Any?, vararg extras: Int) {
                    super.onAdShown(ad, *extras)
                    if (isActivityDead) {
                        return
                    }
                    // The ad is shown in this activity 500 ms after it reports shown. The dead
                    // check is repeated because the activity can end during the delay.
                    UiHandler.postDelayed(500L) { _ ->
                        if (isActivityDead) {
                            return@postDelayed
                        }
                        interstitialAd?.showIn(this@DownloadPlayerActivity)
                    }
                }
            }
        )
    }

    private fun playEntity(entity: DownloadEntity) {
        // Three checks end the activity with the same toast: an empty file path, a file that is
        // missing or zero-length, or an empty download URL.
        if (TextUtils.isEmpty(entity.filePath)) {
            ToastHelper.show("下载文件出错，无法正常播放！")
            finish()
            return
        }
        val file = File(entity.filePath!!)
        if (!file.exists() || file.length() == 0L) {
            ToastHelper.show("下载文件出错，无法正常播放！")
            finish()
            return
        }
        downloadUrl = entity.downloadUrl
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastHelper.show("下载文件出错，无法正常播放！")
            finish()
            return
        }
        // The player is reset and its episode list rebuilt for every episode from the current
        // autoNext and currentPos. Callers must therefore update those fields before calling this.
        binding.videoPlayer.reset()
        // Playback resumes from the stored playProgress and is given the download URL, not the
        // checked file path.
        val title = buildTitle(entity)
        binding.videoPlayer.setupEpisodes(
            autoNext = autoNext,
            currentIndex = currentPos,
            isMovie = false,
            totalEpisodes = 0,
            category = entity.category,
            episodeTitles = episodeNames
        )
        // the fourth parameter keeps its default value
        binding.videoPlayer.play(
            entity.downloadUrl,
            title,
            entity.playProgress,
            isLocalFile = true,
            headers = null
        )
        binding.videoPlayer.hideLoading()
    }
}
