/*
 * Shows feedback category labels as a single-choice list in which the row at selectedPosition gets
 * the selected text colour and background.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R

class FeedTypeAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feed_type, data), LoadMoreModule {

    /**
     * Compared with each row's layout position while binding, so only rows rebound after a change
     * reflect the new choice; it defaults to the first row.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvFeedbackType, item)
        if (selectedPosition == holder.layoutPosition) {
            holder.setTextColorRes(R.id.tvFeedbackType, R.color.cf1f1f1)
            holder.setBackgroundResource(
                R.id.tvFeedbackType,
                R.drawable.shape_feedback_type_selected
            )
        } else {
            holder.setTextColorRes(R.id.tvFeedbackType, R.color.c4D4D4D)
            holder.setBackgroundResource(R.id.tvFeedbackType, R.drawable.shape_feedback_type_normal)
        }
    }
}
