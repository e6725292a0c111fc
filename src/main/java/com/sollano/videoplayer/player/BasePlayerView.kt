/*
 * Abstract FrameLayout that declares IPlayer and leaves every player method to its concrete
 * subclasses.
 */
package com.sollano.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sollano.videoplayer.interfaces.IPlayer

abstract class BasePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IPlayer
