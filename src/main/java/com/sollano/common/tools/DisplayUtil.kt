package com.sollano.common.tools

import android.content.Context

object DisplayUtil {

    /**
     * dp to px by the given context's density (an activity's adapted density).
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
