/*
 * Builds SpannableStrings that color, and optionally enlarge or shrink, the characters from start
 * up to end; the color goes through Color.parseColor, which throws IllegalArgumentException for a
 * string it cannot parse.
 */
package com.sollano.common.tools

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

object SpannableTextUtils {
    fun getColorSpan(des: String, start: Int, end: Int, color: String): SpannableString? {
        val span = SpannableString(des)
        // A reversed range returns the plain text here, whereas getColorAndSizeSpan returns null.
        if (start > end) {
            return span
        }
        val colorSpan = ForegroundColorSpan(Color.parseColor(color))
        span.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    fun getColorAndSizeSpan(des: String, start: Int, end: Int, color: String, size: Float): SpannableString? {
        if (start > end) {
            return null
        }
        val span = SpannableString(des)
        val colorSpan = ForegroundColorSpan(Color.parseColor(color))
        span.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // size multiplies the current text size; for example, 1.5 makes the range half again as
        // large.
        span.setSpan(RelativeSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }
}
