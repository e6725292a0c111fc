/*
 * Lists playback sources labelled through QualityFormatter, drawing the row at selectedPosition in
 * the light color and all other rows dark.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.PlayInfoModel
import util.QualityFormatter

class SourceListAdapter(sources: ArrayList<PlayInfoModel>) : BaseQuickAdapter<PlayInfoModel, BaseViewHolder>(R.layout.item_video_source, sources) {
    /**
     * Index of the highlighted row, compared with layoutPosition on bind. Rows only recolor when
     * they are rebound after this changes.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: PlayInfoModel) {
        val position = holder.layoutPosition
        holder.setText(R.id.tv_source_url, QualityFormatter.format(item.id))
        holder.setTextColorRes(R.id.tv_source_url, if (selectedPosition == position) R.color.color_text_light else R.color.color_text_dark)
    }
}
