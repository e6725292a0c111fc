/*
 * Black details panel that shows a video's title, director, actors and synopsis, and slides up
 * from or down to 2000 px below its place. setDetails always stores the four strings but writes
 * them to the views only once onFinishInflate has set inflated. onFinishInflate writes whatever
 * was stored before then. shown tracks the slide state: slideIn sets it, and slideOut clears it
 * and animates only when it was set. The close button calls slideOut.
 */
package com.pridario.xxys.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import com.pridario.xxys.R
import com.pridario.xxys.databinding.ViewVideoDesBinding

class VideoDesView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    private val binding: ViewVideoDesBinding
    private var title: String? = null
    private var director: String? = null
    private var actors: String? = null
    private var synopsis: String? = null
    private var inflated = false
    private var shown = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_video_des, this, true)
        view.setBackgroundColor(Color.BLACK)
        binding = ViewVideoDesBinding.bind(view)
    }

    /**
     * Colors des from index 3 up to end, leaving a three-character prefix such as 导演： in the
     * default color; e.g. 导演：ABC has length 6 and is colored over 3 to 6. Empty or null input
     * returns null, which clears the TextView; an end below 3 returns the text uncolored.
     */
    private fun createSpannable(des: String?, end: Int): SpannableString? {
        if (TextUtils.isEmpty(des)) {
            return null
        }
        val spannableString = SpannableString(des)
        val start = 3
        if (start > end) {
            return spannableString
        }
        //前缀之后的文字设为 color_text_dark
        val colorSpan = ForegroundColorSpan(context.resources?.getColor(R.color.color_text_dark) ?: 0)
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun slideOut() {
        if (shown) {
            shown = false
            // Moves from 0 to 2000 px down over 200 ms while accelerating; the view stays at that
            // offset afterwards and its visibility is unchanged.
            val animator = ObjectAnimator.ofFloat(this, "translationY", 0f, 2000f)
            animator.duration = 200
            animator.interpolator = AccelerateInterpolator()
            animator.start()
        }
    }

    fun isShowing(): Boolean {
        return shown
    }

    fun setDetails(title: String?, director: String?, actors: String?, synopsis: String?) {
        this.title = title
        this.director = director
        this.actors = actors
        this.synopsis = synopsis
        if (inflated) {
            // A null field becomes an empty string, which createSpannable turns into null text.
            var directors = director?.let { "导演：$it" } ?: ""
            var actors = actors?.let { "演员：$it" } ?: ""
            val synopsis = synopsis?.let { "简介：$it" } ?: ""
            binding.titleText.text = title
            binding.directorText.text = createSpannable(directors, directors.length)
            binding.actorsText.text = createSpannable(actors, actors.length)
            binding.synopsisText.text = createSpannable(synopsis, synopsis.length)
        }
    }

    /**
     * Unlike slideOut, this has no shown check, so calling it while already shown restarts the
     * animation from 2000 px.
     */
    fun slideIn() {
        shown = true
        val animator = ObjectAnimator.ofFloat(this, "translationY", 2000f, 0f)
        animator.duration = 200
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflated = true
        binding.closeButton.setOnClickListener { v -> slideOut() }
        // Same formatting as setDetails, applied to any details stored before inflation finished.
        var directors = director?.let { "导演：$it" } ?: ""
        var actors = actors?.let { "演员：$it" } ?: ""
        val synopsis = synopsis?.let { "简介：$it" } ?: ""
        binding.titleText.text = title
        binding.directorText.text = createSpannable(directors, directors.length)
        binding.actorsText.text = createSpannable(actors, actors.length)
        binding.synopsisText.text = createSpannable(synopsis, synopsis.length)
    }
}
