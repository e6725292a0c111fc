/*
 * Binds saved favorites into rows showing a cover, name, last played episode, year and cast. A
 * checkbox frame appears only while editMode is on, and its checked look comes from each entity's
 * isSelect, so changing either needs the rows rebound to show.
 */
package com.pridario.xxys.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.db.entity.FavoriteEntity
import util.ImageLoaderHost

class FavoriteAdapter(historyVideoBeans: ArrayList<FavoriteEntity>) :
    BaseQuickAdapter<FavoriteEntity, BaseViewHolder>(R.layout.item_favorite, historyVideoBeans) {

    /**
     * Read on each bind; when false, the edit frame is gone rather than invisible, so it takes no
     * space.
     */
    var editMode = false

    override fun convert(holder: BaseViewHolder, item: FavoriteEntity) {
        val iconIv: ImageView = holder.getView(R.id.ivFavorite)
        ImageLoaderHost.loadImage(
            iconIv,
            item.pic
        )
        // The stored episode is shown plus one, so 0 reads as episode 1; a null year or actor
        // leaves its label with nothing after it.
        holder.setText(R.id.tvNameFavorite, item.name)
            .setText(R.id.tvPlayEpisodeFavorite, String.format("播放到第%d集", item.episode + 1))
            .setText(R.id.tvYearFavorite, "年份：${item.year ?: ""}")
            .setText(R.id.tvRoleFavorite, "主演：${item.actor ?: ""}")
            .setGone(R.id.edit_button_fl, !editMode)
        holder.setBackgroundResource(
            R.id.ivEditFavorite,
            if (item.isSelect) R.drawable.ic_checked else R.drawable.ic_check_normal
        )
    }
}
