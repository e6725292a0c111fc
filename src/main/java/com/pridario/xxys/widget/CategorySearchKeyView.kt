/*
 * Vertical container that shows category search keys in a RecyclerView. setTags replaces the
 * list's adapter with a new CategorySearchKeyAdapter and relays its key selections to whatever
 * listener is in onSearchKeySelected.
 */
package com.pridario.xxys.widget

import com.pridario.xxys.adapter.CategorySearchKeyAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridario.xxys.model.CategorySearchTagModel
import com.pridario.xxys.databinding.ViewCategorySearchKeyBinding
import com.pridario.xxys.listener.OnSearchKeySelectedListener

class CategorySearchKeyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding: ViewCategorySearchKeyBinding
    /**
     * Read at selection time, so it may be assigned before or after setTags; while it is null,
     * selections are dropped.
     */
    var onSearchKeySelected: OnSearchKeySelectedListener? = null

    init {
        binding = ViewCategorySearchKeyBinding.inflate(LayoutInflater.from(context), this, true)
        setOrientation(VERTICAL)
    }

    fun setTags(list: ArrayList<CategorySearchTagModel>?) {
        // A null or empty list returns early and keeps whatever keys were shown before.
        if (list == null || list.isEmpty()) {
            return
        }
        // Detaches the old adapter and clears its child views before a fresh vertical layout
        // manager and the new adapter are installed.
        binding.recyclerView.setAdapter(null)
        binding.recyclerView.removeAllViews()
        binding.recyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        )

        val adapter = CategorySearchKeyAdapter(list)
        // Forwards every adapter selection unchanged: position, tag type and the chosen item
        // model.
        adapter.setOnKeySelectedListener(object : OnSearchKeySelectedListener {
            override fun onKeySelected(
                pos: Int,
                tagType: Int,
                keyModel: CategorySearchTagModel.CategorySearchItemModel
            ) {
                onSearchKeySelected?.onKeySelected(pos, tagType, keyModel)
            }
        })
        binding.recyclerView.setAdapter(adapter)
    }
}
