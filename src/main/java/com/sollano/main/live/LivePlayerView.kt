package com.sollano.main.live

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The live-TV player area of activity_live_play (ActivityLivePlayBinding.videoPlayer). Nothing in
 * the program calls into it yet.
 */
class LivePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
