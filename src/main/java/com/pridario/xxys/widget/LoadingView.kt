/*
 * Overlay that switches between hidden, a progress spinner, a status message and an error message
 * with a retry button by toggling its child views. The layout is inflated lazily on first access
 * to binding, which happens in the first call to any public method; until then the view has no
 * children.
 */
package com.pridario.xxys.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.pridario.xxys.R
import com.pridario.xxys.databinding.ViewLoadingBinding

class LoadingView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    private val bindingLazy = lazy {
        ViewLoadingBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.view_loading, this
            )
        )
    }
    private val binding: ViewLoadingBinding
        get() = bindingLazy.value

    fun hide() {
        visibility = GONE
        binding.progressBar.visibility = GONE
        binding.statusLayout.visibility = GONE
    }

    /**
     * Leaves the view in the same state as hide.
     */
    fun reset() {
        visibility = GONE
        binding.progressBar.visibility = GONE
        binding.statusLayout.visibility = GONE
    }

    /**
     * Hides the progress bar and shows the status layout with the loading text and message, but no
     * retry button.
     */
    fun showLoading(msg: String) {
        visibility = VISIBLE
        binding.progressBar.visibility = GONE
        binding.statusLayout.visibility = VISIBLE
        binding.retryButton.visibility = GONE
        binding.loadingText.visibility = VISIBLE
        binding.messageText.text = msg
    }

    /**
     * Shows errorMsg and a retry button labelled btnStr; listener replaces any earlier click
     * handler on that button.
     */
    fun showError(errorMsg: String, btnStr: String, listener: OnClickListener) {
        visibility = VISIBLE
        binding.progressBar.visibility = GONE
        binding.statusLayout.visibility = VISIBLE
        binding.messageText.text = errorMsg
        binding.retryButton.visibility = VISIBLE
        binding.retryButton.text = btnStr
        binding.retryButton.setOnClickListener(listener)
    }

    /**
     * Shows only the progress bar; the status layout and its message are hidden but keep their
     * text.
     */
    fun showProgress() {
        visibility = VISIBLE
        binding.progressBar.visibility = VISIBLE
        binding.statusLayout.visibility = GONE
    }
}
