package com.sollano.common.base

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops a click coming within MIN_CLICK_DELAY of the last accepted one (any
 * listener) and hands the others to onNoDoubleClick.
 */
interface OnClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }

    fun onNoDoubleClick(v: View?) {}

    companion object {
        private const val MIN_CLICK_DELAY = 500L
        private var lastClickTime = -MIN_CLICK_DELAY
    }
}
