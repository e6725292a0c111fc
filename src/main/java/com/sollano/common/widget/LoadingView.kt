package com.sollano.common.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.sollano.common.databinding.ViewLoadingBinding

/**
 * The loading overlay the pages put over their content (layout view_loading): showLoading shows it,
 * hideLoading hides it.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        ViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var emptyText: TextView? = null

    fun showLoading() {
        emptyText?.visibility = GONE
        getChildAt(0).visibility = VISIBLE
        visibility = VISIBLE
    }

    /** showLoading over the page's own background when transparent, else over a plain one. */
    fun showLoading(transparent: Boolean) {
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        showLoading()
    }

    /** Shows msg in place of the spinner (nothing to list). */
    fun showEmptyStatus(msg: String) {
        val text = emptyText ?: TextView(context).also { it.gravity = Gravity.CENTER; addView(it); emptyText = it }
        text.text = msg
        text.visibility = VISIBLE
        getChildAt(0).visibility = GONE
        visibility = VISIBLE
    }

    fun hideLoading() {
        visibility = GONE
    }
}
