/*
 * Renders episode labels as tiles. The tile at selectedPosition gets the selected shape, teal text
 * and 0.8 alpha, and every other tile gets the plain shape, dark text and full alpha.
 */
package com.pridario.xxys.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.sollano.common.tools.AppUtils

class TubeEpisodeListAdapter(var episodes: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_episode_album, episodes) {
    var selectedPosition = 0
    /**
     * When true, episode text is set to 16sp instead of 12sp. It is read on each bind.
     */
    var bigText = false
    override fun convert(holder: BaseViewHolder, item: String) {
        val textEpisode = holder.getView<TextView>(R.id.tv_episode)
        textEpisode.text = item
        // Plain defaults are applied first and then repeated in the else branch, so a recycled
        // tile always ends up styled for its own position.
        textEpisode.setBackgroundResource(R.drawable.shape_episode)
        textEpisode.setTextColor(AppUtils.getLocalColor(R.color.c333333))
        holder.itemView.alpha = 1f
        textEpisode.textSize = if(bigText) 16f else 12f
        // With selectedPosition 2, the third tile (layoutPosition 2) is highlighted.
        if (selectedPosition == holder.layoutPosition) {
            textEpisode.setBackgroundResource(R.drawable.shape_episode_seleteted)
            textEpisode.setTextColor(AppUtils.getLocalColor(R.color.teal_900))
            holder.itemView.alpha = 0.8f
        } else {
            textEpisode.setBackgroundResource(R.drawable.shape_episode)
            textEpisode.setTextColor(AppUtils.getLocalColor(R.color.c333333))
            holder.itemView.alpha = 1f
        }
    }
}
