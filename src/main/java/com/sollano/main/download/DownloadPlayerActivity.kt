/*
 * Plays a downloaded video by its task id and lets the user throw it to a TV through the
 * LelinkHelper singleton. onCreate reads the id from the intent and loads the episode row and the
 * download task. It then takes one of three paths: stream the task url through checkIsNewM3u8,
 * restore an earlier throw session when LelinkHelper's throwDownloadId matches, or play the local
 * file from the saved progress. Throw state lives in LelinkHelper, so it outlives this activity;
 * onPause writes connect and play state there and onCreate reads it back. EventBus delivers device
 * picks, connection changes and TV playback data to the subscriber methods.
 */
package com.sollano.main.download

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tormeria.download.downloader.RxTask
import com.tormeria.download.downloader.db.RXDlRoomDatabase
import com.sollano.common.Constants
import com.sollano.common.base.BaseActivity
import com.sollano.common.db.AppRoomDatabase
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowConncetEvent
import com.sollano.common.share.ThrowDataEvent
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.ScreenUtils
import com.sollano.download.tools.DownloadUtils
import com.sollano.main.R
import com.sollano.videoplayer.VideoPlayerView
import com.sollano.videoplayer.VideoTrackInfo
import com.sollano.videoplayer.share.IThrowTvListener
import java.io.File
import kotlinx.android.synthetic.main.activity_download_player.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/downloadPlayer")
class DownloadPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, so the title and fullscreen setup
        // stays ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_download_player)
        ScreenUtils.hideBottomBar(this, true)

        // Registration comes before every early return, so the unregister in onDestroy always has
        // a matching register.
        EventBus.getDefault().register(this)

        // -1 is the default when the extra is missing, so a missing, zero or negative id is
        // rejected with an alert and the activity finishes.
        downloadId = this.intent.getLongExtra("videoId", -1)
        if (downloadId <= 0) {
            AlertUtils.alert("下载文件出错，无法正常播放！")
            finish()
            return
        }

        // The episode row may be null, because it only supplies the title and saved progress,
        // which fall back to null and 0. The task row is required.
        val episodeEntity = AppRoomDatabase.getInstance().episodeDao().queryEpisode(downloadId)
        val rxDownload = RXDlRoomDatabase.getInstance().getRxDownloadDao().queryTask(downloadId)
        if (rxDownload == null) {
            AlertUtils.alert("下载文件出错，无法正常播放！")
            finish()
            return
        }

        // The player is started whenever it reports ready, so playback begins without user action
        // on every path below.
        videoPlayer.onVideoReadyToPlayListener = (object : VideoPlayerView.OnVideoReadyToPlayListener {
            override fun onVideoReadyToPlay() {
                videoPlayer.start()
            }
        })

        // Category 1 shows the album title alone; for any other stored row the zero-based
        // episodeIndex is shown one-based, e.g. index 0 gives "Title 1".
        videoTitle = if (episodeEntity?.category == Constants.VIDEO_CATEGORY_MOVIE) {
            episodeEntity.albumTitle
        } else {
            episodeEntity?.let { "${it.albumTitle} ${((it.episodeIndex ?: 0) + 1)}" }
        }

        // videoTitle must already be set here because checkIsNewM3u8 reads the field. When that
        // method starts streaming, onCreate stops, and none of the setup below runs on that path.
        if (checkIsNewM3u8(rxDownload, episodeEntity?.playProgress?:0)) return

        if (TextUtils.isEmpty(rxDownload.parentPath) || TextUtils.isEmpty(rxDownload.fileName)) {
            AlertUtils.alert("下载文件出错，无法正常播放！")
            finish()
            return
        }

        // The file comes from the stored directory and file name. A missing or zero-length file
        // ends the activity.
        val file = File(rxDownload.parentPath, rxDownload.fileName)
        if (!file.exists() || file.length() == 0L) {
            AlertUtils.alert("下载文件出错，无法正常播放！")
            finish()
            return
        }

        videoPath = file.absolutePath
        if (TextUtils.isEmpty(videoPath)) {
            return
        }else{
            val videoFile = File(videoPath)
            if (!videoFile.exists()) {
                return
            }
        }

        videoPlayer?.cancelFullScreen()
        videoPlayer?.onVideoCompleteListener = (object : VideoPlayerView.OnVideoCompleteListener {
            override fun onVideoComplete(): Boolean {
                return false
            }
        })

        // viewModel is used later by onThrowClickEvent for connectTv and by throwToTv for
        // performThrowTv.
        viewModel = getViewModel(DownloadPlayerViewModle::class.java)

        initThrowListener()
        // Every code path that ends a throw writes -1000 to throwDownloadId, and throwToTv writes
        // this download's id. A match therefore means a throw of this same download was in
        // progress, so the TV controls are restored instead of playing locally.
        val videoId = LelinkHelper.getInstance().throwDownloadId
        if (videoId != -1000L && LelinkHelper.getInstance().throwDownloadId == downloadId) {
            LogCat.d("playVideo 当前界面不在投屏状态，但是当前videoID，之前在投屏，需要恢复投屏状态")
            videoPlayer?.setTvName(LelinkHelper.getInstance().tvName, true)
            videoPlayer?.stop()
            videoPlayer?.hideTitle4Throw()

            // With no connected devices the state is forced to 3. Otherwise the state saved by
            // onPause is restored, and throwTvPlay restores the saved play flag.
            val connectInfos = LelinkHelper.getInstance().connectInfos
            if (connectInfos == null || connectInfos.isEmpty()) {
                videoPlayer?.changeConnectState(3)
            }else{
                videoPlayer?.changeConnectState(LelinkHelper.getInstance().currentConnectState)
            }

            videoPlayer?.throwTvPlay(LelinkHelper.getInstance().isPlayState)
        } else {
            LogCat.e("playProgress -> ${episodeEntity?.playProgress}")
            // Local playback resumes at the stored playProgress, or at 0 when the download has no
            // episode row.
            videoPlayer.play(file.absolutePath, videoTitle, episodeEntity?.playProgress?:0, true, null)
            videoPlayer.start()
        }
    }

    /**
     * Returns true after starting playDownloadM3u8 with the task url when percentDownloaded is
     * non-null and above zero. For example, 0.5f streams, while 0f or null returns false and
     * onCreate falls through to the local file. The SD-path check only shows an alert; streaming
     * is still started afterwards.
     */
    private fun checkIsNewM3u8(rxDownload: RxTask, playProgress: Long): Boolean {
        rxDownload.percentDownloaded?.let {
            if (rxDownload.percentDownloaded > 0f) {
                videoPlayer.cancelFullScreen()
                if (DownloadUtils.isSDVideo(rxDownload.parentPath) && (rxDownload.parentPath == null || !File(rxDownload.parentPath).exists())) {
                    AlertUtils.alert(AppUtils.getLocalString(R.string.play_download_error1))
                }
                videoPlayer?.playDownloadM3u8(
                    rxDownload.url,
                    videoTitle,
                    playProgress,
                    true,
                    null,
                    DownloadUtils.isSDVideo(rxDownload.parentPath)
                )
                videoPlayer.start()
                return true
            }
        }
        return false
    }

    override fun onRestart() {
        super.onRestart()
        ScreenUtils.hideBottomBar(this, true)
    }

    companion object {
        const val TAG = "DownloadPlayer"
    }

    /**
     * Only set on the local-file path of onCreate.
     */
    private var viewModel: DownloadPlayerViewModle? = null


    /**
     * Task id from the intent. throwToTv copies it into LelinkHelper.throwDownloadId so that a
     * later onCreate can recognise its own session.
     */
    private var downloadId = 0L
    private var videoTitle: String? = null
    /**
     * Absolute path of the local file. onConnect and throwExitClick read it to throw or replay.
     */
    private var videoPath: String? = null
    private var progressTime: Int = 0    //投屏进度的次数，防止进度才更新时总长度就得到了，导致自动关闭投屏状态

    /**
     * Wires the player's throw controls to LelinkHelper. The play flag passed in decides the
     * action: true pauses the TV and false resumes it. The progress value is passed to seekTo
     * unchanged. Device switch and exit go to the helpers below, and the quality and clarity
     * callbacks only log or do nothing.
     */
    private fun initThrowListener() {
        videoPlayer?.setIThrowTvListener(object : IThrowTvListener {
            //******************  投屏相关  **********************//
            override fun onClickThrowTvPlayOrPause(isPlay: Boolean) {
                if (isPlay) {
                    LelinkHelper.getInstance().pause()
                } else {
                    LelinkHelper.getInstance().resume()
                }
            }

            override fun onThrowProgress(progress: Int) {
                LogCat.d("onThrowProgress progress=$progress")
                LelinkHelper.getInstance().seekTo(progress)
            }

            override fun onThrowSwitchQualityClick() {
                LogCat.d("onThrowSwitchQualityClick 切换分辨率")
            }

            override fun onThrowSwitchDeviceClick() {
                LogCat.d("onThrowSwitchDeviceClick 切换设备")
                throwSwitchDeviceClick()
            }

            override fun onThrowExitClick() {
                LogCat.d("onThrowExitClick 退出投屏")
                throwExitClick()
            }

            override fun onClaritySelectUser(clarityPosition: Int) {
            }

            override fun onClarityChanged(clarity: VideoTrackInfo) {
            }
        })
    }

    /**
     * Last TV position times 1000, set on each POSITION_UPDATE; a position of 42 becomes 42000.
     * throwExitClick resumes local playback from it.
     */
    private var currentPositionOfThrow: Long = 0L

    /**
     * The session is torn down first, then local playback restarts at the last TV position.
     * Clearing throwDownloadId afterwards makes the next onCreate play locally.
     */
    private fun throwExitClick() {
        LogCat.d("throwExitClick")

        releaseLelinkTv()

        videoPlayer?.play(videoPath, videoTitle, currentPositionOfThrow, false, null)
        videoPlayer?.start()

        videoPlayer?.setTvName("", false)
        LelinkHelper.getInstance().throwDownloadId = -1000
    }

    private fun throwSwitchDeviceClick() {
        ARouter.getInstance().build("/video_activity/throw_tv").navigation()
    }

    /**
     * Re-reads the episode row and stores the player's current progress in it, or 0 if the player
     * reports none. Nothing is saved when no row exists.
     */
    private fun update() {
        val episodeEntity = AppRoomDatabase.getInstance().episodeDao().queryEpisode(downloadId)
        episodeEntity?.let {
            episodeEntity.playProgress = videoPlayer?.getCurrentProgress() ?: 0
            AppRoomDatabase.getInstance().episodeDao().update(episodeEntity)
        }
    }

    override fun onResume() {
        super.onResume()
        videoPlayer?.resume()

        setThrowIconVisible(false)
    }

    /**
     * Progress is saved before the player pauses. The player's connect and play state are then
     * copied into LelinkHelper, which onCreate reads back when it restores a session for the same
     * id.
     */
    override fun onPause() {
        super.onPause()

        update()
        videoPlayer?.pause()

        var connectState: Int = videoPlayer.fetchConnectState()
        LelinkHelper.getInstance().currentConnectState = connectState

        var playState = videoPlayer.fetchPlayState()
        LelinkHelper.getInstance().isPlayState = playState
    }
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer?.stopPlayback()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Any existing session is released before the new device name is
     * stored, then local playback stops and the view model connects to the picked device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThrowClickEvent(event: LelinkServiceInfo) {
        LogCat.d("onThrowClickEvent")

        releaseLelinkTv()
        LelinkHelper.getInstance().tvName = event.name

        videoPlayer?.stop()
        videoPlayer?.hideTitle4Throw()

        viewModel?.connectTv(event)
    }

    /**
     * Clears the helper's video fields, leaves the player's throw mode, then stops, disconnects,
     * deletes and releases in that order. throwDownloadId is left as it is, so callers that end a
     * session set -1000 themselves.
     */
    private fun releaseLelinkTv(){
        LelinkHelper.getInstance().videoID = -1000
        LelinkHelper.getInstance().setVideoUrl(null)
        LelinkHelper.getInstance().tvName = null
        LelinkHelper.getInstance().currentPlayTitle = null

        videoPlayer?.exitThrowModel()

        LelinkHelper.getInstance().stop()
        LelinkHelper.getInstance().disConnectAll()
        LelinkHelper.getInstance().deleteAll()
        LelinkHelper.getInstance().release()
    }

    //******************  连接相关  **********************//
    @Subscribe
    fun onLeConnectEvent(event: ThrowConncetEvent) {
        // No threadMode is given, so EventBus delivers this on the posting thread. Type 100 means
        // connected, 200 disconnected and 300 connecting; any other type is ignored.
        val info: LelinkServiceInfo = event.serviceInfo
        val what: Int = event.what
        val extra: Int = event.extra

        val type = event.type
        when (type) {
            100 -> onConnect(info, extra)
            200 -> onDisconnect(info, what, extra)
            300 -> onStartConnecting(info)
        }
    }

    fun onStartConnecting(info: LelinkServiceInfo) {
        LogCat.d("ITvConnectListener onStartConnecting 连接中")
        videoPlayer?.changeConnectState(4)
    }

    /**
     * Once connected, the device name is stored and shown, and throwing starts at once with the
     * local path and the title.
     */
    fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
        LelinkHelper.getInstance().tvName = serviceInfo.name

        LogCat.d("ITvConnectListener onConnect 连接成功")
        videoPlayer?.changeConnectState(1)

        videoPlayer?.setTvName(serviceInfo.name, false)

        throwToTv(videoPath!!, videoTitle)
        LogCat.d("onConnect 连接成功后开始投屏当前videoPath= $videoPath")
    }

    fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
        LogCat.d("ITvConnectListener onDisconnect 连接断开 what=$what")
        when (what) {
            212000 -> videoPlayer?.changeConnectState(3)
            else -> videoPlayer?.changeConnectState(2)
        }
    }

    /**
     * Marks this download as the thrown one before handing the path and the player's current throw
     * progress, or 0, to the view model.
     */
    fun throwToTv(path: String, videoTitle: String?) {
        LelinkHelper.getInstance().setCurrentPlayTitle(videoTitle)
        LelinkHelper.getInstance().throwDownloadId = downloadId
        viewModel?.performThrowTv(path, videoPlayer?.fetchCurrentProgress4Throw()?:0)
    }

    //******************  投屏数据相关  **********************//
    @Subscribe
    fun onLeDataEvent(event: ThrowDataEvent) {
        // Also runs on the posting thread. States 10, 11 and 12, and any state not listed, do
        // nothing.
        val info = event.info
        val state: Int = event.state
        when (state) {
            10, 11, 12 -> {
            }
            LelinkHelper.STATE_PLAY -> {
                videoPlayer?.throwTvPlay(true)
                LogCat.d("DownloadPlayerToastUtil 开始播放")
            }
            LelinkHelper.STATE_PAUSE -> {
                LogCat.d("DownloadPlayerToastUtil 暂停播放")
                videoPlayer?.throwTvPlay(false)
            }
            LelinkHelper.STATE_COMPLETION -> {
                LogCat.d("DownloadPlayerToastUtil 播放完成")
                // throwDownloadId is cleared before the release so that a new onCreate plays
                // locally, and then the activity closes.
                LelinkHelper.getInstance().throwDownloadId = -1000
                releaseLelinkTv()
                finish()
            }
            LelinkHelper.STATE_STOP -> {
                videoPlayer?.changeConnectState(3)
                videoPlayer?.throwTvPlay(false)
            }
            LelinkHelper.STATE_POSITION_UPDATE -> {
                videoPlayer?.changeConnectState(1)

                LogCat.d("DownloadPlayercallback position update:$info")
                // info must be a LongArray with the duration at index 0 and the position at index
                // 1. Any other type throws ClassCastException here.
                val progressInfo = info as LongArray
                val duration = progressInfo[0]
                val position = progressInfo[1]

                currentPositionOfThrow = position * 1000

                LogCat.d("DownloadPlayerToastUtil 总长度：$duration 当前进度:$position")
                videoPlayer?.setThrowMaxAndProgress(duration.toInt(), position.toInt())

                // The close rule needs all three conditions: exactly 2 left, a duration over 600,
                // and more than 3 updates counted over the whole activity life. For example, a
                // duration of 1800 and a position of 1798 closes on the 5th update but not on the
                // 2nd.
                progressTime++

                if (duration - position == 2L && duration > 600 && progressTime > 3) {
                    //Si el progreso llegó al final y la duración ya se cargó, se cierra el reproductor
                    LelinkHelper.getInstance().throwDownloadId = -1000
                    releaseLelinkTv()
                    finish()
                }
            }
            else -> {
            }
        }
    }
}
