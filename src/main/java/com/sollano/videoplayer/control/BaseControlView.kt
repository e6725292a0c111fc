/*
 * Base for video control views: a FrameLayout implementing IVideoController, with back as an
 * overridable no-op.
 */
package com.sollano.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sollano.videoplayer.interfaces.IVideoController

abstract class BaseControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IVideoController {
    open fun back() {}
}
