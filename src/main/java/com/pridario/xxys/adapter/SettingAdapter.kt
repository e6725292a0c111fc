/*
 * Binds settings rows that show a name and a value text. The first row's value is styled as a
 * badge, and a tip marker appears only on rows 2 and 3.
 */
package com.pridario.xxys.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.MeListModel

class SettingAdapter(data: ArrayList<MeListModel>) :
    BaseQuickAdapter<MeListModel, BaseViewHolder>(R.layout.item_setting_list, data) {
    override fun convert(holder: BaseViewHolder, item: MeListModel) {
        holder.setText(R.id.tvSetting, item.name)
            .setText(R.id.tvSettingContent, item.content)
        if (holder.layoutPosition == 0) {
            // A value starting with the literal prefix uses the hot-search tag shape. Any other
            // value, null included, uses the upgrade shape.
            holder.setBackgroundResource(
                R.id.tvSettingContent,
                if (item.content?.startsWith("更新") == true) R.drawable.shape_hot_search_tag else R.drawable.shape_me_need_upgrade
            )
            holder.setTextColorRes(R.id.tvSettingContent, R.color.cf1f1f1)
        }
        // viewTip is hidden at every position except 2 and 3, and this is recomputed on each bind.
        holder.setGone(R.id.viewTip, !(holder.layoutPosition == 3 || holder.layoutPosition == 2))
    }
}
