/*
 * Binds watch history rows with a cover, name, last episode and watched progress. A per-row
 * checkbox shows only in editMode, with its checked look taken from each entity's isSelect.
 */
package com.pridario.xxys.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.db.entity.HistoryEntity
import util.ImageLoaderHost
import util.TimeFormatter

class HistoryAdapter(historyVideoBeans: ArrayList<HistoryEntity>) :
    BaseQuickAdapter<HistoryEntity, BaseViewHolder>(R.layout.item_history, historyVideoBeans) {

    var editMode = false

    override fun convert(holder: BaseViewHolder, item: HistoryEntity) {
        val iconIv: ImageView = holder.getView(R.id.ivHistory)
        ImageLoaderHost.loadImage(
            iconIv,
            item.pic
        )
        // The episode is shown one higher than stored, so 0 appears as 1; progress is formatted by
        // TimeFormatter, and the edit frame is gone outside editMode.
        holder.setText(R.id.tvNameHistory, item.name)
            .setText(R.id.tvPlayEpisodeHistory, String.format("播放到第%d集", item.episode + 1))
            .setText(R.id.tvPlayTime, "已观看到：${TimeFormatter.formatProgress(item.progress)}")
            .setGone(R.id.edit_button_fl_h, !editMode)
        holder.setBackgroundResource(
            R.id.ivEditHistory,
            if (item.isSelect) R.drawable.ic_checked else R.drawable.ic_check_normal
        )
    }
}
