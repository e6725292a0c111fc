package com.pridario.xxys.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.CommonModel
import com.sollano.common.tools.ImageUtils

class VideoListAdapter(data: ArrayList<CommonModel>) :
    BaseQuickAdapter<CommonModel, BaseViewHolder>(R.layout.item_home_tab_grid2, data), LoadMoreModule {

    /**
     * The genre listed (the genre id, not a row index). Only the value 1 is tested, and it switches
     * the label from update progress to score.
     */
    var genreId = 0

    override fun convert(holder: BaseViewHolder, item: CommonModel) {

        val text: String
        val color: Int
        // The score needs the mode flag and a non-empty value. Otherwise update progress shows, or
        // an empty string when null, so every bind overwrites the label.
        if (genreId == 1 && !item.score.isNullOrEmpty()) {
            text = item.score!!
            color = R.color.cFF6D2F
        } else {
            text = item.update_progress.orEmpty()
            color = R.color.cFFFFFF
        }

        holder.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_update, text)
            .setTextColorRes(R.id.tv_update, color)
        val imageView = holder.getView<ImageView>(R.id.iv_home)
        ImageUtils.loadImage(imageView, item.pic)
    }
}
