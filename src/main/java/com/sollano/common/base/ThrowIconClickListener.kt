package com.sollano.common.base

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The floating cast icon: opens the cast (throw to TV) screen.
 */
object ThrowIconClickListener : OnClickListener {
    override fun onNoDoubleClick(v: View?) {
        ARouter.getInstance().build("/video_activity/throw_tv").navigation()
    }
}
