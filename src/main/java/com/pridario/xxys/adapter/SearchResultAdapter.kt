/*
 * Binds search results into rows that show a name, a poster and one label slot, and registers the
 * play button for child clicks. The label shows the score in orange for category 1 and the update
 * progress in grey for other categories.
 */
package com.pridario.xxys.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.db.entity.VideoDetailModel
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.ImageUtils

class SearchResultAdapter(data: ArrayList<VideoDetailModel>) :
    BaseQuickAdapter<VideoDetailModel, BaseViewHolder>(R.layout.item_search_result, data), LoadMoreModule {
    init {
        // Taps on btnPlay reach the adapter's child-click listener, separate from the row click.
        addChildClickViewIds(R.id.btnPlay)
    }
    override fun convert(holder: BaseViewHolder, item: VideoDetailModel) {
        // A null name shows as an empty title.
        holder.setText(R.id.tvSearchResultName, item.name.orEmpty())
        val ivSearchResult = holder.getView<ImageView>(R.id.ivSearchResult)
        ImageUtils.loadImage(ivSearchResult, item.pic)
        // The label is cleared first so a recycled row never keeps text from the previous item.
        // Each branch that writes text also sets its color.
        holder.setText(R.id.tvSearchResultYear, "")
        if (item.category == 1) {
            // A score of zero or below leaves the slot empty. An empty or null progress also
            // leaves it empty.
            if (item.score > 0) {
                // The score is turned into a string by concatenation, with no formatting.
                holder.setText(R.id.tvSearchResultYear, "" + item.score)
                    .setTextColor(R.id.tvSearchResultYear, AppUtils.getLocalColor(R.color.cFF6D2F))
            }
        } else {
            if (!item.update_progress.isNullOrEmpty()) {
                holder.setText(R.id.tvSearchResultYear, item.update_progress)
                    .setTextColor(R.id.tvSearchResultYear, AppUtils.getLocalColor(R.color.c9C9C9C))
            }
        }
    }
}
