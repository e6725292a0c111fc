/*
 * Plays one live channel: it reads the channel list and position extras sent by the channel list
 * and plays that channel's URL. Playback follows the activity lifecycle: it resumes in onResume,
 * pauses in onPause and stops in onDestroy before the base class runs.
 */
package com.sollano.main.live

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.Constants
import com.sollano.common.base.BaseActivity
import com.sollano.main.R
import com.sollano.main.databinding.ActivityLivePlayBinding

/** Plays one live channel: the channel list (extra live_play_data) at the tapped position (live_play_position). */
@Route(path = Constants.PATH_ACTIVITY_LIVE_PLAY)
class LivePlayActivity : BaseActivity() {

    private lateinit var binding: ActivityLivePlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_play)
        @Suppress("UNCHECKED_CAST")
        val channels = intent.getSerializableExtra(Constants.AROUTER_KEY_PLAY_DATA) as ArrayList<ChannelListResponse.Channel>?
        binding.videoPlayer.play(channels?.getOrNull(intent.getIntExtra(Constants.AROUTER_KEY_PLAY_POSITION, 0))?.url)
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.pause()
    }

    override fun onDestroy() {
        binding.videoPlayer.stopPlayback()
        super.onDestroy()
    }
}
