/*
 * Drives a casting panel built on the Lelink source SDK. startCast stores the URL, fills the time
 * labels and seek bar, embeds the SDK's device-picker view, registers this view as the cast
 * listener and slides the panel up. When a device is chosen, the SDK calls onCast, which hands
 * over the URL and start second. The SDK's later callbacks update the play/pause icon, isPlaying
 * and, through position updates, the seek bar. hide resets the flags, hides the controls, slides
 * the panel down and unbinds the SDK. The seek bar works in milliseconds, while SDK positions are
 * in seconds.
 */
package com.pridario.xxys.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridario.xxys.R
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.easycast.IEasyCastListener
import com.hpplay.sdk.source.easycast.bean.EasyCastBean
import databinding.VideoScreenBinding
import logger.AppLogger

/**
 * 投屏控制面板
 */
class VideoScreenView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), IEasyCastListener {

    private val binding: VideoScreenBinding

    interface DeviceConnectedCallback {
        fun onConnected()

        fun onDisconnected()
    }

    /**
     * Input up to one second gives 0:00:00. For 90000, milliSeconds is 90 and seconds is 1, so the
     * result is 0:01:30. For 3725000, milliSeconds is 3725 and seconds is 62, which gives hour 1,
     * minute 2 and second 5, so the result is 1:02:05.
     */
    fun formatTime(time: Long): String {
        if (time <= 1000)
            return "0:00:00"

        val milliSeconds = time / 1000
        val seconds = milliSeconds / 60
        return if (seconds < 60) {
            val s = milliSeconds % 60
            "0:${padTwoDigits(seconds)}:${padTwoDigits(s)}"
        } else {
            val hour = seconds / 60
            // Durations of 100 hours or more are clamped to 99:59:59.
            if (hour > 99)
                return "99:59:59"

            val minute = seconds % 60
            val second = milliSeconds - hour * 3600 - minute * 60
            "$hour:${padTwoDigits(minute)}:${padTwoDigits(second)}"
        }
    }

    private var videoTitle: String? = null
    private var videoUrl: String? = null
    /**
     * castPending is set by startCast or onCast and stays true until the picker is dismissed, an
     * error arrives or hide runs; onDismiss uses it to decide whether to reveal the control panel.
     */
    private var castPending = false
    /**
     * isPlaying follows the SDK's start, pause, stop, completion and error callbacks, and it
     * decides whether the play/pause button pauses or resumes.
     */
    private var isPlaying = false

    private var panelShown = false

    var onDeviceConnectedCallback: DeviceConnectedCallback? = null

    fun hide() {
        isPlaying = false
        panelShown = false
        castPending = false
        binding.controlPanel.visibility = View.GONE

        ObjectAnimator.ofFloat(this, "translationY", 0f, 2000f).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            start()
        }

        // The SDK is unbound only after the flags and panel are reset; any exception it throws is
        // printed and swallowed.
        stopCasting()
    }

    fun isPanelShown(): Boolean {
        return panelShown
    }

    fun stopCasting() {
        AppLogger.instance.log("DLNAManager -> 释放...")
        try {
            LelinkSourceSDK.getInstance().unBindSdk()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCast(p0: LelinkServiceInfo?): EasyCastBean {
        AppLogger.instance.log("投屏 -> onCast")
        castPending = true
        return EasyCastBean().apply {
            url = videoUrl
            // Casting starts from the seek bar's current progress, which holds milliseconds, in
            // whole seconds.
            startPosition = binding.seekBar.progress / 1000
        }
    }

    override fun onCastCompletion(p0: LelinkServiceInfo?, p1: EasyCastBean?) {
        binding.playPauseIcon.setBackgroundResource(R.drawable.icon_video_play)
        isPlaying = false
    }

    override fun onCastError(p0: LelinkServiceInfo?, p1: EasyCastBean?, p2: Int, p3: Int) {
        isPlaying = false
        castPending = false
    }

    override fun onCastLoading(p0: LelinkServiceInfo?, p1: EasyCastBean?) {
    }

    override fun onCastPause(p0: LelinkServiceInfo?, p1: EasyCastBean?) {
        binding.playPauseIcon.setBackgroundResource(R.drawable.icon_video_play)
        isPlaying = false
    }

    override fun onCastPositionUpdate(
        p0: LelinkServiceInfo?,
        p1: EasyCastBean?,
        p2: Long,
        pos: Long
    ) {
        // pos arrives in seconds and is scaled to milliseconds to match the seek bar: 75 becomes
        // 75000, shown as 0:01:15.
        val time = pos * 1000
        binding.currentTimeText.text = formatTime(time)
        binding.seekBar.progress = time.toInt()
    }

    override fun onCastStart(p0: LelinkServiceInfo?, p1: EasyCastBean?) {
        binding.playPauseIcon.setBackgroundResource(R.drawable.icon_video_pause)
        isPlaying = true
    }

    override fun onCastStop(p0: LelinkServiceInfo?, p1: EasyCastBean?) {
        binding.playPauseIcon.setBackgroundResource(R.drawable.icon_video_play)
        isPlaying = false
    }

    override fun onDismiss() {
        AppLogger.instance.log("投屏 -> onDismiss....")
        // Only a dismissal that follows startCast or onCast reveals the controls; a second
        // dismissal, or one after an error or hide, leaves them hidden.
        if (castPending) {
            castPending = false
            binding.controlPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Numbers 0 to 9 get a leading zero; negative numbers and values of 10 or more are returned
     * unchanged.
     */
    fun padTwoDigits(i: Long) = if (i in 0..9) "0$i" else "$i"

    fun show() {
        panelShown = true

        ObjectAnimator.ofFloat(this, "translationY", 2000f, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    fun startCast(
        title: String?,
        videoUrl: String?, duration: Long, position: Long
    ) {
        this.videoTitle = title
        this.videoUrl = videoUrl

        binding.totalTimeText.text = formatTime(duration)
        binding.currentTimeText.text = formatTime(position)

        // Duration and position are in milliseconds and narrowed to Int, so the seek bar's range
        // and progress use the same units.
        binding.seekBar.max = duration.toInt()
        binding.seekBar.progress = position.toInt()

        // Clearing the container first keeps repeated startCast calls from stacking picker views.
        binding.pushContainer.removeAllViews()
        LelinkSourceSDK.getInstance().setSdkInitInfo(context, "YOUR_APP_ID", "YOUR_APP_SECRET")
            .easyPush(binding.pushContainer)

        LelinkSourceSDK.getInstance().setEasyCastListener(this)

        // The controls stay hidden while the device picker is up; onDismiss shows them once the
        // picker closes.
        binding.controlPanel.visibility = View.GONE
        castPending = true

        show()
    }

    class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(p0: SeekBar?, position: Int, p2: Boolean) {
            // Only user drags seek the device, in whole seconds; progress set in
            // onCastPositionUpdate is not from the user, so it sends no seek back.
            if (p2) {
                LelinkSourceSDK.getInstance().seekTo(position / 1000)
            }
        }

        override fun onStartTrackingTouch(p0: SeekBar?) {
        }

        override fun onStopTrackingTouch(p0: SeekBar?) {
        }
    }

    companion object {
        private fun onPlayPauseClicked(view: VideoScreenView, v: View) {
            // Whether to pause or resume comes from the state left by the last cast callback, not
            // from the icon.
            if (view.isPlaying) {
                LelinkSourceSDK.getInstance().pause()
            } else {
                LelinkSourceSDK.getInstance().resume()
            }
        }
    }

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_video_screen, this, true)
        view.setBackgroundColor(Color.BLACK)

        // The root is made focusable and clickable, so touches on the panel are consumed here
        // instead of reaching the views beneath it.
        view.isFocusable = true
        view.isClickable = true

        binding = VideoScreenBinding.bind(view)

        binding.playPauseButton.setOnClickListener { onPlayPauseClicked(this, it) }

        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener())
    }
}
