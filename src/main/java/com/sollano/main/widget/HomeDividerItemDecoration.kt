package com.sollano.main.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sollano.main.mvvm.model.HomeTabAdapterModel.HomeAdapterItem
import com.sollano.main.mvvm.model.HomeTabModel

/** Spaces the two-column grid rows of a home feed: the outer side of a cell by its direction. */
class HomeDividerItemDecoration(private val datas: ArrayList<HomeAdapterItem>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adapter position 0 is the banner, so data item i sits at position i + 1.
        val item = datas.getOrNull(parent.getChildAdapterPosition(view) - 1) ?: return
        if (item.adapterType != HomeTabModel.ADAPTER_TYPE_GRID_1 && item.adapterType != HomeTabModel.ADAPTER_TYPE_GRID_2) return
        val space = (8 * view.resources.displayMetrics.density).toInt()
        if (item.direction == 0) outRect.set(space, 0, space / 2, space) else outRect.set(space / 2, 0, space, space)
    }
}
