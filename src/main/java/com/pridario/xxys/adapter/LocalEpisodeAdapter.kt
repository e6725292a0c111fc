/*
 * Lists plain string episode titles. layoutMode picks the small or large layout for all rows, and
 * the row at selectedPosition gets the selected background. An optional top icon marks a run of
 * rows near the start or end. The type is read from layoutMode on each lookup, so changing the
 * mode needs a rebind.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R

class LocalEpisodeAdapter(val episodes: ArrayList<String>?) :
    BaseDelegateMultiAdapter<String, BaseViewHolder>(episodes) {

    /**
     * Compared with the layout position, so the highlight follows list position rather than title;
     * 0 selects the first row by default.
     */
    var selectedPosition = 0
    var showTopIcon = false
    var topIconThreshold = 0
    var layoutMode = 2


    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<String>() {
            override fun getItemType(data: List<String>, position: Int): Int {
                // modes 1 and 3 use the large item layout
                return when (layoutMode) {
                    3, 1 -> 1
                    else -> 0
                }
            }
        })
        getMultiTypeDelegate()?.addItemType(0, R.layout.item_episode_small)?.addItemType(1,R.layout.item_episode_large)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val bgRes = if (selectedPosition == holder.layoutPosition) {
            R.drawable.shape_controller_episode_select
        } else {
            R.drawable.shape_controller_episode
        }

        holder.setText(R.id.tv_episode, item)
            .setBackgroundResource(R.id.tv_episode, bgRes)

        // Example: with 5 titles and a threshold of 2, mode 3 marks positions 0 and 1, while other
        // modes mark positions 3 and 4, since 5 − 3 = 2.
        val size = episodes?.size ?: 0
        // mode 3 marks the first items, the other modes mark the last ones
        val showIcon = showTopIcon && topIconThreshold > 0 && when (layoutMode) {
            3 -> holder.layoutPosition < topIconThreshold
            else -> size - holder.layoutPosition <= topIconThreshold
        }
        holder.setVisible(R.id.epi_top_icon, showIcon)
    }
}
