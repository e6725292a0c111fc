/*
 * Binds hot search entries as rows with the entry's name, a fixed tag text that is identical on
 * every row, and the entry's subtitle.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.HotSearchItemModel

class HotSearchAdapter(data: ArrayList<HotSearchItemModel>) :
    BaseQuickAdapter<HotSearchItemModel, BaseViewHolder>(R.layout.item_hot_search, data) {

    override fun convert(holder: BaseViewHolder, item: HotSearchItemModel) {
        holder.setText(R.id.tvHotName, item.name)
            .setText(R.id.tvHotTag, "荐")
            .setText(R.id.tvHotDes, item.subtitle)
    }
}
