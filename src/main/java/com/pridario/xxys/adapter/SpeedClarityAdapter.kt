/*
 * Shows each string option as text, highlighting the one at selectedPosition in the light color
 * and drawing the rest dark.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R

class SpeedClarityAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_controller_speed,data), LoadMoreModule {
    /**
     * Starts at 0, so the first option stays highlighted until the caller changes this and
     * rebinds.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val position = holder.layoutPosition
        holder.setText(R.id.tvSpeed,item).setTextColorRes(R.id.tvSpeed, if (selectedPosition == position) R.color.color_text_light else R.color.color_text_dark)
    }
}
