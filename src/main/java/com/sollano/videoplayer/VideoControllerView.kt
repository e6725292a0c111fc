package com.sollano.videoplayer

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.VideoUrlInfoThrow
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.ActivityUtils
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.DisplayUtil
import com.sollano.common.tools.LogCat
import com.sollano.common.tools.ScreenUtils
import com.sollano.common.tools.TimeUtils
import com.sollano.videoplayer.control.BaseControlView
import com.sollano.videoplayer.databinding.ViewVideoControlBinding
import com.sollano.videoplayer.interfaces.IPlayer
import com.sollano.videoplayer.interfaces.OnScreenStatusChangedListener
import com.sollano.videoplayer.interfaces.OnSendHandlerMsgListener
import com.sollano.videoplayer.share.IThrowTvListener

import java.util.Locale

/**
 * Acts as the one click listener for every bound button, and as a Runnable so that it can post
 * itself as the delayed single-tap action from onTouchEvent.
 */
class VideoControllerView(context: Context, attrs: AttributeSet?) : BaseControlView(context, attrs), View.OnClickListener, Runnable {

    /**
     * Of these, only SCREEN_STATUS_FULL is compared in this class: setting it forces the
     * full-screen buttons and makes zoom() return at once.
     */
    companion object {
        const val SCREEN_STATUS_NORMAL = 0
        const val SCREEN_STATUS_FULL = 1
        const val SCREEN_STATUS_LIST = 2
    }

    /**
     * Inflated in init and attached to this view; every child view is reached through it.
     */
    private val binding: ViewVideoControlBinding

    /**
     * Starts at 0, the same value as SCREEN_STATUS_NORMAL, and changes only through
     * setScreenStatus.
     */
    private var screenStatus = 0

    private var player: IPlayer? = null

    private var onSendHandlerMsgListener: OnSendHandlerMsgListener? = null

    private var onScreenStatusChangedListener: OnScreenStatusChangedListener? = null

    /**
     * Set true by enterFullScreen and by showScreenUIByStatus, and false only by exitFullScreen.
     * It decides the button layout and whether drag gestures are handled.
     */
    private var isFullScreen: Boolean = false

    /**
     * Flipped by lockScreen. While true, showController shows only the lock button, a double tap
     * does not toggle playback, and drags are ignored.
     */
    private var isLockScreen: Boolean = false

    /**
     * 进入全屏前的系统UI
     */
    private var systemUiVisibility: Int? = null

    /**
     * The grandparent of this view, captured on entering full screen so that exitFullScreen can
     * put the player view back in the same container.
     */
    private var videoPlayerViewParent: ViewGroup? = null

    /**
     * Child at index 1 of videoPlayerViewParent. It moves into and out of the content view
     * together with the player view.
     */
    private var adViewRoot: View? = null

    /**
     * Height of the parent view before entering full screen. exitFullScreen restores it, and falls
     * back to 202 dp while it is still null.
     */
    private var playerViewHeight: Int? = null

    /**
     * Uptime of the most recent ACTION_DOWN. It is compared against the next down to detect a
     * double tap, and in run() to measure how long ago the tap began.
     */
    private var downTime: Long = 0
    /**
     * Milliseconds since downTime, recomputed on ACTION_UP and again in run().
     */
    private var upTime: Long = 0
    /**
     * Set when two downs fall within doubleClickDuration. It is cleared on the following
     * ACTION_UP, and while it is set, move events are ignored.
     */
    private var isDoubleClick: Boolean = false

    /**
     * Set true when the user pauses by tapping the play button or by a double tap, and cleared by
     * start(true); the pause branch of start() leaves it unchanged.
     */
    private var isUserPause: Boolean = false

    /**
     * Formatted total time shown after the slash in the local time label; "00:00" is shown in its
     * place until setDuration runs.
     */
    private var durationStr: String? = null
    /**
     * Formatted total time for the cast time label, rewritten by setDuration and by
     * setThrowMaxAndProgress.
     */
    private var durationStr4Throw: String? = null
    /**
     * Last positive duration passed to setDuration.
     */
    private var duration4Throw: Long? = null
    /**
     * Labels for the speed menu; the index picked in the menu also selects the matching rate in
     * speedFloats, so both arrays must keep the same order and length.
     */
    private lateinit var speeds:Array<String>
    private lateinit var speedFloats:Array<Float>

    /**
     * Quality names taken from the player's track list in reverse order; rebuilt on each
     * setCurrentClarity call that finds a track list.
     */
    private var clarities: ArrayList<String>? = null

    //手势滑动改变音量、亮度、进度
    private var mAudioManager: AudioManager? = null
    /**
     * Down position of the current gesture, in view pixels; drag deltas are measured from it.
     */
    private var mDownY: Float = 0f
    private var mDownX: Float = 0f
    /**
     * At most one of these three flags becomes true per gesture. All three are reset on
     * ACTION_DOWN, and any of them blocks the pending single-tap toggle in run().
     */
    private var mChangeVolume: Boolean = false
    private var mChangeBrightness: Boolean = false
    private var mChangePosition: Boolean = false
    /**
     * Values captured when the gesture mode is chosen; every later move computes an absolute
     * target from them, so deltas do not build up.
     */
    private var mGestureDownVolume: Int = 0
    /**
     * Brightness on a 0 to 255 scale, from the system setting or from the window's 0 to 1 value
     * scaled by 255.
     */
    private var mGestureDownBrightness: Float = 0f
    private var mGestureDownPosition: Long = 0
    /**
     * The three gesture dialogs are built on first use by their show methods and then reused;
     * their child views are looked up once, when the dialog is built.
     */
    private var mProgressDialog: Dialog? = null
    private var mDialogSeekTime: TextView? = null
    private var mDialogTotalTime: TextView? = null
    private var mDialogIcon: ImageView? = null
    private var mDialogProgressBar: ProgressBar? = null
    private var mVolumeDialog: Dialog? = null
    private var mDialogVolumeImageView: ImageView? = null
    private var mDialogVolumeTextView: TextView? = null
    private var mDialogVolumeProgressBar: ProgressBar? = null
    private var mBrightnessDialog: Dialog? = null
    private var mDialogBrightnessTextView: TextView? = null
    private var mDialogBrightnessProgressBar: ProgressBar? = null
    /**
     * Window in milliseconds for a double tap, and the full delay before the single-tap toggle
     * runs.
     */
    private val doubleClickDuration: Int
    /**
     * Receives cast actions: play or pause, exit, device and quality switches, seek bar changes
     * and quality picks.
     */
    private var iThrowTvListener: IThrowTvListener? = null
    /**
     * Distance in touch pixels that a drag must pass, on either axis, before a gesture mode is
     * chosen.
     */
    private val threshold: Int

    /**
     * 投TV是否在播放
     */
    private var mTvPlaying = false

    /**
     * Cast qualities in reversed order, as stored by updateQualityData; the cast clarity button
     * does nothing while this is null.
     */
    private var mQualityData4Throw: ArrayList<VideoUrlInfoThrow>? = null

    /**
     * Set true at the end of initView; setThrowNotAvailable can turn it off, after which the cast
     * button shows an alert instead of navigating.
     */
    private var isThrowTvAvailable = false

    /**
     * Inflates with attachToRoot true, so the layout becomes this view's children. The speed
     * arrays are filled before initView because the speed menu built there reads them.
     */
    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_video_control,
                this,
                true)
        speeds = arrayOf("0.75X","1.0X","1.5X","2.0X")
        speedFloats = arrayOf(0.75f,1.0f,1.5f,2.0f)
        doubleClickDuration = 300
        threshold = 80
        initView()
    }

    /**
     * Builds the speed menu with the current speed label as the selected item; picking position 2,
     * for example, shows "1.5X", closes the menus and sets the player's speed to 1.5f. The view
     * then starts with its controls hidden and the thumbnail shown.
     */
    private fun initView(){
        // Request focus as if touched, so this view takes focus once it is laid out.
        requestFocusFromTouch()
        binding.speedController.setTitle(context.getString(R.string.video_tv_speed))
        binding.speedController.initRightController(binding.tvSpeed.text.toString(), speeds, object : RightControllerView.OnItemCheckedListener{
            override fun onItemChecked(pos: Int) {
                with(binding){
                    tvSpeed.text = speeds[pos]
                    hideRightController()
                }
                player?.setSpeed(speedFloats[pos])
            }
        })
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        bindEvent()
        // hideController also hides the thumbnail, so showThumImage has to come after it for the
        // thumbnail to be visible at start.
        hideController()
        showThumImage()
        showScreenUIByStatus()
        isThrowTvAvailable = true
    }

    override fun setUserPause(isUse: Boolean) {
        isUserPause = isUse
    }

    override fun isUserPause(): Boolean {
        return isUserPause
    }

    /**
     * Runs onZoomClick with the flag as it was before this call; only afterwards can
     * showScreenUIByStatus set isFullScreen for SCREEN_STATUS_FULL. In that status the cast zoom
     * button is also removed.
     */
    override fun setScreenStatus(status: Int) {
        screenStatus = status
        onZoomClick(isFullScreen) //修改尺寸信息
        if (status == SCREEN_STATUS_FULL) {
            binding.layoutZoomThrow.visibility = View.GONE
        }
        showScreenUIByStatus()
    }

    /**
     * Syncs the time label and the seek bar with the player; with no player both fall back to 0.
     */
    override fun prepared() {
        setProgress(player?.getCurrentPosition() ?: 0)
        setDuration(player?.duration ?: 0)
    }

    /**
     * Acts only for SCREEN_STATUS_FULL. It sets the flag and shows the full-screen buttons, but
     * moves no views and changes no window flags, unlike enterFullScreen; hiding layoutZoom
     * removes the way back to the small layout.
     */
    private fun showScreenUIByStatus() {
        if (screenStatus == SCREEN_STATUS_FULL) {
            isFullScreen = true
            displayClarityControl()
            displaySpeedControl()
            changeLockImage()
            displayButtonLock()
            binding.layoutZoom.visibility = View.GONE
        }

    }

    /**
     * Every button below is routed to onClick, which tells them apart by reference.
     */
    private fun bindEvent(){
        binding.btnLock.setOnClickListener(this)
        binding.viewBack.setOnClickListener(this)
        binding.tvVideoTitle.setOnClickListener(this)
        binding.layoutPlay.setOnClickListener(this)
        binding.layoutZoom.setOnClickListener(this)
        binding.tvSpeed.setOnClickListener(this)
        binding.tvClarity.setOnClickListener(this)
        binding.errorLayout.setOnClickListener(this)
        binding.btnReplay.setOnClickListener(this)
        binding.layoutVideoShare.setOnClickListener(this)

        binding.throwExitIv.setOnClickListener(this)
        binding.throwSwitchDeviceTv.setOnClickListener(this)
        binding.throwSwitchQualityTv.setOnClickListener(this)
        binding.layoutZoomThrow.setOnClickListener(this)
        binding.layoutPlayThrow.setOnClickListener(this)
        binding.tvClarityThrow.setOnClickListener(this)
        binding.layoutThrowBelowBigControl.setOnClickListener(this)
        binding.throwSwitchDeviceFullTv.setOnClickListener(this)

        // While dragging, only the labels and bar follow the thumb through setProgress; the player
        // seeks once, on release. Code 2 is sent when tracking starts, and 1 then 0 when it stops.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    setProgress(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onSendHandlerMsgListener?.onSendHandlerMsg(2)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                player?.seekTo(seekBar?.progress?.toLong() ?: 0L)
                onSendHandlerMsgListener?.onSendHandlerMsg(1)
                onSendHandlerMsgListener?.onSendHandlerMsg(0)
            }
        })

        // Every user change on the cast bar goes straight to the listener, so a drag produces many
        // progress calls instead of one on release.
        binding.seekBarThrow.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    iThrowTvListener?.onThrowProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * When locked, only the lock button shows and the controller stays invisible. Otherwise the
     * controller and top bar show, with the lock button visible only in full screen. The thumbnail
     * is hidden in both cases.
     */
    override fun showController() {
        if (isLockScreen) {
            binding.btnLock.visibility = View.VISIBLE
            if (binding.controllerView.visibility != View.INVISIBLE) {
                binding.controllerView.visibility = View.INVISIBLE
            }
        } else {
            if (binding.controllerView.visibility != View.VISIBLE) {
                binding.controllerView.visibility = View.VISIBLE
            }
            if (isFullScreen) {
                binding.btnLock.visibility = View.VISIBLE
            } else {
                binding.btnLock.visibility = View.INVISIBLE
            }
            binding.layoutVideoTop.visibility = View.VISIBLE
        }
        hideThumImage()
    }

    /**
     * Keeps the top bar visible while there is no prepared player, and hides it otherwise. It also
     * closes any open side menu and the volume dialog.
     */
    override fun hideController() {
        if (binding.controllerView.visibility != View.INVISIBLE) {
            binding.controllerView.visibility = View.INVISIBLE
        }
        binding.btnLock.visibility = View.INVISIBLE
        if (this.player != null && this.player?.isPrepared()==true) {
            binding.layoutVideoTop.visibility = View.INVISIBLE
        } else {
            binding.layoutVideoTop.visibility = View.VISIBLE
        }
        if (isRightControllerShowing) {
            hideRightController()
        }
        dismissVolumeDialog()
        hideThumImage()
    }

    override fun setOnScreenStatusChangedListener(listener: OnScreenStatusChangedListener?) {
        onScreenStatusChangedListener = listener
    }

    /**
     * 播放和暂停
     */
    override fun start(play: Boolean) {
        if (play) {
            isUserPause = false
            binding.viewPlay.setBackgroundResource(R.drawable.video_ic_pause)
            player?.start()
            onSendHandlerMsgListener?.onSendHandlerMsg(1)
        } else {
            binding.viewPlay.setBackgroundResource(R.drawable.video_ic_play)
            player?.pause()
            onSendHandlerMsgListener?.onSendHandlerMsg(2)
        }
    }

    /**
     * Seek bar progress uses the same units as the max set in setDuration. The secondary progress
     * shows the player's buffered position, or 0 with no player.
     */
    override fun setProgress(position: Long) {
        binding.tvVideoTime.text = String.format(Locale.getDefault(), "%s/%s", TimeUtils.getHMSTime(position), durationStr ?: "00:00")
        binding.seekBar.progress = position.toInt()
        binding.seekBar.secondaryProgress = player?.bufferedPosition?.toInt() ?: 0
    }

    /**
     * The seek bar max becomes the duration. A positive duration also resets the cast time label
     * to zero out of this same total.
     */
    override fun setDuration(duration: Long) {
        durationStr = TimeUtils.getHMSTime(duration)
        binding.seekBar.max = duration.toInt()
        if (duration > 0) {
            duration4Throw = duration
            setProgress4ThrowMax(duration)
        }
    }

    /**
     * Updates only the labels and bar; it does not call the player.
     */
    override fun seekTo(position: Long) {
        setProgress(position)
    }

    /**
     * 锁屏
     */
    override fun lockScreen() {
        toggleControlVisibility()
        isLockScreen = !isLockScreen
        showController()
        changeButtonLockImage()
    }

    override fun isFullScreen(): Boolean {
        return isFullScreen
    }

    /**
     * 屏幕大小切换
     */
    override fun zoom() {
        if (screenStatus == SCREEN_STATUS_FULL) {
            return
        }
        //关闭倍速、清晰度框
        if (isRightControllerShowing) {
            hideRightController()
            return
        }

        if (isFullScreen) {
            exitFullScreen()
            //控制栏高度
            with(binding.layoutController.layoutParams) {
                // The layout params object is changed in place; assigning it back to the view is
                // what requests a new layout.
                height = (this.height * 1 / 1.2f).toInt()
                binding.layoutController.layoutParams = this
            }
            //播放暂停图标、宽度
            with(binding.layoutPlay.layoutParams) {
                width = (this.width * 1 / 1.2f).toInt()
            }
            // Reassigning the same params object makes the view lay out again with the new width.
            binding.layoutPlay.layoutParams = binding.layoutPlay.layoutParams
            with(binding.viewPlay.layoutParams) {
                height = (this.height * 1 / 1.2f).toInt()
                width = (this.width * 1 / 1.2f).toInt()
            }
            binding.viewPlay.layoutParams = binding.viewPlay.layoutParams
            //切换全屏、退出全屏图标、宽度
            with(binding.layoutZoom.layoutParams) {
                width = (this.width * 1 / 1.2f).toInt()
            }
            binding.layoutZoom.layoutParams = binding.layoutZoom.layoutParams
            with(binding.viewZoom.layoutParams) {
                height = (this.height * 1 / 1.2f).toInt()
                width = (this.width * 1 / 1.2f).toInt()
            }
            binding.viewZoom.layoutParams = binding.viewZoom.layoutParams

            //锁屏
            with(binding.btnLock.layoutParams) {
                height = (this.height * 1 / 1.2f).toInt()
                width = (this.width * 1 / 1.2f).toInt()
            }
            binding.btnLock.layoutParams = binding.btnLock.layoutParams
            //当前播放时间
            binding.tvVideoTime.setTextSize(11f)
            //速度
            binding.tvSpeed.setTextSize(13f)
            //清晰度
            binding.tvClarity.setTextSize(13f)
        } else {
            enterFullScreen()
            //控制栏高度
            with(binding.layoutController.layoutParams) {
                height = (this.height * 1.2f).toInt()
                binding.layoutController.layoutParams = this
            }
            //播放暂停图标、宽度
            with(binding.layoutPlay.layoutParams) {
                width = (this.width * 1.2f).toInt()
            }
            binding.layoutPlay.layoutParams = binding.layoutPlay.layoutParams
            with(binding.viewPlay.layoutParams) {
                height = (this.height * 1.2f).toInt()
                width = (this.width * 1.2f).toInt()
            }
            binding.viewPlay.layoutParams = binding.viewPlay.layoutParams
            //切换全屏、退出全屏图标、宽度
            with(binding.layoutZoom.layoutParams) {
                width = (this.width * 1.2f).toInt()
            }
            binding.layoutZoom.layoutParams = binding.layoutZoom.layoutParams
            with(binding.viewZoom.layoutParams) {
                height = (this.height * 1.2f).toInt()
                width = (this.width * 1.2f).toInt()
            }
            binding.viewZoom.layoutParams = binding.viewZoom.layoutParams

            //锁屏
            with(binding.btnLock.layoutParams) {
                height = (this.height * 1.2f).toInt()
                width = (this.width * 1.2f).toInt()
            }
            binding.btnLock.layoutParams = binding.btnLock.layoutParams

            //当前播放时间
            binding.tvVideoTime.setTextSize(14f)
            //速度
            binding.tvSpeed.setTextSize(16f)
            //清晰度
            binding.tvClarity.setTextSize(16f)
        }

        // Runs after isFullScreen has its new value, so the cast overlay takes the size and
        // buttons of the new mode.
        onZoomClick(isFullScreen) //修改尺寸信息
        //清晰度、速度、锁屏显隐
        displayClarityControl()
        displaySpeedControl()
        changeLockImage()
        displayButtonLock()
    }

    override fun setSendHandlerMsgListener(sendHandlerMsgListener: OnSendHandlerMsgListener?) {
        this@VideoControllerView.onSendHandlerMsgListener = sendHandlerMsgListener
    }


    override fun setPlayer(player: IPlayer) {
        this.player = player
    }

    /**
     * Clears every other overlay, menu and dialog before showing the spinner.
     */
    override fun displayPlayLoadingStatus() {
        hideThumImage()
        hideRightController()
        hideCompleteStatus()
        hideErrorStatus()
        dismissVolumeDialog()
        dismissBrightnessDialog()
        showLoading(true)
    }

    /**
     * Toggles the controls first, then shows the replay button on top.
     */
    override fun showCompleteStatus() {
        toggleControlVisibility()
        binding.btnReplay.visibility = View.VISIBLE
    }

    override fun hideCompleteStatus() {
        binding.btnReplay.visibility = View.GONE
    }

    override fun showErrorStatus() {
        binding.errorLayout.visibility = View.VISIBLE
    }

    override fun hideErrorStatus() {
        binding.errorLayout.visibility = View.GONE
    }

    override fun setTitle(title: String?) {
        binding.tvVideoTitle.visibility = View.VISIBLE
        binding.tvVideoTitle.text = title
    }

    /**
     * A null clarity hides the button. With no track list on the player, nothing else changes, not
     * even the label. Names are stored reversed and a pick is mapped back as size - 1 - pos: for
     * tracks [low, mid, high] the menu reads [high, mid, low], and picking position 0 shows "high"
     * and calls setClarity(2).
     */
    override fun setCurrentClarity(clarity: VideoTrackInfo?) {
        if (clarity == null) {
            binding.tvClarity.visibility = View.GONE
            return
        }

        player?.videoTrackInfoList?.let { list ->
            val len = list.size

            binding.tvClarity.text = clarity.quality

            // Outside full screen the label is updated but stays hidden until
            // displayClarityControl runs on entering full screen.
            if (isFullScreen){
                binding.tvClarity.visibility = View.VISIBLE
            }

            //修改清晰度列表
            clarities = ArrayList(len)
            for (i in list.withIndex()) {
                if (i.value.quality != null) {
                    clarities?.add(i.value.quality!!)
                }
            }
            clarities?.reverse()
            binding.clarityController.setTitle(context.getString(R.string.video_tv_clarity))
            // The listener reads the clarities field at the moment of each pick, so it uses the
            // list from the latest call.
            binding.clarityController.initRightController(binding.tvClarity.text.toString(), clarities!!, object : RightControllerView.OnItemCheckedListener{
                override fun onItemChecked(pos: Int) {
                    val p = clarities!!.size - 1 - pos
                    binding.tvClarity.text = clarities?.get(pos)
                    hideRightController()
                    p.let {
                        player?.setClarity(it)
                    }
                }
            })
        }
    }

    override fun isLockScreen(): Boolean {
        return isLockScreen
    }

    /**
     * 是否显示清晰度选择按钮
     */
    private fun displayClarityControl() {
        if (binding.tvClarity.text.isNullOrEmpty()) {
            return
        }
        binding.tvClarity.visibility = if (isFullScreen) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 是否显示倍速选择按钮
     */
    private fun displaySpeedControl() {
        binding.tvSpeed.visibility = if (isFullScreen) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 是否显示锁屏按钮
     */
    private fun displayButtonLock() {
        // Only changes visibility when it differs: VISIBLE in full screen, GONE otherwise.
        if (isFullScreen && binding.btnLock.visibility != View.VISIBLE) {
            binding.btnLock.visibility = View.VISIBLE
        }
        if (!isFullScreen && binding.btnLock.visibility != View.GONE) {
            binding.btnLock.visibility = View.GONE
        }
    }

    /**
     * Sets the zoom button's icon: the small-screen icon while in full screen, the full-screen
     * icon otherwise.
     */
    private fun changeLockImage() {
        binding.viewZoom.setBackgroundResource(if (isFullScreen) R.drawable.video_ic_zoom_small else R.drawable.video_ic_zoom_full)
    }

    /**
     * Shows the locked icon while isLockScreen is true, the unlocked icon otherwise.
     */
    private fun changeButtonLockImage() {
        binding.btnLock.setBackgroundResource(if (isLockScreen) R.drawable.video_ic_lock_screen else R.drawable.video_ic_unlock_screen)
    }

    override fun hideThumImage() {
        binding.ivVideo.visibility = View.GONE
    }

    override fun showThumImage() {
        binding.ivVideo.visibility = View.VISIBLE
    }

    /**
     * Runs the base behavior, then presses back on the activity found from the context, if there
     * is one.
     */
    override fun back() {
        super.back()
        ActivityUtils.findActivity(context)?.onBackPressed()
    }

    override fun showLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            binding.loading.visibility = View.VISIBLE
        } else {
            binding.loading.visibility = View.GONE
        }
    }

    /**
     * Posted from ACTION_UP after a single tap. If more than 1000 ms have passed since the down,
     * it does nothing; it also does nothing when the gesture adjusted seek, volume or brightness.
     * For example, a down at t and an up at t+100 post this with a 200 ms delay; it runs near
     * t+300, upTime is 300, and the controls toggle.
     */
    override fun run() {
        upTime = SystemClock.uptimeMillis() - downTime
        if (upTime > 1000) {
            return
        }
        if (!mChangeVolume && !mChangeBrightness && !mChangePosition) {
            toggleControlVisibility()
        }
    }

    /**
     * Any touch closes the cast clarity menu. The event is not consumed when a player is set but
     * not prepared, or when the event is null; with no player set, handling goes on.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        hideRightControllerThrow()

        if (player != null && !player!!.isPrepared()) {
            return false
        }

        if (event == null) {
            return false
        }

        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = x
                mDownY = y
                mChangeVolume = false
                mChangeBrightness = false
                mChangePosition = false

                //双击
                if (SystemClock.uptimeMillis() - downTime <= doubleClickDuration) {
                    isDoubleClick = true
                    removeCallbacks(this)
                }
                // Updated after the comparison, so the next down is measured from this one.
                downTime = SystemClock.uptimeMillis()
            }

            MotionEvent.ACTION_UP -> {
                dismissVolumeDialog()
                dismissBrightnessDialog()
                dismissProgressDialog()

                //双击
                if (isDoubleClick && !isLockScreen) {
                    isDoubleClick = false
                    if (player?.isPlaying() == true) {
                        isUserPause = true
                        start(false)
                    } else {
                        start(true)
                    }
                } else {
                    isDoubleClick = false
                    upTime = SystemClock.uptimeMillis() - downTime
                    // The delay is what is left of the 300 ms window. A finger held 500 ms gives
                    // -200, so run is queued at once and sees upTime near 500, still under 1000,
                    // and toggles; a hold of 1500 ms makes run return without toggling.
                    postDelayed(this, (doubleClickDuration - upTime))
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves after a second down are not consumed, so a double tap cannot also start a
                // drag.
                if (isDoubleClick) {
                    return false
                }

                //全屏 且 未锁屏 且 未显示右侧控制面板
                if (!isFullScreen || isRightControllerShowing || isLockScreen) {
                    return false
                }
                val deltaX = x - mDownX
                var deltaY = y - mDownY
                val absDeltaX = Math.abs(deltaX)
                val absDeltaY = Math.abs(deltaY)
                val screenSize = ScreenUtils.getScreenSize(context)
                val screenWidth = screenSize[0]
                val screenHeight = screenSize[1]
                // The mode is chosen once per gesture, on the first move that passes 80 px on
                // either axis. On a 1920x1080 screen, seeking needs a down at y up to 864 and x
                // from 384 to 1536, with vertical movement under 80. Otherwise, with horizontal
                // movement under 80, a down left of x 384 adjusts brightness and a down right of x
                // 1536 adjusts volume.
                if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                    if (absDeltaX > threshold || absDeltaY > threshold) {
                        hideRightController()
                        hideThumImage()
                        hideController()
                        if (mDownY <= screenHeight * 0.8 && absDeltaY < threshold && mDownX >= screenWidth * 0.2 && mDownX <= screenWidth * 0.8) { //调节进度
                            onSendHandlerMsgListener?.onSendHandlerMsg(2)
                            mGestureDownPosition = player?.getCurrentPosition() ?: 0
                            mChangePosition = true
                        } else if (Math.abs(deltaX) < threshold) {
                            if (mDownX < screenWidth * 0.2) { //左侧改变亮度
                                mChangeBrightness = true
                                // Throws NullPointerException when no activity window is reachable
                                // from the context.
                                val lp = ActivityUtils.findActivity(context)?.window?.attributes
                                        ?: throw NullPointerException()
                                // A negative window brightness means the window follows the system
                                // setting, so the start value is read from the system's 0 to 255
                                // setting instead; if that read fails, the start value stays as it
                                // was.
                                if (lp.screenBrightness < 0) {
                                    try {
                                        mGestureDownBrightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    mGestureDownBrightness = lp.screenBrightness * 255
                                }

                            } else if (mDownX > screenWidth * 0.8) { //右侧改变声音
                                mChangeVolume = true
                                mGestureDownVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                            }
                        }
                    }
                }

                if (mChangePosition) {
                    val duration = (player?.duration ?: 0L)
                    // 滑过整个屏幕宽度对应 10 分钟
                    val toPosition = (mGestureDownPosition + deltaX / screenWidth * 600000L).toLong()
                    var seekToInfo: Long
                    if (toPosition > duration) {
                        seekToInfo = duration
                    } else if (toPosition < 0) {
                        seekToInfo = 0
                    } else {
                        seekToInfo = toPosition
                    }

                    //显示dialog
                    showProgressDialog(deltaX, TimeUtils.getHMSTime(seekToInfo), seekToInfo, TimeUtils.getHMSTime(duration), duration)
                }
                if (mChangeVolume) {
                    // Negated so that dragging up raises the volume. The scale uses the screen
                    // width, not the height: with a max of 15 on a 1920 px screen, a 640 px upward
                    // drag from 7 sets 12 and shows 80%.
                    deltaY = -deltaY
                    val maxVolume = mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: throw NullPointerException()
                    val deltaVolume = deltaY / screenWidth * maxVolume
                    // Flags 0 sets the stream volume without showing the system volume panel.
                    mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, (mGestureDownVolume + deltaVolume).toInt(), 0)
                    val volumePercent = ((mGestureDownVolume + deltaVolume) * 100 / maxVolume).toInt()

                    //显示dialog
                    showVolumeDialog(volumePercent)
                }
                if (mChangeBrightness) {
                    // Dragging up brightens, with 255 steps per screen width: from 128, a 960 px
                    // upward drag on a 1920 px screen gives 255.5, which maps to a window value of
                    // 1.
                    deltaY = -deltaY
                    val deltaBrightness = deltaY / screenWidth * 255

                    val activity = ActivityUtils.findActivity(context)
                    if (activity != null) {
                        val lp = activity.window.attributes
                        if ((mGestureDownBrightness + deltaBrightness) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            lp?.screenBrightness = 1f
                        } else if ((mGestureDownBrightness + deltaBrightness) / 255 <= 0) {
                            // The window value has a floor of 0.01 instead of 0.
                            lp?.screenBrightness = 0.01f
                        } else {
                            lp?.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255
                        }
                        activity.window.attributes = lp

                        //显示dialog
                        val brightnessPercent = ((mGestureDownBrightness + deltaBrightness) * 100 / 255).toInt()
                        showBrightnessDialog(brightnessPercent)
                    }
                }
            }
        }
        // All other handled events are consumed, so this view keeps getting the rest of the
        // gesture.
        return true
    }

    /**
     * An open side menu is closed and the controls stay as they are. When locked, visibility is
     * judged by the lock button, otherwise by the controller. Showing also sends code 0.
     */
    private fun toggleControlVisibility() {
        //显示右侧控制面板时先隐藏控制面板
        if (isRightControllerShowing) {
            hideRightController()
            return
        }

        val isShow: Boolean
        if (isLockScreen) {
            isShow = binding.btnLock.visibility == View.VISIBLE
        } else {
            isShow = binding.controllerView.visibility == View.VISIBLE
        }
        if (isShow) {
            hideController()
        } else {
            showController()
            onSendHandlerMsgListener?.onSendHandlerMsg(0)
        }

    }

    /**
     * The mute icon is chosen from the unclamped value; after that the percent is clamped to 0 to
     * 100 for the text and the bar.
     */
    private fun showVolumeDialog(volumePercent: Int) {
        var volumePercent = volumePercent
        if (mVolumeDialog == null) {

            val view = LayoutInflater.from(context).inflate(R.layout.jz_dialog_volume, null)
            mDialogVolumeImageView = view.findViewById<ImageView>(R.id.volume_image_tip)
            mDialogVolumeTextView = view.findViewById<TextView>(R.id.tv_volume)
            mDialogVolumeProgressBar = view.findViewById<ProgressBar>(R.id.volume_progressbar)
            mVolumeDialog = createDialogWithView(view)
        }
        mVolumeDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
            if (volumePercent <= 0) {
                mDialogVolumeImageView?.setBackgroundResource(R.drawable.jz_close_volume)
            } else {
                mDialogVolumeImageView?.setBackgroundResource(R.drawable.jz_add_volume)
            }
            if (volumePercent > 100) {
                volumePercent = 100
            } else if (volumePercent < 0) {
                volumePercent = 0
            }
            mDialogVolumeTextView?.text = "$volumePercent%"
            mDialogVolumeProgressBar?.progress = volumePercent
        }
    }

    /**
     * Exceptions from dismiss are caught and printed, so an ACTION_UP is not stopped by a failing
     * dismiss.
     */
    private fun dismissVolumeDialog() {
        try {
            if (mVolumeDialog != null && mVolumeDialog!!.isShowing) {
                mVolumeDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The window is non-focusable and non-touchable, so the drag keeps reaching this view while a
     * dialog is on screen. It is centered and sized to its content.
     */
    private fun createDialogWithView(localView: View): Dialog {
        val dialog = Dialog(context, R.style.jz_style_dialog_progress)
        dialog.setContentView(localView)
        val window = dialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val localLayoutParams = window.attributes
        localLayoutParams.gravity = Gravity.CENTER
        window.attributes = localLayoutParams
        return dialog
    }

    /**
     * The percent is clamped to 0 to 100 only for display; the window brightness was already set
     * by the caller.
     */
    private fun showBrightnessDialog(brightnessPercent: Int) {
        var brightnessPercent = brightnessPercent
        if (mBrightnessDialog == null) {

            val view = LayoutInflater.from(context).inflate(R.layout.jz_dialog_brightness, null)
            mDialogBrightnessTextView = view.findViewById<TextView>(R.id.tv_brightness)
            mDialogBrightnessProgressBar = view.findViewById<ProgressBar>(R.id.brightness_progressbar)
            mBrightnessDialog = createDialogWithView(view)
        }
        mBrightnessDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
            if (brightnessPercent > 100) {
                brightnessPercent = 100
            } else if (brightnessPercent < 0) {
                brightnessPercent = 0
            }
            mDialogBrightnessTextView?.text = "$brightnessPercent%"
            mDialogBrightnessProgressBar?.progress = brightnessPercent
        }
    }

    private fun dismissBrightnessDialog() {
        mBrightnessDialog?.dismiss()
    }

    /**
     * The bar shows the target as a percent of the total, for example 150000 of 600000 shows 25,
     * and 0 for a zero total. The icon points forward only for a positive deltaX. Each move
     * replaces the dismiss listener, so dismissing the dialog on ACTION_UP seeks to the last
     * target.
     */
    private fun showProgressDialog(deltaX: Float, seekTime: String, seekTimePosition: Long, totalTime: String, totalTimeDuration: Long) {
        if (mProgressDialog == null) {

            val view = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null)
            mDialogProgressBar = view.findViewById<ProgressBar>(R.id.duration_progressbar)
            mDialogSeekTime = view.findViewById<TextView>(R.id.tv_current)
            mDialogTotalTime = view.findViewById<TextView>(R.id.tv_duration)
            mDialogIcon = view.findViewById<ImageView>(R.id.duration_image_tip)
            mProgressDialog = createDialogWithView(view)

        }
        try {
            if (mProgressDialog != null && !mProgressDialog!!.isShowing) {
                mProgressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mDialogSeekTime!!.text = seekTime
        mDialogTotalTime!!.text = " / $totalTime"
        mDialogProgressBar!!.progress = if (totalTimeDuration <= 0) 0 else (seekTimePosition * 100 / totalTimeDuration).toInt()
        if (deltaX > 0) {
            mDialogIcon!!.setBackgroundResource(R.drawable.jz_forward_icon)
        } else {
            mDialogIcon!!.setBackgroundResource(R.drawable.jz_backward_icon)
        }
        // Sent on every move event of a seek gesture.
        onSendHandlerMsgListener?.onSendHandlerMsg(1)
        mProgressDialog?.setOnDismissListener {
            setProgress(seekTimePosition)
            player?.seekTo(seekTimePosition)
        }
    }

    private fun dismissProgressDialog() {
        mProgressDialog?.dismiss()
    }

    /**
     * 进入全屏
     */
    private fun enterFullScreen() {
        if (isFullScreen) {
            return
        }
        try {
            val activity = ActivityUtils.findActivity(context)
            activity?.let {
                activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                systemUiVisibility = activity.window.decorView.systemUiVisibility
                val systemUi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
                activity.window.decorView.systemUiVisibility = systemUi
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

                val contentParent = activity.findViewById<View>(android.R.id.content) as ViewGroup
                videoPlayerViewParent = parent.parent as ViewGroup
                // This local player is the parent view holding this controller, not the IPlayer
                // field.
                val player = parent as View
                adViewRoot = videoPlayerViewParent?.getChildAt(1)
                playerViewHeight = player.height //调用退出全屏的时候，再设置回来

                // A view must be removed from its old parent before addView can place it in the
                // content view; both views are given MATCH_PARENT.
                videoPlayerViewParent?.removeView(player)
                videoPlayerViewParent?.removeView(adViewRoot)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                contentParent.addView(player, params)
                contentParent.addView(adViewRoot, params)

                isFullScreen = true
                onScreenStatusChangedListener?.onScreenStatusChanged(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出全屏
     */
    private fun exitFullScreen() {
        if (!isFullScreen) {
            return
        }

        try {
            val activity = ActivityUtils.findActivity(context)
            activity?.let {
                systemUiVisibility?.let { activity.window.decorView.systemUiVisibility = it }

                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val lp = activity.window.attributes
                lp.flags = lp.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN).inv()
                activity.window.attributes = lp
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                val contentParent = activity.findViewById<View>(android.R.id.content) as ViewGroup
                val player = parent as View
                contentParent.removeView(player)
                contentParent.removeView(adViewRoot)

                // Both views go back at indices 0 and 1 of the saved container, each with the
                // saved height, or 202 dp when none was saved.
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, playerViewHeight
                        ?: DisplayUtil.dp2px(context, 202f))
                videoPlayerViewParent?.addView(player, 0, params)
                videoPlayerViewParent?.addView(adViewRoot, 1, params)

                isFullScreen = false
                onScreenStatusChangedListener?.onScreenStatusChanged(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Code 0 is sent before any click is handled, for every clicked view.
     */
    override fun onClick(v: View) {
        onSendHandlerMsgListener?.onSendHandlerMsg(0)
        //单击事件
        if (v === binding.btnLock) {
            // The lock button does nothing outside full screen.
            if (!isFullScreen) {
                return
            }
            lockScreen()
        } else if (v === binding.viewBack) {
            back()
        } else if (v === binding.tvVideoTitle) {
            back()
        } else if (v === binding.layoutPlay) {
            // isUserPause is set only when a tap pauses; a tap that resumes clears it through
            // start(true).
            val isPlaying : Boolean = player?.isPlaying()?:false
            if (isPlaying) {
                isUserPause = true
            }

            start(!isPlaying)
        } else if (v === binding.layoutZoom) {
            zoom()
        } else if (v === binding.tvSpeed) {
            hideController()

            binding.speedController.toggleRightController()
            onSendHandlerMsgListener?.onSendHandlerMsg(0)
        } else if (v === binding.tvClarity) {
            // The clarity menu opens only when the player has a track list.
            if(player == null || player?.videoTrackInfoList == null) {
                return
            }
            hideController()

            binding.clarityController.toggleRightController()
            onSendHandlerMsgListener?.onSendHandlerMsg(0)
        } else if (v === binding.errorLayout) {
            // Acts only while the error view is visible: it hides it, shows the spinner and asks
            // the player to retry.
            if (binding.errorLayout.visibility == View.VISIBLE) {
                showLoading(true)
                binding.errorLayout.visibility = View.GONE
                player?.retry()
                onSendHandlerMsgListener?.onSendHandlerMsg(1)
            }
        } else if (v === binding.btnReplay) {
            // Resets the shown progress and seeks to 0 before retrying, so playback starts again
            // from the beginning.
            if (binding.btnReplay.visibility == View.VISIBLE) {
                setProgress(0)
                showLoading(true)
                binding.btnReplay.visibility = View.GONE
                player?.seekTo(0L)
                player?.retry()
                onSendHandlerMsgListener?.onSendHandlerMsg(1)
            }
        } else if (v === binding.layoutVideoShare) {
            // 投TV
            onThrowTvClick()
        } else if (v === binding.throwExitIv) {
            // 退出投TV
            onThrowExitClick()
        } else if (v === binding.throwSwitchDeviceTv) {
            // 投TV 切换设备
            onThrowSwitchDeviceClick()
        } else if (v === binding.throwSwitchQualityTv) {
            // 投TV 切换清晰度
            onThrowSwitchQualityClick()
        }  else if (v === binding.layoutZoomThrow) {
            // 全屏 <-> 小屏幕
            zoom()
        }  else if (v === binding.layoutPlayThrow) {
            // 投TV 播放or暂停
            playOrPauseThrowTv()
        }  else if (v === binding.tvClarityThrow) {
            // 投TV 清晰度面板
            onTvClarityThrowClick()
        } else if (v === binding.layoutThrowBelowBigControl) {
            // 投TV 全屏时 退出交互面板
            onThrowExitClick()
        } else if (v === binding.throwSwitchDeviceFullTv) {
            // 投TV 全屏时 切换投屏设备
            onThrowSwitchDeviceClick()
        }
    }

    /**
     * Does nothing until updateQualityData has stored cast qualities.
     */
    private fun onTvClarityThrowClick() {
        if (mQualityData4Throw == null) {
            return
        }
        hideController()

        binding.clarityControllerThrow.toggleRightController()
        onSendHandlerMsgListener?.onSendHandlerMsg(0)
    }

    /**
     * Switches the icon to the opposite of mTvPlaying but leaves the flag alone; the listener gets
     * the state from before the click, and throwTvPlay later records the real state.
     */
    private fun playOrPauseThrowTv() {
        if (mTvPlaying) {
            binding.viewPlayThrow.background = BaseApplication.application.getDrawable(R.drawable.video_ic_play)
        } else {
            binding.viewPlayThrow.background = BaseApplication.application.getDrawable(R.drawable.video_ic_pause)
        }
        iThrowTvListener?.onClickThrowTvPlayOrPause(mTvPlaying)
    }

    fun getIThrowTvListener(): IThrowTvListener? {
        return iThrowTvListener
    }

    fun setIThrowTvListener(iThrowTvListener: IThrowTvListener?) {
        this.iThrowTvListener = iThrowTvListener
    }

    /**
     * 退出 交互面板
     */
    private fun onThrowExitClick() {
        // 断开投屏
        iThrowTvListener?.onThrowExitClick()
    }

    private fun onThrowSwitchQualityClick() {
        iThrowTvListener?.onThrowSwitchQualityClick()
    }

    private fun onThrowSwitchDeviceClick() {
        iThrowTvListener?.onThrowSwitchDeviceClick()
    }

    /**
     * 发起投屏之前，校验是否就绪
     */
    private fun onThrowTvClick() {
        if (isThrowTvAvailable) {
            ARouter.getInstance().build("/video_activity/throw_tv").navigation()
        } else {
            AlertUtils.alert(AppUtils.getLocalString(R.string.not_available_throw))
        }
    }

    /**
     * Covers the speed and clarity menus only; the cast clarity menu is checked on its own.
     */
    private val isRightControllerShowing: Boolean
        get() = (binding.speedController.isShowing
                || binding.clarityController.isShowing)

    /**
     * Also closes the cast clarity menu.
     */
    private fun hideRightController() {
        if (binding.speedController.isShowing) {
            binding.speedController.hideRightController()
        }
        if (binding.clarityController.isShowing) {
            binding.clarityController.hideRightController()
        }
        hideRightControllerThrow()
    }

    /**
     * Codes 2, 3 and 4 disable the cast play button and mark the TV as not playing; 1 and 4 use
     * white text, 2 and 3 red. Any other value only refreshes the background. checkThrowStateBg
     * reads the label text, so it has to run after the label is set.
     */
    fun changeConnectState(state: Int) {
        LogCat.d("play_state:changeConnectState state=$state")
        //1 success;2 failed;3 disconnect;4 connecting
        when (state) {
            1 -> {
                binding.throwStateTv.setTextColor(AppUtils.getLocalColor(R.color.c_video_FFFFFF))
                binding.throwStateTv.text = AppUtils.getLocalString(R.string.throw_success)
                binding.layoutPlayThrow.isEnabled = true
            }
            2 -> {
                binding.throwStateTv.setTextColor(AppUtils.getLocalColor(R.color.c_video_E00000))
                binding.throwStateTv.text = AppUtils.getLocalString(R.string.throw_connect_failed)
                binding.layoutPlayThrow.isEnabled = false
                throwTvPlay(false)
            }
            3 -> {
                binding.throwStateTv.setTextColor(AppUtils.getLocalColor(R.color.c_video_E00000))
                binding.throwStateTv.text = AppUtils.getLocalString(R.string.throw_disconnect)
                binding.layoutPlayThrow.isEnabled = false
                throwTvPlay(false)
            }
            4 -> {
                binding.throwStateTv.setTextColor(AppUtils.getLocalColor(R.color.c_video_FFFFFF))
                binding.throwStateTv.text = AppUtils.getLocalString(R.string.throw_connecting)
                binding.layoutPlayThrow.isEnabled = false
                throwTvPlay(false)
            }
        }
        checkThrowStateBg()
    }

    /**
     * Maps the label text back to a state code. Text that matches none of the four strings, such
     * as an empty label, returns 1.
     */
    fun fetchConnectState(): Int {
        val state: String = binding.throwStateTv.text.toString()
        var index = 1
        when {
            state == AppUtils.getLocalString(R.string.throw_connecting) -> index = 4
            state == AppUtils.getLocalString(R.string.throw_connect_failed) -> index = 2
            state == AppUtils.getLocalString(R.string.throw_success) -> index = 1
            state == AppUtils.getLocalString(R.string.throw_disconnect) -> index = 3
        }
        return index
    }

    /**
     * Red background for the failed or disconnected label, blue otherwise, in the big size for
     * full screen and the small size otherwise.
     */
    private fun checkThrowStateBg() {
        if (isFullScreen) {
            if (fetchIsRed()) {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_big_red_bg)
            } else {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_big_blue_bg)
            }
        } else {
            if (fetchIsRed()) {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_small_red_bg)
            } else {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_small_blue_bg)
            }
        }
    }

    /**
     * bar 的max 和 progress ；以及播放时间
     */
    fun setThrowMaxAndProgress(max: Int, progress: Int) {
        binding.seekBarThrow.max = max
        binding.seekBarThrow.progress = progress
        setProgress4Throw1(progress, max)
    }

    /**
     * @param max 秒
     */
    private fun setProgress4Throw1(progress: Int, max: Int) {
        durationStr4Throw = TimeUtils.getHMSTime(max * 1000L)
        binding.tvVideoTimeThrow.text = String.format(Locale.getDefault(), "%s/%s", TimeUtils.getHMSTime(progress * 1000L), durationStr4Throw)
    }

    /**
     * True only when the label shows the connect-failed or disconnected string.
     */
    private fun fetchIsRed(): Boolean {
        val isEqualsFailed = binding.throwStateTv.text.toString() == AppUtils.getLocalString(R.string.throw_connect_failed)
        val isEqualsDisconnect = binding.throwStateTv.text.toString() == AppUtils.getLocalString(R.string.throw_disconnect)
        return isEqualsFailed || isEqualsDisconnect
    }

    /**
     * Takes max in the same units as setDuration, passed without the ×1000 of setProgress4Throw1.
     * It resets the cast bar's progress but not its max.
     */
    private fun setProgress4ThrowMax(max: Long) {
        binding.seekBarThrow.progress = 0
        durationStr4Throw = TimeUtils.getHMSTime(max)
        binding.tvVideoTimeThrow.text = String.format(Locale.getDefault(), "%s/%s", TimeUtils.getHMSTime(0), durationStr4Throw)
    }

    /**
     * Shows the cast overlay, using the big bottom bar in full screen and the small one otherwise.
     * Because isCurrentThrowUI checks layoutTopThrow, this call is what makes the view count as
     * being in cast mode.
     */
    fun showThrowUI() {
        //竖-》video_ic_zoom_full 横-》video_ic_zoom_small
        if (isFullScreen) {
            binding.viewZoomThrow.background = BaseApplication.application
                    .getDrawable(R.drawable.video_ic_zoom_small)
            binding.tvClarityThrow.visibility = View.VISIBLE
            binding.throwSwitchDeviceFullTv.visibility = View.VISIBLE
        } else {
            binding.viewZoomThrow.background = BaseApplication.application
                    .getDrawable(R.drawable.video_ic_zoom_full)
            binding.tvClarityThrow.visibility = View.GONE
            binding.throwSwitchDeviceFullTv.visibility = View.GONE
        }
        binding.layoutControllerThrow.visibility = View.VISIBLE

        if (isFullScreen) {
            binding.layoutThrowBelowControl.visibility = View.GONE
            binding.layoutThrowBelowBigControl.visibility = View.VISIBLE
        } else {
            binding.layoutThrowBelowControl.visibility = View.VISIBLE
            binding.layoutThrowBelowBigControl.visibility = View.GONE
        }
        binding.layoutTopThrow.visibility = View.VISIBLE

        binding.videoShareImage.background = BaseApplication.application.getDrawable(R.drawable.video_ic_share_yes)
    }

    /**
     * Hides every cast panel and restores the plain cast icon; stored qualities stay until
     * clear4Throw.
     */
    fun exitThrowModel() {
        binding.layoutThrowBelowControl.visibility = View.GONE
        binding.layoutThrowBelowBigControl.visibility = View.GONE
        binding.layoutControllerThrow.visibility = View.GONE
        binding.layoutTopThrow.visibility = View.GONE
        binding.videoShareImage.background = BaseApplication.application.getDrawable(R.drawable.video_ic_share)
    }

    /**
     * Records the TV play state and shows the pause icon while playing, the play icon otherwise.
     */
    fun throwTvPlay(tvPlaying: Boolean) {
        mTvPlaying = tvPlaying
        if (mTvPlaying) {
            binding.viewPlayThrow.background = BaseApplication.application.getDrawable(R.drawable.video_ic_pause)
        } else {
            binding.viewPlayThrow.background = BaseApplication.application.getDrawable(R.drawable.video_ic_play)
        }
    }

    /**
     * The state label changes only on success; otherwise the earlier state text is left as it is.
     */
    fun setTvName(tvName: String?, isSuccess: Boolean) {
        binding.throwTvNameTv.text = tvName
        if (isSuccess) {
            binding.throwStateTv.text = AppUtils.getLocalString(R.string.throw_success)
        }
    }

    /**
     * The parameter hides the field of the same name. Bottom bars and cast buttons are switched
     * only while the cast overlay is visible, but the state label and overlay are always resized:
     * 490x150 dp with a 16 dip label and 22 dp margin in full screen, 246x77 dp with 15 dip and no
     * margin otherwise.
     */
    private fun onZoomClick(isFullScreen: Boolean) {
        hideRightControllerThrow()

        if (binding.layoutTopThrow.visibility == View.VISIBLE) { //是投屏时
            if (isFullScreen) {
                binding.layoutThrowBelowControl.visibility = View.GONE
                binding.layoutThrowBelowBigControl.visibility = View.VISIBLE
            } else {
                binding.layoutThrowBelowControl.visibility = View.VISIBLE
                binding.layoutThrowBelowBigControl.visibility = View.GONE
            }

            //竖-》video_ic_zoom_full 横-》video_ic_zoom_small
            if (isFullScreen) {
                binding.viewZoomThrow.background = BaseApplication.application
                        .getDrawable(R.drawable.video_ic_zoom_small)
                binding.throwSwitchDeviceFullTv.visibility = View.VISIBLE
                binding.tvClarityThrow.visibility = View.VISIBLE
            } else {
                binding.viewZoomThrow.background = BaseApplication.application
                        .getDrawable(R.drawable.video_ic_zoom_full)
                binding.throwSwitchDeviceFullTv.visibility = View.GONE
                binding.tvClarityThrow.visibility = View.GONE
            }
        }

        if (isFullScreen) {
            binding.throwStateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            (binding.throwStateTv.layoutParams as LinearLayout.LayoutParams).bottomMargin = AppUtils.dp2px(22f)
            binding.throwStateTv.requestLayout()

            // The params object is changed in place, so requestLayout is what applies the new
            // size.
            val params = binding.layoutTopThrow.layoutParams as RelativeLayout.LayoutParams
            params.height = AppUtils.dp2px(150f)
            params.width = AppUtils.dp2px(490f)
            binding.layoutTopThrow.requestLayout()
            if (fetchIsRed()) {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_big_red_bg)
            } else {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_big_blue_bg)
            }
        } else {
            binding.throwStateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            (binding.throwStateTv.layoutParams as LinearLayout.LayoutParams).bottomMargin = AppUtils.dp2px(0f)
            binding.throwStateTv.requestLayout()

            val params = binding.layoutTopThrow.layoutParams as RelativeLayout.LayoutParams
            params.height = AppUtils.dp2px(77f)
            params.width = AppUtils.dp2px(246f)
            binding.layoutTopThrow.requestLayout()
            if (fetchIsRed()) {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_small_red_bg)
            } else {
                binding.layoutTopThrow.background = BaseApplication.application
                        .getDrawable(R.mipmap.throwing_small_blue_bg)
            }
        }
    }

    /**
     * Reverses the given list in place and keeps that same object, so the caller sees the new
     * order. Every entry needs a non-null quality. A pick maps back as size - 1 - pos: with three
     * entries, position 0 reports index 2, the last entry in the list's order before the reversal.
     */
    fun updateQualityData(qualities: ArrayList<VideoUrlInfoThrow>) {
        qualities.reverse()
        binding.clarityControllerThrow.visibility = View.GONE
        mQualityData4Throw = qualities
        if (mQualityData4Throw == null) {
            return
        }

        val qualityNames = ArrayList<String>()
        for (data in mQualityData4Throw!!) {
            qualityNames.add(data.quality!!)
        }
        binding.clarityControllerThrow.setTitle(context.getString(R.string.video_tv_clarity))
        binding.clarityControllerThrow.initRightController(binding.tvClarityThrow.text.toString(), qualityNames, object : RightControllerView.OnItemCheckedListener{
            override fun onItemChecked(pos: Int) {
                LogCat.d("onItemChecked pos=$pos")
                val originalIndex = qualityNames.size - 1 - pos
                binding.tvClarityThrow.text = qualityNames[pos]
                binding.throwSwitchQualityTv.text = qualityNames[pos]
                hideRightControllerThrow()
                iThrowTvListener?.onClaritySelectUser(originalIndex)
            }
        })
    }

    private fun hideRightControllerThrow() {
        if (binding.clarityControllerThrow.isShowing) {
            binding.clarityControllerThrow.hideRightController()
        }
    }

    /**
     * Moves the menu highlight and updates both labels that show the cast quality.
     */
    fun setCurrentClarityThrow(clarityStr: String) {
        binding.clarityControllerThrow.refreshSelect(clarityStr)
        binding.tvClarityThrow.text = clarityStr
        binding.throwSwitchQualityTv.text = clarityStr
    }

    /**
     * Cast mode is judged only by the visibility of the top cast panel.
     */
    fun isCurrentThrowUI(): Boolean {
        return binding.layoutTopThrow.visibility == View.VISIBLE
    }

    /**
     * The stored list is the object passed to updateQualityData, so clear() empties the caller's
     * list as well.
     */
    fun clear4Throw() {
        mQualityData4Throw?.clear()
        mQualityData4Throw = null
    }

    fun currentQualityStr(): String {
        return binding.tvClarityThrow.text.toString()
    }

    /**
     * A null value is ignored. This updates both labels but, unlike setCurrentClarityThrow, not
     * the menu highlight.
     */
    fun restoreSelectQuality(qualityStr: String?) {
        qualityStr?.let {
            binding.tvClarityThrow.text = it
            binding.throwSwitchQualityTv.text = it
        }
    }

    fun fetchPlayState(): Boolean {
        return mTvPlaying
    }

    fun setThrowNotAvailable(available: Boolean) {
        isThrowTvAvailable = available
    }
}
