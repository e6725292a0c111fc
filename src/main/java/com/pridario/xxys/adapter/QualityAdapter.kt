/*
 * Shows one row per video URL entry, each labelled by passing the entry's id through
 * QualityFormatter.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.VideoSourceModel
import util.QualityFormatter

/**
 * A null list is handed to BaseQuickAdapter unchanged.
 */
class QualityAdapter(videoUrls: ArrayList<VideoSourceModel.VideoUrlInfo>?):
    BaseQuickAdapter<VideoSourceModel.VideoUrlInfo, BaseViewHolder>(R.layout.dl_item_quailty, videoUrls) {

    override fun convert(holder: BaseViewHolder, item: VideoSourceModel.VideoUrlInfo) {
        holder.setText(R.id.tvQuality, QualityFormatter.format(item.id))
    }
}
