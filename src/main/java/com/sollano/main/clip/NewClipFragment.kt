/*
 * Builds the clips screen. The tab bar takes its labels from clip_album_titles, and choosing a tab
 * creates that album's list fragment through ARouter and swaps it into clipContainer. The two
 * string arrays pair by index, so each tab sends the page at the same position as its title. The
 * fragment also reports the title and icon used for its own tab.
 */
package com.sollano.main.clip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sollano.common.Constants
import com.sollano.common.base.BaseFragment
import com.sollano.common.tools.AppUtils
import com.sollano.main.R
import com.sollano.main.databinding.FragmentClipNewBinding
import com.sollano.main.fragment.setTabs

/** Clips tab: one tab per Vimeo album page, each listing its clips (/fragment/tab_clips_new). */
@Route(path = "/fragment/clips_new")
class NewClipFragment : BaseFragment() {

    private lateinit var binding: FragmentClipNewBinding

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_clip_new, container, false)
        return binding
    }

    override fun initData() {
        val titles = resources.getStringArray(R.array.clip_album_titles)
        val pages = resources.getStringArray(R.array.clip_album_pages)
        // setTabs passes the chosen tab's index; if pages is shorter than titles, indexing pages
        // throws for the extra tabs.
        binding.clipNav.setTabs(titles.toList()) { index ->
            val postcard = ARouter.getInstance().build(Constants.PATH_FRAGMENT_TAB_CLIPS_NEW)
                .withString(Constants.KEY_CLIP_PAGE, pages[index]).withString(Constants.KEY_CLIP_TITLE, titles[index])
            // ARouter 1.5.2 hands the extras only to android.app and support-library fragments.
            val tab = (postcard.navigation() as BaseFragment).apply { arguments = postcard.extras }
            // replace leaves only the chosen tab's fragment in the container, and
            // commitAllowingStateLoss lets a switch after state saving go through without
            // throwing, though that switch is then not restored.
            childFragmentManager.beginTransaction().replace(R.id.clipContainer, tab).commitAllowingStateLoss()
        }
    }

    override fun getTitle(): String? = AppUtils.getLocalString(R.string.tab_clips)

    override fun getTabResId(): Int? = R.drawable.selector_icon_clip
}
