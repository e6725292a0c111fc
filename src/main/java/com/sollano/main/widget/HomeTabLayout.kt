/*
 * Builds a horizontally scrolling row of plain TextViews, one per fragment title, and syncs it
 * with a ViewPager. A tap on a title moves the pager to that title's index, and every page change,
 * as well as the initial page, makes the matching title bold and every other title normal.
 */
package com.sollano.main.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sollano.common.base.BaseFragment

/** The genre tab strip of the home screen: one title per page, the current one selected. */
class HomeTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    /**
     * A HorizontalScrollView takes a single child, so the titles go into this strip rather than
     * into the view itself.
     */
    private val strip = LinearLayout(context)

    init {
        // Hides the scroll bar while keeping the row scrollable.
        isHorizontalScrollBarEnabled = false
        addView(strip)
    }

    fun setupWithViewPager(viewPager: ViewPager, fragments: ArrayList<BaseFragment>) {
        // Clearing the strip first lets setup run again without doubling the titles.
        strip.removeAllViews()
        // 12dp in pixels. For example, at density 3.0 this gives 36px on the sides and 18px at the
        // top and bottom.
        val pad = (12 * resources.displayMetrics.density).toInt()
        fragments.forEachIndexed { index, fragment ->
            strip.addView(TextView(context).apply {
                text = fragment.getTitle()
                gravity = Gravity.CENTER
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { viewPager.currentItem = index }
            })
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Bolds the starting title, because onPageSelected only fires on later page changes.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        // Every child of the strip is a TextView added above, so the cast holds, and only the
        // weight changes.
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).setTypeface(null, if (i == position) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
