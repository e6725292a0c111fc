/*
 * Fills the cells of layout item_home_tab_grid2 from the list of CommonModel the adapter holds.
 */
package com.pridario.xxys.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pridario.xxys.R
import com.pridario.xxys.model.CommonModel
import com.sollano.common.tools.ImageUtils

/** Albums in a grid: poster, name and update progress. */
class CategoryListAdapter(data: ArrayList<CommonModel>) :
    BaseQuickAdapter<CommonModel, BaseViewHolder>(R.layout.item_home_tab_grid2, data) {

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        // A null update_progress becomes an empty string, which also clears text left over from
        // the cell's previous item.
        holder.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_update, item.update_progress.orEmpty())
        ImageUtils.loadImage(holder.getView<ImageView>(R.id.iv_home), item.pic)
    }
}
