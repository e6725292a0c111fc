/*
 * Fills each menu row with the entry's name and icon, then sets the row's padding based on that
 * name.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.MeListModel
import com.sollano.common.tools.AppUtils

class MeAdapter(data: ArrayList<MeListModel>) : BaseQuickAdapter<MeListModel, BaseViewHolder>(
    R.layout.item_me_list, data
) {
    override fun convert(holder: BaseViewHolder, item: MeListModel) {
        holder.setText(R.id.tvMe, item.name)
            .setBackgroundResource(R.id.ivMe, item.icon)
        // Names are compared by value against two literals and the localized setting string. A
        // match gets 12dp of top padding and no bottom gap. Any other name gets a 1dp bottom gap
        // instead. Both branches set all four sides, so a recycled row never keeps padding from an
        // earlier item.
        if (item.name.equals("解锁更多") || item.name.equals(AppUtils.getLocalString(R.string.setting)) || item.name.equals(
                "常见问题"
            )
        ) {
            holder.itemView.setPadding(0, AppUtils.dp2px(12f), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, AppUtils.dp2px(1f))
        }
    }
}
