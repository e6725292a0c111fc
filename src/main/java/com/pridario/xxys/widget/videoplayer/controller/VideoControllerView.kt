/*
 * A custom overlay drives a VideoPlayer: it turns clicks, taps, double taps, long presses and
 * swipes into play/pause, a temporary 3x speed, seeking, volume and brightness changes, and
 * reflects player state in the inflated ControllerBinding views. ControllerHandler runs on the
 * main looper and owns two timed jobs: message 0 hides the controls 3 seconds after the last
 * scheduleHide, and message 1 refreshes progress and the clock once a second. Full screen works by
 * moving this view's parent into the activity's content view and putting it back under the saved
 * original parent on exit. The flags adShowing, screenLocked, fullScreen and lastEpisode are
 * shared by the visibility methods, so their current values decide which buttons each show or hide
 * call leaves on screen. Play/pause, next episode and screen mode changes are reported to the
 * listeners set by the host.
 */
package com.pridario.xxys.widget.videoplayer.controller

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import timer.DelayedAction

import com.pridario.xxys.R
import com.pridario.xxys.widget.videoplayer.ControllerEpisodeListView
import com.pridario.xxys.widget.videoplayer.RightControllerView

import listener.EpisodeSource
import listener.OnPlayNextListener
import listener.OnPlayStatusListener
import listener.OnScreenStatusListener
import listener.OnShowLeboDialogListener

import databinding.ControllerBinding

import util.ActivityUtils
import util.ImageLoaderHost
import util.TaskScheduler
import util.WindowUtils

import player.ControllerView
import player.VideoPlayer

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

/**
 * 自定义控制器
 */
class VideoControllerView : RelativeLayout, View.OnClickListener, Runnable,
    ControllerView {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Property initializers run before this body, so bindingLazy is ready and its first use in
        // bindListeners inflates the layout. The handler is created before any listener can call
        // scheduleHide. hideControls and showCover run with no player set, which leaves the top
        // bar and the cover visible until a player is attached and prepared.
        requestFocusFromTouch()
        // The handler holds this view only through a WeakReference, so queued messages do not keep
        // the view reachable.
        controllerHandler = ControllerHandler().also { it.attach(this) }
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        bindListeners()
        hideControls()
        showCover()
        applyScreenStatus()
        ImageLoaderHost.Loader.load(bindingLazy.fastSkipIcon, R.drawable.ic_fast_skip)
        normalSpeed = "正常"
    }

    /**
     * Inflated on first access with this view as the parent; every other member reaches the child
     * views through this binding.
     */
    private val bindingLazy by lazy {
        ControllerBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * Set by onAdStart and cleared by onAdEnd; while true, gestures close the popups instead of
     * acting, and the show/hide paths keep playback widgets hidden.
     */
    private var adShowing = false
    private var bufferPercent = 0
    /**
     * Assigned in the constructor and not replaced, so the safe calls on it never skip in practice
     * after construction.
     */
    private var controllerHandler: ControllerHandler? = null
    /**
     * The parent of this view, which is the view that gets moved into the content view in full
     * screen and moved back on exit.
     */
    private var controllerView: View? = null
    private var episodeAutoNext = false
    private var episodeAutoPlay = false
    private var episodeEnd = 0
    private var episodeIndex = 0
    private var episodeList: java.util.ArrayList<String>? = null
    private var episodeSource: EpisodeSource? = null
    private var episodeStart = 0
    /**
     * True when the current index is the final entry of episodeList; it keeps the next button
     * hidden.
     */
    private var lastEpisode = false
    private var leboDialogListener: OnShowLeboDialogListener? = null
    private var originalParent: ViewGroup? = null
    private var playNextListener: OnPlayNextListener? = null
    private var playStatusListener: OnPlayStatusListener? = null
    /**
     * Holds one of the SCREEN_* constants; SCREEN_FULLSCREEN pins full screen and makes
     * toggleFullScreen do nothing.
     */
    private var screenStatus = 0
    private var screenStatusListener: OnScreenStatusListener? = null
    /**
     * True while the seek bar thumb is dragged; it stops the handler's progress refresh from
     * moving the thumb under the finger.
     */
    private var seeking = false
    private var tipSticky = false
    private var tipTitle: String? = null
    private var userPaused = false
    /**
     * The speed label saved when the long-press boost starts, so restoreSpeed can put back both
     * the label and the player speed.
     */
    private var normalSpeed: String = "正常"
    /**
     * The pending long-press job scheduled on ACTION_DOWN. restoreSpeed cancels it and sets it to
     * null, which lets later MOVE events reach the swipe logic.
     */
    private var fastForwardTrigger: DelayedAction? = null
    private var vibrator: Vibrator? = null
    private lateinit var mDialogProgressBar: ProgressBar
    private lateinit var mDialogSeekTime: TextView
    private lateinit var mDialogTotalTime: TextView
    private lateinit var mDialogIcon: ImageView
    private var durationText: String? = null
    private var fullScreen = false
    private var screenLocked = false
    /**
     * Milliseconds. A second ACTION_DOWN within this window counts as a double tap, and a single
     * tap's toggle is posted to run at the end of the window.
     */
    private val doubleTapTimeout = 300
    /**
     * Pixels a finger must travel on either axis before a swipe chooses progress, brightness or
     * volume mode.
     */
    private val touchSlop = 60
    private var lastTapTime = 0L
    private var tapDuration = 0L
    private var downX = 0f
    private var downY = 0f
    /**
     * Indexed by the position that the right panel reports for a speed choice, e.g. position 3
     * gives 1.5f.
     */
    private val speedOptions =
        arrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    /**
     * This flag and the two below select the swipe mode. They are reset on every ACTION_DOWN, and
     * one swipe sets at most one of them.
     */
    private var adjustingVolume = false
    private var doubleTap = false
    private var speedBoosted = false
    private var adjustingBrightness = false
    private var adjustingProgress = false
    /**
     * Brightness on a 0–255 scale at the start of a brightness swipe.
     */
    private var originalBrightness = 0f
    /**
     * Player position in ms at the moment a progress swipe begins; each swipe offset is added to
     * it.
     */
    private var seekStartPosition = 0L
    private var startVolume = 0
    private var player: VideoPlayer? = null
    private var audioManager: AudioManager? = null
    private var volumeDialog: Dialog? = null
    private var volumeProgressBar: ProgressBar? = null
    private var volumeText: TextView? = null
    private var volumeIcon: ImageView? = null
    private var brightnessDialog: Dialog? = null
    private var brightnessProgressBar: ProgressBar? = null
    private var brightnessText: TextView? = null
    private var progressDialog: Dialog? = null
    /**
     * Height of the moved parent before full screen, reused as the height of the restored layout
     * params.
     */
    private var originalHeight: Int? = null
    private var savedUiFlags: Int? = null


    /**
     * Parses the speed label: the normal label 正常 gives 1.0, "1.5X" gives 1.5, and an empty or
     * unparsable label prints the exception and falls back to 1.0.
     */
    private val speed: Float
        get() {
            return if ("正常" == bindingLazy.speedText.text?.toString()) 1.0f else {
                val speedValue = bindingLazy.speedText.text?.toString()?.replace("X", "")
                var floatSpeed = 1.0f
                if (!TextUtils.isEmpty(speedValue))
                    try {
                        floatSpeed = speedValue!!.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                floatSpeed
            }
        }

    fun setEpisodeData(
        episodeAutoPlay: Boolean,
        episodeIndex: Int,
        episodeAutoNext: Boolean,
        episodeStart: Int,
        episodeEnd: Int,
        episodeList: java.util.ArrayList<String>?,
        episodeSource: EpisodeSource?
    ) {
        // With a list of 5 episodes, index 4 gives true and index 3 gives false; a null list is
        // never the last episode.
        this.lastEpisode =
            (episodeList != null && episodeIndex + 1 == episodeList.size)
        this.episodeStart = episodeStart
        this.episodeAutoPlay = episodeAutoPlay
        this.episodeIndex = episodeIndex
        this.episodeList = episodeList
        this.episodeSource = episodeSource
        this.episodeAutoNext = episodeAutoNext
        this.episodeEnd = episodeEnd
        // Re-evaluates the episode and next buttons immediately, so new data takes effect without
        // waiting for the next toggle.
        updateEpisodeButtons()
    }

    private fun bindListeners() {
        // Every button routes to onClick, which tells the views apart by identity.
        bindingLazy.lockButton.setOnClickListener(this)
        bindingLazy.backButton.setOnClickListener(this)
        bindingLazy.titleText.setOnClickListener(this)
        bindingLazy.playButton.setOnClickListener(this)
        bindingLazy.fullScreenButton.setOnClickListener(this)
        bindingLazy.speedText.setOnClickListener(this)
        bindingLazy.clarityText.setOnClickListener(this)
        bindingLazy.retryButton.setOnClickListener(this)
        bindingLazy.replayLayout.setOnClickListener(this)
        bindingLazy.nextButton.setOnClickListener(this)
        bindingLazy.episodeButton.setOnClickListener(this)
        bindingLazy.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags update the time text here. setProgress also writes
                // seekBar.progress, which fires this callback with fromUser false, so the check
                // keeps that path from repeating itself.
                if (fromUser) {
                    setProgress((progress).toLong())
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                // cancelAll also removes the pending auto-hide, so the controls stay up for the
                // whole drag.
                this@VideoControllerView.seeking = true
                this@VideoControllerView.controllerHandler?.cancelAll()
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                // The player seeks only on release, to the final thumb position; a null bar seeks
                // to 0.
                player?.seekTo(bar?.progress?.toLong() ?: 0)
                this@VideoControllerView.seeking = false
                // Restarts both the 3 second hide and the progress refresh that cancelAll stopped.
                this@VideoControllerView.controllerHandler?.scheduleHide()
            }
        })
        bindingLazy.episodeListView.setOnEpisodeToucheListener(object :
            ControllerEpisodeListView.EpisodeTouchListener {
            override fun onEpisodeTouch(event: MotionEvent?) {
                // Action 0 stops auto-hide while a finger is on the episode list, and action 1
                // restarts it after release.
                if (event != null && event.action == 0) {
                    controllerHandler?.cancelAll()
                } else if (event != null && event.action == 1) {
                    controllerHandler?.scheduleHide()
                }
            }
        })
        bindingLazy.rightControllerView.setOnSpeedClarityClickListener(object :
            com.pridario.xxys.widget.videoplayer.RightControllerView.SpeedClarityClickListener {
            override fun onSpeedClarityClick(type: Int, position: Int, param: String) {
                // Type 0 is speed: the label "1.0X" is stored as 正常 so that the speed getter and
                // restoreSpeed read it back as 1.0, and the position picks from speedOptions. Type
                // 2 sets the clarity label and passes the position to setResizeMode. Any other
                // type only reaches the full-screen reapply below.
                when (type) {
                    0 -> {
                        bindingLazy.speedText.text =
                            if (param == "1.0X") "正常" else param
                        this@VideoControllerView.hideRightPanel()
                        player?.setSpeed(speedOptions[position])
                    }
                    2 -> {
                        bindingLazy.clarityText.text = param
                        player?.setResizeMode(position)
                    }
                    else -> {}
                }
                // After any choice, full screen is applied again on the host activity through
                // WindowUtils, unless no activity can be found.
                val activity = ActivityUtils.findActivity(context)
                activity ?: return
                WindowUtils.setFullScreen(activity, true)
            }
        })
    }

    private fun updateLockIcon() {
        // The lock icon follows screenLocked; toggleLock flips the flag and then calls this.
        this@VideoControllerView.bindingLazy.lockButton.setBackgroundResource(if (screenLocked) R.drawable.alivc_screen_lock else R.drawable.alivc_screen_unlock)
    }

    private fun updateFullScreenIcon() {
        this@VideoControllerView.bindingLazy.fullScreenIcon.setBackgroundResource(if (fullScreen) R.drawable.icon_video_zoom else R.drawable.icon_video_full_screen)
    }

    /**
     * Builds a floating dialog centered on screen for the volume, brightness and seek feedback;
     * each of the three is created once and then reused.
     */
    private fun createPopupDialog(hh: View): Dialog {
        val podalog = Dialog(context, R.style.jz_style_dialog_progress)
        podalog.setContentView(hh)
        // 不可聚焦、不可触摸的浮层，不拦截播放器的手势
        val window = podalog.window!!
        window.addFlags(8)
        window.addFlags(32)
        window.addFlags(16)
        window.setLayout(-2, -2)
        val p = window.attributes
        // 居中显示
        p.gravity = Gravity.CENTER
        window.attributes = p
        return podalog
    }

    private fun resetHideTimer() {
        controllerHandler?.scheduleHide()
    }

    private fun dismissBrightnessDialog() {
        brightnessDialog?.dismiss()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }


    private fun dismissVolumeDialog() {
        try {
            // Checks isShowing first, and prints and swallows any exception from dismiss so that
            // ending a gesture cannot throw.
            if (volumeDialog != null && volumeDialog!!.isShowing) {
                volumeDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun updateLockVisibility() {
        // The lock button appears only in full screen with no ad and is removed outside full
        // screen. In full screen during an ad, it is left as it is.
        if (fullScreen && this@VideoControllerView.bindingLazy.lockButton.visibility != View.VISIBLE && !adShowing) {
            this@VideoControllerView.bindingLazy.lockButton.setVisibility(View.VISIBLE)
        } else if (!fullScreen && this@VideoControllerView.bindingLazy.lockButton.visibility != View.GONE) {
            this@VideoControllerView.bindingLazy.lockButton.setVisibility(View.GONE)
        }
    }

    private fun updateClarityVisibility() {
        // Clarity and speed labels exist only in full screen outside ads; both methods are called
        // together after a mode change.
        this@VideoControllerView.bindingLazy.clarityText.setVisibility(if (fullScreen && !adShowing) View.VISIBLE else View.GONE)
    }

    private fun updateSpeedVisibility() {
        this@VideoControllerView.bindingLazy.speedText.setVisibility(if (fullScreen && !adShowing) View.VISIBLE else View.GONE)
    }

    fun enterFullScreen() {
        // Repeated calls while already full screen return early, so the saved parent and height
        // are never overwritten.
        if (fullScreen) return
        try {
            val activity = ActivityUtils.findActivity(context) ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and above the compat insets controller hides both bars; without one it
                // falls back to FLAG_FULLSCREEN, as older versions do.
                val insetsController = ViewCompat.getWindowInsetsController(this)
                if (insetsController == null) {
                    // 兼容旧系统，走老办法
                    activity.window
                        .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                } else {
                    // 隐藏状态栏和导航栏
                    insetsController.hide(WindowInsetsCompat.Type.statusBars())
                    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                }
            } else {
                // 低版本用旧办法
                activity.window
                    .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE //切换全屏时锁定为横屏

            val decorView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            // Relies on the tree this → parent → grandparent: the parent is the view that moves,
            // the grandparent is remembered as its home, and its height is saved for the way back.
            this.originalParent = this.parent.parent as ViewGroup
            this.controllerView = this.parent as View
            this.originalHeight = this.controllerView?.height
            this.originalParent?.removeView(this.controllerView)
            val p =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // Added to the activity content view at full size. fullScreen becomes true only after
            // the move succeeds; an exception before this point is printed and leaves the flag
            // false.
            decorView.addView(this.controllerView, p)
            fullScreen = true
            // The episode button needs more than one episode and no ad. The next button also needs
            // the current episode not to be the last one.
            if (!adShowing && (episodeList?.size ?: 0) > 1) bindingLazy.episodeButton.visibility = VISIBLE
            if (lastEpisode || (episodeList?.size ?: 0) <= 1) {
                bindingLazy.nextButton.visibility = GONE
            } else if (fullScreen && !adShowing) {
                bindingLazy.nextButton.visibility = VISIBLE
            }
            // The listener hears about the change only when every step above completed.
            this.screenStatusListener?.onScreenStatusChanged(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun exitFullScreen() {
        if (!fullScreen) return
        try {
            // Looks up an AppCompat activity, unlike enterFullScreen; if none is found, the method
            // returns with fullScreen still true.
            val activity = ActivityUtils.findAppCompatActivity(context) ?: return

            // 恢复状态栏和导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insetsController = ViewCompat.getWindowInsetsController(this)
                if (insetsController != null) {
                    insetsController.show(WindowInsetsCompat.Type.statusBars())
                    insetsController.show(WindowInsetsCompat.Type.navigationBars())
                }

                if (insetsController == null) {
                    // 兼容旧系统，走老办法
                    if (savedUiFlags != null) {
                        activity.window.decorView.systemUiVisibility = savedUiFlags!!
                    }
                    // 清除全屏标志
                    val attrs = activity.window.attributes
                    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    activity.window.attributes = attrs
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                } else {
                    // 恢复状态栏和导航栏
                    insetsController.show(WindowInsetsCompat.Type.statusBars())
                    insetsController.show(WindowInsetsCompat.Type.navigationBars())
                }
            } else {
                // 低版本用旧办法
                if (savedUiFlags != null) {
                    activity.window.decorView.systemUiVisibility = savedUiFlags!!
                }
                // 清除全屏标志
                val attrs = activity.window.attributes
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                activity.window.attributes = attrs
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }

            // Portrait is forced after leaving full screen, mirroring the sensor landscape set on
            // entry.
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //取消全屏时更改为竖屏
            val decorView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            decorView.removeView(this.controllerView)
            // The parent goes back at child index 1 with ConstraintLayout params, full width, the
            // saved height (0 if none was saved), and its top tied to R.id.top.
            val p = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.originalHeight ?: 0)
            p.topToTop = R.id.top
            this.originalParent?.addView(this.controllerView, 1, p)
            fullScreen = false
            // The next, episode and episode list views are full-screen features, so they are
            // hidden on exit whatever the episode data says.
            bindingLazy.nextButton.visibility = GONE
            bindingLazy.episodeButton.visibility = GONE
            bindingLazy.episodeListView.visibility = GONE
            screenStatusListener?.onScreenStatusChanged(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun formatTime(timestamp: Long): String {
        return formatDuration(timestamp)
    }

    /**
     * Converts milliseconds to mm:ss below an hour and to hh:mm:ss above. Values up to 1000 give
     * 00:00. For example, 75000 gives 75 s, 1 minute, "01:15", and 3725000 gives 62 minutes, hour
     * 1, minuteOfHour 2, seconds 3725−3600−120=5, "01:02:05". Over 99 hours the result is capped
     * at "99:59:59".
     */
    private fun formatDuration(time: Long): String {
        if (time <= 1000) {
            return "00:00"
        }
        val totalSeconds = time / 1000
        val minute = totalSeconds / 60
        return if (minute < 60) {
            val second = totalSeconds % 60
            padTimeUnit(minute) + ":" + padTimeUnit(second)
        } else {
            val hour = minute / 60
            if (hour > 99) {
                return "99:59:59"
            }
            val minuteOfHour = minute % 60
            padTimeUnit(hour) + ":" + padTimeUnit(minuteOfHour) + ":" + padTimeUnit(
                totalSeconds - hour * 3600 - minuteOfHour * 60
            )
        }
    }

    private fun padTimeUnit(timeUnit: Long): String {
        // Pads 0–9 to two digits, so 5 becomes "05"; the caller only passes non-negative parts.
        return if (timeUnit in 0..9) {
            "0$timeUnit"
        } else {
            java.lang.Long.toString(timeUnit)
        }
    }

    private fun updateEpisodeButtons() {
        val episodeCount = if (this.episodeList != null) this.episodeList!!.size else 0
        // The episode button's visibility here depends only on the episode count, not on full
        // screen or ad state.
        if (episodeCount <= 1) bindingLazy.episodeButton.visibility = View.GONE
        else bindingLazy.episodeButton.visibility = View.VISIBLE
        // The next button is hidden for the last episode or a single episode, and shown only in
        // full screen; outside full screen with more episodes, its visibility is left unchanged.
        if (lastEpisode || episodeCount <= 1) {
            bindingLazy.nextButton.visibility = View.GONE

        } else {
            if (fullScreen) {
                bindingLazy.nextButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onAdEnd() {
        adShowing = false
    }

    private fun hideRightPanel() {
        bindingLazy.rightControllerView.visibility = View.GONE
    }

    override fun onBackClick() {
        // After the base handling, the back press is forwarded to the hosting activity when one is
        // found.
        super.onBackClick()
        val appCompatActivity =
            ActivityUtils.findActivity(this.context)
        appCompatActivity?.onBackPressed()
    }

    private fun isControlsVisible(): Boolean {
        // When locked outside an ad, only the lock button is ever shown, so its visibility stands
        // in for whether the controls are up.
        return if (screenLocked && !adShowing) {
            bindingLazy.lockButton.visibility == View.VISIBLE
        } else {
            bindingLazy.controlLayout.visibility == View.VISIBLE
        }
    }

    override fun setPlayState(isPlaying: Boolean) {
        // Drives both the icon and the player. Only the playing branch resets userPaused and hides
        // the pause ad; callers set userPaused before a pause.
        if (isPlaying) {
            userPaused = false
            bindingLazy.playIcon.setBackgroundResource(R.drawable.icon_video_pause)
            player?.start()
            bindingLazy.pauseAdRoot.visibility = View.GONE
        } else {
            bindingLazy.playIcon.setBackgroundResource(R.drawable.icon_video_play)
            player?.pause()
        }
    }

    private fun isRightPanelVisible(): Boolean {
        return bindingLazy.rightControllerView.visibility == View.VISIBLE
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun restoreSpeed() {
        // Always cancels a long press that has not fired yet and hides the fast-forward tip. The
        // speed is restored only when the boost actually fired: the saved label "1.25X" gives
        // 1.25, and 正常 or an unparsable label gives 1.0. It runs on every ACTION_DOWN and
        // ACTION_UP.
        fastForwardTrigger?.cancel()
        fastForwardTrigger = null
        bindingLazy.fastForwardTip.visibility = View.GONE
        if (speedBoosted) {
            speedBoosted = false
            bindingLazy.speedText.text = normalSpeed
            var values = 1.0f
            try {
                if (normalSpeed != "正常") {
                    values = normalSpeed.replace("X", "").toFloatOrNull() ?: 1.0f
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            player?.setSpeed(values)
        }
    }

    override fun onCompletion() {
        // Toggles the controls and then lays the replay overlay on top; clicking that overlay
        // seeks to 0 and resumes.
        toggleControls()
        bindingLazy.replayLayout.visibility = View.VISIBLE
    }

    override fun hideCover() {
        // The cover goes away once the player is prepared or buffering; otherwise it stays,
        // including when no player is set.
        if (player?.isPrepared() == true) {
            bindingLazy.coverView.visibility = View.GONE
            return
        }
        val isBuffering = this.player?.isBuffering() ?: false
        if (isBuffering) {
            bindingLazy.coverView.visibility = View.GONE
        }
    }

    fun showBrightnessDialog(percent: Int) {
        // The dialog and its views are created on first use and kept for later swipes.
        if (brightnessDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_brightness, null)
            brightnessText = localView.findViewById(R.id.tv_brightness)
            brightnessProgressBar = localView.findViewById(R.id.brightness_progressbar)
            brightnessDialog = createPopupDialog(localView)
        }

        if (brightnessDialog != null && !brightnessDialog!!.isShowing) {
            brightnessDialog!!.show()
        }
        // The value is clamped to 0–100 for display, so 130 shows as 100% and −5 as 0%.
        val prog = if (percent > 100) 100 else if (percent < 0) 0 else percent
        brightnessText?.text = "$prog%"
        brightnessProgressBar?.progress = prog
    }

    override fun showCover() {
        bindingLazy.coverView.visibility = View.VISIBLE
    }

    private fun showProgressDialog(
        deltaX: Float,
        seekTime: String,
        seekTimePosition: Long,
        totalTime: String,
        totalTimeDuration: Long
    ) {
        if (progressDialog == null) {
            val localView = LayoutInflater.from(context)
                .inflate(R.layout.jz_dialog_progress, null)
            // The lateinit dialog views are assigned here on the first call, before any of them is
            // read below.
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar)
            mDialogSeekTime = localView.findViewById(R.id.tv_current)
            mDialogTotalTime = localView.findViewById(R.id.tv_duration)
            mDialogIcon = localView.findViewById(R.id.duration_image_tip)
            progressDialog = createPopupDialog(localView)
        }
        try {
            if (progressDialog != null && !progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mDialogSeekTime.text = seekTime
        mDialogTotalTime.text = " / " + totalTime
        // Percentage of the target in the whole video, e.g. 30000 of 120000 ms gives 25; a zero
        // duration shows 0.
        mDialogProgressBar.progress =
            if (totalTimeDuration > 0) (seekTimePosition * 100 / totalTimeDuration).toInt() else 0
        // The sign of the horizontal offset since ACTION_DOWN picks the forward or backward icon.
        if (deltaX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.icon_video_forward)
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.icon_video_backward)
        }
        controllerHandler?.scheduleHide()
        // The listener is replaced on each move and captures that move's target, so dismissing the
        // dialog on ACTION_UP seeks to the last position shown.
        progressDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(arg0: DialogInterface) {
                setProgress(seekTimePosition)
                player?.seekTo(seekTimePosition)
            }
        })
    }

    override fun getBufferAdRoot(): ViewGroup {
        return bindingLazy.bufferAdRoot
    }

    override fun getBufferAdTimeTextView(): TextView {
        return bindingLazy.tvBufferAdTime
    }

    override fun getBufferPercent(): Int {
        return bufferPercent
    }

    override fun getPauseAdRoot(): ViewGroup {
        return bindingLazy.pauseAdRoot
    }

    override fun getPlaySpeed(): String {
        return bindingLazy.speedText.text.toString()
    }

    override fun isScreenLocked(): Boolean {
        return screenLocked
    }

    override fun isUserPause(): Boolean {
        return userPaused
    }

    private fun applyScreenStatus() {
        // Used when the host pins full screen: the flag is set, the speed, clarity and lock views
        // follow the ad state, and the full screen button is removed because toggleFullScreen
        // ignores this mode.
        if (screenStatus == SCREEN_FULLSCREEN) {
            fullScreen = true
            doNothing()
            updateSpeedVisibility()
            updateClarityVisibility()
            updateFullScreenIcon()
            updateLockVisibility()
            bindingLazy.fullScreenButton.visibility = GONE
        }
    }

    override fun hideReplay() {
        bindingLazy.replayLayout.visibility = View.GONE
    }

    fun showVolumeDialog(volumePercent: Int) {
        if (volumeDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_volume, null)
            volumeIcon = localView.findViewById(R.id.volume_image_tip)
            volumeText = localView.findViewById(R.id.tv_volume)
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar)
            volumeDialog = createPopupDialog(localView)
        }
        if (volumeDialog != null && !volumeDialog!!.isShowing) {
            volumeDialog!!.show()
        }
        // Zero or less shows the muted icon; the value is clamped to 0–100 as in the brightness
        // dialog.
        if (volumePercent <= 0) {
            volumeIcon?.setBackgroundResource(R.drawable.icon_video_close_volume)
        } else {
            volumeIcon?.setBackgroundResource(R.drawable.icon_video_add_volume)
        }
        val prog = if (volumePercent > 100) 100 else if (volumePercent < 0) 0 else volumePercent
        volumeText?.text = "$prog%"
        volumeProgressBar?.progress = prog
    }

    override fun onAdStart() {
        // Only the full screen button stays among the playback widgets; onAdEnd just clears the
        // flag, and the widgets come back on the next toggle or mode change.
        adShowing = true
        bindingLazy.fullScreenButton.visibility = View.VISIBLE
        bindingLazy.playButton.visibility = View.GONE
        bindingLazy.seekBar.visibility = View.GONE
        bindingLazy.timeText.visibility = View.GONE
        bindingLazy.nextButton.visibility = View.GONE
        bindingLazy.episodeButton.visibility = View.GONE
        bindingLazy.speedText.visibility = View.GONE
        bindingLazy.clarityText.visibility = View.GONE
        bindingLazy.lockButton.visibility = View.GONE
    }


    private fun toggleControls() {
        // A tap while the speed or clarity panel is open only closes the panel.
        if (isRightPanelVisible()) {
            hideRightPanel()
            return
        }
        if (isControlsVisible()) {
            // After hiding, the inner widgets are set to match the ad state and full screen, so
            // the next show reveals the right set.
            hideControls()
            if (adShowing) {
                bindingLazy.nextButton.visibility = View.GONE
                bindingLazy.episodeButton.visibility = View.GONE
                bindingLazy.speedText.visibility = View.GONE
                bindingLazy.clarityText.visibility = View.GONE
                bindingLazy.playButton.visibility = View.GONE
                bindingLazy.seekBar.visibility = View.GONE
                bindingLazy.timeText.visibility = View.GONE
            } else {
                bindingLazy.playButton.visibility = View.VISIBLE
                bindingLazy.seekBar.visibility = View.VISIBLE
                bindingLazy.timeText.visibility = View.VISIBLE
                if (!fullScreen) {
                } else {
                    if (lastEpisode) bindingLazy.nextButton.visibility = View.GONE else bindingLazy.nextButton.visibility =
                        View.VISIBLE
                    bindingLazy.episodeButton.visibility = View.VISIBLE
                    bindingLazy.speedText.visibility = View.VISIBLE
                    bindingLazy.clarityText.visibility = View.VISIBLE
                }
                updateEpisodeButtons()
            }
        } else {
            // During an ad, showing brings up the bars and the full screen button but keeps every
            // playback widget hidden.
            if (adShowing) {
                bindingLazy.controlLayout.visibility = View.VISIBLE
                bindingLazy.topBar.visibility = View.VISIBLE
                bindingLazy.fullScreenButton.visibility = View.VISIBLE
                bindingLazy.playButton.visibility = View.GONE
                bindingLazy.seekBar.visibility = View.GONE
                bindingLazy.timeText.visibility = View.GONE
                bindingLazy.nextButton.visibility = View.GONE
                bindingLazy.episodeButton.visibility = View.GONE
                bindingLazy.speedText.visibility = View.GONE
                bindingLazy.clarityText.visibility = View.GONE
                bindingLazy.lockButton.visibility = View.GONE
            } else {
                bindingLazy.playButton.visibility = View.VISIBLE
                bindingLazy.seekBar.visibility = View.VISIBLE
                bindingLazy.timeText.visibility = View.VISIBLE
                if (!fullScreen) {
                } else {
                    bindingLazy.episodeButton.visibility = View.VISIBLE
                    bindingLazy.speedText.visibility = View.VISIBLE
                    bindingLazy.clarityText.visibility = View.VISIBLE
                }
                updateEpisodeButtons()

                showControls()
            }
            // Auto-hide and progress refresh are restarted only when the controls are shown.
            controllerHandler?.scheduleHide()
        }
    }

    override fun toggleLock() {
        // Hides the controls, flips the lock, then shows again: when locked, only the lock button
        // is visible; when unlocked, the full controls are back.
        toggleControls()
        screenLocked = !screenLocked
        showControls()
        updateLockIcon()
    }

    override fun hideError() {
        bindingLazy.errorLayout.visibility = View.GONE
    }

    override fun showControls() {
        // Locked mode keeps controlLayout INVISIBLE, so it still takes space and isControlsVisible
        // reads the lock button instead.
        if (screenLocked) {
            this.bindingLazy.lockButton.visibility = VISIBLE
            if (this.bindingLazy.controlLayout.visibility != INVISIBLE) this.bindingLazy.controlLayout.visibility =
                INVISIBLE
        } else {
            if (this.bindingLazy.controlLayout.visibility != VISIBLE) this.bindingLazy.controlLayout.visibility =
                VISIBLE
            if (fullScreen) {
                if (this.bindingLazy.lockButton.visibility != VISIBLE) this.bindingLazy.lockButton.visibility =
                    VISIBLE
            } else {
                // Outside full screen the lock button is made INVISIBLE rather than GONE.
                this.bindingLazy.lockButton.visibility = INVISIBLE
            }
            bindingLazy.topBar.visibility = VISIBLE
        }
        hideCover()
    }

    override fun showError() {
        bindingLazy.errorLayout.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        // Every click restarts the 3 second hide timer before it is handled.
        controllerHandler?.scheduleHide()

        when (v) {
            bindingLazy.lockButton -> {
                // Locking is only possible in full screen, where the lock button is shown.
                if (!fullScreen) return
                toggleLock()

            }

            bindingLazy.backButton -> {
                onBackClick()
            }

            bindingLazy.titleText -> {
                onBackClick()
            }

            bindingLazy.playButton -> {
                // userPaused takes the playing state from before the click: a click while playing
                // pauses and sets it to true. The listener receives the new playing state.
                userPaused = player?.isPlaying() ?: false
                setPlayState(!userPaused)
                this.playStatusListener?.onPlayStatusChanged(!userPaused)
            }

            bindingLazy.fullScreenButton -> {
                toggleFullScreen()
            }

            bindingLazy.speedText -> {
                // Speed and clarity open the same right panel, which reports the choice back
                // through the listener set in bindListeners.
                hideControls()
                bindingLazy.rightControllerView.visibility = View.VISIBLE
                bindingLazy.pauseAdRoot.visibility = View.GONE
            }

            bindingLazy.clarityText -> {
                hideControls()
                bindingLazy.rightControllerView.visibility = View.VISIBLE
                bindingLazy.pauseAdRoot.visibility = View.GONE
            }

            bindingLazy.retryButton -> {
                // Retry acts only while the error overlay is visible: it shows the loader and asks
                // the player to resume.
                if (bindingLazy.errorLayout.visibility == View.VISIBLE) {
                    showLoading(true)
                    bindingLazy.errorLayout.visibility = View.GONE
                    this.player?.resume()
                    bindingLazy.pauseAdRoot.visibility = View.GONE
                }
            }

            bindingLazy.replayLayout -> {
                if (bindingLazy.replayLayout.visibility == View.VISIBLE) {
                    setProgress(0)
                    showLoading(true)
                    bindingLazy.replayLayout.visibility = View.GONE
                    this.player?.seekTo(0)
                    this.player?.resume()
                }
            }

            bindingLazy.nextButton -> {
                playNextListener?.onPlayNext()
                bindingLazy.pauseAdRoot.visibility = View.GONE
            }

            bindingLazy.episodeButton -> {
                // The episode list gets the current data on each open; with an empty list, only
                // the pause ad is hidden.
                if (!episodeList.isNullOrEmpty()) {
                    hideControls()
                    bindingLazy.episodeListView.setData(
                        episodeAutoPlay,
                        episodeIndex,
                        episodeAutoNext,
                        episodeStart,
                        episodeEnd,
                        episodeList!!,
                        episodeSource
                    )
                    bindingLazy.episodeListView.show()
                }
                bindingLazy.pauseAdRoot.visibility = View.GONE
            }

            bindingLazy.contentLayout -> {
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Before the player is prepared, touches are declined and pass to views beneath; with no
        // player set, the check does not return.
        if (player?.isPrepared() == false) return false
        if (event == null) return false
        val eventX = event.x
        val eventY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.downX = eventX
                this.downY = eventY
                this.adjustingVolume = false
                this.adjustingBrightness = false
                this.adjustingProgress = false
                // A down within 300 ms of the previous down marks a double tap and removes the
                // posted single-tap runnable, so the first tap does not also toggle the controls.
                val elapsed = SystemClock.uptimeMillis() - lastTapTime
                if (elapsed <= doubleTapTimeout) {
                    this.doubleTap = true
                    removeCallbacks(this)
                }
                this.lastTapTime = SystemClock.uptimeMillis()
                // When locked, only the tap time is recorded; the single-tap path on ACTION_UP can
                // then show the lock button.
                if (screenLocked) return true
                restoreSpeed()
                // The check keeps a boost from starting while the label already reads 3.0X, so
                // "3.0X" is never saved as normalSpeed. After 500 ms the job vibrates for 100 ms,
                // saves the current label, and switches the label and player to 3x.
                if (bindingLazy.speedText.text != "3.0X") {
                    // 长按 500ms 后临时切换为 3 倍速
                    this.fastForwardTrigger = TaskScheduler.schedule(500L) {
                        if (this.vibrator == null) {
                            this.vibrator =
                                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        }
                        this.vibrator?.let { it ->
                            if (it.hasVibrator()) it.vibrate(100)
                        }
                        speedBoosted = true; normalSpeed =
                        bindingLazy.speedText.text.toString(); bindingLazy.speedText.text =
                        "3.0X"; player?.setSpeed(3.0f); bindingLazy.fastForwardTip.visibility =
                            VISIBLE
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves are ignored during a double tap or while the boost is active, so holding
                // for fast-forward cannot start a swipe.
                if (!this.doubleTap && !this.speedBoosted) {
                    // While the long press is still pending, a move of 50 px on either axis
                    // cancels it. Every move in this state returns false, and swipes only start
                    // after restoreSpeed has set the trigger to null.
                    if (fastForwardTrigger != null && fastForwardTrigger?.hasFired() == false) {
                        val dx = eventX - this.downX
                        val dy = eventY - this.downY
                        val absDx = abs(dx)
                        val absDy = abs(dy)
                        if (absDx >= 50.0f || absDy >= 50.0f) {
                            fastForwardTrigger?.cancel()
                            restoreSpeed()
                        }
                        return false
                    }
                    // During an ad, any open feedback popup is closed and the move is not
                    // consumed.
                    if (adShowing) {
                        dismissVolumeDialog()
                        dismissBrightnessDialog()
                        dismissProgressDialog()
                        return false
                    }
                    // Swipes act only in full screen, with the right panel closed and the screen
                    // unlocked.
                    if (fullScreen && !isRightPanelVisible() && !screenLocked) {
                        val dx = eventX - this.downX
                        val dy = eventY - this.downY
                        val absDx = abs(dx)
                        val absDy = abs(dy)
                        val screenSize = WindowUtils.getScreenSize(this.context)
                        // The mode is chosen once per gesture, on the first move past 60 px on
                        // either axis. A diagonal move past 60 on both axes matches no branch and
                        // is checked again on later moves.
                        if (!this.adjustingProgress && !this.adjustingVolume && !this.adjustingBrightness) {
                            if (absDx > this.touchSlop || absDy > this.touchSlop) {
                                hideRightPanel()
                                hideCover()
                                hideControls()
                                val screenWidth = screenSize[0]
                                val screenHeight = screenSize[1]
                                // Progress needs a mostly horizontal move that started in the top
                                // 80% of the height and inside 5–95% of the width; with a 2000 px
                                // width, the start x must be between 100 and 1900.
                                if (this.downY <= screenHeight * 0.8 && absDy < this.touchSlop && this.downX >= screenWidth * 0.05 && this.downX <= screenWidth * 0.95) {
                                    this.controllerHandler?.cancelAll()
                                    this.seekStartPosition = player?.getCurrentPosition() ?: 0L
                                    this.adjustingProgress = true
                                } else if (absDx < this.touchSlop) {
                                    // A vertical swipe in the left 40% adjusts brightness and one
                                    // past 55% adjusts volume; the band between them does nothing.
                                    if (this.downX < screenWidth * 0.4) {
                                        this.adjustingBrightness = true
                                        val activity = ActivityUtils.findActivity(this.context)
                                        val attributes = activity?.window?.attributes ?: return false
                                        val currentBrightness = attributes.screenBrightness
                                        // A negative window brightness means the window follows
                                        // the system setting, so the start value comes from the
                                        // 0–255 system setting. Otherwise the window's 0–1 value
                                        // is scaled to 255.
                                        if (currentBrightness < 0.0f) {
                                            try {
                                                this.originalBrightness =
                                                    Settings.System.getInt(
                                                        this.context.contentResolver,
                                                        "screen_brightness"
                                                    )
                                                        .toFloat()
                                            } catch (e: Settings.SettingNotFoundException) {
                                                e.printStackTrace()
                                            }

                                        } else {
                                            this.originalBrightness = currentBrightness * 255
                                        }
                                    } else if (this.downX > screenWidth * 0.55) {
                                        this.adjustingVolume = true
                                        this.startVolume =
                                            this.audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                                    }
                                }
                            }
                        }
                        if (this.adjustingProgress) {
                            val width = screenSize[0]
                            val duration = player?.getDuration() ?: 0L
                            // A swipe across the full screen width moves 600000 ms (10 minutes).
                            // With width 2000 and dx 500, the target is the start plus 150000 ms,
                            // clamped to 0..duration.
                            var seekPosition = (this.seekStartPosition + (dx / width) * 600000L).toLong()
                            if (seekPosition > duration) {
                                seekPosition = duration
                            }
                            if (seekPosition < 0L) seekPosition = 0L
                            this.showProgressDialog(
                                dx,
                                formatDuration(seekPosition),
                                seekPosition,
                                formatDuration(duration),
                                duration
                            )
                        }
                        if (this.adjustingVolume) {
                            // Upward moves are negative dy, so the sign is flipped to raise the
                            // level when swiping up. The scale uses screenSize[0], the width: max
                            // 15, width 2000 and 400 px up add 3 steps, so a start of 6 becomes 9,
                            // which shows 60%.
                            val deltaY = -dy
                            val max = this.audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!
                            val volumeChange = (deltaY / screenSize[0]) * max
                            this.audioManager?.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                (this.startVolume + volumeChange).toInt(),
                                0
                            )
                            val percentage = (((this.startVolume + volumeChange) * 100) / max).toInt()
                            this.showVolumeDialog(percentage)
                        }

                        if (this.adjustingBrightness) {
                            // Same scale on 0–255: 400 px up on a 2000 px width adds 51. The
                            // window value is clamped between 0.01 and 1.0, while the dialog gets
                            // the unclamped sum and clamps it itself.
                            val brightnessChange = (-dy / screenSize[0]) * 255.0f
                            val activity = ActivityUtils.findActivity(this.context)
                            if (activity != null) {
                                val attributes = activity.window.attributes
                                if ((this.originalBrightness + brightnessChange) / 255.0f >= 1.0f) {
                                    attributes.screenBrightness = 1.0f
                                } else if ((this.originalBrightness + brightnessChange) / 255.0f <= 0.0f) {
                                    attributes.screenBrightness = 0.01f
                                } else {
                                    attributes.screenBrightness =
                                        (this.originalBrightness + brightnessChange) / 255.0f
                                }
                                activity.window.attributes = attributes
                                val prog = (((this.originalBrightness + brightnessChange) * 100) / 255.0f).toInt()
                                this.showBrightnessDialog(prog)
                                return true
                            }
                        }
                        // Swipe moves are consumed even when no mode has been chosen yet.
                        return true
                    }
                }
                return false
            }

            MotionEvent.ACTION_UP -> {
                // Dismissing the progress dialog fires its listener, which performs the swipe's
                // seek; restoreSpeed then ends any 3x boost.
                dismissVolumeDialog()
                dismissBrightnessDialog()
                dismissProgressDialog()
                restoreSpeed()
                // A double tap toggles play outside ads, sets userPaused to match, and restarts
                // auto-hide only if the controls are showing.
                if (this.doubleTap && !screenLocked) {
                    this.doubleTap = false
                    if (!adShowing) {
                        var playing: Boolean = player?.isPlaying() ?: false
                        if (playing) {
                            userPaused = true
                            setPlayState(false)
                        } else {
                            userPaused = false
                            setPlayState(true)
                        }
                        if (isControlsVisible()) {
                            this.controllerHandler?.scheduleHide()
                        }
                        this.playStatusListener?.onPlayStatusChanged(!playing)
                    }
                } else {
                    // A single tap first closes an open episode list. Otherwise the toggle is
                    // posted for the rest of the double tap window: a tap held 120 ms is delayed
                    // 180 ms, and a hold over 300 ms gives a negative delay, so it runs at once.
                    if (this.bindingLazy.episodeListView.visibility != View.GONE) {
                        bindingLazy.episodeListView.visibility = View.GONE
                    } else {
                        this.tapDuration = SystemClock.uptimeMillis() - this.lastTapTime
                        this.postDelayed(this, (doubleTapTimeout - this.tapDuration))
                    }

                }
            }
        }
        return true
    }

    override fun setDisplayName(tip: String?, title: String?, sticky: Boolean) {
        this.tipTitle = tip
        this.tipSticky = sticky
        bindingLazy.titleText.visibility = VISIBLE
        bindingLazy.titleText.text = title
        // The speed parsed from the current label is applied again, so a new title keeps the
        // chosen speed.
        this.player?.setSpeed(this.speed)
    }

    override fun toggleFullScreen() {
        // When the host pins full screen, the button does nothing.
        if (screenStatus == SCREEN_FULLSCREEN) {
        } else {
            // If the side panel is open, the first press only closes it; a mode change needs a
            // second press.
            if (isRightPanelVisible()) {
                hideRightPanel()
            } else {
                if (fullScreen) exitFullScreen() else enterFullScreen()
                doNothing()
                updateSpeedVisibility()
                updateClarityVisibility()
                updateFullScreenIcon()
                updateLockVisibility()
            }
        }
    }

    override fun onPreparing() {
        // Resets the overlay for a new source: loader on, and the panel, replay, error and
        // volume/brightness popups cleared.
        showLoading(true)
        hideRightPanel()
        hideReplay()
        hideError()
        dismissVolumeDialog()
        dismissBrightnessDialog()
    }

    override fun run() {
        // Posted single-tap action. It is skipped when more than 1000 ms have passed since the
        // last down, or when a swipe mode was chosen, so holds and swipes do not toggle the
        // controls.
        this@VideoControllerView.tapDuration = SystemClock.uptimeMillis() - this@VideoControllerView.lastTapTime
        if (this@VideoControllerView.tapDuration > 1000) return
        if (!this@VideoControllerView.adjustingVolume && !this@VideoControllerView.adjustingBrightness && !this@VideoControllerView.adjustingProgress) {
            this@VideoControllerView.toggleControls()
        }
    }

    override fun hideControls() {
        if (bindingLazy.controlLayout.visibility != INVISIBLE) bindingLazy.controlLayout.visibility =
            INVISIBLE
        bindingLazy.lockButton.visibility = INVISIBLE
        // The top bar stays visible until the player is prepared, so the back and title stay
        // reachable while loading.
        if (player?.isPrepared() == true) bindingLazy.topBar.visibility =
            INVISIBLE else bindingLazy.topBar.visibility = VISIBLE
        if (isRightPanelVisible()) hideRightPanel()
        dismissVolumeDialog()
        hideCover()
        bindingLazy.episodeListView.visibility = View.GONE
        bindingLazy.clockText.visibility = View.GONE
    }

    override fun seekTo(n: Long) {
        // Only updates the displayed position and seek bar; the player itself is not asked to
        // seek.
        setProgress(n)
    }

    override fun setBufferPercent(percent: Int) {
        bufferPercent = percent
    }

    override fun setDuration(duration: Long) {
        durationText = formatDuration(duration)
        // The seek bar range is in milliseconds cast to Int; zero or negative durations leave the
        // previous max.
        if (duration > 0) bindingLazy.seekBar.max = (duration).toInt()
    }

    override fun setOnPlayNextListener(listener: OnPlayNextListener?) {
        playNextListener = listener
    }

    override fun setOnPlayStatusListener(listener: OnPlayStatusListener?) {
        playStatusListener = listener
    }

    override fun setOnScreenStatusChangedListener(listener: OnScreenStatusListener?) {
        screenStatusListener = listener
    }

    fun setOnShowLeboDialogListener(listener: OnShowLeboDialogListener?) {
        leboDialogListener = listener
    }

    override fun setPlayer(player: VideoPlayer) {
        this.player = player
    }

    override fun setProgress(progress: Long) {
        // Shows "current/total", where total is the text from the last setDuration, or 00:00
        // before one arrives. Secondary progress shows the player's buffered position.
        bindingLazy.timeText.text = String.format(Locale.getDefault(), "%s/%s", formatDuration(progress), durationText ?: "00:00")
        bindingLazy.seekBar.progress = (progress).toInt()
        bindingLazy.seekBar.secondaryProgress = player?.getBufferedPosition()?.toInt() ?: 0
    }

    override fun setScreenStatus(screenStatus: Int) {
        // Setting SCREEN_FULLSCREEN marks full screen straight away; other values leave fullScreen
        // as it is.
        this.screenStatus = screenStatus
        if (screenStatus == SCREEN_FULLSCREEN) fullScreen = true

        // 根据屏幕状态执行相应操作
        applyScreenStatus()
    }

    override fun setUserPause(userPaused: Boolean) {
        this.userPaused = userPaused
    }

    override fun stop() {
        // Releases the player and clears both ad containers, the buffer ad time and the title,
        // then clears the ad flag.
        player?.release(true)
        setProgress(0)
        hideControls()
        showLoading(false)
        this.bindingLazy.tvBufferAdTime.text = null
        this.bindingLazy.tvBufferAdTime.visibility = GONE
        this.bindingLazy.bufferAdRoot.removeAllViews()
        this.bindingLazy.bufferAdRoot.visibility = GONE
        setDisplayName(null, "")
        this.bindingLazy.pauseAdRoot.removeAllViews()
        onAdEnd()
    }

    override fun showLoading(showLoading: Boolean) {
        if (showLoading) bindingLazy.loadingView.visibility = View.VISIBLE else bindingLazy.loadingView.visibility = GONE
    }

    override fun onPrepared() {
        // Starts the hide timer and the progress loop, and applies the speed label to the freshly
        // prepared player.
        hideCover()
        showLoading(false)
        controllerHandler?.scheduleHide()
        player?.setSpeed(speed)
    }

    override fun isTinyWindow(): Boolean = false

    private fun doNothing() {
    }

    companion object {
        const val SCREEN_NORMAL = 0
        const val SCREEN_FULLSCREEN = 1
        const val SCREEN_TINY = 2

        /**
         * Formats the local wall-clock time as HH:mm:ss for the clock shown in full screen; a new
         * formatter is built on each call.
         */
        fun formatClock(timeMillis: Long): String {
            val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            return format.format(Date(timeMillis))
        }
    }


    /**
     * On the main looper, message 0 is the delayed auto-hide and message 1 is the self-repeating
     * progress and clock refresh.
     */
    class ControllerHandler : Handler(Looper.getMainLooper()) {

        private var controllerRef: WeakReference<VideoControllerView>? = null


        /**
         * Starts the progress loop at once and replaces any pending hide with one 3 seconds from
         * now, so repeated calls push the hide back.
         */
        fun scheduleHide() {
            startProgressUpdates()
            this.removeMessages(0)
            this.sendEmptyMessageDelayed(0, 3000L)
        }

        fun cancelAll() {
            // Removes both the pending hide and the progress loop; the loop stays stopped until
            // the next scheduleHide or startProgressUpdates.
            this.removeCallbacksAndMessages(null as Any?)
        }

        fun attach(controller: VideoControllerView) {
            this.controllerRef =
                WeakReference(
                    controller
                )
        }

        fun startProgressUpdates() {
            // Removing queued refreshes first keeps a single refresh message pending.
            this.removeMessages(1)
            this.sendEmptyMessage(1)
        }

        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // Nothing happens once the view has been collected.
            val controller = (this.controllerRef?.get() ?: return) ?: return
            when (msg.what) {
                0 -> {
                    // After hiding, all messages are removed, so progress stops refreshing while
                    // the controls are hidden.
                    controller.hideControls()
                    this.cancelAll()
                }

                1 -> {
                    val activeId = controller.player ?: return
                    // Returning here without re-sending ends the loop while the player is
                    // unprepared or the thumb is being dragged; scheduleHide restarts it.
                    if (!activeId.isPrepared() || controller.seeking) return

                    val latestPlayState = activeId.getCurrentPosition()
                    val alarmList = activeId.getDuration()
                    controller.setProgress(latestPlayState)
                    controller.setDuration(alarmList)
                    // The clock is shown only in full screen and is refreshed on each one-second
                    // cycle.
                    controller.bindingLazy.clockText.visibility = if (controller.fullScreen) View.VISIBLE else View.GONE
                    controller.bindingLazy.clockText.text = formatClock(System.currentTimeMillis())
                    this.sendEmptyMessageDelayed(1, 1000L)
                }
            }
        }
    }
}
