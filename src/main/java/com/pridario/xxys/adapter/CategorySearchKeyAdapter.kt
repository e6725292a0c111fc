/*
 * Builds each tag row by hand inside keyGroup, creating one TextView per tag on every bind. The
 * chosen tag is kept in the model's checkedPos, so the highlight survives rebinding.
 */
package com.pridario.xxys.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.listener.OnSearchKeySelectedListener
import com.pridario.xxys.model.CategorySearchTagModel

/**
 * One row per tag group, its tags side by side; the group's checkedPos is highlighted. A tap
 * checks the tag and reports its position, the group's classes and the tag.
 */
class CategorySearchKeyAdapter(data: ArrayList<CategorySearchTagModel>) :
    BaseQuickAdapter<CategorySearchTagModel, BaseViewHolder>(R.layout.item_category_search_key, data) {
    /**
     * Null until setOnKeySelectedListener is called; taps before that only move the highlight.
     */
    private var listener: OnSearchKeySelectedListener? = null

    fun setOnKeySelectedListener(listener: OnSearchKeySelectedListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CategorySearchTagModel) {
        val row = holder.getView<LinearLayout>(R.id.keyGroup)
        // Holders are reused, so the previous item's tags are removed before this item's are
        // added; without this step, rows would pile up.
        row.removeAllViews()
        item.data.orEmpty().forEachIndexed { index, key ->
            row.addView(TextView(context).apply {
                text = key.name
                setPadding(24, 12, 24, 12)
                // With checkedPos 1, the second tag gets color cFF6D2F and the rest get c333333;
                // the padding values are pixels.
                setTextColor(ContextCompat.getColor(context, if (index == item.checkedPos) R.color.cFF6D2F else R.color.c333333))
                setOnClickListener {
                    item.checkedPos = index
                    // Rebinding rebuilds the row's TextViews with the new colors; the listener is
                    // told after that.
                    notifyItemChanged(holder.layoutPosition)
                    listener?.onKeySelected(index, item.classes, key)
                }
            })
        }
    }
}
