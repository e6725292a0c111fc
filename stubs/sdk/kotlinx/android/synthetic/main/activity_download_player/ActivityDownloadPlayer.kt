// Stand-in for the accessors Kotlin Android Extensions (kotlinx.android.synthetic, removed in
// Kotlin 1.8) generates for layout activity_download_player: its id looked up on an Activity.
package kotlinx.android.synthetic.main.activity_download_player

import android.app.Activity
import com.sollano.main.R
import com.sollano.videoplayer.VideoPlayerView

val Activity.videoPlayer: VideoPlayerView get() = findViewById(R.id.videoPlayer)
