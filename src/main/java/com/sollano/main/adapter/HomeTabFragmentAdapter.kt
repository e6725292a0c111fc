package com.sollano.main.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sollano.common.base.BaseFragment

/** Pages of the home genre tabs; a page's title is its fragment's title. */
class HomeTabFragmentAdapter(fm: FragmentManager, private val fragments: ArrayList<BaseFragment>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = fragments[position].getTitle()
}
