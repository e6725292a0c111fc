/*
 * Binds episode entries into one of two layouts chosen by layoutMode. The row whose item isPlaying
 * gets the selected background, and an optional top icon can mark a run of rows at the start or
 * end of the list. The delegate reads layoutMode on each type lookup, so every row shares one
 * type, and a mode change shows only after the rows are rebound.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.EpisodesModel

class EpisodeAdapter(val episodes: ArrayList<EpisodesModel>?) :
    BaseDelegateMultiAdapter<EpisodesModel, BaseViewHolder>(episodes) {

    var showTopIcon = false
    /**
     * Number of rows the icon marks; zero or less hides the icon even when showTopIcon is true.
     */
    var topIconThreshold = 0
    var layoutMode = 2


    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<EpisodesModel>() {
            override fun getItemType(data: List<EpisodesModel>, position: Int): Int {
                // modes 1 and 3 use the large item layout
                return when (layoutMode) {
                    3, 1 -> 1
                    else -> 0
                }
            }
        })
        // Type 0 maps to the small layout and type 1 to the large one, matching the values the
        // delegate returns.
        getMultiTypeDelegate()?.addItemType(0, R.layout.item_episode_small)?.addItemType(1,R.layout.item_episode_large)
    }

    override fun convert(holder: BaseViewHolder, item: EpisodesModel) {
        val bgRes = if (item.isPlaying) {
            R.drawable.shape_controller_episode_select
        } else {
            R.drawable.shape_controller_episode
        }
        holder.setText(R.id.tv_episode, item.title)
            .setBackgroundResource(R.id.tv_episode, bgRes)

        // A null constructor list counts as zero. Example: with 10 items and a threshold of 3,
        // mode 3 marks positions 0 to 2, while other modes mark positions 7 to 9, since 10 − 7 =
        // 3.
        val size = episodes?.size ?: 0
        // mode 3 marks the first items, the other modes mark the last ones
        val showIcon = showTopIcon && topIconThreshold > 0 && when (layoutMode) {
            3 -> holder.layoutPosition < topIconThreshold
            else -> size - holder.layoutPosition <= topIconThreshold
        }
        holder.setVisible(R.id.epi_top_icon, showIcon)
    }
}
