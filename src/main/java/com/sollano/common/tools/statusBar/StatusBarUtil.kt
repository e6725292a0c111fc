/*
 * Gives an activity's status bar a solid colour.
 */
package com.sollano.common.tools.statusBar

import android.app.Activity
import android.view.WindowManager

object StatusBarUtil {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // Translucent status must be cleared and bar background drawing enabled, or the window
        // ignores statusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
