/*
 * Fills the bar with one inflated tab per fragment and keeps the tabs' selected state in step with
 * a ViewPager. A tap on a tab sets the pager's page, and the pager's page-change callback marks
 * the matching tab as selected. The tabs list holds the tab views in page order for getTabAt and
 * select.
 */
package com.sollano.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sollano.common.base.BaseFragment
import com.sollano.main.R

/** Bottom tab bar of the main screen: one tab per page (icon from getTabResId, title from getTitle). */
class HomeBottomTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class Tab(val customView: View?)

    private val tabs = ArrayList<Tab>()

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun setupWithViewPager(viewPager: ViewPager, fragments: ArrayList<BaseFragment>) {
        /**
         * Clearing both the child views and the tabs list lets setup run again without doubling
         * the tabs.
         */
        removeAllViews()
        tabs.clear()
        fragments.forEachIndexed { i, fragment ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_home_bottom_tab, this, false)
            view.findViewById<TextView>(R.id.tvTab).text = fragment.getTitle()
            // A null getTabResId leaves the icon as the layout sets it.
            fragment.getTabResId()?.let { view.findViewById<ImageView>(R.id.ivTab).setImageResource(it) }
            // Tab i opens page i, so fragments must be in the same order as the pager's pages.
            view.setOnClickListener { viewPager.currentItem = i }
            addView(view)
            tabs.add(Tab(view))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        /**
         * Marks the starting tab, because onPageSelected only fires on later page changes.
         */
        select(viewPager.currentItem)
    }

    /**
     * isSelected lets the tab layout's selectors show the state. For example, position 2 of 4 tabs
     * selects only the third tab, and a position past the last tab leaves every tab unselected.
     */
    private fun select(position: Int) = tabs.forEachIndexed { i, tab -> tab.customView?.isSelected = i == position }
}
