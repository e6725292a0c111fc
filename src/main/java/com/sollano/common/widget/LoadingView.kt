package com.sollano.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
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

    fun showLoading() {
        visibility = VISIBLE
    }

    fun hideLoading() {
        visibility = GONE
    }
}
